/*
 * Lists the editor's features; StateHandler.hasFeature admits the video-only ones, such as TRIM,
 * only for VESDK.
 */
package ly.img.android

/**
 * The editor's features; those marked video only belong to the video editor ([IMGLYProduct.VESDK]).
 */
enum class Feature(val isVideoOnly: Boolean = false) {
  TRANSFORM, FILTER, ADJUSTMENTS, FOCUS, STICKER, TEXT, TEXT_DESIGN, OVERLAY, FRAME, BRUSH,
  TRIM(true), COMPOSITION(true), AUDIO(true)
}
