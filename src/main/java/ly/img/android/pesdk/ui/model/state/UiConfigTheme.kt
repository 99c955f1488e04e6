/*
 * Settings that hold the style resource of the editor's theme, R.style.Imgly_Theme unless setTheme
 * gives another; @StyleRes lets lint check that callers pass a style id.
 */
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import androidx.annotation.StyleRes
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.all.R

/**
 * The editor's theme, a style without an action bar.
 */
class UiConfigTheme @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {
  private var themeValue by value(R.style.Imgly_Theme)

  @StyleRes
  fun getTheme() = themeValue

  fun setTheme(@StyleRes theme: Int) {
    themeValue = theme
  }

  override fun hasNonDefaults() = false
}
