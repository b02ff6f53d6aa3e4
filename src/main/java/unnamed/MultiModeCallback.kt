/*
 * A single callback object implements many library listener interfaces, and the integer mode
 * together with the untyped target decides what each callback does. Every branch casts target to
 * the type it needs, so a mismatched pair throws ClassCastException when that callback fires. Most
 * interface methods here do nothing or return false, null or their input. The working paths are
 * the activity-result handler, the navigation-bar listener that switches the main pager and slides
 * the tab indicator, the fragment-result relay to a function stored as target, and the
 * animation-end hook that restarts a target animator.
 */
package unnamed

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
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
import androidx.fragment.app.FragmentResultListener
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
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
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.pelbelia.pelbelia.R
import com.pelbelia.pelbelia.ui.MainActivity
import com.pelbelia.pelbelia.ui.line.LineListAdapter
import com.pelbelia.pelbelia.ui.login.LoginActivity
import com.pelbelia.pelbelia.ui.navigation.NavigationFragment
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.CompletableDeferred

// Shared callback; [mode] selects which behaviour applies to [target].
class MultiModeCallback(
    @JvmField val target: Any,
    @JvmField val mode: Int
) : AccessibilityViewCommand,
    Deferred.DeferredHandler<Any?>,
    Continuation<Any?, Any?>,
    FragmentResultListener,
    InputConnectionCompat.OnCommitContentListener,
    ActivityResultCallback<ActivityResult>,
    TabLayoutMediator.TabConfigurationStrategy,
    NavigationBarView.OnItemSelectedListener,
    CanvasCompat.CanvasOperation,
    AccessibilityManagerCompat.TouchExplorationStateChangeListener,
    AnimatableView.Listener,
    OnCompleteListener<Any?>,
    Interpolator
{
    // Returning false reports the accessibility action as not handled.
    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        return false
    }

    /** The Crashlytics proxies that modes 1 and others served are not in this build. */
    override fun handle(storageProvider: Provider<Any?>) {
        when (mode) {
            1 -> Unit
            else -> Unit
        }
    }

    /** The Crashlytics task handlers that modes 2, 3 and 17 served are not in this build. */
    override fun then(task: Task<Any?>): Any? {
        return when (mode) {
            2 -> null
            3 -> null
            17 -> null
            else -> null
        }
    }

    fun apply(event: Any?): Any? {
        return null
    }

    // Target must be a two-argument function; it receives the request key and bundle unchanged.
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        (target as Function2<String, Bundle, Unit>).invoke(requestKey, result)
    }

    // Returning false tells the input connection that the committed content was not consumed.
    override fun onCommitContent(inputContentInfo: InputContentInfoCompat, flags: Int, opts: Bundle?): Boolean {
        return false
    }

    // Modes 7 and 9 act only on RESULT_OK. Every other mode, including values not listed, treats
    // target as a NavigationFragment.
    override fun onActivityResult(result: ActivityResult) {
        when (mode) {
            7 -> {
                val adapter = target as LineListAdapter
                if (result.resultCode == Activity.RESULT_OK) {
                    adapter.lineNodeViewModel.refreshMemberInfo()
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
                // The flag is cleared before the result code is checked, so a later result that
                // arrives without a new prompt does nothing.
                if (fragment.awaitingVpnResult) {
                    fragment.awaitingVpnResult = false
                    if (result.resultCode == Activity.RESULT_OK) {
                        val website = fragment.pendingWebsite
                        if (website != null) {
                            // The site is saved through the fragment before the in-memory field is
                            // nulled, so it stays recorded as pending navigation.
                            fragment.savePendingNavigation(website)
                        }
                        fragment.pendingWebsite = null
                        fragment.connectAndNavigate()
                    } else {
                        // On refusal, both the in-memory site and the saved navigation are
                        // dropped, so no later connection navigates to it.
                        fragment.pendingWebsite = null
                        fragment.clearPendingNavigation()
                    }
                }
            }
        }
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // Target must be a list whose element at each position is a CharSequence; a position past
        // its end throws IndexOutOfBoundsException.
        tab.text = (target as List<*>)[position] as CharSequence
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val activity = target as MainActivity
        // Menu ids map to pager pages 0 to 3 in this order. Any other id yields -1, and returning
        // false leaves the item unselected.
        val index = when (item.itemId) {
            R.id.nav_profile -> 0
            R.id.nav_home -> 1
            R.id.nav_navigation -> 2
            R.id.nav_share -> 3
            else -> -1
        }
        if (index >= 0) {
            activity.viewPager.setCurrentItem(index, false)
            val tabWidth = activity.tabWidth
            // With a non-positive tab width, for example before layout has measured it, the pager
            // still switches and the item is selected, but the indicator does not move.
            if (tabWidth <= 0) {
                return true
            }
            // Slide the indicator under the selected tab
            val offset = (tabWidth * index).toFloat()
            // With a single value, the animator starts from the indicator's current translation,
            // so repeated selections glide from tab to tab.
            val animator = ObjectAnimator.ofFloat(activity.tabIndicator, "translationX", offset)
            animator.duration = 250L
            animator.interpolator = FastOutSlowInInterpolator()
            animator.start()
            return true
        }
        return false
    }

    override fun run(canvas: Canvas) {
        when (mode) {
            11 -> Unit
            else -> Unit
        }
    }

    override fun onTouchExplorationStateChanged(enabled: Boolean) {

    }

    // Starting the target animator each time the view reports an animation end makes it run again
    // after every cycle.
    override fun onAnimationEnd() {
        (target as Animator).start()
    }

    override fun onComplete(task: Task<Any?>) {

    }

    // The identity curve maps progress linearly; an input of 0.25 gives 0.25.
    override fun getInterpolation(input: Float): Float {
        return input
    }

    fun execute(): Any? {
        // The event-store branches served the transport runtime's internals, which this build lacks.
        return null
    }
}
