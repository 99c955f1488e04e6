/*
 * Main-thread callback for LoadState.SOURCE_BROKEN, fired when readSourceType returns BROKEN.
 */
package ly.img.android.events;

public interface $EventCall_LoadState_SOURCE_BROKEN {
  interface MainThread<T> {
    void $callEvent_LoadState_SOURCE_BROKEN_MAIN_TREAD(T object, boolean isRevert);
  }
}
