/*
 * Holds a volatile export-running flag that the notify methods set and clear without firing any
 * event.
 */
package ly.img.android.pesdk.backend.model.state

import ly.img.android.pesdk.backend.model.state.manager.StateObservable

/**
 * Whether an export that the editor waits for runs.
 */
class ProgressState : StateObservable() {
  @Volatile
  var isExportRunning = false
    private set

  fun notifyExportStart() {
    isExportRunning = true
  }

  fun notifyExportFinish() {
    isExportRunning = false
  }
}
