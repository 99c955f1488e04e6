// Stand-in for the GPU renderer: it writes the source to the output as it is, at low thread priority
// while low-priority background encoding is held.
package ly.img.android.pesdk.backend.operator.rox

import android.content.Context
import android.net.Uri
import android.os.Process
import java.util.concurrent.atomic.AtomicInteger

object RoxSaveOperation {
  private val lowPriorityHolds = AtomicInteger()

  val lowPriorityBackgroundEncodingHolds get() = lowPriorityHolds.get()

  @JvmStatic
  fun acquireLowPriorityBackgroundEncoding() {
    lowPriorityHolds.incrementAndGet()
  }

  @JvmStatic
  fun releaseLowPriorityBackgroundEncoding() {
    lowPriorityHolds.decrementAndGet()
  }

  fun render(context: Context, source: Uri, output: Uri) {
    val priority = Process.getThreadPriority(Process.myTid())
    if (lowPriorityBackgroundEncodingHolds > 0) Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
    try {
      val resolver = context.contentResolver
      resolver.openInputStream(source)!!.use { input -> resolver.openOutputStream(output)!!.use { input.copyTo(it) } }
    } finally {
      Process.setThreadPriority(priority)
    }
  }
}
