/*
 * Keeps the latest reported list of speed test results by overwriting a shared holder's element on
 * every call.
 */
package com.pelbelia.pelbelia.util

import com.pelbelia.pelbelia.util.SpeedTestManager.SpeedTestResult
import kotlin.jvm.internal.Ref

internal class PartialResultsCollector(
    private val partialSpeedTestResults: Ref.ObjectRef<List<SpeedTestResult>?>
) : (List<SpeedTestResult>) -> Unit {
    override fun invoke(results: List<SpeedTestResult>) {
        partialSpeedTestResults.element = results
    }
}
