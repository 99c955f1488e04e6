/*
 * Main-thread callback for TrimSettings.MUTE_STATE, fired on every set of isMuted.
 */
package ly.img.android.events;

public interface $EventCall_TrimSettings_MUTE_STATE {
  interface MainThread<T> {
    void $callEvent_TrimSettings_MUTE_STATE_MAIN_TREAD(T object, boolean isRevert);
  }
}
