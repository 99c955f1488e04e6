/*
 * Wraps an Intent that carries the editor's SettingsList and, optionally, an action and permission
 * for broadcasting the result, under the companion's extra keys. Setters return this wrapper so
 * that calls chain. startActivityForResult first goes through PermissionRequest, and
 * ResultDelegator hides whether an activity or a fragment starts the intent.
 */
package ly.img.android.pesdk.ui.activity

import android.app.Activity
import android.content.Intent
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.ui.utils.PermissionRequest

/**
 * The intent that starts an editor activity with its settings list.
 */
open class ImgLyIntent {
  val intent: Intent

  constructor(intent: Intent) {
    this.intent = intent
  }

  constructor(activity: Activity, activityClass: Class<out Activity>) {
    intent = Intent(activity, activityClass)
  }

  /**
   * The !! throws when no settings list was put, so setSettingsList must come before this is read.
   */
  val settingsList: SettingsList get() = intent.getParcelableExtra(SETTINGS_LIST)!!

  open fun setSettingsList(settingsList: SettingsList): ImgLyIntent = apply { intent.putExtra(SETTINGS_LIST, settingsList) }

  /**
   * The result is then broadcast with [action] to the receivers that hold [permission], not returned.
   */
  fun setResultBroadcastAction(action: String, permission: String?) = apply {
    // permission may be null, which stores a null extra that ImgLyActivity reads back as null.
    intent.putExtra(RESULT_BROADCAST_ACTION, action).putExtra(RESULT_BROADCAST_PERMISSION, permission)
  }

  /**
   * Asks for the [permissions] not granted yet, then starts the activity, whatever the answer.
   */
  fun startActivityForResult(delegator: ResultDelegator, resultId: Int, permissions: Array<String>) {
    // The delegator's activity receives the permission request. The app must forward the answer to
    // PermissionRequest.onRequestPermissionsResult, or the start never happens.
    PermissionRequest.getPermission(delegator.activity, permissions) { delegator.startActivityForResult(intent, resultId) }
  }

  /**
   * Starts the activity for the result of an activity or either kind of fragment.
   */
  class ResultDelegator private constructor(val activity: Activity, private val start: (Intent, Int) -> Unit) {
    constructor(activity: Activity) : this(activity, activity::startActivityForResult)

    @Suppress("DEPRECATION")
    constructor(fragment: android.app.Fragment) : this(fragment.activity, fragment::startActivityForResult)

    @Suppress("DEPRECATION")
    constructor(fragment: androidx.fragment.app.Fragment) : this(fragment.requireContext() as Activity, fragment::startActivityForResult)

    fun startActivityForResult(intent: Intent, requestCode: Int) = start(intent, requestCode)
  }

  companion object {
    const val SETTINGS_LIST = "ImgLyIntent.SETTINGS_LIST"
    const val RESULT_BROADCAST_ACTION = "ImgLyIntent.RESULT_BROADCAST_ACTION"
    const val RESULT_BROADCAST_PERMISSION = "ImgLyIntent.RESULT_BROADCAST_PERMISSION"
  }
}
