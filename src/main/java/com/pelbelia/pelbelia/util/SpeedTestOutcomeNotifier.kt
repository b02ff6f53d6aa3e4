/*
 * Reports completion when the outcome has a fastest line. Otherwise it reports failure with the
 * outcome's message, or a default text when that message is null.
 */
package com.pelbelia.pelbelia.util

import com.pelbelia.pelbelia.util.SpeedTestManager.SpeedTestCallback
import com.pelbelia.pelbelia.util.SpeedTestManager.SpeedTestOutcome

/** 将测速的最终结果通知给回调。 */
internal fun notifySpeedTestOutcome(
    outcome: SpeedTestOutcome,
    callback: SpeedTestCallback
) {
    val fastestLine = outcome.fastestLine
    if (fastestLine != null) {
        callback.onSpeedTestComplete(fastestLine)
    } else {
        callback.onSpeedTestFailed(outcome.failureMessage ?: "测速失败")
    }
}
