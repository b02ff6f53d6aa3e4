/*
 * Handles the delete-account dialog. On confirm it disables the login button, builds the common
 * request parameters plus username, password and an empty otpcode, and assigns them to the view
 * model's input. Cancel does nothing.
 */
package com.pelbelia.pelbelia.ui.menu

import com.pelbelia.pelbelia.PelbeliaApplication
import com.pelbelia.pelbelia.common.CommonDialogFragment
import com.pelbelia.pelbelia.storage.MmkvDataManager
import com.pelbelia.pelbelia.util.RequestHelper

class DeleteAccountConfirmListener(
    private val activity: DeleteAccountActivity,
    private val password: String
) : CommonDialogFragment.DialogClickListener {
    override fun onCancel() {
    }

    override fun onConfirm() {
        activity.binding.login.isEnabled = false
        val viewModel = activity.loginViewModel
        // The !! throws if no username is stored.
        val username = MmkvDataManager.getUserName()!!

        val params = RequestHelper.buildCommonParams(PelbeliaApplication.getInstance())
        params["username"] = username
        params["password"] = password
        params["otpcode"] = ""

        viewModel.deleteAccountInput.value = params
    }
}
