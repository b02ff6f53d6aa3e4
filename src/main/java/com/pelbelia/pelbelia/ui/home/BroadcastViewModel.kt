/*
 * Keeps the app-wide VPN running flag in step with broadcasts from a service. registerMsgReceiver
 * first resets the flag, then listens on the activity action, then sends action 1 on the service
 * action. The receiver maps each incoming integer "key" extra onto
 * PelbeliaApplication.vpnRunningState, and onCleared unregisters it.
 */
package com.pelbelia.pelbelia.ui.home

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import com.hjq.toast.Toaster
import com.pelbelia.pelbelia.R
import com.pelbelia.pelbelia.PelbeliaApplication
import com.pelbelia.pelbelia.util.MessageUtil

class BroadcastViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * 接收服务连接状态广播
     */
    private val msgReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Keys 11 and 31 set the flag true. Keys 12, 32 and 41 set it false, and 32 also shows a
        // failure toast. A missing extra reads as 0 and a null intent gives null, so neither
        // matches a branch and the flag stays as it was.
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.getIntExtra("key", 0)) {
                11 -> PelbeliaApplication.vpnRunningState.value = true
                12 -> PelbeliaApplication.vpnRunningState.value = false
                31 -> PelbeliaApplication.vpnRunningState.value = true
                32 -> {
                    Toaster.show(R.string.toast_services_failure)
                    PelbeliaApplication.vpnRunningState.value = false // 无法连接
                }
                41 -> PelbeliaApplication.vpnRunningState.value = false
            }
        }

    }

    /**
     * Must be called before the ViewModel is cleared, because onCleared unregisters without
     * checking. The service is notified only after registration, so a broadcast sent in reply can
     * already be received.
     */
    fun registerMsgReceiver() {
        PelbeliaApplication.vpnRunningState.value = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getApplication<PelbeliaApplication>().registerReceiver(msgReceiver,
                IntentFilter("com.meidong.pelbelia.action.activity"), Context.RECEIVER_EXPORTED
            )
        } else {
            ContextCompat.registerReceiver(getApplication(), msgReceiver,
                IntentFilter("com.meidong.pelbelia.action.activity"), ContextCompat.RECEIVER_NOT_EXPORTED
            )
        }
        // 通知服务
        MessageUtil.sendAction(getApplication(), "com.meidong.pelbelia.action.service", 1)
    }

    override fun onCleared() {
        getApplication<PelbeliaApplication>().unregisterReceiver(msgReceiver)

        super.onCleared()
    }

}
