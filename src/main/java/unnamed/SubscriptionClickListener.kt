/*
 * Handles a tap on a subscription row. Mode 0 moves the adapter's selection to the tapped row,
 * redraws the old and new rows, and passes the row's id, tips, enable flag and pay URL to the
 * adapter's listener. Other modes do nothing.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.pelbelia.pelbelia.ui.product.ProductListAdapter

class SubscriptionClickListener(
    @JvmField val target: Any,
    @JvmField val payload: Any,
    @JvmField val mode: Int
) : View.OnClickListener {
    /**
     * Mode 0 handles selecting a subscription row; no caller uses any other mode.
     */
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val viewHolder = target as ProductListAdapter.SubscriptionViewHolder
                val adapter = payload as ProductListAdapter
                val oldPosition = adapter.selectedPosition
                // NO_POSITION means the holder is not bound to a current row, for example while it
                // is being removed, so the tap is ignored.
                if (viewHolder.adapterPosition != RecyclerView.NO_POSITION) {
                    // The old row is refreshed first so it redraws unselected. Moving from row 1
                    // to row 3 refreshes row 1, then row 3.
                    adapter.notifyItemChanged(oldPosition)
                    adapter.selectedPosition = viewHolder.adapterPosition
                    adapter.notifyItemChanged(adapter.selectedPosition)
                    val data = adapter.items[viewHolder.adapterPosition]
                    adapter.listener.onSubClick(data.id, data.tips, data.enable, data.payUrl)
                }
            }
            else -> {}
        }
    }
}
