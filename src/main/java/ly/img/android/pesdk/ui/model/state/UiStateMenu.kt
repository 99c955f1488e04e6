/*
 * Observable state of the editor's tool stack. From onCreate on, MenuToolPanel sits at index 0,
 * and at most one main tool is stacked above it. Opening a tool takes a HistoryState snapshot, so
 * closing can either restore it or save a history point when something changed. Every stack change
 * dispatches TOOL_STACK_CHANGED, which ToolStackView listens to, and the notify methods only
 * forward the bar's clicks as events.
 */
package ly.img.android.pesdk.ui.model.state

import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.model.state.manager.StateObservable
import ly.img.android.pesdk.ui.panels.AbstractToolPanel
import ly.img.android.pesdk.ui.panels.AdjustmentToolPanel
import ly.img.android.pesdk.ui.panels.AudioOverlayOptionsToolPanel
import ly.img.android.pesdk.ui.panels.BrushToolPanel
import ly.img.android.pesdk.ui.panels.FilterToolPanel
import ly.img.android.pesdk.ui.panels.FocusToolPanel
import ly.img.android.pesdk.ui.panels.FrameOptionToolPanel
import ly.img.android.pesdk.ui.panels.MenuToolPanel
import ly.img.android.pesdk.ui.panels.OverlayToolPanel
import ly.img.android.pesdk.ui.panels.StickerToolPanel
import ly.img.android.pesdk.ui.panels.TextDesignToolPanel
import ly.img.android.pesdk.ui.panels.TextToolPanel
import ly.img.android.pesdk.ui.panels.TransformToolPanel
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel
import ly.img.android.pesdk.ui.panels.VideoTrimToolPanel

/**
 * The stack of open tools, with the main menu at its root, and the clicks of the editor's bar.
 */
class UiStateMenu : StateObservable() {
  /**
   * Maps each panel's TOOL_ID, read by reflection from a public static field, to its class. A
   * class without such a String field throws here, when the state is built. If an id repeats, the
   * map keeps only the last class.
   */
  private val panelTypes = listOf(
    TransformToolPanel::class.java, FilterToolPanel::class.java, AdjustmentToolPanel::class.java,
    FocusToolPanel::class.java, StickerToolPanel::class.java, TextToolPanel::class.java,
    TextDesignToolPanel::class.java, OverlayToolPanel::class.java, FrameOptionToolPanel::class.java,
    BrushToolPanel::class.java, VideoCompositionToolPanel::class.java, VideoTrimToolPanel::class.java,
    AudioOverlayOptionsToolPanel::class.java
  ).associateBy { it.getField("TOOL_ID").get(null) as String }
  private val stack = ArrayList<AbstractToolPanel>()
  /**
   * The settings' values when the open tool opened.
   */
  private var openValues = emptyMap<ImglySettings, List<Any?>>()

  val toolStack: List<AbstractToolPanel> get() = stack
  /**
   * Throws before onCreate, while the stack is still empty.
   */
  val currentTool get() = stack.last()

  override fun onCreate() {
    stack.add(MenuToolPanel(stateHandler))
    dispatchEvent("TOOL_STACK_CHANGED")
  }

  /**
   * Leaves the main menu with the tool of [id] on top; an unknown id does nothing.
   */
  fun openMainTool(id: String) {
    val type = panelTypes[id] ?: return
    // Drops any tool already open above the menu, so opening one tool from another replaces it
    // instead of stacking it.
    stack.subList(1, stack.size).clear()
    // Taken before the panel is built, so the snapshot holds the values as they were when the tool
    // opened.
    openValues = stateHandler.get<HistoryState>().snapshot()
    // Each panel class needs a public constructor that takes only a StateHandler.
    stack.add(type.getConstructor(StateHandler::class.java).newInstance(stateHandler))
    dispatchEvent("TOOL_STACK_CHANGED")
  }

  /**
   * Closes the open tool: [revert] restores the values it opened with, else changes make a history
   * point at the main menu's level 0.
   */
  fun goBackwards(revert: Boolean) {
    // The menu at index 0 is never removed.
    if (stack.size < 2) return
    stack.removeAt(stack.size - 1)
    val history = stateHandler.get<HistoryState>()
    if (revert) history.restore(openValues) else if (history.differsFrom(openValues)) history.save(0)
    dispatchEvent("TOOL_STACK_CHANGED")
    if (stack.size == 1) dispatchEvent("ENTER_MAIN_MENU")
  }

  fun notifySaveClicked() = dispatchEvent("SAVE_CLICKED")

  fun notifyCloseClicked() = dispatchEvent("CLOSE_CLICKED")

  fun notifyCancelClicked() = dispatchEvent("CANCEL_CLICKED")

  fun notifyAcceptClicked() = dispatchEvent("ACCEPT_CLICKED")
}
