/*
 * Robolectric tests for how the editor closes and saves. They drive the bar's left and right
 * buttons and back presses, then check the activity result, the broadcast result, the output file
 * and the log. EditorHost starts editors and reads their views, popup and result. JUnit builds a
 * new instance per test, so each test gets fresh saveSettings that it may change.
 */
package ly.img.android.pesdk

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.provider.Settings
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import java.io.File
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.EditorHost.answerPopup
import ly.img.android.pesdk.EditorHost.popup
import ly.img.android.pesdk.EditorHost.result
import ly.img.android.pesdk.EditorHost.view
import ly.img.android.pesdk.backend.model.EditorSDKResult
import ly.img.android.pesdk.backend.model.constant.OutputMode
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.SaveSettings
import ly.img.android.pesdk.backend.model.state.SmartStickerConfig
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.backend.operator.rox.RoxSaveOperation
import ly.img.android.pesdk.ui.activity.EditorActivity
import ly.img.android.pesdk.ui.all.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class CloseAndSaveTest {
  /**
   * Returning false from onExportDone keeps this editor open after export; it records the result
   * so that a test can wait for it.
   */
  class StayingEditor : EditorActivity() {
    var exported: EditorSDKResult? = null

    override fun onExportDone(result: EditorSDKResult) = false.also { exported = result }
  }

  private val saveSettings = EditorHost.settings(IMGLYProduct.PESDK)
  /**
   * The loaded source, which sameAsSource compares with an output byte for byte.
   */
  private val source = saveSettings.getSettingsModel(ly.img.android.pesdk.backend.model.state.LoadSettings::class.java).source!!

  private fun SettingsList.save() = getSettingsModel(SaveSettings::class.java)

  private fun saveAndWait(editor: EditorActivity): EditorSDKResult {
    editor.view<TextView>(R.id.rightButton).performClick()
    EditorHost.waitFor { editor.isFinishing }
    return editor.result()
  }

  private fun File.sameAsSource() = readBytes().contentEquals(File(source.path!!).readBytes())

  @Test
  fun closeAsksFirstWhenThereAreChanges() {
    val editor = EditorHost.start(EditorHost.settings(IMGLYProduct.VESDK))
    // A change to the trim settings makes closing ask before it leaves.
    editor.stateHandler.get<TrimSettings>().isMuted = true
    editor.view<TextView>(R.id.leftButton).performClick()
    // After the first back press no popup is left and the editor is still open; the second leads
    // to a popup, and answering true cancels.
    editor.onBackPressed()
    assertNull(editor.popup())
    assertFalse(editor.isFinishing)
    editor.onBackPressed()
    editor.answerPopup(true)
    assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).resultCode)
    assertEquals(EditorSDKResult.Status.CANCELED, editor.result().status)
    // Even when canceled, the result carries the settings list with the change made.
    assertTrue(editor.result().settingsList!!.getSettingsModel(TrimSettings::class.java).isMuted)
    val unchanged = EditorHost.start(saveSettings)
    // Without changes, close finishes at once, with no popup, and reports the source.
    unchanged.view<TextView>(R.id.leftButton).performClick()
    assertTrue(unchanged.isFinishing)
    assertEquals(source, unchanged.result().sourceUri)
  }

  @Test
  fun saveExportsTheRenderedSource() {
    val editor = EditorHost.start(saveSettings)
    val result = saveAndWait(editor)
    assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
    assertEquals(EditorSDKResult.Status.EXPORT_DONE, result.status)
    assertEquals(source, result.sourceUri)
    // An export with no operations writes bytes identical to the source.
    assertTrue(File(result.resultUri!!.path!!).sameAsSource())
  }

  @Test
  fun saveExportsIfNecessaryOnlyWithOperations() {
    saveSettings.save().outputMode = OutputMode.EXPORT_IF_NECESSARY
    // Nothing changed, so nothing is exported and the result points at the source itself.
    val plain = saveAndWait(EditorHost.start(saveSettings))
    assertEquals(EditorSDKResult.Status.DONE_WITHOUT_EXPORT, plain.status)
    assertEquals(source, plain.resultUri)
    // A crop aspect of 1.0 counts as an operation, so the same mode now exports.
    saveSettings.getSettingsModel(TransformSettings::class.java).cropAspect = 1.0
    assertEquals(EditorSDKResult.Status.EXPORT_DONE, saveAndWait(EditorHost.start(saveSettings)).status)
  }

  @Test
  fun exportDoneReturningFalseKeepsTheEditorOpen() {
    val editor = EditorHost.start(saveSettings, StayingEditor::class.java)
    editor.view<TextView>(R.id.rightButton).performClick()
    EditorHost.waitFor { editor.exported != null }
    // Waiting until export mode ends rules out a finish that could come after onExportDone.
    EditorHost.waitFor { !editor.stateHandler.get<EditorSaveState>().isInExportMode }
    assertFalse(editor.isFinishing)
  }

  @Test
  fun unwritableOutputOffersTheAppSettings() {
    // A file in a missing directory cannot be written, which leads to a popup; answering true
    // opens this app's details in the system settings.
    saveSettings.save().outputUri = Uri.fromFile(File("/nonexistent/out.jpg"))
    val editor = EditorHost.start(saveSettings)
    editor.view<TextView>(R.id.rightButton).performClick()
    EditorHost.waitFor { editor.popup() != null }
    editor.answerPopup(true)
    assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(editor).nextStartedActivity.action)
  }

  @Test
  fun saveWhileExportingOnlyLogs() {
    val editor = EditorHost.start(saveSettings)
    // Set by hand, so the save click meets an export that is already running.
    editor.stateHandler.get<EditorSaveState>().isInExportMode = true
    editor.view<TextView>(R.id.rightButton).performClick()
    EditorHost.waitFor { ShadowLog.getLogsForTag("EditorSdk").any { it.msg == "Still in export" } }
    assertFalse(editor.isFinishing)
  }

  @Test
  fun resultBroadcastGoesToReceiversWithThePermission() {
    var received: Intent? = null
    val receiver = object : BroadcastReceiver() {
      override fun onReceive(context: Context, intent: Intent) {
        received = intent
      }
    }
    // Registered for the same action and permission that are passed to setResultBroadcastAction
    // below.
    RuntimeEnvironment.getApplication().registerReceiver(receiver, IntentFilter("app.EDITOR_RESULT"), "app.RESULT", null, Context.RECEIVER_EXPORTED)
    val editor = EditorHost.start(saveSettings, EditorActivity::class.java) { setResultBroadcastAction("app.EDITOR_RESULT", "app.RESULT") }
    editor.view<TextView>(R.id.rightButton).performClick()
    EditorHost.waitFor { received != null }
    assertTrue(editor.isFinishing)
    // The result goes out only as a broadcast, so no result intent is set.
    assertNull(shadowOf(editor).resultIntent)
    // EditorSDKResult is read back from the broadcast intent.
    val result = EditorSDKResult(received!!)
    assertEquals(EditorSDKResult.Status.EXPORT_DONE, result.status)
    assertTrue(File(result.resultUri!!.path!!).sameAsSource())
  }

  @Test
  fun pauseAndResumeHoldLowPriorityEncodingAndStickerProvider() {
    val editor = EditorHost.start(saveSettings)
    val holds = RoxSaveOperation.lowPriorityBackgroundEncodingHolds
    val stickers = editor.stateHandler.get<SmartStickerConfig>()
    assertTrue(stickers.isProviderRunning)
    InstrumentationRegistry.getInstrumentation().callActivityOnPause(editor)
    // Pausing gives up one low priority encoding hold and stops the sticker provider; resuming
    // takes the hold back.
    assertEquals(holds - 1, RoxSaveOperation.lowPriorityBackgroundEncodingHolds)
    assertFalse(stickers.isProviderRunning)
    InstrumentationRegistry.getInstrumentation().callActivityOnResume(editor)
    assertEquals(holds, RoxSaveOperation.lowPriorityBackgroundEncodingHolds)
  }
}
