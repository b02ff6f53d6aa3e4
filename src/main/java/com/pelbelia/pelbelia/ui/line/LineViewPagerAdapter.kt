/*
 * A one-page FragmentStateAdapter that holds the current LineInfo.Result and the LineListFragment
 * showing its vip list. updateLineData applies new data in one of three ways. It swaps the rows of
 * a live fragment's list adapter, writes the list into the arguments of a restored fragment whose
 * view does not exist yet, or notifies the item so the pager rebinds it. createFragment builds the
 * fragment from the current data and keeps a reference to it.
 */
package com.pelbelia.pelbelia.ui.line

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.pelbelia.pelbelia.model.LineInfo

class LineViewPagerAdapter(private val fragmentActivity: FragmentActivity) :
    FragmentStateAdapter(fragmentActivity) {

    private var lineInfo: LineInfo.Result? = null
    private var listFragment: LineListFragment? = null

    override fun getItemCount(): Int = 1

    /**
     * 更新线路数据
     */
    fun updateLineData(data: LineInfo.Result?) {
        val oldValue = lineInfo
        lineInfo = data
        // A fragment restored with the activity skips createFragment: it is found by the pager's
        // "f" + item id tag, and until its view exists its arguments take the new data.
        val restored = fragmentActivity.supportFragmentManager.findFragmentByTag("f0") as? LineListFragment
        if (listFragment == null && restored?.view != null) listFragment = restored
        restored?.takeIf { it.view == null }?.arguments?.putParcelableArrayList("data", ArrayList(data?.vip ?: emptyList()))

        // 如果已有 fragment，直接更新其数据；否则通知条目变化以重建
        if (oldValue != data && listFragment != null) {
            val servers = data?.vip ?: emptyList()
            listFragment?.let { fragment ->
                // 直接替换列表适配器中的数据
                fragment.lineListAdapter?.apply {
                    // The list is changed in place, so the adapter keeps the same list object.
                    lineList.clear()
                    lineList.addAll(servers)
                    notifyDataSetChanged()
                }
            }
        } else if (oldValue != data) {
            // When no fragment is held, a change for the single item asks the pager to rebind it.
            notifyItemRangeChanged(0, itemCount)
        }
    }

    override fun createFragment(position: Int): Fragment {
        val servers = lineInfo?.vip ?: emptyList()
        return LineListFragment().apply {
            arguments = Bundle().apply {
                putParcelableArrayList("data", ArrayList(servers))
            }
        }.also {
            if (position == 0) {
                listFragment = it
            }
        }
    }

    override fun containsItem(itemId: Long): Boolean {
        return itemId == 0L
    }

    /**
     * The id is always 0, which gives the page the tag "f0" looked up in updateLineData.
     */
    override fun getItemId(position: Int): Long {
        return 0L
    }
}
