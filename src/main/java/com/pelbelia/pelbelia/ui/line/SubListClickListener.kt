/*
 * Click handler for one row of a line sub-list. Without valid VIP access, it opens the VIP status
 * dialog and stops. Otherwise it moves the selection to this row, redraws the old and new rows,
 * and reports the choice to the sub-list adapter.
 */
package com.pelbelia.pelbelia.ui.line

import android.view.View
import com.pelbelia.pelbelia.model.LineInfo
import com.pelbelia.pelbelia.util.Utils

/**
 * 子列表点击监听器
 */
class SubListClickListener(
    private val subListAdapter: LineListAdapter.LineSubListAdapter,
    private val position: Int,
    private val parentAdapter: LineListAdapter,
    private val server: LineInfo.Line
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Read before the selection changes and passed on unchanged to onItemClick.
        val vipPosition = subListAdapter.vipPosition
        // 检查VIP权限
        if (!Utils.isVipAccessValid()) {
            val context = parentAdapter.recyclerView.context
            Utils.checkVipStatusAndShowDialog(context, subListAdapter.fragmentManager, null)
            return
        }
        
        val currentSelectedPosition = subListAdapter.selectedPosition
        subListAdapter.selectedPosition = position
        // Both rows are redrawn: moving from 2 to 5 redraws row 2 to clear it and row 5 to mark
        // it, and clicking the selected row redraws it twice.
        subListAdapter.notifyItemChanged(currentSelectedPosition)
        subListAdapter.notifyItemChanged(subListAdapter.selectedPosition)

        subListAdapter.onItemClick(server, subListAdapter.selectedPosition, vipPosition)
    }
}
