/*
 * Wraps a drawable resource id in a Serializable object; because the constructor is private,
 * instances come only from create.
 */
package ly.img.android.pesdk.backend.decoder

import androidx.annotation.DrawableRes
import java.io.Serializable

/**
 * An image to show, here a drawable resource.
 */
class ImageSource private constructor(@DrawableRes val resourceId: Int) : Serializable {
  companion object {
    /**
     * Lets Java call ImageSource.create without going through Companion.
     */
    @JvmStatic
    fun create(@DrawableRes resourceId: Int) = ImageSource(resourceId)
  }
}
