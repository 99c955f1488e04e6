/*
 * Finds whether the source is a video or an image, and its size. It tries MediaMetadataRetriever
 * first, then falls back to decoding only the image bounds. The result goes into sourceType, the
 * size fields and VideoState's duration, and one event then reports it.
 */
package ly.img.android.pesdk.backend.model.state

import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.media.MediaMetadataRetriever.METADATA_KEY_DURATION
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH
import ly.img.android.pesdk.backend.model.state.manager.StateObservable
import ly.img.android.pesdk.utils.ThreadUtils

/**
 * What is known of the source: read on the worker thread, then SOURCE_INFO, or SOURCE_BROKEN when
 * the source can't be read.
 */
class LoadState : StateObservable() {
  enum class SourceType { UNKNOWN, BROKEN, IMAGE, VIDEO }

  @Volatile
  var sourceType = SourceType.UNKNOWN
    private set
  @Volatile
  var isSourceInfoReady = false
    private set
  /**
   * The source's size, 0 where unknown.
   */
  var imageWidth = 0
    private set
  var imageHeight = 0
    private set

  fun loadSourceInfo() = object : ThreadUtils.SequencedThreadRunnable("LoadSourceInfo") {
    override fun run() {
      sourceType = readSourceType()
      isSourceInfoReady = sourceType != SourceType.BROKEN
      dispatchEvent(if (isSourceInfoReady) "SOURCE_INFO" else "SOURCE_BROKEN")
    }
  }.invoke()

  private fun readSourceType(): SourceType {
    // A null source is BROKEN without anything being read.
    val source = stateHandler.get<LoadSettings>().source ?: return SourceType.BROKEN
    val context = stateHandler.context
    // Any exception, such as from a source that is no video, leaves video null and falls through
    // to the image path.
    val video = try {
      MediaMetadataRetriever().run {
        setDataSource(context, source)
        listOf(METADATA_KEY_DURATION, METADATA_KEY_VIDEO_WIDTH, METADATA_KEY_VIDEO_HEIGHT).map { extractMetadata(it) }.also { release() }
      }
    } catch (e: Exception) {
      null
    }
    // The duration alone decides: a source with a duration counts as video even without width or
    // height, which then stay 0.
    if (video?.get(0) != null) {
      // The metadata gives milliseconds, and multiplying by 1,000,000 gives nanoseconds: 12000
      // becomes 12,000,000,000.
      stateHandler.get<VideoState>().videoDuration = video[0]!!.toLong() * 1_000_000
      imageWidth = video[1]?.toInt() ?: 0
      imageHeight = video[2]?.toInt() ?: 0
      return SourceType.VIDEO
    }
    val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    try {
      context.contentResolver.openInputStream(source)?.use { BitmapFactory.decodeStream(it, null, options) }
    } catch (e: Exception) {
    }
    imageWidth = options.outWidth
    imageHeight = options.outHeight
    // When the stream can't be opened or the decode gets no bounds, the size is not positive, and
    // the source is BROKEN.
    return if (imageWidth > 0 && imageHeight > 0) SourceType.IMAGE else SourceType.BROKEN
  }
}
