/*
 * Runs the endless one-second ticker upstream on IO. Each tick is handled by
 * RemainingTimeCollector in the caller's context, and the call returns only when cancelled.
 */
package com.pelbelia.pelbelia.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

internal suspend fun runRemainingTime(
    fragment: HomeFragment,
    callback: (Long) -> Unit
) {
    remainingTimeTicker()
        .flowOn(Dispatchers.IO)
        .collect(RemainingTimeCollector(fragment, callback))
}
