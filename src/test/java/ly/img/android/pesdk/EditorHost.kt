/*
 * Plays the host app around the editor in Robolectric tests. It writes a small PNG as the source,
 * wraps it in a SettingsList, starts the editor through EditorBuilder from a plain activity, then
 * builds the editor activity from the intent that activity recorded. Tests call settings, may
 * adjust its models, then call start. Afterwards they use the extension helpers to reach views,
 * the popup, the result and the menu state. waitFor runs the main looper between polls, so work
 * posted from other threads can land.
 */
package ly.img.android.pesdk

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.backend.model.EditorSDKResult
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.ui.activity.EditorActivity
import ly.img.android.pesdk.ui.activity.EditorBuilder
import ly.img.android.pesdk.ui.all.R
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.utils.PermissionRequest
import ly.img.android.pesdk.ui.widgets.ConfirmPopupView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The host app's part: a sample source, the editor started through [EditorBuilder] from an activity.
 */
object EditorHost {
  /**
   * Every call overwrites the same sample.png. With the default size the image is 64×48 pixels,
   * and ForcedToolsTest relies on that for its aspect of 64.0 / 48.
   */
  fun sampleImage(width: Int = 64, height: Int = 48): Uri {
    val file = File(RuntimeEnvironment.getApplication().filesDir, "sample.png")
    file.outputStream().use { Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    return Uri.fromFile(file)
  }

  /**
   * The default source is evaluated on each call, so each call without a source rewrites
   * sample.png.
   */
  fun settings(product: IMGLYProduct, source: Uri = sampleImage()) = SettingsList(product).also {
    it.getSettingsModel(LoadSettings::class.java).source = source
  }

  fun <T : EditorActivity> start(settings: SettingsList, type: Class<T>, configure: EditorBuilder.() -> Unit = {}): T {
    val host = Robolectric.buildActivity(Activity::class.java).setup().get()
    // Permissions are granted first, so EditorBuilder starts the editor directly. EditorStartTest
    // shows that without them a permission request is started first.
    shadowOf(host.application).grantPermissions(*PermissionRequest.NEEDED_EDITOR_PERMISSIONS)
    EditorBuilder(host).setSettingsList(settings).apply(configure).startActivityForResult(host, 7)
    // Robolectric does not launch the started activity itself, so the editor is built from the
    // intent the host recorded.
    val editor = Robolectric.buildActivity(type, shadowOf(host).nextStartedActivityForResult.intent).setup().get()
    // Returns only once the load state has left UNKNOWN. If it never does, waitFor throws.
    waitFor { editor.stateHandler.get<LoadState>().sourceType != LoadState.SourceType.UNKNOWN }
    return editor
  }

  fun start(settings: SettingsList) = start(settings, EditorActivity::class.java)

  /**
   * Throws a NullPointerException when the id is not in the editor's layout.
   */
  fun <T : View> EditorActivity.view(id: Int) = findViewById<T>(id)!!

  /**
   * The item view at [position] of the list [id].
   */
  fun EditorActivity.item(id: Int, position: Int) = view<RecyclerView>(id).findViewHolderForAdapterPosition(position)!!.itemView

  /**
   * The item must be laid out for its view holder to be found; otherwise item throws.
   */
  fun EditorActivity.label(id: Int, position: Int) = item(id, position).findViewById<TextView>(R.id.label)!!.text.toString()

  /**
   * The popup that the editor shows, or null.
   */
  fun EditorActivity.popup() = view<ViewGroup>(R.id.rootView).let { it.getChildAt(it.childCount - 1) as? ConfirmPopupView }

  /**
   * button1 and button2 are the positive and negative dialog buttons. popup() must not be null, so
   * this may only be called while the editor shows one.
   */
  fun EditorActivity.answerPopup(ok: Boolean) = popup()!!.findViewById<View>(if (ok) android.R.id.button1 else android.R.id.button2)!!.performClick()

  fun EditorActivity.result() = EditorSDKResult(shadowOf(this).resultIntent)

  fun EditorActivity.menu() = stateHandler.get<UiStateMenu>()

  /**
   * Runs the main thread's work until [condition] holds, while the worker thread goes on.
   */
  fun waitFor(condition: () -> Boolean) {
    // Up to 1000 rounds of idling and then sleeping 10 ms, so it gives up after about ten seconds
    // of sleeping. The condition is checked after each idle, so it can pass in the first round
    // without any sleep.
    repeat(1000) {
      shadowOf(Looper.getMainLooper()).idle()
      if (condition()) return
      Thread.sleep(10)
    }
    throw AssertionError("timed out")
  }
}
