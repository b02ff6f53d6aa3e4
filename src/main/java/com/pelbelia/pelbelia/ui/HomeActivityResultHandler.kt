/*
 * Handles the result returned from the line selection screen and drives the home fragment's
 * connection state from it. A result that asks for a speed test is skipped while one is running,
 * starts the connect flow when the VPN is down, or otherwise stops the VPN and waits on
 * vpnRunningState through an observer that holds its own reference, with a timeout check
 * alongside. Any other OK result cancels the speed test, marks every connecting flag, and either
 * stops the VPN and hands over to retryLineNode or starts the VPN directly. Results other than
 * RESULT_OK change nothing.
 */
package com.pelbelia.pelbelia.ui

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.pelbelia.pelbelia.PelbeliaApplication
import com.pelbelia.pelbelia.util.SpeedTestManager
import com.pelbelia.pelbelia.util.Utils
import com.pelbelia.pelbelia.util.logMessage
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import unnamed.ServerSelectObserver

/**
 * 处理线路选择页返回的结果
 */
class HomeActivityResultHandler(private val homeFragment: HomeFragment) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        val speedTestManager: SpeedTestManager = homeFragment.speedTestManager
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            // The extra defaults to false, and a null intent compares unequal to true, so a
            // missing intent or extra takes the reconnect branch below.
            if (data?.getBooleanExtra("trigger_speed_test", false) == true) {
                logMessage("HomeFragment: 用户选择自动匹配最快线路，触发测速")
                if (speedTestManager.isSpeedTestRunning()) {
                    logMessage("HomeFragment: 测速已在进行中，跳过重复触发")
                } else if (PelbeliaApplication.vpnRunningState.value == true) {
                    logMessage("HomeFragment: VPN已连接，需要先断开再进行测速")
                    Utils.stopVpnService(homeFragment.requireContext())
                    // 观察者持有自身的引用，以便之后移除
                    val lineNodeObserver = Ref.ObjectRef<Observer<Boolean>>()
                    lineNodeObserver.element = ServerSelectObserver(lineNodeObserver, homeFragment, 0) as Observer<Boolean>
                    // Observing with the view lifecycle owner ties the subscription to the
                    // fragment's view, so it is dropped if the view is destroyed before the
                    // running state changes.
                    PelbeliaApplication.vpnRunningState.observe(homeFragment.viewLifecycleOwner, lineNodeObserver.element)
                    // The timeout check runs in the view lifecycle scope and receives the same ref
                    // as the observer, so both can reach the one registered observer.
                    homeFragment.viewLifecycleOwner.lifecycleScope.launch {
                        homeFragment.checkLineNodeTimeout(lineNodeObserver)
                    }
                } else {
                    homeFragment.startConnectFlow()
                }
            } else {
                // The toast and any running speed test are cleared, and every connecting flag is
                // set, before the VPN is stopped or started, so the UI already shows connecting
                // when either call begins.
                homeFragment.speedTestToastVisible = false
                homeFragment.hideSpeedTestToast()
                speedTestManager.stopSpeedTestIfRunning()
                homeFragment.autoConnecting = true
                homeFragment.showConnecting()
                homeFragment.buttonAnimationManager.connecting = true
                homeFragment.connecting = true
                if (PelbeliaApplication.vpnRunningState.value == true) {
                    Utils.stopVpnService(homeFragment.requireContext())
                    homeFragment.viewLifecycleOwner.lifecycleScope.launch {
                        homeFragment.retryLineNode()
                    }
                } else {
                    homeFragment.startVpnService()
                    // autoConnecting is cleared right away on this direct path; on the reconnect
                    // path, clearing it is left to retryLineNode.
                    homeFragment.autoConnecting = false
                }
            }
        }
    }
}
