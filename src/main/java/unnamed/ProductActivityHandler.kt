/*
 * Serves the product screen as both its payment-result callback and its tab labeller. On RESULT_OK
 * it clears the main screen's stored refresh time and asks in a dialog whether payment went
 * through; ProductResultDialogListener receives the answer. Other result codes are ignored, and
 * every tab gets the same string whatever its position.
 */
package unnamed

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.pelbelia.pelbelia.R
import com.pelbelia.pelbelia.common.CommonDialogFragment
import com.pelbelia.pelbelia.storage.MmkvDataManager
import com.pelbelia.pelbelia.ui.product.ProductResultDialogListener
import com.pelbelia.pelbelia.ui.product.ProductActivity

class ProductActivityHandler(@JvmField val activity: ProductActivity) : TabLayoutMediator.TabConfigurationStrategy, ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            // The refresh time is cleared before the dialog appears, so it is reset even if the
            // dialog is dismissed unanswered.
            MmkvDataManager.clearMainRefreshTime()
            val title = activity.getString(R.string.payment_confirm)
            val msg = activity.getString(R.string.payment_msg)
            val negative = activity.getString(R.string.unpaid)
            val positive = activity.getString(R.string.paid)
            CommonDialogFragment.newInstance(title, msg, negative, positive, ProductResultDialogListener(activity))
                .show(activity.supportFragmentManager, "PaymentDialogFragment")
        }
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = activity.getString(R.string.vip_desc)
    }
}
