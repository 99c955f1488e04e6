/*
 * Runs one editor session around the shared stateHandler: onCreate calls readStateHandler and then
 * loadContentView, which reads theme and menu state from that handler, so the order matters.
 * Toolbar and back actions go through menuState. Save first checks video length, then queues a
 * worker task that calls internalStartExport. That either hands the source back at once or
 * prepares an output uri and starts rendering, and both paths end in onResultReady. onResultReady
 * builds an EditorSDKResult and finishes on the main thread. Results leave as a broadcast when
 * resultBroadcastAction is set, otherwise as the activity result.
 */
package ly.img.android.pesdk.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import androidx.core.app.ActivityCompat
import java.util.concurrent.TimeUnit
import ly.img.android.Feature
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.backend.model.EditorSDKResult
import ly.img.android.pesdk.backend.model.constant.OutputMode
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.ProgressState
import ly.img.android.pesdk.backend.model.state.SaveSettings
import ly.img.android.pesdk.backend.model.state.SmartStickerConfig
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.operator.headless.RenderServiceDispatcher
import ly.img.android.pesdk.backend.operator.rox.RoxSaveOperation
import ly.img.android.pesdk.ui.all.R
import ly.img.android.pesdk.ui.model.state.UiConfigAspect
import ly.img.android.pesdk.ui.model.state.UiConfigComposition
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu
import ly.img.android.pesdk.ui.model.state.UiConfigTheme
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.MenuToolPanel
import ly.img.android.pesdk.ui.utils.PermissionRequest
import ly.img.android.pesdk.ui.widgets.ConfirmPopupView
import ly.img.android.pesdk.ui.widgets.ErrorPopupView
import ly.img.android.pesdk.utils.OrientationSensor
import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk.utils.ThreadUtils.SequencedThreadRunnable
import ly.img.android.pesdk.utils.TimeUtils

/**
 * This is the base Activity to implement the editors on Android.
 */
open class EditorActivity : ImgLyActivity() {

    /**
     * Read only by loadContentView, so a subclass must change it before onCreate reaches that
     * call.
     */
    @LayoutRes
    protected var layoutResource = R.layout.imgly_activity_photo_editor
    /**
     * Anchor for every popup. It is lateinit and assigned in loadContentView, so any popup shown
     * before that call throws.
     */
    private lateinit var rootView: View
    /**
     * Assigned in loadContentView; onBackPressed, openForceTool and the accept/cancel handlers all
     * depend on it.
     */
    private lateinit var menuState: UiStateMenu
    /**
     * Ordered tool ids that openForceTool opens one per call: the trim or composition tool first,
     * then the transform tool, then the configured initial tool. It is built on first access, so
     * it reflects the state at that moment. Example: ForceTrim.ALWAYS, SHOW_TOOL_ALWAYS and
     * initial tool "x" give [composition id, TRANSFORM_TOOL_ID, "x"].
     */
    private val initialTools by lazy {
        val tools = ArrayList<String>()
        // Tools whose modules are not available are skipped.
        try {
            if (stateHandler.hasFeature(Feature.TRIM)) {
                // Evaluated only if a trim mode adds it. With the COMPOSITION feature it prefers
                // the composition tool from the tool list, then the trim tool, then the literal
                // composition id. Without that feature it is always the trim id.
                val composition by lazy {
                    val toolList = stateHandler.get<UiConfigMainMenu>().toolList
                    if (stateHandler.hasFeature(Feature.COMPOSITION)) {
                        toolList.findById("imgly_tool_composition")?.id
                                ?: toolList.findById("imgly_tool_trim")?.id
                                ?: "imgly_tool_composition"
                    } else
                        "imgly_tool_trim"
                }
                val trimSettings = stateHandler.get<TrimSettings>()
                when (trimSettings.forceTrimMode) {
                    TrimSettings.ForceTrim.ALWAYS -> tools.add(composition)
                    TrimSettings.ForceTrim.IF_NEEDED -> {
                        // Strictly greater: a 90 s video with a 60 s maximum gets the tool, but a
                        // video of exactly 60 s does not.
                        if (stateHandler.get<VideoState>().getDurationInNanoseconds() > trimSettings.getMaximumVideoLengthInNanoseconds()) {
                            tools.add(composition)
                        }
                    }
                    else -> {
                    }
                }
            }
        } catch (e: NoClassDefFoundError) {
        }

        try {
            if (stateHandler.hasFeature(Feature.TRANSFORM)) {
                // Same pattern for cropping; a missing transform module is skipped by the catch
                // below.
                when (stateHandler.get<UiConfigAspect>().getForceCropMode()) {
                    UiConfigAspect.ForceCrop.SHOW_TOOL_ALWAYS -> tools.add(UiConfigMainMenu.TRANSFORM_TOOL_ID)
                    UiConfigAspect.ForceCrop.SHOW_TOOL_WHEN_CROP_UNMATCHED -> {
                        if (stateHandler.get<TransformSettings>().needForceCrop()) {
                            tools.add(UiConfigMainMenu.TRANSFORM_TOOL_ID)
                        }
                    }
                    else -> {
                    }
                }
            }
        } catch (e: NoClassDefFoundError) {
        }

        // Appended last so forced trim and crop tools open before the configured start tool.
        stateHandler.get<UiConfigMainMenu>().getInitialTool()?.let {
            tools.add(it)
        }
        tools
    }

