/*
 * Turns an exception into a callback failure carrying its message text.
 */
package com.pelbelia.pelbelia.util

import com.pelbelia.pelbelia.util.SpeedTestManager.SpeedTestCallback

internal fun notifySpeedTestException(callback: SpeedTestCallback, e: Exception) {
    callback.onSpeedTestFailed("测速过程异常: ${e.message}")
}
