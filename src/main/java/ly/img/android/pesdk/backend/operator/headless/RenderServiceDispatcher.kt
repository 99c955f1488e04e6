/*
 * Needs prepareOutputUri to have set outputUri and a non-null source, or the worker's !! throws.
 * The caller's thread sets export mode, captures the source and output, and fires
 * EXPORT_START_IN_SERVICE when an action is given. The worker renders, calls notifyExportDone and
 * then broadcasts.
 */
package ly.img.android.pesdk.backend.operator.headless

import android.content.Context
import ly.img.android.pesdk.backend.model.EditorSDKResult
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.operator.rox.RoxSaveOperation
import ly.img.android.pesdk.utils.ThreadUtils

/**
 * Runs the export on the worker thread: it renders the source to the prepared output uri, then hands
 * the result to [EditorSaveState], or with an action broadcasts it, limited to the permission.
 */
object RenderServiceDispatcher {
  @JvmStatic
  fun startExport(context: Context, stateHandler: StateHandler, action: String?, permission: String?) {
    val save = stateHandler.get<EditorSaveState>()
    save.isInExportMode = true
    val source = stateHandler.get<LoadSettings>().source
    val output = save.outputUri
    // Only the application context goes into the worker.
    val appContext = context.applicationContext
    if (action != null) save.notifyExportStartInService()
    object : ThreadUtils.SequencedThreadRunnable("RenderService") {
      override fun run() {
        RoxSaveOperation.render(appContext, source!!, output!!)
        save.notifyExportDone()
        if (action == null) return
        // The broadcast carries a settings dump, so the receiver gets its own copy; a null
        // permission lets any receiver get it.
        val result = EditorSDKResult.Builder(EditorSDKResult.Status.EXPORT_DONE).setProduct(stateHandler.product)
          .setSourceUri(source).setResultUri(output).setSettingsList(stateHandler.createSettingsListDump())
        appContext.sendBroadcast(result.intent.setAction(action), permission)
      }
    }.invoke()
  }
}
