/*
 * Popup built in code. show fills this layout with a title, a message, an OK button and an
 * optional cancel button, then adds it at full size over root. Clicking a button, or the static
 * onBackPressed, removes it and tells the listener. root must be a ViewGroup, and the popup must
 * be shown before dismiss, which casts its parent.
 */
package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import ly.img.android.pesdk.ui.all.R

/**
 * A popup over the editor that asks to confirm; its listener gets whether OK was clicked.
 */
open class ConfirmPopupView(context: Context) : LinearLayout(context) {
  private var listener: (Boolean) -> Unit = {}

  open fun setListener(listener: (Boolean) -> Unit) = apply { this.listener = listener }

  fun show(root: View) = show(root, context.getString(R.string.pesdk_editor_confirm_title), context.getString(R.string.pesdk_editor_confirm_message),
    context.getString(R.string.pesdk_editor_confirm_ok), context.getString(R.string.pesdk_editor_confirm_cancel))

  /**
   * Shows the popup in [root]; without [cancel] only OK.
   */
  fun show(root: View, title: String, message: String, ok: String, cancel: String?) {
    orientation = VERTICAL
    // Clickable, so touches on the popup do not fall through to the editor beneath.
    isClickable = true
    setBackgroundResource(R.color.imgly_popup_background)
    listOf(title, message).forEach { addView(TextView(context).apply { text = it }) }
    addButton(android.R.id.button1, ok, true)
    cancel?.let { addButton(android.R.id.button2, it, false) }
    (root as ViewGroup).addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
  }

  private fun addButton(id: Int, text: String, positive: Boolean) = addView(Button(context).also {
    it.id = id
    it.text = text
    it.setOnClickListener { dismiss(positive) }
  })

  /**
   * The view is removed before the listener runs, so the listener sees the popup already gone from
   * root.
   */
  fun dismiss(positive: Boolean) {
    (parent as ViewGroup).removeView(this)
    listener(positive)
  }

  companion object {
    /**
     * Closes the popup that [root] shows, as a cancel; false when there is none.
     */
    @JvmStatic
    fun onBackPressed(root: View): Boolean {
      val group = root as ViewGroup
      // The last matching child is the topmost, so with stacked popups only the newest closes.
      val popup = (0 until group.childCount).map(group::getChildAt).filterIsInstance<ConfirmPopupView>().lastOrNull()
      popup?.dismiss(false)
      return popup != null
    }
  }
}
