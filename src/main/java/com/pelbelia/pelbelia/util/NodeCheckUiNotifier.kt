/*
 * Shows a long Snackbar with the node-check message and a change-line action, and returns whether
 * it was shown.
 */
package com.pelbelia.pelbelia.util

import android.app.Activity
import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.pelbelia.pelbelia.R
import unnamed.ActionClickListener

object NodeCheckUiNotifier {
    fun showNodeCheckMessage(activity: Activity): Boolean {
        // Returns false without showing anything when the activity is finishing or destroyed, or
        // has no content view.
        if (activity.isFinishing || activity.isDestroyed) {
            return false
        }

        val rootView = activity.findViewById<View>(android.R.id.content) ?: return false
        val messageText = activity.getString(R.string.dialog_node_check_msg)
        val snackbar = Snackbar.make(rootView, messageText, Snackbar.LENGTH_LONG)

        val bottomNav = activity.findViewById<View>(R.id.bottomNavigation)
        if (bottomNav != null) {
            // Anchoring keeps the Snackbar above the bottom navigation bar instead of covering it.
            snackbar.setAnchorView(bottomNav)
        }

        snackbar.setAction(R.string.action_change_line, ActionClickListener(activity, 4))
        snackbar.show()
        return true
    }

}
