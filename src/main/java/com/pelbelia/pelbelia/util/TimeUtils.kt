/*
 * Date and duration formatting helpers built on SimpleDateFormat with the US locale.
 */
package com.pelbelia.pelbelia.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtils {

    val dateTimeFormat: SimpleDateFormat
        /**
         * Renamed on the JVM because the property's getter would otherwise clash with
         * getDateTimeFormat().
         */
        @JvmName("dateTimeFormatValue") get() = getDateTimeFormat()

    /**
     * A new formatter on each call, since SimpleDateFormat instances are not thread-safe to share.
     */
    fun getDateTimeFormat(): SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)

    /** 毫秒时间戳 -> 日期 */
    fun formatDate(millis: Long, format: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)): String =
        format.format(Date(millis))

    /** 毫秒时间戳 -> 日期时间 */
    fun formatDateTime(millis: Long): String = formatDate(millis, getDateTimeFormat())

    /** 秒数 -> HH:mm:ss */
    fun formatDuration(seconds: Long): String {
        val s = seconds.coerceAtLeast(0)
        // e.g. 3725 -> 01:02:05. Negative input shows 00:00:00, and hours above 99 widen the first
        // field.
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60)
    }

    /** 分享奖励时长 -> 显示用的数字文本 */
    fun formatHours(hours: Long): String = hours.toString()
}
