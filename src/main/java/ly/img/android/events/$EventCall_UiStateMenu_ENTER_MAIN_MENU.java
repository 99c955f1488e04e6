/*
 * Main-thread callback for UiStateMenu.ENTER_MAIN_MENU, which dispatch calls by reflection with
 * the listener.
 */
package ly.img.android.events;

public interface $EventCall_UiStateMenu_ENTER_MAIN_MENU {
  interface MainThread<T> {
    void $callEvent_UiStateMenu_ENTER_MAIN_MENU_MAIN_TREAD(T object, boolean isRevert);
  }
}
