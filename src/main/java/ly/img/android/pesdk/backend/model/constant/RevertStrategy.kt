package ly.img.android.pesdk.backend.model.constant

/**
 * How a settings value comes back on a revert: PRIMITIVE restores the value (for a list, the same list).
 */
enum class RevertStrategy { PRIMITIVE }
