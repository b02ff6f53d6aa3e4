/*
 * Handles taps on rows of the line list, where row 0 is the automatic fastest-route entry and
 * every later row maps to `lineList` shifted down by one. For row 0 with valid VIP access, it
 * saves auto-select settings and moves the selection to row 0. It also collapses any expanded row
 * and clears that row's sub-list selection, then returns a speed-test request to the hosting
 * activity and finishes it. For other rows, an entry with several sub-lines toggles its expansion
 * and scrolls to it after layout. An entry with one sub-line opens the connect dialog for that
 * line. Both the row-0 action and the connect action first check VIP access and show a dialog
 * instead when it is not valid.
 */
package com.pelbelia.pelbelia.ui.line

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.pelbelia.pelbelia.storage.MmkvDataManager
import com.pelbelia.pelbelia.util.Utils
import com.pelbelia.pelbelia.util.doOnNextLayout

class LineItemClickListener(
    private val viewHolder: LineListAdapter.ViewHolder,
    private val adapter: LineListAdapter
) : View.OnClickListener {

    override fun onClick(v: View) {
        val lines = adapter.lineList
        val fragmentManager = adapter.fragmentManager
        val recyclerView = adapter.recyclerView

        // 检查是点击了主项目还是子项目
        if (viewHolder.adapterPosition == 0) {
            // 点击了"自动匹配最快线路"项目
            if (!Utils.isVipAccessValid()) {
                Utils.checkVipStatusAndShowDialog(recyclerView.context, fragmentManager, null)
            } else {
                // 正常的处理逻辑
                MmkvDataManager.settingsStorage?.encode(
                    "AUTO_SELECT_ROUTE",
                    true
                )
                MmkvDataManager.settingsStorage?.encode("USE_SERVER_INFO", "-1|自动匹配最快线路||")

                // 更新选中状态
                val oldPosition = adapter.selectedPosition
                adapter.selectedPosition = 0
                // Both the old and the new row are notified so each rebinds and shows its correct
                // selected state.
                adapter.notifyItemChanged(oldPosition)
                adapter.notifyItemChanged(adapter.selectedPosition)

                // 收起所有展开状态
                val previousExpandedPosition = adapter.expandedPosition
                if (previousExpandedPosition != RecyclerView.NO_POSITION) {
                    adapter.expandedPosition = RecyclerView.NO_POSITION
                    // `subAdapters` is indexed by adapter position, the same index used for
                    // `expandedPosition`, and the cast allows a missing entry.
                    val previousSubAdapter =
                        adapter.subAdapters[previousExpandedPosition] as LineListAdapter.LineSubListAdapter?
                    if (previousSubAdapter != null) {
                        val oldSelectedPosition = previousSubAdapter.selectedPosition
                        previousSubAdapter.selectedPosition = RecyclerView.NO_POSITION
                        previousSubAdapter.notifyItemChanged(oldSelectedPosition)
                    }
                    adapter.notifyItemChanged(previousExpandedPosition)
                }

                // 创建结果Intent来触发测速
                val context = recyclerView.context
                // The result is set and the screen closed only when the view's context is an
                // Activity; otherwise the settings are saved but nothing further happens.
                val activity: Activity? = if (context is Activity) context else null
                val resultIntent = Intent()
                resultIntent.putExtra("trigger_speed_test", true)

                if (activity != null) {
                    activity.setResult(Activity.RESULT_OK, resultIntent)
                    activity.finish()
                }
            }
        } else {
            // Row 0 is the automatic entry, so data indexes are one lower; for example, adapter
            // position 3 reads `lines[2]`.
            val position = viewHolder.adapterPosition - 1

            if (lines[position].linelist.size > 1) {
                val previousExpandedPosition = adapter.expandedPosition
                // Tapping the row that is already expanded collapses it; tapping another row
                // expands it and collapses the previous one through the first notify below.
                adapter.expandedPosition =
                    if (previousExpandedPosition == viewHolder.adapterPosition) RecyclerView.NO_POSITION else viewHolder.adapterPosition
                adapter.notifyItemChanged(previousExpandedPosition)
                adapter.notifyItemChanged(viewHolder.adapterPosition)

                if (adapter.expandedPosition == viewHolder.adapterPosition) {
                    // The scroll is deferred until the next layout so that it acts on the layout
                    // that already contains the expanded row.
                    recyclerView.doOnNextLayout(
                        adapter.lifecycleOwner,
                        ScrollToExpandedListener(adapter)
                    )
                }
            } else {

                if (!Utils.isVipAccessValid()) {
                    Utils.checkVipStatusAndShowDialog(recyclerView.context, fragmentManager, null)
                } else {
                    // 正常的处理逻辑
                    adapter.showConnectDialogAndHandleClick(
                        lines[position].linelist[0],
                        0,
                        viewHolder.adapterPosition
                    )
                }
            }
        }
    }
}
