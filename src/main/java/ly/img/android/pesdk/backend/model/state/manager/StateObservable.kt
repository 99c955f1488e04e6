/*
 * Gives the states and settings their handler, product and feature checks.
 */
package ly.img.android.pesdk.backend.model.state.manager

import ly.img.android.Feature

/**
 * The base of the editor's states and settings: it knows its [StateHandler] and dispatches its
 * events as "<ClassSimpleName>.<NAME>".
 */
abstract class StateObservable {
  lateinit var stateHandler: StateHandler

  val product get() = stateHandler.product

  fun hasFeature(feature: Feature) = stateHandler.hasFeature(feature)

  /**
   * Called once the [stateHandler] is set.
   */
  open fun onCreate() {}

  protected fun dispatchEvent(name: String, isRevert: Boolean = false) {
    // Events are dropped until the handler is set, for example while an app edits settings before
    // the editor starts. Setting TrimSettings' mute, for instance, fires TrimSettings.MUTE_STATE.
    if (::stateHandler.isInitialized) stateHandler.dispatch("${javaClass.simpleName}.$name", isRevert)
  }
}
