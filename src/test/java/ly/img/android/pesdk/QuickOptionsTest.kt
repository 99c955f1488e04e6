/*
 * Drives the quick option bar and the history behind its undo and redo items. Positions follow the
 * default quick options: 0 toggles mute, 2 playback, 4 is undo and 5 redo, with spacers between
 * them. Item views are looked up again on each use, and the looper is idled after each click so
 * the state and the views have caught up before they are checked.
 */
package ly.img.android.pesdk

import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.EditorHost.item
import ly.img.android.pesdk.EditorHost.menu
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.ui.all.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1200dp-h800dp")
class QuickOptionsTest {
  @Test
  fun videoTogglesFollowTheirState() {
    val editor = EditorHost.start(EditorHost.settings(IMGLYProduct.VESDK))
    val play = { editor.item(R.id.quickOptionList, 2) }
    play().performClick()
    shadowOf(editor.mainLooper).idle()
    // Play and the isPlaying state switch together: the first click turns both on and the second
    // turns both off.
    assertTrue(editor.stateHandler.get<VideoState>().isPlaying && play().isActivated)
    play().performClick()
    shadowOf(editor.mainLooper).idle()
    assertFalse(editor.stateHandler.get<VideoState>().isPlaying || play().isActivated)
    editor.item(R.id.quickOptionList, 0).performClick()
    shadowOf(editor.mainLooper).idle()
    assertTrue(editor.stateHandler.get<TrimSettings>().isMuted && editor.item(R.id.quickOptionList, 0).isActivated)
  }

  @Test
  fun photoEditorHasNoVideoToggles() {
    // The same positions change nothing in the photo editor: neither mute nor playback is turned
    // on.
    val editor = EditorHost.start(EditorHost.settings(IMGLYProduct.PESDK))
    editor.item(R.id.quickOptionList, 0).performClick()
    editor.item(R.id.quickOptionList, 2).performClick()
    shadowOf(editor.mainLooper).idle()
    assertFalse(editor.stateHandler.get<TrimSettings>().isMuted || editor.stateHandler.get<VideoState>().isPlaying)
  }

  @Test
  fun acceptedChangesCanBeUndoneAndRedone() {
    val editor = EditorHost.start(EditorHost.settings(IMGLYProduct.PESDK))
    val transform = editor.stateHandler.get<TransformSettings>()
    val undo = { editor.item(R.id.quickOptionList, 4) }
    val redo = { editor.item(R.id.quickOptionList, 5) }
    // Undo is activated only once the history holds a state: not at start, but after an accepted
    // crop.
    assertFalse(undo().isActivated)
    editor.menu().openMainTool("imgly_tool_transform")
    // The aspect is set straight on the model while the transform tool is open. Accepting records
    // it, undo brings back null and redo brings back 1.0.
    transform.cropAspect = 1.0
    editor.menu().notifyAcceptClicked()
    shadowOf(editor.mainLooper).idle()
    assertTrue(undo().isActivated)
    undo().performClick()
    shadowOf(editor.mainLooper).idle()
    assertNull(transform.cropAspect)
    assertTrue(redo().isActivated && !undo().isActivated)
    redo().performClick()
    shadowOf(editor.mainLooper).idle()
    assertEquals(1.0, transform.cropAspect)
  }

  @Test
  fun historyRules() {
    val editor = EditorHost.start(EditorHost.settings(IMGLYProduct.VESDK))
    val history = editor.stateHandler.get<HistoryState>()
    val trim = editor.stateHandler.get<TrimSettings>()
    // Undo on an empty history at index 0 does nothing and leaves neither an undo nor a redo
    // state.
    history.undo(0)
    assertFalse(history.hasUndoState(0) || history.hasRedoState(0))
    editor.menu().openMainTool("imgly_tool_composition")
    trim.isMuted = true
    // goBackwards(true) drops the change made inside the composition tool, so mute reverts and no
    // undo state is added.
    editor.menu().goBackwards(true)
    assertFalse(trim.isMuted || history.hasUndoState(0))
    // Saves follow the values 1 and 2. Two undos go back to the start value 0, and redo returns to
    // 1. Saving 3 then drops the redo entry for 2, so undo goes back to 1.
    trim.startTimeInNanoseconds = 1
    history.save(0)
    trim.startTimeInNanoseconds = 2
    history.save(0)
    history.undo(0)
    history.undo(0)
    assertEquals(0L, trim.startTimeInNanoseconds)
    history.redo(0)
    trim.startTimeInNanoseconds = 3
    history.save(0)
    assertFalse(history.hasRedoState(0))
    history.undo(0)
    assertEquals(1L, trim.startTimeInNanoseconds)
  }
}
