/*
 * Debounce on the main thread: each setTimeOut cancels the pending runnable and posts a new one,
 * so only the last object reaches the callback.
 */
package ly.img.android.pesdk.utils

import android.os.Handler
import android.os.Looper

/**
 * Calls its callback on the main thread once a time out ends; a new time out replaces a pending one.
 */
class TimeOutObject<T> {
  private val handler = Handler(Looper.getMainLooper())
  private var callback: Callback<T>? = null
  private var pending: Runnable? = null

  fun setCallback(callback: Callback<T>) = apply { this.callback = callback }

  @Synchronized
  fun setTimeOut(milliseconds: Long, obj: T) {
    pending?.let(handler::removeCallbacks)
    // callback is read when the time ends, so a callback set later still counts.
    pending = Runnable { callback?.onTimeOut(obj) }.also { handler.postDelayed(it, milliseconds) }
  }

  fun interface Callback<T> {
    fun onTimeOut(obj: T)
  }
}
