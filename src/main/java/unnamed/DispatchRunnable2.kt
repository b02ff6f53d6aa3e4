package unnamed

import android.app.job.JobParameters
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.location.Location
import android.net.Uri
import android.view.View
import androidx.constraintlayout.motion.widget.ViewTransition
import androidx.core.content.res.ResourcesCompat
import androidx.core.location.LocationManagerCompat
import androidx.core.util.Consumer
import androidx.fragment.app.DefaultSpecialEffectsController
import androidx.fragment.app.SpecialEffectsController
import androidx.fragment.app.strictmode.FragmentStrictMode
import androidx.fragment.app.strictmode.Violation
import androidx.lifecycle.DispatchQueue
import androidx.profileinstaller.ProfileInstallerInitializer
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore
import com.google.firebase.crashlytics.internal.metadata.UserMetadata
import com.hjq.toast.Toaster
import com.pelbelia.pelbelia.R
import com.pelbelia.pelbelia.ui.HomeFragment

/**
 * Runs one of several unrelated calls chosen by opcode; target and argument must have the types
 * that opcode casts to, or run throws ClassCastException.
 */
@Suppress("UNCHECKED_CAST")
class DispatchRunnable2(private val target: Any?, private val argument: Any?, private val opcode: Int) :
    Runnable {
    override fun run() {
        when (opcode) {
            // Opcode 0 passes a string map, opcode 1 a single string, both to CrashlyticsCore.
            0 -> CrashlyticsCore.i(target as CrashlyticsCore, argument as Map<String, String>)
            1 -> CrashlyticsCore.d(
                target as CrashlyticsCore, argument as String
            )

            2 -> DefaultSpecialEffectsController.c(
                target as DefaultSpecialEffectsController, argument as SpecialEffectsController.Operation
            )

            3 -> DispatchQueue.a(target as DispatchQueue, argument as Runnable)
            4 -> FragmentStrictMode.b(target as FragmentStrictMode.Policy, argument as Violation)
            5 -> FragmentStrictMode.a(target as String, argument as Violation)
            6 -> {
                // open the link in a browser
                val fragment = target as HomeFragment
                val url = argument as String
                // Skips the launch when the fragment is detached, since startActivity needs an
                // attached host.
                if (fragment.isAdded && fragment.context != null) {
                    try {
                        // Any failure to start the viewer, such as no app handling the link, shows
                        // a toast instead of crashing.
                        fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    } catch (e: Exception) {
                        val context = fragment.context
                        if (context != null) {
                            Toaster.show(R.string.toast_open_browser_failed)
                        }
                    }
                }
            }

            // Passing false tells the scheduler this job does not need to be rescheduled.
            7 -> (target as JobInfoSchedulerService).jobFinished(
                argument as JobParameters,
                false
            )

            8 -> LocationManagerCompat.a(
                target as Consumer<Location>, argument as Location
            )

            9 -> ProfileInstallerInitializer.a(
                target as ProfileInstallerInitializer, argument as Context
            )

            10 -> ResourcesCompat.FontCallback.a(
                target as ResourcesCompat.FontCallback, argument as Typeface
            )

            11 -> UserMetadata.b(
                target as UserMetadata, argument as List<Nothing>
            )

            else -> ViewTransition.a(target as ViewTransition, argument as Array<View>)
        }
    }
}
