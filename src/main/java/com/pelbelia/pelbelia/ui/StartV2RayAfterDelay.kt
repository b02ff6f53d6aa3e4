/*
 * Waits 500 ms, then starts the home connect flow; cancelling the coroutine during the wait skips
 * the start.
 */
package com.pelbelia.pelbelia.ui

import kotlinx.coroutines.delay

internal suspend fun startV2RayAfterDelay(homeFragment: HomeFragment) {
    delay(500L)
    homeFragment.startConnectFlow()
}
