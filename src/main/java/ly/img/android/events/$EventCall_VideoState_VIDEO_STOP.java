/*
 * Main-thread callback for VideoState.VIDEO_STOP, fired by stopVideo, which
 * EditorShowState.finishNow calls.
 */
package ly.img.android.events;

public interface $EventCall_VideoState_VIDEO_STOP {
  interface MainThread<T> {
    void $callEvent_VideoState_VIDEO_STOP_MAIN_TREAD(T object, boolean isRevert);
  }
}
