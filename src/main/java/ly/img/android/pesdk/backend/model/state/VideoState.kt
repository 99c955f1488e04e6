/*
 * Holds the duration in nanoseconds, 0 until LoadState reads a video, and a playing flag; each
 * start or stop fires its event even when the flag is unchanged.
 */
package ly.img.android.pesdk.backend.model.state

import ly.img.android.pesdk.backend.model.state.manager.StateObservable

/**
 * The source video: its length and whether it plays.
 */
class VideoState : StateObservable() {
  /**
   * Set by [LoadState].
   */
  @Volatile
  internal var videoDuration = 0L
  var isPlaying = false
    private set

  fun getDurationInNanoseconds() = videoDuration

  fun startVideo() {
    isPlaying = true
    dispatchEvent("VIDEO_START")
  }

  fun stopVideo() {
    isPlaying = false
    dispatchEvent("VIDEO_STOP")
  }
}
