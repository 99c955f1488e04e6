/*
 * Main-thread callback for UiStateMenu.TOOL_STACK_CHANGED, which dispatch calls by reflection with
 * the listener.
 */
package ly.img.android.events;

public interface $EventCall_UiStateMenu_TOOL_STACK_CHANGED {
  interface MainThread<T> {
    void $callEvent_UiStateMenu_TOOL_STACK_CHANGED_MAIN_TREAD(T object, boolean isRevert);
  }
}
