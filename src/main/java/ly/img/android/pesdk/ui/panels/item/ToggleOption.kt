/*
 * Option whose isEnabled starts false; DataSourceListAdapter shows it as the row's activated
 * state.
 */
package ly.img.android.pesdk.ui.panels.item

import androidx.annotation.StringRes
import ly.img.android.pesdk.backend.decoder.ImageSource

/**
 * An option that is on or off; its view shows which.
 */
open class ToggleOption(id: Int, @StringRes name: Int, image: ImageSource) : OptionItem(id, name, image) {
  var isEnabled = false
}
