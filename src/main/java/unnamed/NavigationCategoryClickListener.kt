/*
 * Maps actionType to a category for selectCategory: 0 is social, 1 is video, 2 is news, and any
 * other value, including a negative one, is OTHER.
 */
package unnamed

import android.view.View
import com.pelbelia.pelbelia.model.NavigationCategory
import com.pelbelia.pelbelia.ui.navigation.NavigationFragment

class NavigationCategoryClickListener(
    private val fragment: NavigationFragment,
    private val actionType: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (actionType) {
            0 -> fragment.selectCategory(NavigationCategory.SOCIAL)
            1 -> fragment.selectCategory(NavigationCategory.VIDEO)
            2 -> fragment.selectCategory(NavigationCategory.NEWS)
            else -> fragment.selectCategory(NavigationCategory.OTHER)
        }
    }
}
