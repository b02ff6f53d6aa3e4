/*
 * Confirming the logout dialog sets a manual-logout flag, clears user data and opens LoginActivity
 * from the fragment; cancelling does nothing.
 */
package com.pelbelia.pelbelia.ui

import android.content.Intent
import com.pelbelia.pelbelia.common.CommonDialogFragment
import com.pelbelia.pelbelia.storage.MmkvDataManager
import com.pelbelia.pelbelia.ui.login.LoginActivity
import com.pelbelia.pelbelia.util.Utils

class LogoutDialogListener(private val fragment: MyFragment) : CommonDialogFragment.DialogClickListener {
    override fun onConfirm() {
        // 标记为手动退出登录
        MmkvDataManager.settingsStorage?.encode("MANUAL_LOGOUT", true)
        Utils.clearUserData(fragment.requireContext())
        // This is reached only while the fragment is attached, because requireContext on the line
        // above throws otherwise, so context is not null here.
        val intent = Intent(fragment.context, LoginActivity::class.java)
        fragment.startActivity(intent)
    }

    override fun onCancel() {
        // do nothing
    }
}
