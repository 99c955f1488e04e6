/*
 * Event set for ToolStackView that has TOOL_STACK_CHANGED as its only main-thread event and calls
 * onToolStackChanged when that event is dispatched. When a view is added after the event is
 * already in initStates, add replays it on the main thread, so a view that comes late still shows
 * the current stack.
 */
package ly.img.android.pesdk.ui.widgets;

import ly.img.android.events.$EventCall_UiStateMenu_TOOL_STACK_CHANGED;
import ly.img.android.pesdk.backend.model.state.manager.$EventSet;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Dispatches the events used as event listeners in {@link ToolStackView}.
 */
public class $ToolStackView_EventAccessor extends $EventSet implements
    $EventCall_UiStateMenu_TOOL_STACK_CHANGED.MainThread<ToolStackView> {

  /**
   * Empty, as the view listens to no synchrony or worker events.
   */
  private static final String[] synchronyEventNames = new String[]{
  };
  private static final String[] mainThreadEventNames = new String[]{
      "UiStateMenu.TOOL_STACK_CHANGED",
  };
  private static final String[] workerThreadEventNames = new String[]{
  };

  @Override
  public synchronized void add(Object rawObject) {
    final ToolStackView object = (ToolStackView) rawObject;
    super.add(object);
    if (initStates.contains("UiStateMenu.TOOL_STACK_CHANGED")) {
      ThreadUtils.runOnMainThread(object::onToolStackChanged);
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
  public void $callEvent_UiStateMenu_TOOL_STACK_CHANGED_MAIN_TREAD(ToolStackView object, boolean isRevert) {
    object.onToolStackChanged();
  }
}
