package com.pelbelia.pelbelia.ui

import com.pelbelia.pelbelia.common.CommonDialogFragment
import com.pelbelia.pelbelia.model.SystemConf
import com.pelbelia.pelbelia.util.Utils

/**
 * The required upgrade: confirming opens the upgrade address and closes the app's screen, since
 * this version may no longer be used.
 */
class UpgradeRequiredDialogListener(
    private val fragment: HomeFragment,
    private val upgrade: SystemConf.Upgrade
) : CommonDialogFragment.DialogClickListener {
    override fun onConfirm() {
        Utils.openInBrowser(fragment.requireContext(), upgrade.action)
        // Finished after the browser intent has been sent, so the upgrade address still opens as
        // the screen closes.
        fragment.requireActivity().finish()
    }
}
