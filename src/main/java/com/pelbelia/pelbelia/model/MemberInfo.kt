/*
 * Describes a JSON response read with Gson: a top-level code and message wrap a result holding
 * user, code and test sections. @SerializedName maps snake_case keys to camelCase properties;
 * unannotated properties use their own names as keys.
 */
package com.pelbelia.pelbelia.model

import com.google.gson.annotations.SerializedName

/**
 * Properties are non-null in Kotlin, but Gson sets them by reflection, so a key absent from the
 * JSON can still leave one null.
 */
data class MemberInfo(
    val code: Int,
    val message: String,
    val result: Result
) {
    data class Result(
        @SerializedName("user_info")
        val userInfo: UserInfo,
        @SerializedName("code_info")
        val codeInfo: CodeInfo,
        @SerializedName("test_info")
        val testInfo: TestInfo
    )

    data class UserInfo(
        val username: String,
        val icon: String,
        val level: Int,
        val code: String,
        val score: Int,
        @SerializedName("start_time")
        val startTime: Long,
        @SerializedName("end_time")
        val endTime: Long,
        @SerializedName("recomm_code")
        val recommCode: String,
        val type: Int,
        @SerializedName("vip_type")
        val vipType: String
    )

    data class CodeInfo(
        val code: String,
        @SerializedName("recomm_code")
        val recommCode: String,
        @SerializedName("recomm_num")
        val recommNum: Int,
        @SerializedName("recomm_interval")
        val recommInterval: Long,
        @SerializedName("end_time")
        val endTime: Long,
        val score: Int
    )

    data class TestInfo(
        val id: String,
        val code: String,
        val gentime: Long
    )
}
