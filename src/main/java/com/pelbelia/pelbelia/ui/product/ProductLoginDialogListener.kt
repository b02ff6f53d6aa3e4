/*
 * On confirm, opens LoginActivity using the context of the activity's root view; cancel does
 * nothing.
 */
package com.pelbelia.pelbelia.ui.product

import android.content.Intent
import com.pelbelia.pelbelia.common.CommonDialogFragment
import com.pelbelia.pelbelia.ui.login.LoginActivity

class ProductLoginDialogListener(val activity: ProductActivity) : CommonDialogFragment.DialogClickListener {
    override fun onConfirm() {
        activity.binding.root.context.startActivity(Intent(activity.binding.root.context, LoginActivity::class.java))
    }

    override fun onCancel() {}
}