    /**
     * Index of the next entry in initialTools. It advances only when a tool was actually opened,
     * so calls past the end do nothing.
     */
    private var initialToolRound = 0

    /**
     * Queued on the worker by onSaveClicked, so internalStartExport and onExportStart run off the
     * main thread.
     */
    private var startExportRunnable = object : SequencedThreadRunnable("startExport" + System.identityHashCode(null)) {
        @WorkerThread
        override fun run() {
            val save = stateHandler.get<EditorSaveState>()
            // A second save while an export is running is only logged and is not started again.
            if (save.isInExportMode) {
                Log.e("EditorSdk", "Still in export")
            } else {
                internalStartExport(stateHandler)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readStateHandler()
        loadContentView()
    }

    /**
     * Loads the content view and does some preconfiguration of the editor.
     */
    @MainThread
    open fun loadContentView() {
        // The theme must be applied before setContentView so the inflated views pick it up.
        setTheme(stateHandler.get<UiConfigTheme>().getTheme())
        setContentView(layoutResource)
        // Falls back to the window decor view when the layout has no R.id.rootView.
        rootView = findViewById<View>(R.id.rootView)
            ?: window.decorView

        menuState = stateHandler.get<UiStateMenu>()

        // Registers this activity as a settings event listener on the handler.
        stateHandler.registerSettingsEventListener(this)
    }

    /**
     * Call this method to show an error alert because something went wrong, loading the source in the editor.
     */
    @MainThread
    open fun showLoadingErrorDialogIfNecessary() {
        // Accepting ends the session with a CANCELED result; declining leaves the editor open.
        ErrorPopupView(this).setListener { accept ->
            if (accept) {
                closeEditor()
            }
        }.show(getString(R.string.pesdk_editor_title_somethingWentWrongAlert), getString(R.string.pesdk_editor_text_somethingWentWrongAlert), rootView)

    }

    /**
     * Call when the source of the editor is fully ready and the properties of the input file
     * can be used.
     *
     * This checks e.g. video length.
     */
    @MainThread
    open fun onSourceInfoReady() {
        // Passes true so that accepting the popup closes the editor.
        showContentToShortError(true)
    }

    /**
     * Shows the to short popup.
     *
     * @return true if the popup was shown.
     */
    @MainThread
    open fun showContentToShortError(closeEditor: Boolean): Boolean {
        // Only applies to VESDK, and only once source info is ready; otherwise nothing is shown
        // and false is returned.
        if (product != IMGLYProduct.VESDK || !stateHandler.get<LoadState>().isSourceInfoReady) {
            return false
        }

        val trimSettings = stateHandler.get<TrimSettings>()
        // Strict less-than: a clip exactly at the minimum length passes.
        if (stateHandler.get<VideoState>().getDurationInNanoseconds() < trimSettings.getMinimalVideoLengthInNanoseconds()) {

            // If the composition module is absent, adding clips counts as not allowed.
            val showComposition = try {
                val compSettings = stateHandler.get<UiConfigComposition>()
                stateHandler.hasFeature(Feature.COMPOSITION) && compSettings.getAllowAddVideoClips()
            } catch (ignored: NoClassDefFoundError) {
                false
            }

            // When clips can be added, no popup is shown and false is returned, so callers fall
            // through to their own handling.
            if (!showComposition) {
                ErrorPopupView(this).setListener { accept ->
                    if (accept && closeEditor) {
                        closeEditor()
                    }
                }.show(getString(R.string.pesdk_editor_title_videoTooShortAlert), getString(R.string.pesdk_editor_text_videoTooShortAlert, TimeUtils.convertDurationInText(trimSettings.getMinimalVideoLengthInNanoseconds(), TimeUnit.NANOSECONDS)), rootView)
                return true
            }
        }
        return false
    }

    /**
     * Builds a CANCELED result carrying the product, the source uri and a settings dump, then
     * finishes the activity.
     */
    private fun closeEditor() {
        val loadSettings = stateHandler.get<LoadSettings>()
        val endReason = EditorSDKResult.Builder(EditorSDKResult.Status.CANCELED)
        endReason.setProduct(stateHandler.product)
        endReason.setSourceUri(loadSettings.source)
        endReason.setSettingsList(stateHandler.createSettingsListDump())

        setResult(endReason)
        finish()
    }

    /**
     * Sets the given `Builder` as result of this activity.
     *
     * @param result the `Builder` containing all info of the end result.
     */
    fun setResult(result: EditorSDKResult.Builder) {

        // Broadcast mode: the result intent is sent with the given permission, and no activity
        // result is set.
        if (resultBroadcastAction != null) {
            val intent = result.intent
            intent.setAction(resultBroadcastAction)
            sendBroadcast(intent, resultBroadcastPermission)
        } else {
            // CANCELED maps to RESULT_CANCELED; both done states map to RESULT_OK.
            when (result.status) {
                EditorSDKResult.Status.CANCELED ->

                    setResult(Activity.RESULT_CANCELED, result.intent)
                EditorSDKResult.Status.EXPORT_DONE, EditorSDKResult.Status.DONE_WITHOUT_EXPORT ->
                    setResult(Activity.RESULT_OK, result.intent)
            }
        }
    }

    @MainThread
    protected open fun openForceTool() {
        // Opens at most one tool per call; it is a no-op when the list is used up.
        initialTools.getOrNull(initialToolRound)?.let {
            menuState.openMainTool(it)
            initialToolRound++
        }
    }

    @MainThread
    protected open fun onEnterMainMenu(layerListSettings: LayerListSettings) {
        // Clears the layer selection on return to the main menu.
        layerListSettings.selected = null
    }

    @MainThread
    protected open fun onAcceptClicked() {
        // Accept and cancel differ only in the flag passed to goBackwards.
        menuState.goBackwards(false)
    }

    @MainThread
    protected open fun onCancelClicked() {
        menuState.goBackwards(true)
    }

    @MainThread
    protected open fun onCloseClicked() {
        // Asks for confirmation only when the state has changes; otherwise it closes at once.
        if (stateHandler.hasChanges()) {
            ConfirmPopupView(this).setListener { isPositiveClick ->
                if (isPositiveClick)
                    closeEditor()
            }.show(rootView)
        } else {
            closeEditor()
        }
    }

    @MainThread
    protected open fun onExportRenderingStarts() {
        finish()
    }

    /**
     * Starts the export, or hands the result over directly if no export is needed.
     */
    internal fun internalStartExport(stateHandler: StateHandler) {
        // Stays false in broadcast mode, where the dispatcher handles output on its own.
        var needExport = false
        val save = stateHandler.get<EditorSaveState>()

        if (resultBroadcastAction == null) {
            // Called here only in activity-result mode; in broadcast mode onExportStart is not
            // called at all.
            onExportStart(stateHandler)

            val saveSettings = stateHandler.get<SaveSettings>()
            // Example: with EXPORT_IF_NECESSARY and no edit operations, needExport is false and
            // the source is returned unchanged.
            needExport = when (saveSettings.outputMode) {
                OutputMode.EXPORT_ALWAYS -> true
                OutputMode.EXPORT_ONLY_SETTINGS_LIST -> false
                OutputMode.EXPORT_IF_NECESSARY -> save.hasOperations(false)
            }

            if (!needExport) {
                val input = stateHandler.get<LoadSettings>().source
                // Without an export, the source uri is reported as both input and result, with
                // hasExported false.
                onResultReady(input, input, false)
            }
        }

        // Broadcast mode always enters this block, whatever the output mode.
        if (resultBroadcastAction != null || needExport) {
            // The first lambda runs when no output uri can be produced; the second runs once one
            // is ready.
            save.prepareOutputUri(this, { exportUriError() }) {
                // The dispatcher is started in both modes. Only activity-result mode also tracks
                // progress and waits for saveResult.
                RenderServiceDispatcher.startExport(this, stateHandler, resultBroadcastAction, resultBroadcastPermission)
                if (needExport) {
                    stateHandler.get<ProgressState>().notifyExportStart()
                    // The first callback argument is ignored, and the export is reported with
                    // hasExported true.
                    save.saveResult(this) { _, inputUri, resultUri -> onResultReady(inputUri, resultUri, true) }
                }
            }
        }
    }

    /**
     * Is called when the editor could not generate ant output uri.
     *
     * If possible it requests Write permission at the user and instructs the user to do so.
     * If not it tells the user that there was an error.
     */
    protected open fun exportUriError() {
        // If Android suggests explaining the permission, only a toast is shown. Otherwise the user
        // is offered the app's system settings page.
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(this, getString(R.string.pesdk_editor_write_permission_denied), Toast.LENGTH_LONG).show()
        } else {
            ConfirmPopupView(this).setListener { isPositiveClick ->
                if (isPositiveClick) {
                    val intent = Intent()
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    // A package: uri for this app, so the settings screen opens on its details
                    // page.
                    intent.data = Uri.fromParts("package", packageName, null)
                    startActivity(intent)
                }
            }.show(rootView,
                getString(R.string.pesdk_editor_goto_settings_title),
                getString(R.string.pesdk_editor_goto_settings_message),
                getString(R.string.pesdk_editor_goto_settings_ok),
                getString(R.string.pesdk_editor_goto_settings_cancel))
        }
    }

    protected open fun onSaveClicked() {
        // A NoClassDefFoundError is swallowed, so save then silently does nothing.
        try {
            if (checkIfExportCanStart()) {
                ThreadUtils.getWorker().addTask(startExportRunnable)
            }
        } catch (e: NoClassDefFoundError) {
        }
    }

    private fun checkIfExportCanStart(): Boolean {
        val loadState = stateHandler.get<LoadState>()

        // Non-video sources always pass.
        if (loadState.sourceType != LoadState.SourceType.VIDEO) {
            return true
        }
        val trimSettings = stateHandler.get<TrimSettings>()
        // Compares the trimmed length, not the full clip: a 2 s trim against a 3 s minimum fails.
        if (trimSettings.getTrimDurationInNanoseconds() >= trimSettings.getMinimalVideoLengthInNanoseconds()) {
            return true
        }

        // Passes false so this popup does not close the editor; if it was shown, the export is not
        // started.
        if (showContentToShortError(false)) {
            return false
        }

        // Otherwise offers to open the composition tool so more clips can be added.
        ConfirmPopupView(this).setListener { isPositiveClick ->
            if (isPositiveClick) {
                menuState.openMainTool("imgly_tool_composition")
            }
        }.show(rootView, getString(R.string.pesdk_editor_title_compositionTooShort),
            getString(R.string.pesdk_editor_text_compositionTooShort, TimeUtils.convertDurationInText(trimSettings.getMinimalVideoLengthInNanoseconds(), TimeUnit.NANOSECONDS)),
            getString(R.string.pesdk_editor_compositionToShort_ok), getString(R.string.pesdk_editor_compositionToShort_cancel))
        return false
    }

    override fun onBackPressed() {
        // An open confirm popup consumes back first.
        if (!ConfirmPopupView.onBackPressed(rootView)) {
            // Back on the main menu means close; in a cancelable tool it means cancel; anything
            // else is accepted.
            if (menuState.currentTool is MenuToolPanel) {
                menuState.notifyCloseClicked()
            } else if (menuState.currentTool.isCancelable) {
                menuState.notifyCancelClicked()
            } else {
                menuState.notifyAcceptClicked()
            }
        }
    }

    /**
     * Will be called once the export of PESDK is done.
     *
     * @param result The result of the editor containing all infos on the created file.
     *
     * @return True if the editor should be closed. False if the editor should stay open.
     */
    @WorkerThread
    open fun onExportDone(result: EditorSDKResult): Boolean {
        // The default closes the editor after every export.
        return true
    }

    /**
     * Will be call before the export of PESDK starts.
     * Because this call is in te export thread its safe to do heavy work in here.
     */
    @WorkerThread
    open fun onExportStart(stateHandler: StateHandler) {
        // nothing to do
    }

    /**
     * Will be call once the calculation of the result file is done.
     * Will be called even if nothing was exported.
     *
     * It will be called on the main Thread.
     * So please be fast on what you do.
     *
     * @param inputUri     The uri of the source image.
     * @param resultUri    The uri of the result image.
     * @param hasExported Will be true if an actual export was done false if that wasn't the case.
     */
    @CallSuper
    @MainThread
    open fun onResultReady(inputUri: Uri?, resultUri: Uri?, hasExported: Boolean) {
        // The result is built inside a SequencedThreadRunnable whose run is marked for a worker
        // thread, and the UI work is posted back to the main thread.
        val resultWaiter = object : SequencedThreadRunnable("OnResultSaving" + System.identityHashCode(null)) {
            @WorkerThread
            override fun run() {
                val builder = EditorSDKResult.Builder(if (hasExported) EditorSDKResult.Status.EXPORT_DONE else EditorSDKResult.Status.DONE_WITHOUT_EXPORT)
                builder.setSettingsList(stateHandler.createSettingsListDump())
                builder.setSourceUri(inputUri)
                builder.setResultUri(resultUri)
                // The subclass hook decides whether the session ends.
                val closeEditor = onExportDone(builder.result)

                if (closeEditor) {
                    // The show state is finished on the worker before the main-thread post sets
                    // the result.
                    stateHandler.get<EditorShowState>().finishNow()
                }

                // Export finish is always reported, even when the editor stays open; setting the
                // result and finishing happen only when it closes.
                ThreadUtils.postToMainThread {
                    stateHandler.get<ProgressState>().notifyExportFinish()
                    if (closeEditor) {
                        setResult(builder)
                        finish()
                    }
                }
            }
        }
        resultWaiter.invoke()
    }

    override fun onResume() {
        super.onResume()
        // Paired with the release in onPause, so the low-priority encoding hold lasts only while
        // resumed.
        RoxSaveOperation.acquireLowPriorityBackgroundEncoding()

        try {
            // Any failure, including a missing sticker module, is ignored.
            stateHandler.get<SmartStickerConfig>().startProvider()
        } catch (e: NoClassDefFoundError) {
        } catch (e: Exception) {
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        @Suppress("DEPRECATION")
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result to PermissionRequest after the framework handles it.
        PermissionRequest.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onPause() {
        super.onPause()
        try {
            stateHandler.get<SmartStickerConfig>().stopProvider()
        } catch (e: NoClassDefFoundError) {
        } catch (e: Exception) {
        }
        RoxSaveOperation.releaseLowPriorityBackgroundEncoding()
        // The orientation sensor is stopped whenever the activity leaves the foreground.
        OrientationSensor.getInstance().stop()
    }
}
