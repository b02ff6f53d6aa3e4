/*
 * Handles clicks on the product screen. Mode 0 closes the activity. Every other mode runs the
 * purchase checks in order: login first, then a selected plan, then an optional confirmation
 * dialog before payment starts.
 */
package unnamed

import android.view.View
import com.pelbelia.pelbelia.R
import com.pelbelia.pelbelia.common.CommonDialogFragment
import com.pelbelia.pelbelia.storage.MmkvDataManager
import com.pelbelia.pelbelia.ui.product.ProductLoginDialogListener
import com.pelbelia.pelbelia.ui.product.ProductPayDialogListener
import com.pelbelia.pelbelia.ui.product.ProductActivity
import com.pelbelia.pelbelia.util.showToast

class ProductActivityClickListener(
    @JvmField val activity: ProductActivity,
    @JvmField val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> activity.finish()
            else -> {
                // A null or empty stored token counts as logged out, so the login prompt comes
                // before any plan check.
                if (MmkvDataManager.getUserToken().isNullOrEmpty()) {
                    val title = activity.getString(R.string.dialog_title)
                    val msg = activity.getString(R.string.login_pay_msg)
                    val negative = activity.getString(R.string.cancel)
                    val positive = activity.getString(R.string.login_member)
                    CommonDialogFragment.newInstance(title, msg, negative, positive, ProductLoginDialogListener(activity))
                        .show(activity.supportFragmentManager, "DailyDialogFragment")
                } else if (activity.selectedPosition == null) {
                    // This runs only for a logged-in user with no plan selected. The toast asks
                    // for a selection and nothing else happens.
                    showToast(activity, activity.getString(R.string.pay_select_toast))
                } else {
                    // A null or empty selected title starts payment at once. Otherwise the title
                    // becomes the dialog message, and ProductPayDialogListener handles the user's
                    // choice.
                    if (activity.selectedTitle.isNullOrEmpty()) {
                        activity.startPay()
                    } else {
                        val title = activity.getString(R.string.dialog_title)
                        val msg = activity.selectedTitle!!
                        val positive = activity.getString(R.string.ok)
                        CommonDialogFragment.newInstance(title, msg, "", positive, ProductPayDialogListener(activity))
                            .show(activity.supportFragmentManager, "PayDialogFragment")
                    }
                }
            }
        }
    }
}
