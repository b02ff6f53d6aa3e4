/*
 * Pairs an integer code with a message string and carries nothing else.
 */
package com.pelbelia.pelbelia.model

data class NoResult(
    val code: Int,
    val message: String
)
