/*
 * Maps a click to a HomeFragment call by type: 0 opens the line node screen, 1 toggles route mode,
 * 2 toggles unless routeMode is 0, and any other value toggles unless routeMode is 1.
 */
package unnamed

import android.view.View
import com.pelbelia.pelbelia.ui.HomeFragment

class HomeClickListener(@JvmField val fragment: HomeFragment, @JvmField val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> fragment.openLineNodeScreen()
            1 -> fragment.toggleRouteMode()
            2 -> if (fragment.routeMode != 0) fragment.toggleRouteMode()
            else -> if (fragment.routeMode != 1) fragment.toggleRouteMode()
        }
    }
}
