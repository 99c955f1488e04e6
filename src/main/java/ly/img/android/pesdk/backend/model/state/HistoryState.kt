/*
 * Keeps undo and redo per numbered level as a list of snapshots plus a position. save drops the
 * redo tail and appends, while undo and redo move the position and restore that snapshot; each of
 * them fires its event.
 */
package ly.img.android.pesdk.backend.model.state

import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.backend.model.state.manager.StateObservable

/**
 * Per history level, the settings' values after each history point; the first point of a level is
 * the state at editor start.
 */
class HistoryState : StateObservable() {
  private class Level {
    /**
     * Starts with one empty point, which restore turns into every settings object's start values.
     */
    val points = arrayListOf<Map<ImglySettings, List<Any?>>>(emptyMap())
    var position = 0
  }

  private val levels = HashMap<Int, Level>()

  private fun level(level: Int) = levels.getOrPut(level) { Level() }

  fun hasUndoState(level: Int) = level(level).position > 0

  fun hasRedoState(level: Int) = level(level).run { position < points.size - 1 }

  /**
   * Adds a point with the values as they are now, dropping the points that could be redone.
   */
  fun save(level: Int) {
    level(level).run {
      // Example: points [empty, s1, s2] are at position 1 after one undo; save drops s2 and
      // appends s3 at position 2.
      points.subList(position + 1, points.size).clear()
      points.add(snapshot())
      position++
    }
    dispatchEvent("HISTORY_CREATED")
  }

  fun undo(level: Int) {
    if (!hasUndoState(level)) return
    level(level).run { restore(points[--position]) }
    dispatchEvent("UNDO", true)
  }

  fun redo(level: Int) {
    if (!hasRedoState(level)) return
    level(level).run { restore(points[++position]) }
    dispatchEvent("REDO", true)
  }

  fun snapshot() = stateHandler.settingsModels.associateWith { it.saveValues() }

  /**
   * Restores [snapshot]; settings that it doesn't hold get their values at editor start.
   */
  fun restore(snapshot: Map<ImglySettings, List<Any?>>) = stateHandler.settingsModels.forEach { it.restoreValues(snapshot[it]) }

  /**
   * Settings missing from snapshot are compared with their start values.
   */
  fun differsFrom(snapshot: Map<ImglySettings, List<Any?>>) = stateHandler.settingsModels.any { it.differsFrom(snapshot[it]) }
}
