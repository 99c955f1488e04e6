/*
 * Holds the output mode and uri as parcelled values, and prepareOutputUri reads outputUri. Because
 * hasNonDefaults is always false, these values never count as edits.
 */
package ly.img.android.pesdk.backend.model.state

import android.net.Uri
import android.os.Parcel
import ly.img.android.pesdk.backend.model.constant.OutputMode
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * How and where the result is saved; without an output uri, a new file in the app's pictures folder.
 */
class SaveSettings @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {
  var outputMode by value(OutputMode.EXPORT_ALWAYS)
  var outputUri: Uri? by value(null)

  override fun hasNonDefaults() = false
}
