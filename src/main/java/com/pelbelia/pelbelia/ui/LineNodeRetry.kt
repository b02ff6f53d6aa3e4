/*
 * Waits 500 ms, starts the VPN service, then clears autoConnecting.
 */
package com.pelbelia.pelbelia.ui

import kotlinx.coroutines.delay

internal suspend fun HomeFragment.retryLineNode() {
    delay(500)
    startVpnService()
    autoConnecting = false
}
