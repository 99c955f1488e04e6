/*
 * Bar over the tool container that follows UiStateMenu. Its buttons send close and save on the
 * main menu, or cancel and accept inside a tool. On each TOOL_STACK_CHANGED it detaches panels
 * that left the stack, attaches new ones and relabels the buttons. It must be inflated by an
 * ImgLyActivity whose stateHandler has already been read.
 */
package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import ly.img.android.pesdk.ui.activity.ImgLyActivity
import ly.img.android.pesdk.ui.all.R
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.AbstractToolPanel
import ly.img.android.pesdk.ui.panels.MenuToolPanel

/**
 * The editor's bar, close and save on the main menu or cancel and accept in a tool, over the panels
 * of the tool stack.
 */
class ToolStackView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
  private val stateHandler = (context as ImgLyActivity).stateHandler
  private val menuState = stateHandler.get<UiStateMenu>()
  private val attached = ArrayList<AbstractToolPanel>()
  private val isMainMenu get() = menuState.currentTool is MenuToolPanel
  private val leftButton get() = findViewById<Button>(R.id.leftButton)!!
  private val rightButton get() = findViewById<Button>(R.id.rightButton)!!

  override fun onFinishInflate() {
    super.onFinishInflate()
    // The main-menu check runs at click time, so the same button changes meaning as tools open and
    // close.
    leftButton.setOnClickListener { if (isMainMenu) menuState.notifyCloseClicked() else menuState.notifyCancelClicked() }
    rightButton.setOnClickListener { if (isMainMenu) menuState.notifySaveClicked() else menuState.notifyAcceptClicked() }
    stateHandler.registerSettingsEventListener(this)
  }

  fun onToolStackChanged() {
    val stack = menuState.toolStack
    // Comparing against attached, rather than rebuilding, keeps the menu panel attached through
    // every change.
    attached.filter { it !in stack }.forEach { it.detach() }
    attached.retainAll(stack)
    stack.filter { it !in attached }.forEach {
      it.attach(findViewById<ViewGroup>(R.id.toolContainer)!!)
      attached.add(it)
    }
    leftButton.setText(if (isMainMenu) R.string.pesdk_editor_close else R.string.pesdk_editor_cancel)
    rightButton.setText(if (isMainMenu) R.string.pesdk_editor_save else R.string.pesdk_editor_accept)
  }
}
