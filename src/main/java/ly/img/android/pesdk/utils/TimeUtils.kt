/*
 * Formats a duration as minutes and zero-padded seconds; 125 seconds gives 2:05, and 3725 seconds
 * gives 62:05, since minutes do not wrap.
 */
package ly.img.android.pesdk.utils

import java.util.concurrent.TimeUnit

object TimeUtils {
  /**
   * A duration as minutes and seconds, e.g. "1:05".
   */
  @JvmStatic
  fun convertDurationInText(duration: Long, unit: TimeUnit): String {
    val seconds = unit.toSeconds(duration)
    return "%d:%02d".format(seconds / 60, seconds % 60)
  }
}
