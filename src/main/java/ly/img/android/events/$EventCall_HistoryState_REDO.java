/*
 * Main-thread callback for HistoryState.REDO, which redo fires with isRevert true.
 */
package ly.img.android.events;

public interface $EventCall_HistoryState_REDO {
  interface MainThread<T> {
    void $callEvent_HistoryState_REDO_MAIN_TREAD(T object, boolean isRevert);
  }
}
