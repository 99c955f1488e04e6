/*
 * selected is a plain property, not a value delegate, so it is neither parcelled nor saved in
 * history.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * The layers over the source; the selected one is edited.
 */
class LayerListSettings @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {
  var selected: Any? = null
}
