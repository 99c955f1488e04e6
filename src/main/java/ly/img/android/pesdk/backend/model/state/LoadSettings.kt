/*
 * Holds the source uri as a parcelled value; because hasNonDefaults is always false, setting it
 * never counts as an edit.
 */
package ly.img.android.pesdk.backend.model.state

import android.net.Uri
import android.os.Parcel
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * The source that the editor opens.
 */
class LoadSettings @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {
  var source: Uri? by value(null)

  override fun hasNonDefaults() = false
}
