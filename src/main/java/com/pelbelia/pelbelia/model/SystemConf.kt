/*
 * Maps, for Gson, the JSON body of a system configuration reply: a status code and a message
 * wrapping one Result object. Result gathers the account, domain lists, menu, notice, sharing,
 * inbox, upgrade and channel sections, and each section is mapped to a nested class. Snake_case
 * JSON keys are bound to camelCase properties through @SerializedName; keys without the annotation
 * must match the property name exactly.
 */
package com.pelbelia.pelbelia.model

import com.google.gson.annotations.SerializedName

/**
 * Top-level reply; the payload sits in result.
 */
data class SystemConf(

    val code: Int,
    val message: String,
    val result: Result
) {
    /**
     * userInfo and token are nullable, so a reply may leave them out; ads is typed Any, so Gson
     * picks its runtime shape from the JSON.
     */
    data class Result(
        @SerializedName("code_info")
        val codeInfo: CodeInfo,
        @SerializedName("user_info")
        val userInfo: UserInfo? = null,

        @SerializedName("token")
        val token: String?= null,

        @SerializedName("online_domain")
        val onlineDomain: List<OnlineDomain>,

        @SerializedName("menu_list")
        val menuList: List<Menu>,


        val notice: Notice,
        val ads: Any,
        val share: Share,

        //站内信
        @SerializedName("message_center")
        val messageCenter: List<Message>,

        //升级
        val upgrade: Upgrade,

        //通道
        val connect: Connect,

        @SerializedName("gift_time")
        val giftTime: Long,

        @SerializedName("gift_tips")
        val giftTips: String,

        //健康检测
        @SerializedName("healthcheck_domain")
        val healthcheckDomain: List<HealthcheckDomain>
    )

    /**
     * One entry of the healthcheck_domain list, holding a single domain string.
     */
    data class HealthcheckDomain(
        val domain: String
    )

    /**
     * Channel state; enable is kept as an Int, not a Boolean, so it is read as a number.
     */
    data class Connect(
        val enable: Int,
        val tips: String,
        val timestamp: Long
    )

    /**
     * User profile; start_time and end_time are read into Long values.
     */
    data class UserInfo(
        //用户昵称
        val username: String,
        //用户头像
        val icon: String,
        //VIP等级
        val level: Int,
        //兑换码
        val code: String,
        //积分
        val score: Int,
        //会员开通时间
        @SerializedName("start_time")
        val startTime: Long,
        //会员过期时间
        @SerializedName("end_time")
        val endTime: Long,
        //我的推荐码
        @SerializedName("recomm_code")
        val recommCode: String,
        //用户类型
        val type: Int,
        //用户权益
        @SerializedName("vip_type")
        val vipType: String
    )

    /**
     * Code and referral details; installReward is the only nullable field here.
     */
    data class CodeInfo(
        val code: String,
        //推荐码
        @SerializedName("recomm_code")
        val recommCode: String,
        @SerializedName("recomm_num")
        val recommNum: Int,
        @SerializedName("recomm_interval")
        val recommInterval: Long,

        @SerializedName("end_time")
        val endTime: Long,
        //积分
        val score: Int,
        //是否显示推广
        @SerializedName("proxy_display")
        val proxyDisplay: Int,
        //安装应用得积分
        @SerializedName("install_reward")
        val installReward: Int?
    )

    /**
     * One inbox entry from the message_center list.
     */
    data class Message(
        //标题
        val title: String,
        //内容
        val content: String,
        //创建时间
        val timestamp: Long,
    )

    data class Upgrade(
        val model: Int,
        //提示信息
        val tips: String,
        val action: String
    )

    data class Share(

        //分享得url
        val url: String,
        //分享说明
        val content: String,
        //分享规则
        val rule: String,
    )

    /**
     * One entry of the online_domain list.
     */
    data class OnlineDomain(
        val domain: String
    )

    data class Notice(
        //公告id
        val id: Int,
        //公告内容
        val content: String,
        val action: String
    )

    /**
     * One menu item; type and url together describe its link.
     */
    data class Menu(
        val icon: String,
        val title: String,
        //链接类型
        val type: String,
        //链接
        val url: String,
        val action: String
    )
}
