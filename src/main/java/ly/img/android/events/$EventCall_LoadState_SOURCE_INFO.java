/*
 * Main-thread callback for LoadState.SOURCE_INFO, fired once the source reads as image or video.
 */
package ly.img.android.events;

public interface $EventCall_LoadState_SOURCE_INFO {
  interface MainThread<T> {
    void $callEvent_LoadState_SOURCE_INFO_MAIN_TREAD(T object, boolean isRevert);
  }
}
