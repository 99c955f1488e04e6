/*
 * Settings with one flag, true by default, that allows adding video clips in the composition tool;
 * it is read and set through the plain getter and setter.
 */
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * The composition tool's options.
 */
class UiConfigComposition @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {
  private var allowAddVideoClipsValue by value(true)

  fun getAllowAddVideoClips() = allowAddVideoClipsValue

  fun setAllowAddVideoClips(allow: Boolean) {
    allowAddVideoClipsValue = allow
  }

  override fun hasNonDefaults() = false
}
