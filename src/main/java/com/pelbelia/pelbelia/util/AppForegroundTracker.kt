/*
 * Records app-wide whether the app is in the foreground, from lifecycle onStart and onStop, and
 * keeps a weak reference to the activity currently resumed, set on resume and dropped on pause or
 * destroy. Both fields are volatile so other threads read the latest value, and nothing updates
 * until the object is registered as a lifecycle observer and as activity callbacks.
 */
package com.pelbelia.pelbelia.util

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.lang.ref.WeakReference

object AppForegroundTracker :
    DefaultLifecycleObserver,
    Application.ActivityLifecycleCallbacks {

    @Volatile
    var foreground: Boolean = false

    @Volatile
    private var resumedActivity: WeakReference<Activity>? = null

    fun isForeground(): Boolean = foreground

    fun getResumedActivity(): Activity? = resumedActivity?.get()

    override fun onStart(owner: LifecycleOwner) {
        foreground = true
    }

    override fun onStop(owner: LifecycleOwner) {
        foreground = false
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

    override fun onActivityStarted(activity: Activity) = Unit

    override fun onActivityResumed(activity: Activity) {
        // Held weakly, so a stale entry cannot keep a finished activity in memory.
        resumedActivity = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        val current = resumedActivity?.get()
        // Cleared only when the pausing activity is the stored one, so a newer resumed activity is
        // not lost.
        if (current == activity) {
            resumedActivity?.clear()
            resumedActivity = null
        }
    }

    override fun onActivityStopped(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) {
        val current = resumedActivity?.get()
        if (current == activity) {
            resumedActivity?.clear()
            resumedActivity = null
        }
    }
}
