/*
 * Holds the crop aspect and checks it against UiConfigAspect's aspect list to decide whether
 * cropping must be forced.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import kotlin.math.abs
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.model.state.UiConfigAspect

/**
 * The crop of the source.
 */
class TransformSettings @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {
  /**
   * The crop's width divided by its height; null until cropped, when the source's shape is the crop.
   */
  var cropAspect by value<Double?>(null)

  /**
   * Whether the aspects are limited and the current crop matches none of them.
   */
  fun needForceCrop(): Boolean {
    val aspects = stateHandler.get<UiConfigAspect>().aspectList
    val loadState = stateHandler.get<LoadState>()
    // Without a crop, the source's width over height is used, and an unknown height returns false.
    // Example: 4000 by 3000 gives 1.333, which the aspect 1.0 doesn't match within 0.01, so the
    // result is true.
    val crop = cropAspect ?: (loadState.imageWidth.toDouble() / loadState.imageHeight).takeIf { loadState.imageHeight > 0 } ?: return false
    return aspects.isNotEmpty() && aspects.none { abs(it - crop) < 0.01 }
  }
}
