/*
 * Declares the main tools as bare AbstractToolPanel subclasses, each with a TOOL_ID string.
 * UiStateMenu reads TOOL_ID by reflection and builds a panel through its constructor that takes a
 * StateHandler, so both must keep this form. The ids key UiStateMenu's map and must stay distinct,
 * because a repeated id keeps only the last class.
 */
package ly.img.android.pesdk.ui.panels

import ly.img.android.pesdk.backend.model.state.manager.StateHandler

// The tools of the main menu; what each does inside is not part of this library.

class TransformToolPanel(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {
  /**
   * A const val becomes a public static field on this class, which is what getField in UiStateMenu
   * looks up; a plain val in the companion would not be found there.
   */
  companion object { const val TOOL_ID = "imgly_tool_transform" }
}

class FilterToolPanel(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {
  companion object { const val TOOL_ID = "imgly_tool_filter" }
}

class AdjustmentToolPanel(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {
  companion object { const val TOOL_ID = "imgly_tool_adjustment" }
}

class FocusToolPanel(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {
  companion object { const val TOOL_ID = "imgly_tool_focus" }
}

class StickerToolPanel(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {
  /**
   * The id ends in sticker_selection, not sticker; openMainTool must get it exactly, or nothing
   * opens.
   */
  companion object { const val TOOL_ID = "imgly_tool_sticker_selection" }
}

class TextToolPanel(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {
  companion object { const val TOOL_ID = "imgly_tool_text" }
}

class TextDesignToolPanel(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {
  companion object { const val TOOL_ID = "imgly_tool_text_design" }
}

class OverlayToolPanel(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {
  companion object { const val TOOL_ID = "imgly_tool_overlay" }
}

class FrameOptionToolPanel(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {
  companion object { const val TOOL_ID = "imgly_tool_frame" }
}

class BrushToolPanel(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {
  companion object { const val TOOL_ID = "imgly_tool_brush" }
}

class VideoCompositionToolPanel(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {
  companion object { const val TOOL_ID = "imgly_tool_composition" }
}

class VideoTrimToolPanel(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {
  companion object { const val TOOL_ID = "imgly_tool_trim" }
}

class AudioOverlayOptionsToolPanel(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {
  companion object { const val TOOL_ID = "imgly_tool_audio_overlay_options" }
}
