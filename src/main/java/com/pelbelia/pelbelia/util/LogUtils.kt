package com.pelbelia.pelbelia.util

/**
 * Utility object for logging messages.
 * Logging is disabled.
 */
object LogUtils {
    /**
     * Accepts a message to log; nothing is written.
     *
     * @param message The message to be logged.
     */
    fun log(message: String) {
        // Logging disabled
    }

    fun debug(message: String) = log(message)

    fun logError(message: String) = log(message)
}
