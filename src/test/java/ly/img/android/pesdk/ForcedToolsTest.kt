/*
 * Covers the tools the editor opens and the popups it shows by itself once the source is read.
 * These are an initial tool, a crop forced when the image does not fit an allowed aspect, trimming
 * forced for a long video, the too-short-video popup and the error for an unreadable source.
 * Videos are files that contain only the text "video". Their duration is registered with
 * Robolectric's ShadowMediaMetadataRetriever, so nothing has to decode them.
 */
package ly.img.android.pesdk

import android.app.Activity
import android.media.MediaMetadataRetriever
import android.net.Uri
import java.io.File
import java.util.concurrent.TimeUnit
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.EditorHost.answerPopup
import ly.img.android.pesdk.EditorHost.menu
import ly.img.android.pesdk.EditorHost.popup
import ly.img.android.pesdk.EditorHost.result
import ly.img.android.pesdk.backend.model.EditorSDKResult
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.ui.model.state.UiConfigAspect
import ly.img.android.pesdk.ui.model.state.UiConfigComposition
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.FilterToolPanel
import ly.img.android.pesdk.ui.panels.MenuToolPanel
import ly.img.android.pesdk.ui.panels.TransformToolPanel
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class ForcedToolsTest {
  /**
   * Registers the duration in milliseconds, so 90 seconds gives "90000". The file name contains
   * the length, so each duration has its own data source.
   */
  private fun video(seconds: Int): Uri {
    val uri = Uri.fromFile(File(RuntimeEnvironment.getApplication().filesDir, "video$seconds.mp4").apply { writeText("video") })
    ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri),
      MediaMetadataRetriever.METADATA_KEY_DURATION, "${seconds * 1000}")
    return uri
  }

  private fun SettingsList.trim() = getSettingsModel(TrimSettings::class.java)

  @Test
  fun initialToolOpensOnceTheSourceIsRead() {
    val settings = EditorHost.settings(IMGLYProduct.PESDK)
    settings.getSettingsModel(UiConfigMainMenu::class.java).setInitialTool("imgly_tool_filter")
    // EditorHost.start waits until the source is read, so the initial tool is already open when it
    // returns.
    assertTrue(EditorHost.start(settings).menu().currentTool is FilterToolPanel)
  }

  @Test
  fun unmatchedCropOpensTransformBeforeTheInitialTool() {
    // The added aspect 1.0 does not match the 64×48 source, so the transform tool opens before the
    // initial filter tool.
    val settings = EditorHost.settings(IMGLYProduct.PESDK, EditorHost.sampleImage(64, 48))
    settings.getSettingsModel(UiConfigMainMenu::class.java).setInitialTool("imgly_tool_filter")
    settings.getSettingsModel(UiConfigAspect::class.java).apply {
      setForceCropMode(UiConfigAspect.ForceCrop.SHOW_TOOL_WHEN_CROP_UNMATCHED)
      aspectList.add(1.0)
    }
    val editor = EditorHost.start(settings)
    assertTrue(editor.menu().currentTool is TransformToolPanel)
    // Accepting the crop lets the editor go on to the initial tool.
    editor.menu().notifyAcceptClicked()
    shadowOf(editor.mainLooper).idle()
    assertTrue(editor.menu().currentTool is FilterToolPanel)
    // Setting the aspect to 64/48 makes the crop match, so the next start skips the transform
    // tool. The same settings object is reused, so the initial tool is still set.
    settings.getSettingsModel(UiConfigAspect::class.java).aspectList[0] = 64.0 / 48
    assertTrue(EditorHost.start(settings).menu().currentTool is FilterToolPanel)
  }

  @Test
  fun longVideoOpensCompositionFirst() {
    val settings = EditorHost.settings(IMGLYProduct.VESDK, video(90))
    // IF_NEEDED alone leaves the menu open for the 90-second video. Composition opens first only
    // once a 60-second maximum makes trimming needed.
    settings.trim().forceTrimMode = TrimSettings.ForceTrim.IF_NEEDED
    assertTrue(EditorHost.start(settings).menu().currentTool is MenuToolPanel)
    settings.trim().setMaximumVideoLength(60, TimeUnit.SECONDS)
    assertTrue(EditorHost.start(settings).menu().currentTool is VideoCompositionToolPanel)
  }

  @Test
  fun tooShortVideoShowsThePopupThatClosesOnlyAtStart() {
    val settings = EditorHost.settings(IMGLYProduct.VESDK, video(2))
    // The 2-second video is below the 3-second minimum, and with adding clips turned off it cannot
    // be lengthened in the editor.
    settings.trim().setMinimalVideoLength(3, TimeUnit.SECONDS)
    settings.getSettingsModel(UiConfigComposition::class.java).setAllowAddVideoClips(false)
    val editor = EditorHost.start(settings)
    editor.onBackPressed()
    editor.menu().notifySaveClicked()
    shadowOf(editor.mainLooper).idle()
    editor.answerPopup(true)
    // Confirming the popup that saving shows leaves the editor open. Only confirming the popup
    // shown right at start finishes it, with RESULT_CANCELED.
    assertFalse(editor.isFinishing)
    val closing = EditorHost.start(settings)
    closing.answerPopup(true)
    assertTrue(closing.isFinishing)
    assertEquals(Activity.RESULT_CANCELED, shadowOf(closing).resultCode)
  }

  @Test
  fun tooShortVideoWithCompositionOffersItOnSave() {
    val settings = EditorHost.settings(IMGLYProduct.VESDK, video(2))
    settings.trim().setMinimalVideoLength(3, TimeUnit.SECONDS)
    val editor = EditorHost.start(settings)
    // With composition allowed no popup appears at start. It comes on save, and OK opens the
    // composition tool.
    assertNull(editor.popup())
    editor.menu().notifySaveClicked()
    shadowOf(editor.mainLooper).idle()
    editor.answerPopup(true)
    shadowOf(editor.mainLooper).idle()
    assertTrue(editor.stateHandler.get<UiStateMenu>().currentTool is VideoCompositionToolPanel)
  }

  @Test
  fun brokenSourceShowsTheErrorThatCloses() {
    // missing.jpg is never written, so the editor shows an error popup. Confirming it finishes the
    // editor with status CANCELED, and the result still carries the source Uri.
    val broken = Uri.fromFile(File(RuntimeEnvironment.getApplication().filesDir, "missing.jpg"))
    val editor = EditorHost.start(EditorHost.settings(IMGLYProduct.PESDK, broken))
    editor.answerPopup(true)
    assertTrue(editor.isFinishing)
    assertEquals(EditorSDKResult.Status.CANCELED, editor.result().status)
    assertEquals(broken, editor.result().sourceUri)
  }
}
