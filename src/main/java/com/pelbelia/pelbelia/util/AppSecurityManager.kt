package com.pelbelia.pelbelia.util

import android.app.Activity

object AppSecurityManager {
    /**
     * Returns false when the check has closed the app, so the caller stops. No check is made here,
     * so it always returns true.
     */
    fun performSecurityCheckAndExit(activity: Activity): Boolean = true
}
