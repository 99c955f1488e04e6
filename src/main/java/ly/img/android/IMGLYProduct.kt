package ly.img.android

/**
 * The editors: PESDK edits photos, VESDK videos.
 */
enum class IMGLYProduct { PESDK, VESDK }
