/*
 * RecyclerView inflated from XML that lays its items out in a row, in normal order; no adapter is
 * set here.
 */
package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A list that scrolls sideways.
 */
class HorizontalListView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {
  init {
    layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
  }
}
