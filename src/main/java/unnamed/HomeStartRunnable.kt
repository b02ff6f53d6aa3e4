/*
 * Runnable bound to a HomeFragment, where the index chooses the work. Index 0 refreshes the mode
 * switch; any other index starts the service and re-enables the center circle.
 */
package unnamed

import com.pelbelia.pelbelia.service.PelbeliaServiceManager
import com.pelbelia.pelbelia.ui.HomeFragment

class HomeStartRunnable(private val fragment: HomeFragment, private val index: Int) : Runnable {
    override fun run() {
        when (index) {
            0 -> {
                fragment.updateModeSwitchUi()
            }
            else -> {
                // requireContext throws when the fragment is detached, so the start is skipped
                // unless it is attached.
                if (fragment.isAdded) {
                    PelbeliaServiceManager.startV2Ray(fragment.requireContext())
                    fragment.binding?.circleCenter?.isEnabled = true
                }
            }
        }
    }
}
