package ly.img.android.pesdk.ui.panels;

import ly.img.android.events.$EventCall_HistoryState_HISTORY_CREATED;
import ly.img.android.events.$EventCall_HistoryState_REDO;
import ly.img.android.events.$EventCall_HistoryState_UNDO;
import ly.img.android.events.$EventCall_TrimSettings_MUTE_STATE;
import ly.img.android.events.$EventCall_UiStateMenu_TOOL_STACK_CHANGED;
import ly.img.android.events.$EventCall_VideoState_VIDEO_START;
import ly.img.android.events.$EventCall_VideoState_VIDEO_STOP;
import ly.img.android.pesdk.backend.model.state.manager.$EventSet;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.utils.ThreadUtils;
import ly.img.android.pesdk.utils.TimeOutObject;

/**
 * This class is auto generated and dispatches the events used as event listeners in {@link MenuToolPanel}.
 * ThisFile is not meant for manually change.
 */

@Deprecated()
public class $MenuToolPanel_EventAccessor extends $EventSet implements
    $EventCall_HistoryState_UNDO.MainThread<MenuToolPanel>,
    $EventCall_HistoryState_REDO.MainThread<MenuToolPanel>,
    $EventCall_HistoryState_HISTORY_CREATED.MainThread<MenuToolPanel>,
    $EventCall_VideoState_VIDEO_START.MainThread<MenuToolPanel>,
    $EventCall_TrimSettings_MUTE_STATE.MainThread<MenuToolPanel>,
    $EventCall_VideoState_VIDEO_STOP.MainThread<MenuToolPanel>,
    $EventCall_UiStateMenu_TOOL_STACK_CHANGED.MainThread<MenuToolPanel> {

  /**
   * Static instance of getSynchronyEventNames
   */
  private static final String[] synchronyEventNames = new String[]{
  };
  /**
   * Static instance of getMainThreadEventNames
   */
  private static final String[] mainThreadEventNames = new String[]{
      "HistoryState.UNDO",
      "HistoryState.REDO",
      "HistoryState.HISTORY_CREATED",
      "VideoState.VIDEO_START",
      "TrimSettings.MUTE_STATE",
      "VideoState.VIDEO_STOP",
      "UiStateMenu.TOOL_STACK_CHANGED",
  };
  /**
   * Static instance of getWorkerThreadEventNames
   */
  private static final String[] workerThreadEventNames = new String[]{
  };

  /**
   * Add new Listener objects, witch will receiving EventSets.
   */
  @Override
  public synchronized void add(Object rawObject) {
    // Any listener not of type MenuToolPanel fails this cast with a ClassCastException before it
    // is registered.
    final MenuToolPanel object = (MenuToolPanel) rawObject;
    super.add(object);

    // The menu tool stack may have changed before this panel was registered, so that state is
    // replayed with the same 30 ms delay as the live event.
    if (initStates.contains("UiStateMenu.TOOL_STACK_CHANGED")) {
      ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
        @Override
        public void run() {
          changeQuickOptionVisibility.setTimeOut(30, object);
        }
      });
    }


    // If any of the six events behind onMenuChanged has already fired, the panel catches up with a
    // single call rather than one call per event.
    if (initStates.contains("HistoryState.UNDO") || initStates.contains("HistoryState.REDO") || initStates.contains("HistoryState.HISTORY_CREATED") || initStates.contains("TrimSettings.MUTE_STATE") || initStates.contains("VideoState.VIDEO_START") || initStates.contains("VideoState.VIDEO_STOP")) {
      ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
        @Override
        public void run() {
          object.onMenuChanged();
        }
      });
    }

  }

  /**
   * Return all used Synchron Event in this Accessor
   */
  @Override
  public String[] getSynchronyEventNames() {
    // This returns the shared static array itself, so a caller that changes it affects every
    // instance of this accessor.
    return synchronyEventNames;
  }

  /**
   * Return all used MainThread Event in this Accessor
   */
  @Override
  public String[] getMainThreadEventNames() {
    return mainThreadEventNames;
  }

  /**
   * Return all used WorkerThreadEvent in this Accessor
   */
  @Override
  public String[] getWorkerThreadEventNames() {
    return workerThreadEventNames;
  }

  /**
   * The callback reads UiStateMenu when the timeout fires, not when the event arrives, so
   * visibility follows the tool stack as it is 30 ms later.
   */
  private TimeOutObject<MenuToolPanel> changeQuickOptionVisibility = new TimeOutObject()
      .setCallback(new TimeOutObject.Callback<MenuToolPanel>() {
        @Override
        public void onTimeOut(MenuToolPanel object) {
          object.changeQuickOptionVisibility(getStateModel(UiStateMenu.class));
        }
      });

  /**
   * Event: HistoryState.UNDO<br>
   * Type: UI Thread<br>
   * Method call: MenuToolPanel.onMenuChanged();<br>
   *
   * @param isRevert boolean which show if this Event is an revert.
   * @see ly.img.android.pesdk.ui.panels.MenuToolPanel#onMenuChanged()
   */
  @Override
  public void $callEvent_HistoryState_UNDO_MAIN_TREAD(MenuToolPanel object, boolean isRevert) {
    // The undo, redo, history, video and mute handlers ignore isRevert and always refresh the
    // quick option states.
    object.onMenuChanged();
  }

  /**
   * Event: HistoryState.REDO<br>
   * Type: UI Thread<br>
   * Method call: MenuToolPanel.onMenuChanged();<br>
   *
   * @param isRevert boolean which show if this Event is an revert.
   * @see ly.img.android.pesdk.ui.panels.MenuToolPanel#onMenuChanged()
   */
  @Override
  public void $callEvent_HistoryState_REDO_MAIN_TREAD(MenuToolPanel object, boolean isRevert) {
    object.onMenuChanged();
  }

  /**
   * Event: HistoryState.HISTORY_CREATED<br>
   * Type: UI Thread<br>
   * Method call: MenuToolPanel.onMenuChanged();<br>
   *
   * @param isRevert boolean which show if this Event is an revert.
   * @see ly.img.android.pesdk.ui.panels.MenuToolPanel#onMenuChanged()
   */
  @Override
  public void $callEvent_HistoryState_HISTORY_CREATED_MAIN_TREAD(MenuToolPanel object,
      boolean isRevert) {
    object.onMenuChanged();
  }

  /**
   * Event: VideoState.VIDEO_START<br>
   * Type: UI Thread<br>
   * Method call: MenuToolPanel.onMenuChanged();<br>
   *
   * @param isRevert boolean which show if this Event is an revert.
   * @see ly.img.android.pesdk.ui.panels.MenuToolPanel#onMenuChanged()
   */
  @Override
  public void $callEvent_VideoState_VIDEO_START_MAIN_TREAD(MenuToolPanel object, boolean isRevert) {
    object.onMenuChanged();
  }

  /**
   * Event: TrimSettings.MUTE_STATE<br>
   * Type: UI Thread<br>
   * Method call: MenuToolPanel.onMenuChanged();<br>
   *
   * @param isRevert boolean which show if this Event is an revert.
   * @see ly.img.android.pesdk.ui.panels.MenuToolPanel#onMenuChanged()
   */
  @Override
  public void $callEvent_TrimSettings_MUTE_STATE_MAIN_TREAD(MenuToolPanel object, boolean isRevert) {
    object.onMenuChanged();
  }

  /**
   * Event: VideoState.VIDEO_STOP<br>
   * Type: UI Thread<br>
   * Method call: MenuToolPanel.onMenuChanged();<br>
   *
   * @param isRevert boolean which show if this Event is an revert.
   * @see ly.img.android.pesdk.ui.panels.MenuToolPanel#onMenuChanged()
   */
  @Override
  public void $callEvent_VideoState_VIDEO_STOP_MAIN_TREAD(MenuToolPanel object, boolean isRevert) {
    object.onMenuChanged();
  }

  /**
   * Event: UiStateMenu.TOOL_STACK_CHANGED<br>
   * Type: UI Thread<br>
   * Method call: MenuToolPanel.changeQuickOptionVisibility(UiStateMenu), delayed by 30 ms;<br>
   *
   * @param isRevert boolean which show if this Event is an revert.
   * @see ly.img.android.pesdk.ui.panels.MenuToolPanel#changeQuickOptionVisibility(UiStateMenu)
   */
  @Override
  public void $callEvent_UiStateMenu_TOOL_STACK_CHANGED_MAIN_TREAD(MenuToolPanel object,
      boolean isRevert) {
    // Forward and reverted changes alike schedule the visibility update 30 ms later through the
    // shared timeout object.
    changeQuickOptionVisibility.setTimeOut(30, object);
  }
}
