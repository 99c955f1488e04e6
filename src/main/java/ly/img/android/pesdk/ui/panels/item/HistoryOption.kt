/*
 * Unnamed toggle option for undo or redo; its enabled state, shown as the row's activated state,
 * starts from isActive.
 */
package ly.img.android.pesdk.ui.panels.item

import androidx.annotation.DrawableRes
import ly.img.android.pesdk.backend.decoder.ImageSource

/**
 * Undo or redo, on while there is a state to go to.
 */
class HistoryOption(id: Int, @DrawableRes image: Int, isActive: Boolean) : ToggleOption(id, 0, ImageSource.create(image)) {
  init {
    isEnabled = isActive
  }
}
