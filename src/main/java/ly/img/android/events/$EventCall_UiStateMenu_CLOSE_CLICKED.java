/*
 * Main-thread callback for UiStateMenu.CLOSE_CLICKED, which dispatch calls by reflection with the
 * listener.
 */
package ly.img.android.events;

public interface $EventCall_UiStateMenu_CLOSE_CLICKED {
  interface MainThread<T> {
    void $callEvent_UiStateMenu_CLOSE_CLICKED_MAIN_TREAD(T object, boolean isRevert);
  }
}
