/*
 * Stores the trim times, length limits and mute state as parcelled values in nanoseconds. The
 * setters convert from any TimeUnit, and the duration falls back to VideoState when the end is
 * open.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import java.util.concurrent.TimeUnit
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * The video's trim range, its length rules and its sound.
 */
class TrimSettings @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {
  /**
   * When the trim or composition tool opens by itself.
   */
  enum class ForceTrim { NONE, ALWAYS, IF_NEEDED }

  var forceTrimMode by value(ForceTrim.NONE)
  private var minimalLength by value(0L)
  private var maximumLength by value(Long.MAX_VALUE)
  var startTimeInNanoseconds by value(0L)
  /**
   * A negative end is the video's end.
   */
  var endTimeInNanoseconds by value(-1L)
  /**
   * Mute is a value behind isMuted, so it is parcelled; restoreValues sets it directly and fires
   * no MUTE_STATE.
   */
  private var mutedValue by value(false)
  var isMuted: Boolean
    get() = mutedValue
    set(value) {
      mutedValue = value
      dispatchEvent("MUTE_STATE")
    }

  fun getMinimalVideoLengthInNanoseconds() = minimalLength

  fun setMinimalVideoLength(length: Long, unit: TimeUnit) {
    // toNanos saturates: 3 SECONDS becomes 3,000,000,000, and an overflowing length becomes
    // Long.MAX_VALUE.
    minimalLength = unit.toNanos(length)
  }

  fun getMaximumVideoLengthInNanoseconds() = maximumLength

  fun setMaximumVideoLength(length: Long, unit: TimeUnit) {
    maximumLength = unit.toNanos(length)
  }

  /**
   * Example: end -1, a duration of 10 s and a start of 2 s give 8,000,000,000 ns.
   */
  fun getTrimDurationInNanoseconds() = (if (endTimeInNanoseconds < 0) stateHandler.get<VideoState>().getDurationInNanoseconds() else endTimeInNanoseconds) - startTimeInNanoseconds

  /**
   * Only the trim range and the sound change the result; the rest configures the editor.
   */
  override fun hasNonDefaults() = isMuted || startTimeInNanoseconds != 0L || endTimeInNanoseconds >= 0
}
