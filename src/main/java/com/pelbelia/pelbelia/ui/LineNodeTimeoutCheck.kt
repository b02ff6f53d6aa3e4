package com.pelbelia.pelbelia.ui

import androidx.lifecycle.Observer
import com.pelbelia.pelbelia.PelbeliaApplication
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

internal suspend fun HomeFragment.checkLineNodeTimeout(
    observer: Ref.ObjectRef<Observer<Boolean>>
) {
    // Waits 3000 ms before rechecking the connection state.
    delay(3000)
    // Still connected after the wait: the VPN disconnect timed out
    if (PelbeliaApplication.vpnRunningState.value == true) {
        // Detaches the pending observer first so it cannot also react during the new connect flow.
        PelbeliaApplication.vpnRunningState.removeObserver(observer.element)
        startConnectFlow()
    }
}
