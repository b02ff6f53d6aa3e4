/*
 * Creates a new SpeedTestManager on every invocation.
 */
package com.pelbelia.pelbelia.util

internal object SpeedTestManagerSharedInitializer : () -> SpeedTestManager {
    override fun invoke(): SpeedTestManager = SpeedTestManager()
}
