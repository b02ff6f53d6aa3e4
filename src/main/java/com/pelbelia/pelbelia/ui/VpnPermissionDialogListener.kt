/*
 * A dialog click listener whose cancel and confirm callbacks both do nothing.
 */
package com.pelbelia.pelbelia.ui

import com.pelbelia.pelbelia.common.CommonDialogFragment

class VpnPermissionDialogListener : CommonDialogFragment.DialogClickListener {
    override fun onCancel() = Unit

    override fun onConfirm() = Unit
}
