/*
 * Connects EditorActivity to StateHandler. mainThreadEventNames tells dispatch which events this
 * accessor takes, and each $callEvent method, found by reflection from the event name, calls the
 * matching activity methods. The names must keep the SimpleName.NAME and
 * $callEvent_SimpleName_NAME_MAIN_TREAD forms, or events are never delivered. add also replays
 * load events fired before registration.
 */
package ly.img.android.pesdk.ui.activity;

import ly.img.android.events.$EventCall_EditorSaveState_EXPORT_START_IN_SERVICE;
import ly.img.android.events.$EventCall_LoadState_SOURCE_BROKEN;
import ly.img.android.events.$EventCall_LoadState_SOURCE_INFO;
import ly.img.android.events.$EventCall_UiStateMenu_ACCEPT_CLICKED;
import ly.img.android.events.$EventCall_UiStateMenu_CANCEL_CLICKED;
import ly.img.android.events.$EventCall_UiStateMenu_CLOSE_CLICKED;
import ly.img.android.events.$EventCall_UiStateMenu_ENTER_MAIN_MENU;
import ly.img.android.events.$EventCall_UiStateMenu_SAVE_CLICKED;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.manager.$EventSet;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Dispatches the events used as event listeners in {@link EditorActivity}.
 */
public class $EditorActivity_EventAccessor extends $EventSet implements
    $EventCall_UiStateMenu_SAVE_CLICKED.MainThread<EditorActivity>,
    $EventCall_UiStateMenu_ACCEPT_CLICKED.MainThread<EditorActivity>,
    $EventCall_UiStateMenu_CANCEL_CLICKED.MainThread<EditorActivity>,
    $EventCall_UiStateMenu_CLOSE_CLICKED.MainThread<EditorActivity>,
    $EventCall_UiStateMenu_ENTER_MAIN_MENU.MainThread<EditorActivity>,
    $EventCall_LoadState_SOURCE_INFO.MainThread<EditorActivity>,
    $EventCall_LoadState_SOURCE_BROKEN.MainThread<EditorActivity>,
    $EventCall_EditorSaveState_EXPORT_START_IN_SERVICE.MainThread<EditorActivity> {

  /**
   * Empty, since dispatch consults only the main-thread names.
   */
  private static final String[] synchronyEventNames = new String[]{
  };
  /**
   * Each entry must match a name that StateObservable.dispatchEvent builds, such as
   * LoadState.SOURCE_INFO.
   */
  private static final String[] mainThreadEventNames = new String[]{
      "UiStateMenu.SAVE_CLICKED",
      "UiStateMenu.ACCEPT_CLICKED",
      "UiStateMenu.CANCEL_CLICKED",
      "UiStateMenu.CLOSE_CLICKED",
      "UiStateMenu.ENTER_MAIN_MENU",
      "LoadState.SOURCE_INFO",
      "LoadState.SOURCE_BROKEN",
      "EditorSaveState.EXPORT_START_IN_SERVICE",
  };
  private static final String[] workerThreadEventNames = new String[]{
  };

  /**
   * The source's info may be read before the activity registers: it catches up here.
   */
  @Override
  public synchronized void add(Object rawObject) {
    // Throws ClassCastException for any other listener type.
    final EditorActivity object = (EditorActivity) rawObject;
    super.add(object);
    // initStates holds the events fired before StateHandler registered this accessor; SOURCE_INFO
    // replays its whole handler, openForceTool included, with isRevert false.
    if (initStates.contains("LoadState.SOURCE_INFO")) {
      ThreadUtils.runOnMainThread(() -> $callEvent_LoadState_SOURCE_INFO_MAIN_TREAD(object, false));
    }
    if (initStates.contains("LoadState.SOURCE_BROKEN")) {
      // The broken-source replay calls the same single activity method that its handler calls.
      ThreadUtils.runOnMainThread(object::showLoadingErrorDialogIfNecessary);
    }
  }

  @Override
  public String[] getSynchronyEventNames() {
    return synchronyEventNames;
  }

  @Override
  public String[] getMainThreadEventNames() {
    return mainThreadEventNames;
  }

  @Override
  public String[] getWorkerThreadEventNames() {
    return workerThreadEventNames;
  }

  @Override
  public void $callEvent_UiStateMenu_SAVE_CLICKED_MAIN_TREAD(EditorActivity object, boolean isRevert) {
    object.onSaveClicked();
  }

  @Override
  public void $callEvent_UiStateMenu_ACCEPT_CLICKED_MAIN_TREAD(EditorActivity object, boolean isRevert) {
    object.onAcceptClicked();
  }

  @Override
  public void $callEvent_UiStateMenu_CANCEL_CLICKED_MAIN_TREAD(EditorActivity object, boolean isRevert) {
    object.onCancelClicked();
  }

  @Override
  public void $callEvent_UiStateMenu_CLOSE_CLICKED_MAIN_TREAD(EditorActivity object, boolean isRevert) {
    object.onCloseClicked();
  }

  @Override
  public void $callEvent_UiStateMenu_ENTER_MAIN_MENU_MAIN_TREAD(EditorActivity object, boolean isRevert) {
    // Passes the LayerListSettings shared through the handler, then calls openForceTool, as the
    // source-info handler also does.
    object.onEnterMainMenu(getStateModel(LayerListSettings.class));
    object.openForceTool();
  }

  @Override
  public void $callEvent_LoadState_SOURCE_INFO_MAIN_TREAD(EditorActivity object, boolean isRevert) {
    // Runs on the main thread both from dispatch and from the replay in add.
    object.onSourceInfoReady();
    object.openForceTool();
  }

  @Override
  public void $callEvent_LoadState_SOURCE_BROKEN_MAIN_TREAD(EditorActivity object, boolean isRevert) {
    // The replay in add calls this same activity method directly.
    object.showLoadingErrorDialogIfNecessary();
  }

  @Override
  public void $callEvent_EditorSaveState_EXPORT_START_IN_SERVICE_MAIN_TREAD(EditorActivity object, boolean isRevert) {
    // Fired only when startExport gets a broadcast action.
    object.onExportRenderingStarts();
  }
}
