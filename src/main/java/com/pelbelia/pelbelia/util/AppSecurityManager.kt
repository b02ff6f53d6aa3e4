package com.pelbelia.pelbelia.util

import android.app.Activity
import android.content.pm.ApplicationInfo
import android.os.Debug

object AppSecurityManager {
    /**
     * Finds an attached debugger and a debuggable build and hands the findings to
     * SecurityCheckCallback. With any finding the app is closed and false is returned, so the
     * caller stops.
     */
    fun performSecurityCheckAndExit(activity: Activity): Boolean {
        val findings = ArrayList<String>()
        if (Debug.isDebuggerConnected()) findings.add("debugger")
        if (activity.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) findings.add("debuggable")
        // The callback receives the list even when it is empty, before the exit decision is made.
        SecurityCheckCallback(findings)
        if (findings.isEmpty()) return true
        // Closes this activity and the ones below it in the same task.
        activity.finishAffinity()
        return false
    }
}
