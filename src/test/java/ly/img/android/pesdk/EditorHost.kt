package ly.img.android.pesdk

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import java.io.File
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.ui.activity.EditorActivity
import ly.img.android.pesdk.ui.activity.EditorBuilder
import ly.img.android.pesdk.ui.utils.PermissionRequest
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The host app's part: a sample source, the editor started through [EditorBuilder] from an activity.
 */
object EditorHost {
  fun sampleImage(width: Int = 64, height: Int = 48): Uri {
    val file = File(RuntimeEnvironment.getApplication().filesDir, "sample.png")
    file.outputStream().use { Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    return Uri.fromFile(file)
  }

  fun settings(product: IMGLYProduct, source: Uri = sampleImage()) = SettingsList(product).also {
    it.getSettingsModel(LoadSettings::class.java).source = source
  }

  fun <T : EditorActivity> start(settings: SettingsList, type: Class<T>): T {
    val host = Robolectric.buildActivity(Activity::class.java).setup().get()
    shadowOf(host.application).grantPermissions(*PermissionRequest.NEEDED_EDITOR_PERMISSIONS)
    EditorBuilder(host).setSettingsList(settings).startActivityForResult(host, 7)
    val editor = Robolectric.buildActivity(type, shadowOf(host).nextStartedActivityForResult.intent).setup().get()
    waitFor { editor.stateHandler.get<LoadState>().sourceType != LoadState.SourceType.UNKNOWN }
    return editor
  }

  fun start(settings: SettingsList) = start(settings, EditorActivity::class.java)

  /**
   * Runs the main thread's work until [condition] holds, while the worker thread goes on.
   */
  fun waitFor(condition: () -> Boolean) {
    repeat(500) {
      shadowOf(Looper.getMainLooper()).idle()
      if (condition()) return
      Thread.sleep(10)
    }
    throw AssertionError("timed out")
  }
}
