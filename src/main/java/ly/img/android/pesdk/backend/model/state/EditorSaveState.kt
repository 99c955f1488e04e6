/*
 * Prepares the export's output uri, tracks whether an export runs and delivers its result once.
 * prepareOutputUri sets outputUri and saveResult stores the callback.
 * RenderServiceDispatcher.startExport then sets isInExportMode and renders, and notifyExportDone
 * clears the flag and posts the callback.
 */
package ly.img.android.pesdk.backend.model.state

import android.content.Context
import android.net.Uri
import android.os.Environment
import java.io.File
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.model.state.manager.StateObservable
import ly.img.android.pesdk.utils.ThreadUtils

/**
 * The export: its output uri, whether it runs, and who gets its result.
 */
class EditorSaveState : StateObservable() {
  /**
   * Volatile because startExport sets it on the caller's thread and notifyExportDone clears it on
   * the worker.
   */
  @Volatile
  var isInExportMode = false
  var outputUri: Uri? = null
    private set
  private var resultCallback: ((StateHandler, Uri?, Uri?) -> Unit)? = null

  /**
   * Whether a settings object holds non-defaults; with [onlyOpened], only those that the editor has opened count.
   */
  fun hasOperations(onlyOpened: Boolean) = (if (onlyOpened) stateHandler.settingsModels else stateHandler.settingsList.all).any { it.hasNonDefaults() }

  /**
   * Makes the output uri writable, then calls [onReady]; else [onError] on the main thread.
   */
  fun prepareOutputUri(context: Context, onError: () -> Unit, onReady: () -> Unit) {
    // Video sources get an mp4 name; every other type, UNKNOWN included, gets a jpg name.
    val extension = if (stateHandler.get<LoadState>().sourceType == LoadState.SourceType.VIDEO) "mp4" else "jpg"
    val uri = stateHandler.get<SaveSettings>().outputUri
      ?: Uri.fromFile(File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "imgly_${System.currentTimeMillis()}.$extension"))
    try {
      // Opening the stream proves that the uri is writable. A null stream throws through the !!
      // and takes the error path too. Only onError is posted; onReady runs on the calling thread,
      // and outputUri changes only on success.
      context.contentResolver.openOutputStream(uri)!!.close()
    } catch (e: Exception) {
      ThreadUtils.postToMainThread { onError() }
      return
    }
    outputUri = uri
    onReady()
  }

  /**
   * [callback] gets the input and result uri on the main thread once the export is written.
   */
  @Suppress("UNUSED_PARAMETER")
  fun saveResult(context: Context, callback: (StateHandler, Uri?, Uri?) -> Unit) {
    resultCallback = callback
  }

  fun notifyExportStartInService() = dispatchEvent("EXPORT_START_IN_SERVICE")

  fun notifyExportDone() {
    isInExportMode = false
    // Because the callback is cleared first, a second notifyExportDone delivers nothing.
    val callback = resultCallback ?: return
    resultCallback = null
    val input = stateHandler.get<LoadSettings>().source
    ThreadUtils.postToMainThread { callback(stateHandler, input, outputUri) }
  }
}
