/*
 * Main-thread callback for HistoryState.UNDO, which undo fires with isRevert true.
 */
package ly.img.android.events;

public interface $EventCall_HistoryState_UNDO {
  interface MainThread<T> {
    void $callEvent_HistoryState_UNDO_MAIN_TREAD(T object, boolean isRevert);
  }
}
