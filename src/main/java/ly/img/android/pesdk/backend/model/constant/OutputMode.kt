package ly.img.android.pesdk.backend.model.constant

/**
 * When saving renders a result file.
 */
enum class OutputMode { EXPORT_ALWAYS, EXPORT_ONLY_SETTINGS_LIST, EXPORT_IF_NECESSARY }
