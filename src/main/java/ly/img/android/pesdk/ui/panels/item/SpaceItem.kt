/*
 * Gap item with id -1 that is put between groups of options.
 */
package ly.img.android.pesdk.ui.panels.item

/**
 * An empty gap in a list, not clickable.
 */
class SpaceItem : OptionItem(-1) {
  companion object {
    /**
     * Adds the [groups] to [list], a space between each two.
     */
    @JvmStatic
    fun fillListSpacedByGroups(list: MutableList<OptionItem>, groups: List<List<OptionItem>>) {
      // For example, groups [a, b] and [c] append a, b, a space and c; an empty group still adds
      // its space.
      groups.forEachIndexed { i, group ->
        if (i > 0) list.add(SpaceItem())
        list.addAll(group)
      }
    }
  }
}
