/*
 * On confirm, starts payment only when payType is 1; a null or any other value, like cancel, does
 * nothing.
 */
package com.pelbelia.pelbelia.ui.product

import com.pelbelia.pelbelia.common.CommonDialogFragment

class ProductPayDialogListener(val activity: ProductActivity) : CommonDialogFragment.DialogClickListener {
    override fun onConfirm() {
        val type = activity.payType
        if (type != null && type == 1) {
            activity.startPay()
        }
    }

    override fun onCancel() {}
}
