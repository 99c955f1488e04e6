/*
 * Settings that hold the crop aspects the user may pick and a ForceCrop mode, which by default
 * never opens the crop tool on its own.
 */
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * The crop aspects that the user may choose and when the crop tool opens by itself.
 */
class UiConfigAspect @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {
  enum class ForceCrop { SHOW_TOOL_NEVER, SHOW_TOOL_ALWAYS, SHOW_TOOL_WHEN_CROP_UNMATCHED }

  /**
   * Held through the value delegate of ImglySettings and exposed only by the getter and setter
   * below.
   */
  private var forceCropModeValue by value(ForceCrop.SHOW_TOOL_NEVER)

  /**
   * The allowed aspects, each width divided by height; empty allows any.
   */
  var aspectList by value(ArrayList<Double>())

  fun getForceCropMode() = forceCropModeValue

  fun setForceCropMode(mode: ForceCrop) {
    forceCropModeValue = mode
  }

  override fun hasNonDefaults() = false
}
