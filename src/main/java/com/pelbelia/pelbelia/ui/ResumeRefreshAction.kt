/*
 * Calls refreshConf at most once a minute, using a millisecond timestamp saved in settings
 * storage.
 */
package com.pelbelia.pelbelia.ui

import com.pelbelia.pelbelia.storage.MmkvDataManager

internal fun HomeFragment.refreshMainState() {
    val now = System.currentTimeMillis()
    val lastTime = MmkvDataManager.getSettingsStorage()
        ?.decodeLong("MAIN_REFRESH_TIME", 0L)!!
    // With the last refresh at 0 ms, 61000 ms refreshes and stores the new time, while 59000 ms
    // does nothing.
    if (now - lastTime > 60 * 1000) {
        homeViewModel.refreshConf()
        MmkvDataManager.getSettingsStorage()?.encode("MAIN_REFRESH_TIME", System.currentTimeMillis())
    }
}
