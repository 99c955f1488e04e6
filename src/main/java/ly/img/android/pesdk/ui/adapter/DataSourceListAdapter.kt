/*
 * RecyclerView adapter over an untyped list that binds each row by the item's type. A ToolItem
 * gets its name and image, an OptionItem only its image, and a ToggleOption shows its enabled
 * state as the view's activated state. Clicks reach one listener with the item itself; SpaceItem
 * rows get no listener.
 */
package ly.img.android.pesdk.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ly.img.android.pesdk.ui.all.R
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.ui.panels.item.SpaceItem
import ly.img.android.pesdk.ui.panels.item.ToggleOption
import ly.img.android.pesdk.ui.panels.item.ToolItem

/**
 * Shows tools, each an icon over its name, and options, icons only; a toggle that is on shows activated.
 */
class DataSourceListAdapter : RecyclerView.Adapter<DataSourceListAdapter.ViewHolder>() {
  private var data: List<*> = emptyList<Any>()
  private var listener: OnItemClickListener<Any?>? = null

  fun setData(data: List<*>) {
    this.data = data
    notifyDataSetChanged()
  }

  @Suppress("UNCHECKED_CAST")
  fun setOnItemClickListener(listener: OnItemClickListener<*>) {
    this.listener = listener as OnItemClickListener<Any?>
  }

  /**
   * indexOf finds the first equal item, so with duplicates only that row rebinds.
   */
  fun invalidateItem(item: Any) = notifyItemChanged(data.indexOf(item))

  override fun getItemCount() = data.size

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
    ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.imgly_list_item, parent, false))

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    val item = data[position]
    val view = holder.itemView
    // Views are recycled, so every field is set for every type: an item with no name or image gets
    // empty text and resource 0.
    view.findViewById<TextView>(R.id.label)!!.text = if (item is ToolItem) view.context.getString(item.name) else ""
    val image = if (item is ToolItem) item.image else (item as? OptionItem)?.image
    view.findViewById<ImageView>(R.id.icon)!!.setImageResource(image?.resourceId ?: 0)
    view.isActivated = item is ToggleOption && item.isEnabled
    // Space rows drop any listener and clickability that a recycled view may still hold.
    view.setOnClickListener(if (item is SpaceItem) null else View.OnClickListener { listener?.onItemClick(item) })
    view.isClickable = item !is SpaceItem
  }

  fun interface OnItemClickListener<T> {
    fun onItemClick(item: T)
  }

  class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
