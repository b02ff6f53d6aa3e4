package unnamed

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.database.sqlite.SQLiteDatabase
import android.graphics.Canvas
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.constraintlayout.core.state.Interpolator
import androidx.constraintlayout.core.state.Transition
import androidx.core.view.accessibility.AccessibilityManagerCompat
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.fragment.app.FragmentKt
import androidx.fragment.app.FragmentResultListener
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.google.android.datatransport.Transformer
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.firebase.transport.ClientMetrics
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoScheduler
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import com.google.android.datatransport.runtime.scheduling.persistence.f
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.material.animation.AnimatableView
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.android.material.canvas.CanvasCompat
import com.google.android.material.carousel.MaskableFrameLayout
import com.google.android.material.navigation.NavigationBarView
import com.google.android.material.navigation.NavigationView
import com.google.android.material.search.SearchBar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import com.google.firebase.crashlytics.internal.common.Utils
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.sessions.EventGDTLogger
import com.google.firebase.sessions.SessionEvent
import com.pelbelia.pelbelia.R
import com.pelbelia.pelbelia.ui.MainActivity
import com.pelbelia.pelbelia.ui.line.LineListAdapter
import com.pelbelia.pelbelia.ui.login.LoginActivity
import com.pelbelia.pelbelia.ui.navigation.NavigationFragment
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.tasks.TasksKt

