/*
 * Gson-mapped shape of a login response: an outer code and message wrap a result holding a token
 * plus nested user and code records. Each @SerializedName maps a snake_case JSON key onto a
 * camelCase property.
 */
package com.pelbelia.pelbelia.model

import com.google.gson.annotations.SerializedName

data class LoginUser(
    val code: Int,
    val message: String,
    val result: Result
) {
    data class Result(
        val token: String,
        @SerializedName("user_info")
        val userInfo: UserInfo,
        @SerializedName("code_info")
        val codeInfo: CodeInfo
        )

    /**
     * Repeats the recomm_code, end_time and score keys also found in UserInfo, each read from its
     * own JSON object.
     */
    data class CodeInfo(
        val code: String,
        @SerializedName("recomm_code")
        val recommCode: String,
        @SerializedName("recomm_num")
        val recommNum: Int,
        @SerializedName("end_time")
        val endTime: Long,
        val score: Int
    )

    /**
     * registerReward is the only property here typed as nullable.
     */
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
        @SerializedName("register_reward")
        val registerReward: Int?,
        @SerializedName("vip_type")
        val vipType: String
    )
}
