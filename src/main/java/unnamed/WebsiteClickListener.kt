/*
 * Click listener for a website card that passes its bound NavigationWebsite to the adapter. Index
 * 0 calls the open callback; any other index calls the select-route callback.
 */
package unnamed

import android.view.View
import com.pelbelia.pelbelia.model.NavigationWebsite
import com.pelbelia.pelbelia.ui.navigation.WebsiteCardAdapter

class WebsiteClickListener(
    private val adapter: WebsiteCardAdapter,
    private val website: NavigationWebsite,
    private val index: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (index) {
            0 -> {
                return adapter.onOpenClick.invoke(website)
            }
            else -> {
                return adapter.onSelectRouteClick.invoke(website)
            }
        }
    }
}
