/*
 * Runs one-time setup for the whole process at app start and keeps a static handle to the
 * Application, giving other code a context and a shared VPN-connected flag. onCreate must run
 * before getInstance or appContext is called.
 */
package com.pelbelia.pelbelia

import android.app.Application
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ProcessLifecycleOwner
import com.github.gzuliyujiang.oaid.DeviceIdentifier
import com.hjq.toast.Toaster
import com.pelbelia.pelbelia.util.AppForegroundTracker
import com.pelbelia.pelbelia.util.NetworkMonitor
import com.tencent.mmkv.MMKV

class PelbeliaApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Reading instance through getInstance or appContext before this assignment throws, since
        // it is lateinit.
        instance = this
        MMKV.initialize(this)
        Toaster.init(this)
        DeviceIdentifier.register(this)
        // AppForegroundTracker receives both process-level lifecycle events and per-activity
        // callbacks.
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppForegroundTracker)
        registerActivityLifecycleCallbacks(AppForegroundTracker)
        NetworkMonitor(this).startMonitoring()
    }

    companion object {
        private lateinit var instance: PelbeliaApplication

        /** VPN 是否已连接 */
        val vpnRunningState = MutableLiveData(false)

        fun getInstance(): PelbeliaApplication = instance

        fun appContext(): Context = instance.applicationContext
    }
}
