/*
 * Holds the main-menu settings of the editor UI: the tool buttons, the quick option buttons and an
 * optional tool id to open first, each stored through ImglySettings value delegates and made
 * parcelable through CREATOR. The quick options start with a default list, while the tool list
 * starts empty. After the base setup, onCreate adapts both lists to the product. Outside VESDK the
 * video-only quick options become spacers, and an empty tool list is filled with one ToolItem per
 * enabled feature whose panel class can be loaded, in a fixed order. A non-empty tool list set
 * before onCreate is left as it is.
 */
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.Feature
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.kotlin_extension.throwIfClassNotPresent
import ly.img.android.pesdk.ui.all.R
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
import ly.img.android.pesdk.ui.panels.item.HistoryOption
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.ui.panels.item.SpaceItem
import ly.img.android.pesdk.ui.panels.item.ToggleOption
import ly.img.android.pesdk.ui.panels.item.ToolItem
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList
import ly.img.android.pesdk.utils.DataSourceArrayList

/**
 * Holds the state for the main menu.
 */
open class UiConfigMainMenu @JvmOverloads constructor(parcel: Parcel? = null)
    : ImglySettings(parcel), Parcelable {
  /**
   * Backing value for getInitialTool and setInitialTool; it starts as null, meaning no tool id has
   * been set.
   */
  private var initialToolValue by value<String?>(null)

  /**
   * Contains a list of [ToolItem]s which are used to display buttons which leads to the
   * according [ly.img.android.pesdk.ui.panels.AbstractToolPanel].
   */
  var toolList: DataSourceIdItemList<ToolItem> by value(DataSourceIdItemList<ToolItem>())
    /**
     * The setter is private, so callers change the list through setToolList, which fills the list
     * object already held instead of assigning a new one.
     */
    private set

  /**
   * Sets the [toolList].
   */
  fun setToolList(vararg toolList: ToolItem) {
    // The vararg array is wrapped as a list and handed to set on the existing list. Calling this
    // before onCreate with at least one item stops onCreate from adding its default tools.
    this.toolList.set(toolList.asList())
  }

  /**
   * Sets the [toolList].
   */
  fun setToolList(toolList: ArrayList<ToolItem>) {
    // Same as the vararg overload, but passes the given ArrayList straight to set.
    this.toolList.set(toolList)
  }

  /**
   * Contains a list of options shown in the main menu.
   * The items will be shown in the same order as entered here.
   *
   * Default:
   *  [ly.img.android.pesdk.ui.panels.item.ToggleOption] unmute
   *  [ly.img.android.pesdk.ui.panels.item.ToggleOption] play/pause
   *  [ly.img.android.pesdk.ui.panels.item.HistoryOption] undo, redo
   */
  var quickOptionsList: DataSourceArrayList<OptionItem> by value(
      DataSourceArrayList<OptionItem>().also {
        // Default order of the quick options is unmute, play/pause, then undo and redo as one
        // group. onCreate relies on their ids to find the video-only buttons.
        SpaceItem.fillListSpacedByGroups(list = it, groups = listOf(
            // Creates the unmute button
            listOf(ToggleOption(
                MenuToolPanel.OPTION_SOUND_ON_OFF,
                name = R.string.pesdk_editor_title_name,
                image = ImageSource.create(R.drawable.imgly_icon_mute_unmute)
            )),
            // Creates the pause button
            listOf(ToggleOption(
                MenuToolPanel.OPTION_PLAY_PAUSE,
                name = R.string.pesdk_editor_title_name,
                image = ImageSource.create(R.drawable.imgly_icon_play_pause_option)
            )),
            // Creates the history options (undo, redo)
            listOf(
                HistoryOption(
                    MenuToolPanel.OPTION_UNDO,
                    image = R.drawable.imgly_icon_undo,
                    isActive = false
                ),
                HistoryOption(
                    MenuToolPanel.OPTION_REDO,
                    image = R.drawable.imgly_icon_redo,
                    isActive = false
                )
            )
        ))
      },
      revertStrategy = RevertStrategy.PRIMITIVE
  )

  /**
   * Defines the tool id of the tool which should be opened directly.
   */
  fun getInitialTool(): String? {
    // Returns null until setInitialTool has been called.
    return initialToolValue
  }

  /**
   * Defines the tool id of the tool which should be opened directly.
   */
  fun setInitialTool(initialTool: String) {
    // Takes a non-null id, so this method can choose an initial tool but cannot reset it back to
    // null.
    initialToolValue = initialTool
  }

  /**
   * Reports no changes whatever the lists or the initial tool hold.
   */
  override fun hasChanges(): Boolean {
    return false
  }

  /**
   * Likewise reports no non-default values, even after setToolList or setInitialTool has run.
   */
  override fun hasNonDefaults(): Boolean {
    return false
  }

  override fun onCreate() {
    super.onCreate()
    // Only VESDK counts as video; every other product value takes the branch below that drops the
    // video buttons.
    val isVideo = product == IMGLYProduct.VESDK
    // Removes not available video buttons (unmute and play/pause)
    if (!isVideo) {
      // The video buttons are swapped for a SpaceItem in place rather than removed, so the list
      // keeps its size and the undo/redo buttons keep their positions.
      for (i in 0 until quickOptionsList.size) {
        val item = quickOptionsList[i]
        // A match on either id swaps the item, while undo, redo and spacers fail both checks and
        // stay. With the default list, both toggles become spacers and the two history buttons are
        // untouched.
        if (item.id == MenuToolPanel.OPTION_SOUND_ON_OFF || item.id == MenuToolPanel.OPTION_PLAY_PAUSE) {
          quickOptionsList[i] = SpaceItem()
        }
      }
    }

    // Defaults are added only when the list is empty, so a filled list set through setToolList
    // wins. An empty list set that way is still filled here.
    if (toolList.size == 0) {
      // Adds available tools, skipping those whose panel class is missing
      if (product == IMGLYProduct.VESDK) {
        // Composition and trim exclude each other: with COMPOSITION enabled, trim is never added,
        // even when TRIM is also on or the composition panel class is missing. For example, VESDK
        // with COMPOSITION, TRIM and AUDIO gets composition, then audio, as its first tools.
        if (hasFeature(Feature.COMPOSITION)) {
          try {
            // If this check throws NoClassDefFoundError, the empty catch leaves the tool out and
            // onCreate moves on to the next feature. The same pattern guards every tool below.
            throwIfClassNotPresent(VideoCompositionToolPanel::class)
            toolList.add(ToolItem(
                "imgly_tool_composition",
                R.string.vesdk_video_composition_title_name,
                ImageSource.create(R.drawable.imgly_icon_tool_video_composition)))
          } catch (e: NoClassDefFoundError) {
          }
        } else if (hasFeature(Feature.TRIM)) {
          try {
            throwIfClassNotPresent(VideoTrimToolPanel::class)
            toolList.add(ToolItem(
                "imgly_tool_trim",
                R.string.vesdk_video_trim_title_name,
                ImageSource.create(R.drawable.imgly_icon_tool_trim)))
          } catch (e: NoClassDefFoundError) {
          }
        }

        // Audio is checked whatever the outcome of the composition/trim choice.
        if (hasFeature(Feature.AUDIO)) {
          try {
            throwIfClassNotPresent(AudioOverlayOptionsToolPanel::class)
            toolList.add(ToolItem(
                "imgly_tool_audio_overlay_options",
                R.string.vesdk_audio_composition_title_name,
                ImageSource.create(R.drawable.imgly_icon_tool_audio)))
          } catch (e: NoClassDefFoundError) {
          }
        }
      }

      // From here on the tools apply to every product, and for VESDK they follow the video tools;
      // the order of these blocks is the order of the buttons. For example, PESDK with only FILTER
      // and TEXT enabled and both panel classes present ends with imgly_tool_filter, then
      // imgly_tool_text.
      if (hasFeature(Feature.TRANSFORM)) {
        try {
          throwIfClassNotPresent(TransformToolPanel::class)
          toolList.add(ToolItem(
              "imgly_tool_transform",
              R.string.pesdk_transform_title_name,
              ImageSource.create(R.drawable.imgly_icon_tool_transform)))
        } catch (e: NoClassDefFoundError) {
        }
      }

      if (hasFeature(Feature.FILTER)) {
        try {
          throwIfClassNotPresent(FilterToolPanel::class)
          toolList.add(ToolItem(
              "imgly_tool_filter",
              R.string.pesdk_filter_title_name,
              ImageSource.create(R.drawable.imgly_icon_tool_filters)))
        } catch (e: NoClassDefFoundError) {
        }
      }

      if (hasFeature(Feature.ADJUSTMENTS)) {
        try {
          throwIfClassNotPresent(AdjustmentToolPanel::class)
          toolList.add(ToolItem(
              "imgly_tool_adjustment",
              R.string.pesdk_adjustments_title_name,
              ImageSource.create(R.drawable.imgly_icon_tool_adjust)))
        } catch (e: NoClassDefFoundError) {
        }
      }

      if (hasFeature(Feature.FOCUS)) {
        try {
          throwIfClassNotPresent(FocusToolPanel::class)
          toolList.add(ToolItem(
              "imgly_tool_focus",
              R.string.pesdk_focus_title_name,
              ImageSource.create(R.drawable.imgly_icon_tool_focus)))
        } catch (e: NoClassDefFoundError) {
        }
      }

      if (hasFeature(Feature.STICKER)) {
        try {
          throwIfClassNotPresent(StickerToolPanel::class)
          toolList.add(ToolItem(
              "imgly_tool_sticker_selection",
              R.string.pesdk_sticker_title_name,
              ImageSource.create(R.drawable.imgly_icon_tool_sticker)))
        } catch (e: NoClassDefFoundError) {
        }
      }

      if (hasFeature(Feature.TEXT)) {
        try {
          throwIfClassNotPresent(TextToolPanel::class)
          toolList.add(ToolItem(
              "imgly_tool_text",
              R.string.pesdk_text_title_name,
              ImageSource.create(R.drawable.imgly_icon_tool_text)))
        } catch (e: NoClassDefFoundError) {
        }
      }

      if (hasFeature(Feature.TEXT_DESIGN)) {
        try {
          throwIfClassNotPresent(TextDesignToolPanel::class)
          toolList.add(ToolItem(
              "imgly_tool_text_design",
              R.string.pesdk_textDesign_title_name,
              ImageSource.create(R.drawable.imgly_icon_tool_text_design)))
        } catch (e: NoClassDefFoundError) {
        }
      }

      if (hasFeature(Feature.OVERLAY)) {
        try {
          throwIfClassNotPresent(OverlayToolPanel::class)
          toolList.add(ToolItem(
              "imgly_tool_overlay",
              R.string.pesdk_overlay_title_name,
              ImageSource.create(R.drawable.imgly_icon_tool_overlay)))
        } catch (e: NoClassDefFoundError) {
        }
      }

      if (hasFeature(Feature.FRAME)) {
        try {
          throwIfClassNotPresent(FrameOptionToolPanel::class)
          toolList.add(ToolItem(
              "imgly_tool_frame",
              R.string.pesdk_frame_title_name,
              ImageSource.create(R.drawable.imgly_icon_tool_frame)))
        } catch (e: NoClassDefFoundError) {
        }
      }

      if (hasFeature(Feature.BRUSH)) {
        try {
          throwIfClassNotPresent(BrushToolPanel::class)
          toolList.add(ToolItem(
              "imgly_tool_brush",
              R.string.pesdk_brush_title_name,
              ImageSource.create(R.drawable.imgly_icon_tool_brush)))
        } catch (e: NoClassDefFoundError) {
        }
      }
    }
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<UiConfigMainMenu> {
      // Restores an instance by handing the parcel to the constructor, which passes it on to
      // ImglySettings.
      override fun createFromParcel(source: Parcel) = UiConfigMainMenu(source)
      // Returns an array of nulls of the requested size, as Parcelable.Creator expects.
      override fun newArray(size: Int) = arrayOfNulls<UiConfigMainMenu>(size)
    }
    /**
     * Same string as the transform ToolItem id added in onCreate; both must stay equal for this
     * constant to match that button.
     */
    val TRANSFORM_TOOL_ID: String = "imgly_tool_transform"
  }
}
