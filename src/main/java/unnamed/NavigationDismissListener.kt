/*
 * On any dismissal, clears the fragment's pending navigation unless the shared actionHandled flag
 * is true. Because the flag is a reference, it can change after this listener is built.
 */
package unnamed

import android.content.DialogInterface
import com.pelbelia.pelbelia.ui.navigation.NavigationFragment
import kotlin.jvm.internal.Ref

class NavigationDismissListener(
    private val actionHandled: Ref.BooleanRef,
    private val fragment: NavigationFragment
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        if (!actionHandled.element) {
            fragment.clearPendingNavigation()
        }
    }
}
