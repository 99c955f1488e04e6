/*
 * Main-thread callback for VideoState.VIDEO_START, which every startVideo call fires.
 */
package ly.img.android.events;

public interface $EventCall_VideoState_VIDEO_START {
  interface MainThread<T> {
    void $callEvent_VideoState_VIDEO_START_MAIN_TREAD(T object, boolean isRevert);
  }
}
