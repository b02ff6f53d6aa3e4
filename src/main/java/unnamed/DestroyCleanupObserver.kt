/*
 * Runs the given cleanup callback once the observed lifecycle reaches ON_DESTROY. Both index
 * branches do the same thing, so the index value does not change the behaviour.
 */
package unnamed

import androidx.lifecycle.Lifecycle.Event
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class DestroyCleanupObserver(private val cleanup: () -> Unit, private val index: Int) :
    LifecycleEventObserver {
    /**
     * All other events are ignored.
     */
    override fun onStateChanged(lifecycleOwner: LifecycleOwner, event: Event) {
        when (index) {
            0 -> {
                if (event == Event.ON_DESTROY) {
                    cleanup.invoke()
                }
            }
            else -> {
                if (event == Event.ON_DESTROY) {
                    cleanup.invoke()
                }
            }
        }
    }
}
