package unnamed

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.ComponentDialog
import androidx.activity.FullyDrawnReporter
import androidx.constraintlayout.helper.widget.Carousel
import androidx.core.app.ActivityCompat
import androidx.core.view.ViewKt
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.motion.MaterialBackOrchestrator
import com.google.android.material.search.SearchBar
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.firebase.crashlytics.internal.metadata.UserMetadata
import com.google.firebase.installations.FirebaseInstallations
import com.pelbelia.pelbelia.R
import com.pelbelia.pelbelia.service.PelbeliaVpnService
import kotlin.jvm.functions.Function0

/**
 * The cast in each branch must match the owner passed with that type, or run throws
 * ClassCastException.
 */
class DispatchRunnable(@JvmField val owner: Any, @JvmField val type: Int) : Runnable {
    override fun run() {
        when (type) {
            0 -> ActivityCompat.a(owner as Activity)
            1 -> Carousel.a(owner as Carousel)
            2 -> CarouselLayoutManager.a(owner as CarouselLayoutManager)
            3 -> ComponentActivity.c(owner as ComponentActivity)
            4 -> ComponentDialog.a(owner as ComponentDialog)
            5 -> FirebaseInstallations.d(owner as FirebaseInstallations)
            6 -> Fragment.a(owner as Fragment)
            7 -> FragmentManager.c(owner as FragmentManager)
            8 -> FullyDrawnReporter.a(owner as FullyDrawnReporter)
            // Type 9 hides the text view without keeping its space in layout.
            9 -> (owner as TextView).visibility = View.GONE
            10 -> MaterialTimePicker.b(owner as MaterialTimePicker)
            11 -> {
                val bottomNav = owner as BottomNavigationView
                // Setting the selection only when it differs avoids re-selecting the home item and
                // repeating its selection handling.
                if (bottomNav.selectedItemId != R.id.nav_home) {
                    bottomNav.selectedItemId = R.id.nav_home
                }
            }
            12 -> (owner as MaterialBackOrchestrator).startListeningForBackCallbacksWithPriorityOverlay()
            13 -> ProcessLifecycleOwner.a(owner as ProcessLifecycleOwner)
            14 -> SearchBar.b(owner as SearchBar)
            15 -> TextInputLayout.a(owner as TextInputLayout)
            16 -> UserMetadata.a(owner as UserMetadata)
            17 -> ViewKt.a(owner as Function0<*>)
            18 -> {
                val initializer = owner as WorkInitializer
                (initializer.guard as SQLiteEventStore).C(MultiModeCallback(initializer, 24))
            }
            else -> {
                val vpnService = owner as PelbeliaVpnService
                // Blocks this thread until the process exits, so it must not run on the main
                // thread.
                vpnService.process.waitFor()
                // The flag is read only after exit, so a restart happens once per exit and only
                // while it is set.
                if (vpnService.shouldRestart) {
                    vpnService.restartTun2Socks()
                }
            }
        }
    }
}
