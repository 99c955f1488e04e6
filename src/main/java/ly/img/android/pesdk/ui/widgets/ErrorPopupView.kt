/*
 * ConfirmPopupView without a cancel button, so its listener gets true only from OK and false only
 * through onBackPressed.
 */
package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.view.View
import ly.img.android.pesdk.ui.all.R

/**
 * A popup that tells of an error, with OK only.
 */
class ErrorPopupView(context: Context) : ConfirmPopupView(context) {
  override fun setListener(listener: (Boolean) -> Unit) = apply { super.setListener(listener) }

  fun show(title: String, message: String, root: View) = show(root, title, message, context.getString(R.string.pesdk_editor_error_ok), null)
}
