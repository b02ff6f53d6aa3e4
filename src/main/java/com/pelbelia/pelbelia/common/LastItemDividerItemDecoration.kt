/*
 * Draws a divider under each attached child except the last one, once per onDraw pass. The divider
 * drawable is resolved once through DividerItemDecoration's theme lookup.
 */
package com.pelbelia.pelbelia.common

import android.content.Context
import android.graphics.Canvas
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

/**
 * A vertical list divider drawn between items, none after the last one.
 */
class LastItemDividerItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL).drawable

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // If no divider drawable was resolved, nothing is drawn.
        val drawable = divider ?: return
        // With 4 attached children the range is 0..2, which draws 3 dividers; 0 or 1 child draws
        // none.
        for (i in 0 until parent.childCount - 1) {
            val child = parent.getChildAt(i)
            val top = child.bottom
            // Each divider spans the padded width, starts at the child's bottom edge and is one
            // intrinsic height tall.
            drawable.setBounds(parent.paddingLeft, top, parent.width - parent.paddingRight, top + drawable.intrinsicHeight)
            drawable.draw(c)
        }
    }
}
