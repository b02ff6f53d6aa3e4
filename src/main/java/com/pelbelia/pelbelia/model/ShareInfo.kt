/*
 * Wraps a response code and message around a Result holding one Parcelable Share of url, content
 * and rule strings.
 */
package com.pelbelia.pelbelia.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

data class ShareInfo(
    val code: Int,
    val message: String,
    val result: Result
) {
    @Parcelize
    data class Result(
        val share: Share
    ) : Parcelable
    @Parcelize
    data class Share(
        val url: String,
        val content: String,
        val rule: String
    ) : Parcelable
}
