/*
 * Smoothly scrolls the adapter's RecyclerView to the expanded row when invoked as a view handler.
 */
package com.pelbelia.pelbelia.ui.line

import android.view.View

internal class ScrollToExpandedListener (
    private val adapter: LineListAdapter
) : Function1<View, Unit> {
    override fun invoke(v: View) {
        adapter.recyclerView.smoothScrollToPosition(adapter.expandedPosition)
    }
}
