/*
 * Main-thread callback for UiStateMenu.CANCEL_CLICKED, which dispatch calls by reflection with the
 * listener.
 */
package ly.img.android.events;

public interface $EventCall_UiStateMenu_CANCEL_CLICKED {
  interface MainThread<T> {
    void $callEvent_UiStateMenu_CANCEL_CLICKED_MAIN_TREAD(T object, boolean isRevert);
  }
}
