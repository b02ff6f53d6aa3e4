/*
 * Pairs a code and message with a nested Result holding nodeid and nodedata.
 */
package com.pelbelia.pelbelia.model

data class NodeInfo(
    val code: Int,
    val message: String,
    val result: Result
) {
    data class Result(
        val nodeid: Int,
        val nodedata: String
    )
}
