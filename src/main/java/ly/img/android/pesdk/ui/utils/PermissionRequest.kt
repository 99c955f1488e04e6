/*
 * Requests only the permissions not yet granted and keeps one pending callback until the app
 * forwards the result. A second request made before that answer replaces the first callback.
 */
package ly.img.android.pesdk.ui.utils

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat

/**
 * Asks for the permissions that the editor needs; the app forwards the answer to
 * [onRequestPermissionsResult].
 */
object PermissionRequest {
  @JvmField
  val NEEDED_EDITOR_PERMISSIONS = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
  const val REQUEST_CODE = 0x1E6
  private var pending: (() -> Unit)? = null

  /**
   * Runs [onAnswer] at once when all [permissions] are granted, else once the answer comes.
   */
  fun getPermission(activity: Activity, permissions: Array<String>, onAnswer: () -> Unit) {
    val missing = permissions.filter { ActivityCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED }
    // With nothing missing, no request is made and no callback is kept.
    if (missing.isEmpty()) return onAnswer()
    pending = onAnswer
    ActivityCompat.requestPermissions(activity, missing.toTypedArray(), REQUEST_CODE)
  }

  @JvmStatic
  fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    if (requestCode != REQUEST_CODE) return
    // Runs the callback whatever was granted, then clears it, so a repeated result does nothing.
    pending?.invoke()
    pending = null
  }
}
