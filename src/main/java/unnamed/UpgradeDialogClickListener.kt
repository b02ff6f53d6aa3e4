/*
 * Mode 0 only dismisses the upgrade dialog; any other mode dismisses it and then calls the
 * listener's onConfirm if a listener is set.
 */
package unnamed

import android.view.View
import com.pelbelia.pelbelia.common.UpgradeDialogFragment

class UpgradeDialogClickListener(private val fragment: UpgradeDialogFragment, val mode: Int) : View.OnClickListener{
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                fragment.dismiss()
            }
            else -> {
                fragment.dismiss()
                // The dialog is dismissed before onConfirm runs, and a null listener just means
                // confirming only closes the dialog.
                fragment.listener?.onConfirm()
            }
        }
    }
}
