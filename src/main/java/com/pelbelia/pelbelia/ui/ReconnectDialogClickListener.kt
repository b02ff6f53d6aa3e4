/*
 * Handles the home screen's reconnect dialog. Confirming flags the UI as connecting, stops the VPN
 * service, then restarts the connect flow after a delay. toggleRouteMode flips and saves the route
 * mode and slides the switch thumb to match.
 */
package com.pelbelia.pelbelia.ui

import androidx.lifecycle.lifecycleScope
import com.pelbelia.pelbelia.common.CommonDialogFragment
import com.pelbelia.pelbelia.storage.MmkvDataManager
import com.pelbelia.pelbelia.util.Utils
import kotlinx.coroutines.launch

internal class ReconnectDialogClickListener(private val homeFragment: HomeFragment) :
    CommonDialogFragment.DialogClickListener {

    override fun onConfirm() {
        homeFragment.run {
            showConnecting()
            buttonAnimationManager.connecting = true
            connecting = true

            //停止V2ray
            Utils.stopVpnService(requireContext())

            // Scoped to the view lifecycle, so the delayed restart is cancelled if the view is
            // destroyed first.
            viewLifecycleOwner.lifecycleScope.launch {
                startV2RayAfterDelay(this@run)
            }
        }
    }

    fun toggleRouteMode() {
        homeFragment.run {
            // 切换并保存路由模式
            routeMode = if (routeMode == 0) 1 else 0
            MmkvDataManager.encryptedStorage.putInt("ROUTE_MODE", routeMode)
            // 使用动画管理器处理滑块动画
            val trackWidth = modeSwitchTrack.width
            val thumbWidth = modeSwitchThumb.width.toFloat()
            // Mode 1 slides the thumb to the track's right end, e.g. 200 − 80 = 120 px; mode 0
            // returns it to 0.
            val toX = if (routeMode == 0) 0f else (trackWidth - thumbWidth)

            thumbAnimationManager.animateThumb(
                modeSwitchThumb,
                modeSwitchTrack,
                modeSwitchThumb.translationX,
                toX,
                tvModeFast,
                tvModeGlobal
            )
        }
    }
}
