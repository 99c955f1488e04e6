/*
 * One main-thread Handler and one worker. runOnMainThread runs inline when already on the main
 * thread and posts otherwise. Tasks added through SequencedThreadRunnable.invoke run one at a
 * time, in the order they were added.
 */
package ly.img.android.pesdk.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

/**
 * The main thread and the one worker thread that runs the editor's tasks in the order they come.
 */
object ThreadUtils {
  private val mainHandler = Handler(Looper.getMainLooper())
  private val worker = Worker()

  @JvmStatic
  fun getWorker() = worker

  @JvmStatic
  fun postToMainThread(runnable: Runnable) {
    mainHandler.post(runnable)
  }

  /**
   * Runs at once on the main thread, else posts to it.
   */
  @JvmStatic
  fun runOnMainThread(runnable: MainThreadRunnable) {
    if (Looper.myLooper() == Looper.getMainLooper()) runnable.run() else postToMainThread { runnable.run() }
  }

  fun interface MainThreadRunnable {
    fun run()
  }

  abstract class SequencedThreadRunnable(val name: String) : Runnable {
    /**
     * Runs this on the worker, after the tasks already added.
     */
    fun invoke() = worker.addTask(this)
  }

  class Worker {
    /**
     * A daemon thread does not keep the process alive, so tasks still queued at exit are dropped.
     */
    private val executor = Executors.newSingleThreadExecutor { Thread(it, "ImgLyWorker").apply { isDaemon = true } }

    fun addTask(task: SequencedThreadRunnable) {
      executor.execute(task)
    }
  }
}
