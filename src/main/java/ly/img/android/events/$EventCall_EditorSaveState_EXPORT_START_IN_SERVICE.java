/*
 * Main-thread callback for EditorSaveState.EXPORT_START_IN_SERVICE, which StateHandler.dispatch
 * finds by its name.
 */
package ly.img.android.events;

public interface $EventCall_EditorSaveState_EXPORT_START_IN_SERVICE {
  interface MainThread<T> {
    void $callEvent_EditorSaveState_EXPORT_START_IN_SERVICE_MAIN_TREAD(T object, boolean isRevert);
  }
}
