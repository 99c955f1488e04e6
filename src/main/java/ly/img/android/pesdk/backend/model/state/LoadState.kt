package ly.img.android.pesdk.backend.model.state

import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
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
    val source = stateHandler.get<LoadSettings>().source ?: return SourceType.BROKEN
    val context = stateHandler.context
    val duration = try {
      MediaMetadataRetriever().run {
        setDataSource(context, source)
        extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION).also { release() }
      }
    } catch (e: Exception) {
      null
    }
    if (duration != null) {
      stateHandler.get<VideoState>().videoDuration = duration.toLong() * 1_000_000
      return SourceType.VIDEO
    }
    val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    try {
      context.contentResolver.openInputStream(source)?.use { BitmapFactory.decodeStream(it, null, options) }
    } catch (e: Exception) {
    }
    imageWidth = options.outWidth
    imageHeight = options.outHeight
    return if (imageWidth > 0 && imageHeight > 0) SourceType.IMAGE else SourceType.BROKEN
  }
}
