/*
 * On confirm, finishes ProductActivity with RESULT_OK for its caller; cancel leaves the screen
 * open.
 */
package com.pelbelia.pelbelia.ui.product

import android.app.Activity
import com.pelbelia.pelbelia.common.CommonDialogFragment

class ProductResultDialogListener(val activity: ProductActivity) : CommonDialogFragment.DialogClickListener {
    override fun onConfirm() {
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }

    override fun onCancel() {}
}
