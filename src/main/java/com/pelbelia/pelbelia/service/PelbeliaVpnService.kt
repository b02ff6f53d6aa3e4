package com.pelbelia.pelbelia.service

import android.content.Intent
import android.net.VpnService
import android.os.ParcelFileDescriptor
import com.pelbelia.pelbelia.R
import java.lang.ref.SoftReference
import java.net.InetAddress

/**
 * The VPN service: registers itself with PelbeliaServiceManager, which starts the V2Ray core; the
 * core calls back into setupVpn to build the interface and into stopVpn on shutdown.
 */
class PelbeliaVpnService : VpnService(), ServiceControl {
    private var vpnInterface: ParcelFileDescriptor? = null

    override fun getService(): PelbeliaVpnService = this

    override fun onCreate() {
        super.onCreate()
        // A SoftReference lets the manager reach this service without keeping it alive.
        PelbeliaServiceManager.serviceControl = SoftReference(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        PelbeliaServiceManager.startV2rayPoint()
        // START_STICKY restarts the service after it is killed, with a null intent.
        return START_STICKY
    }

    fun setupVpn() {
        val builder = Builder()
            .setSession(getString(R.string.app_name))
            .setMtu(1500)
            .addAddress(InetAddress.getByName("10.10.10.1"), 30)
            .addRoute(InetAddress.getByName("0.0.0.0"), 0)
        vpnInterface?.close()
        vpnInterface = builder.establish()
        PelbeliaServiceManager.onVpnReady()
    }

    fun stopVpn() {
        PelbeliaServiceManager.stopV2rayPoint()
        vpnInterface?.close()
        vpnInterface = null
        stopSelf()
    }
}
