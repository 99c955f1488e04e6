package ly.img.android.pesdk.ui.panels.item

import androidx.annotation.StringRes
import java.io.Serializable
import ly.img.android.pesdk.backend.decoder.ImageSource

/**
 * A quick option of the main menu; a name of 0 shows no label.
 */
open class OptionItem(val id: Int, @StringRes val name: Int = 0, val image: ImageSource? = null) : Serializable
