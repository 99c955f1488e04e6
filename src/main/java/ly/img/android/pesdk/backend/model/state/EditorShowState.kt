package ly.img.android.pesdk.backend.model.state

import ly.img.android.pesdk.backend.model.state.manager.StateObservable

/**
 * What the editor shows.
 */
class EditorShowState : StateObservable() {
  /**
   * Stops what is shown, the video, before the editor closes.
   */
  fun finishNow() = stateHandler.get<VideoState>().stopVideo()
}
