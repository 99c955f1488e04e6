/*
 * Tracks whether the provider runs through a plain flag that start and stop set; it is no value
 * delegate, so it is not parcelled or kept in history.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * The provider of the smart stickers' live data, running while the editor shows.
 */
class SmartStickerConfig @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {
  var isProviderRunning = false
    private set

  fun startProvider() {
    isProviderRunning = true
  }

  fun stopProvider() {
    isProviderRunning = false
  }
}
