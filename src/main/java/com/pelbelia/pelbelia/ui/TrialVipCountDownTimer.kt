/*
 * Counts down a trial VIP period in one-second ticks, sending the home fragment either the expiry
 * date or the remaining time. On finish it refreshes VIP state. If the fragment is still attached,
 * it then shows either an expired dialog or a register-for-trial dialog whose action opens signup.
 */
package com.pelbelia.pelbelia.ui

import android.os.CountDownTimer
import com.pelbelia.pelbelia.storage.MmkvDataManager
import com.pelbelia.pelbelia.util.TimeUtils
import com.pelbelia.pelbelia.util.Utils

internal class TrialVipCountDownTimer(
    millisInFuture: Long,
    private val homeFragment: HomeFragment,
    private val targetTime: Long
) : CountDownTimer(millisInFuture, 1000) {
    override fun onTick(millisUntilFinished: Long) {
        val remainingSeconds = millisUntilFinished / 1000
        val homeFragment = homeFragment
        // 剩余超过一天时显示到期日期，否则显示倒计时
        if (remainingSeconds > 86400) {
            homeFragment.updateTimerText(TimeUtils.formatDate(targetTime * 1000))
        } else {
            homeFragment.updateTimerText(TimeUtils.formatDuration(remainingSeconds))
        }
    }

    override fun onFinish() {
        val homeFragment = homeFragment
        // 试用VIP期间结束，断开VPN连接
        homeFragment.refreshVipState()

        if (homeFragment.isAdded) {
            if (MmkvDataManager.encryptedStorage.getBoolean("REGISTER_REWARD_USED", false)) {
                Utils.showTrialExpiredDialog(homeFragment.requireContext(), homeFragment.childFragmentManager)
            } else {
                // Marks the trial as used before offering the registration reward dialog.
                MmkvDataManager.setTrialVipUsed(true)
                Utils.showRegisterTrialVipDialog(
                    homeFragment.requireContext(),
                    homeFragment.childFragmentManager,
                    TrialVipFinishAction(homeFragment)
                )
            }
        }
    }
}
