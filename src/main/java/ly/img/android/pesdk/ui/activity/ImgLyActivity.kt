/*
 * Base activity that turns its starting intent into the shared StateHandler and reads the
 * result-broadcast extras from that same intent. readStateHandler must run before stateHandler or
 * product is read, because the handler is lateinit and reading it earlier throws.
 */
package ly.img.android.pesdk.ui.activity

import android.app.Activity
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

/**
 * The base of the editor's activities: it holds the [StateHandler] built from its intent.
 */
open class ImgLyActivity : Activity() {
  lateinit var stateHandler: StateHandler
    private set
  val product get() = stateHandler.product
  /**
   * Both are null when the intent has no such extra; ImgLyIntent.setResultBroadcastAction puts
   * both.
   */
  val resultBroadcastAction: String? get() = intent.getStringExtra(ImgLyIntent.RESULT_BROADCAST_ACTION)
  val resultBroadcastPermission: String? get() = intent.getStringExtra(ImgLyIntent.RESULT_BROADCAST_PERMISSION)

  /**
   * Builds the [StateHandler] from the intent's settings list and starts reading the source's info.
   */
  fun readStateHandler() {
    stateHandler = StateHandler(this, ImgLyIntent(intent).settingsList)
    stateHandler.get<LoadState>().loadSourceInfo()
  }
}
