package com.pelbelia.pelbelia.service

/**
 * What PelbeliaServiceManager holds of the running VPN service.
 */
interface ServiceControl {
    /**
     * Returns the concrete service, so holders reach setupVpn and stopVpn through it.
     */
    fun getService(): PelbeliaVpnService
}
