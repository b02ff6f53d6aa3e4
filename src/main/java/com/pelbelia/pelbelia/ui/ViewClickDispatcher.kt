/*
 * Single click listener whose mode picks the behaviour: mode 0 treats the fragment as a
 * HomeFragment and toggles the VPN, and any other mode treats it as a ShareFragment and builds a
 * QR code. A fragment of the other type throws ClassCastException at the cast. In mode 0 the
 * breathing animation stops on every click and is restarted here only on the no-network path.
 */
package com.pelbelia.pelbelia.ui

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.hjq.toast.Toaster
import com.pelbelia.pelbelia.R
import com.pelbelia.pelbelia.PelbeliaApplication
import com.pelbelia.pelbelia.util.Utils
import com.pelbelia.pelbelia.util.isNetworkAvailable
import com.pelbelia.pelbelia.util.showToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 视图点击事件分发器。
 * 统一处理首页连接按钮和分享页二维码按钮的点击事件。
 */
class ViewClickDispatcher(
    private val fragment: Fragment,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                val currentFragment = fragment as HomeFragment
                currentFragment.buttonAnimationManager.stopBreathingAnimation()
                if (!isNetworkAvailable(currentFragment.requireContext())) {
                    Toaster.show(R.string.toast_network_unavailable)
                    // Start breathing animation again with current power status
                    currentFragment.buttonAnimationManager.startBreathingAnimation(currentFragment.powerStatus, currentFragment.powerIcon, PelbeliaApplication.vpnRunningState.value == true)
                    return
                }
                // A running VPN is stopped whatever the VIP status; a stopped one starts only with
                // valid VIP access, otherwise the VIP dialog is shown and its callback opens
                // signup.
                if (PelbeliaApplication.vpnRunningState.value == true) {
                    Utils.stopVpnService(currentFragment.requireContext())
                } else if (Utils.isVipAccessValid()) {
                    currentFragment.startVpnService()
                } else {
                    Utils.checkVipStatusAndShowDialog(
                        currentFragment.requireContext(),
                        currentFragment.childFragmentManager
                    ) {
                        HomeFragment.launchSignup(currentFragment)
                    }
                }
            }
            else -> {
                val currentFragment = fragment as ShareFragment
                // Empty share text shows an error toast and skips QR generation.
                if (currentFragment.shareContent.isEmpty()) {
                    showToast(
                        currentFragment.requireContext(),
                        currentFragment.getString(R.string.error_share_qr)
                    )
                    return
                }
                // QR generation runs on the IO dispatcher in the view lifecycle scope, so it is
                // cancelled when the fragment's view is destroyed.
                currentFragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                    generateShareQrCode(currentFragment)
                }
            }
        }
    }
}
