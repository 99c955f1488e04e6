package ly.img.android.pesdk.ui.panels.item

import androidx.annotation.StringRes
import java.io.Serializable
import ly.img.android.pesdk.backend.decoder.ImageSource

/**
 * A tool of the main menu, by the id of its panel.
 */
class ToolItem(val id: String, @StringRes val name: Int, val image: ImageSource) : Serializable
