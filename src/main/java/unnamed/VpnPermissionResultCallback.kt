/*
 * Handles the VPN permission screen's result for a HomeFragment. At index 0, a grant resumes
 * connecting. A refusal shows the result, clears the pending speed test, stops the connecting
 * animation and flags, and resets the power status to disconnected. Any other index refreshes the
 * connection and VIP timer UI, but only on RESULT_OK.
 */
package unnamed

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.pelbelia.pelbelia.ui.HomeFragment

class VpnPermissionResultCallback(
    private val fragment: HomeFragment,
    private val index: Int
) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        when (index) {
            0 -> {
                // Cleared on both outcomes, before the result code is checked.
                fragment.vpnPermissionRequested = false
                if (result.resultCode == android.app.Activity.RESULT_OK) {
                    fragment.resumeConnection()
                } else {
                    com.pelbelia.pelbelia.util.showResultToast(fragment.requireContext(), result.toString())
                    com.pelbelia.pelbelia.storage.MmkvDataManager.setSpeedTestPending(false)
                    fragment.buttonAnimationManager.stopConnectingAnimation()
                    fragment.connecting = false
                    fragment.autoConnecting = false
                    // binding!! is reached only while the fragment is attached, so the status text
                    // and breathing animation are skipped once it is detached.
                    if (fragment.isAdded) {
                        fragment.binding!!.powerStatus.setText(fragment.getString(com.pelbelia.pelbelia.R.string.disconnected))
                        fragment.buttonAnimationManager.startBreathingAnimation(
                            fragment.powerStatus,
                            fragment.powerIcon,
                            false
                        )
                    }
                }
            }
            else -> {
                // The VIP timer refresh runs after the connection refresh.
                if (result.resultCode == android.app.Activity.RESULT_OK) fragment.refreshConnectionUi().also {
            fragment.updateVipTimerUi()
        }
            }
        }
    }
}
