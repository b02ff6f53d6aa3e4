/*
 * Emits one tick at once, then one every second, until the collector is cancelled.
 */
package com.pelbelia.pelbelia.ui

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow

internal fun remainingTimeTicker() = flow {
    emit(Unit)
    while (true) {
        delay(1000)
        emit(Unit)
    }
}
