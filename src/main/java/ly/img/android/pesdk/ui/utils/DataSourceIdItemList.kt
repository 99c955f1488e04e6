/*
 * List of ToolItems searched by their string id; findById returns the first match, or null when
 * none matches.
 */
package ly.img.android.pesdk.ui.utils

import ly.img.android.pesdk.ui.panels.item.ToolItem
import ly.img.android.pesdk.utils.DataSourceArrayList

/**
 * A list of items found by their id.
 */
class DataSourceIdItemList<T : ToolItem> : DataSourceArrayList<T>() {
  fun findById(id: String) = find { it.id == id }

  /**
   * Replaces the contents with [list].
   */
  fun set(list: List<T>) {
    clear()
    addAll(list)
  }
}