// Shared callback; [mode] selects which behaviour applies to [target].
class MultiModeCallback(
    @JvmField val target: Any,
    @JvmField val mode: Int
) : AccessibilityViewCommand,
    Deferred.DeferredHandler<Any?>,
    Continuation<Any?, Any?>,
    Transformer<Any?, Any?>,
    FragmentResultListener,
    InputConnectionCompat.OnCommitContentListener,
    ActivityResultCallback<ActivityResult>,
    TabLayoutMediator.TabConfigurationStrategy,
    NavigationBarView.OnItemSelectedListener,
    CanvasCompat.CanvasOperation,
    AccessibilityManagerCompat.TouchExplorationStateChangeListener,
    AnimatableView.Listener,
    OnCompleteListener<Any?>,
    Interpolator,
    SynchronizationGuard.CriticalSection<Any?>
{
    override fun perform(view: View?, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        return BottomSheetDragHandleView.a(target as BottomSheetDragHandleView, view, arguments)
    }

    /**
     * Mode 1 routes to the native-component proxy; every other mode assumes the target is a
     * remote-config listener, so a wrong target fails with a ClassCastException.
     */
    override fun handle(storageProvider: Provider<Any?>) {
        when (mode) {
            1 -> CrashlyticsNativeComponentDeferredProxy.b(target as CrashlyticsNativeComponentDeferredProxy, storageProvider)
            else -> RemoteConfigDeferredProxy.a(target as CrashlyticsRemoteConfigListener, storageProvider)
        }
    }

    /**
     * Modes 2, 3 and 17 pick a specific handler; any other mode treats the target as a
     * CountDownLatch.
     */
    override fun then(task: Task<Any?>): Any? {
        return when (mode) {
            2 -> CrashlyticsWorker.d(target as Runnable, task)
            3 -> CrashlyticsWorker.e(target as SuccessContinuation<Any?, Any?>, task)
            17 -> SessionReportingCoordinator.b(target as SessionReportingCoordinator, task)
            else -> Utils.a(target as CountDownLatch, task)
        }
    }

    override fun apply(event: Any?): Any? {
        return EventGDTLogger.a(target as EventGDTLogger, event as SessionEvent)
    }

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        FragmentKt.a(target as Function2<String, Bundle, Unit>, requestKey, result)
    }

    override fun onCommitContent(inputContentInfo: InputContentInfoCompat?, flags: Int, opts: Bundle?): Boolean {
        return InputConnectionCompat.a(target as View, inputContentInfo, flags, opts)
    }

    /**
     * Modes 7 and 9 act only on RESULT_OK; every other mode expects a NavigationFragment target.
     */
    override fun onActivityResult(result: ActivityResult) {
        when (mode) {
            7 -> {
                val adapter = target as LineListAdapter
                if (result.resultCode == Activity.RESULT_OK) {
                    adapter.viewModel.refreshMemberInfo()
                }
            }
            9 -> {
                val loginActivity = target as LoginActivity
                if (result.resultCode == Activity.RESULT_OK) {
                    loginActivity.finish()
                }
            }
            else -> {
                val fragment = target as NavigationFragment
                // The flag is cleared before the result is examined, so a repeated or late result
                // cannot trigger navigation twice.
                if (fragment.awaitingVpnResult) {
                    fragment.awaitingVpnResult = false
                    if (result.resultCode == Activity.RESULT_OK) {
                        // The pending website is saved only on success and is cleared in both
                        // branches, so it never outlives one VPN permission request.
                        val website = fragment.pendingWebsite
                        if (website != null) {
                            fragment.savePendingNavigation(website)
                        }
                        fragment.pendingWebsite = null
                        fragment.connectAndNavigate()
                    } else {
                        fragment.pendingWebsite = null
                        // A refused VPN permission drops any saved navigation as well as the
                        // in-memory one.
                        fragment.clearPendingNavigation()
                    }
                }
            }
        }
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // Position indexes straight into the target list, so the list must have at least as many
        // entries as there are tabs.
        tab.text = (target as List<*>)[position] as CharSequence
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val activity = target as MainActivity
        // The order here must match the page order in the view pager; unknown items return false
        // and the selection is refused.
        val index = when (item.itemId) {
            R.id.nav_profile -> 0
            R.id.nav_home -> 1
            R.id.nav_navigation -> 2
            R.id.nav_share -> 3
            else -> -1
        }
        if (index >= 0) {
            // Smooth scrolling is off so the page jumps directly, while the indicator below
            // animates instead.
            activity.viewPager.setCurrentItem(index, false)
            val tabWidth = activity.tabWidth
            // Before layout the tab width is zero; the page still switches but the indicator stays
            // put.
            if (tabWidth <= 0) {
                return true
            }
            // Slide the indicator under the selected tab
            val offset = (tabWidth * index).toFloat()
            val animator = ObjectAnimator.ofFloat(activity.tabIndicator, "translationX", offset)
            animator.duration = 250L
            animator.interpolator = FastOutSlowInInterpolator()
            animator.start()
            return true
        }
        return false
    }

    override fun run(canvas: Canvas?) {
        when (mode) {
            11 -> MaskableFrameLayout.b(target as MaskableFrameLayout, canvas)
            else -> NavigationView.a(target as NavigationView, canvas)
        }
    }

    override fun onTouchExplorationStateChanged(enabled: Boolean) {
        SearchBar.a(target as SearchBar, enabled)
    }

    /**
     * Restarts the same animator each time it finishes, so it loops until stopped elsewhere.
     */
    override fun onAnimationEnd() {
        (target as Animator).start()
    }

    override fun onComplete(task: Task<Any?>) {
        TasksKt.a(target as CompletableDeferred<Any?>, task)
    }

    override fun getInterpolation(input: Float): Float {
        return Transition.d(target as String, input)
    }

    /**
     * Modes 20 to 22 work on the event store; any other mode treats the target as a
     * WorkInitializer.
     */
    override fun execute(): Any? {
        when (mode) {
            20 -> {
                val eventStore = (target as Uploader).i as SQLiteEventStore
                eventStore.y(f(eventStore, 0))
                return null
            }
            21 -> {
                val sqLiteEventStore = target as SQLiteEventStore
                val builder = ClientMetrics.Builder()
                val droppedEvents = HashMap<Any?, Any?>()
                val database: SQLiteDatabase = sqLiteEventStore.w()
                // The read runs inside a transaction so the dropped-event counts come from one
                // consistent snapshot.
                database.beginTransaction()
                val metrics: ClientMetrics
                try {
                    metrics = SQLiteEventStore.E(
                        database.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", arrayOf<String>()),
                        com.google.android.datatransport.runtime.scheduling.persistence.b(sqLiteEventStore, droppedEvents, builder, 0)
                    ) as ClientMetrics
                    // Marked successful only if the query and mapping finish; an exception skips
                    // this and the finally block rolls back.
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                return metrics
            }
            22 -> return (target as SQLiteEventStore).v()
            else -> {
                val initializer = target as WorkInitializer
                val database: SQLiteDatabase = (initializer.b as SQLiteEventStore).w()
                database.beginTransaction()
                val candidates: List<TransportContext>
                try {
                    // DISTINCT with the join keeps only contexts that still have stored events,
                    // each listed once.
                    candidates = SQLiteEventStore.E(
                        database.rawQuery(
                            "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                            arrayOf<String>()
                        ),
                        com.google.android.datatransport.runtime.scheduling.persistence.c(0)
                    ) as List<TransportContext>
                    database.setTransactionSuccessful()
                } finally {
                    // The transaction is ended before scheduling, so the database is not held
                    // while jobs are queued.
                    database.endTransaction()
                }
                // Each context with pending events is scheduled again with attempt number 1.
                for (transportContext in candidates) {
                    (initializer.c as JobInfoScheduler).a(transportContext, 1, false)
                }
                return null
            }
        }
    }
}
