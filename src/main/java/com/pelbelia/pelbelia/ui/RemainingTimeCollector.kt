/*
 * Handles each ticker tick. It sends an action, then gives the callback a time value taken from
 * the stored VIP or local end time, in seconds. If that time has run out while the VPN is running,
 * it calls refreshVipState. An exception drops only the current tick, and the next tick tries
 * again.
 */
package com.pelbelia.pelbelia.ui

import com.pelbelia.pelbelia.PelbeliaApplication
import com.pelbelia.pelbelia.storage.MmkvDataManager
import com.pelbelia.pelbelia.util.MessageUtil
import com.pelbelia.pelbelia.util.Utils
import kotlinx.coroutines.flow.FlowCollector

internal class RemainingTimeCollector(
    private val fragment: HomeFragment,
    private val callback: (Long) -> Unit
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        // Ticks can still arrive after the fragment is detached, so skip them before
        // requireContext is reached.
        if (!fragment.isAdded) return
        try {
            val context = fragment.requireContext()
            MessageUtil.sendAction(context, "com.meidong.pelbelia.action.service", 1)
            val isVipUser = Utils.isVipUser()
            try {
                if (isVipUser) {
                    val vipEndTime = MmkvDataManager.getVipEndTime()
                    val remainingTime = vipEndTime - Utils.currentTimeSeconds()
                    if (remainingTime <= 0) {
                        val isVpnActive =
                            PelbeliaApplication.vpnRunningState.value == true
                        if (isVpnActive) {
                            // VIP expired while connected: disconnect the VPN
                            fragment.refreshVipState()
                            // The level is set to 1 only when VIP time ran out while the VPN was
                            // running.
                            MmkvDataManager.setUserLevel(1)
                        }
                    }
                    // Above one day (86400 s), the callback gets the end time itself. With end
                    // 200000 and now 100000 it gets 200000; with end 103600 it gets 3600. A zero
                    // or negative remainder is passed on unchanged.
                    if (remainingTime > 86400) {
                        callback(vipEndTime)
                    } else {
                        callback(remainingTime)
                    }
                } else {
                    // Non-VIP users get a countdown only after a trial was used or a trial end
                    // time was stored. The countdown uses the local end time, not the trial end
                    // time.
                    if (MmkvDataManager.isTrialVipUsed() || MmkvDataManager.getTrialVipEndTime() != 0L) {
                        val localEndTime = MmkvDataManager.getLocalEndTime()
                        val remainingTime = localEndTime - Utils.currentTimeSeconds()
                        if (remainingTime <= 0) {
                            val isVpnActive =
                                PelbeliaApplication.vpnRunningState.value == true
                            if (isVpnActive) {
                                // Regular user time expired while connected: disconnect the VPN
                                fragment.refreshVipState()
                            }
                        }
                        // Same one-day split as in the VIP branch.
                        if (remainingTime > 86400) {
                            callback(localEndTime)
                        } else {
                            callback(remainingTime)
                        }
                    } else {
                        val everConnected = MmkvDataManager.getSettingsStorage()
                            ?.decodeBool("EVER_CONNECTED_VPN", false) == true
                        // With no trial, the callback gets -1 if no VPN connection was ever
                        // recorded and 0 otherwise.
                        val showTime = if (everConnected) 0L else -1L
                        callback(showTime)
                    }
                }
            } catch (e: Exception) {
                // Ignore
            }
        } catch (e: Exception) {
            // Ignore
        }
    }
}
