package com.pelbelia.pelbelia.ui

import com.pelbelia.pelbelia.common.CommonDialogFragment
import com.pelbelia.pelbelia.model.SystemConf
import com.pelbelia.pelbelia.util.Utils

/**
 * The optional upgrade: confirming opens the upgrade address in the browser.
 */
class UpgradeOptionalDialogListener(
    private val fragment: HomeFragment,
    private val upgrade: SystemConf.Upgrade
) : CommonDialogFragment.DialogClickListener {
    override fun onConfirm() {
        // Only opens the browser and the app keeps running, unlike the required-upgrade listener.
        Utils.openInBrowser(fragment.requireContext(), upgrade.action)
    }
}
