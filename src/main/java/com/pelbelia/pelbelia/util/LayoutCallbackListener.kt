/*
 * A layout-change listener that pairs a cleanup step with an action on the view.
 */
package com.pelbelia.pelbelia.util

import android.view.View

class LayoutCallbackListener(
    private val cleanup: () -> Unit?,
    private val action: (View) -> Unit
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Cleanup goes first, so it has already run even if the action throws.
        cleanup()
        action(view)
    }
}
