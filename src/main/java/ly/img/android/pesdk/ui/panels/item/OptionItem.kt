package ly.img.android.pesdk.ui.panels.item

import androidx.annotation.StringRes
import java.io.Serializable
import ly.img.android.pesdk.backend.decoder.ImageSource

/**
 * A quick option of the main menu, shown by its image.
 */
open class OptionItem(val id: Int, @StringRes val name: Int = 0, val image: ImageSource? = null) : Serializable
