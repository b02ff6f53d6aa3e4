/*
 * Guesses whether the device is used in mainland China by OR-ing six signals: telephony network
 * country, operator code and operator name, the default locale's country, the configured language
 * list and the default time-zone id. Each telephony read sits in its own try, so a thrown
 * exception just counts that signal as false.
 */
package com.pelbelia.pelbelia.util

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import java.util.Locale
import java.util.TimeZone

/**
 * 国内用户检测。
 * 判定依据：
 *  1. 设备注册网络国家码是否为 cn
 *  2. 默认 Locale 国家是否为 CN
 *  3. 系统时区是否为 Asia/Shanghai、Asia/Urumqi 或 Asia/Chongqing
 *  4. 系统语言列表是否含 zh
 *  5. 网络运营商代码是否以 MCC 460 开头
 *  6. 运营商名称是否包含 china 或“中国”
 * 任一为真则判定为国内用户，返回 true；全部为假则返回 false（海外）。
 */
abstract class ChinaUserDetector {

    companion object {
        fun isChinaUser(context: Context): Boolean {
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

            //  1. 运营商网络国家码（设备注册网络）
            val networkCountry = try {
                // Case-insensitive, so both CN and cn match.
                tm.networkCountryIso.equals("cn", ignoreCase = true)
            } catch (_: Exception) {
                false
            }

            //  2. 默认 Locale 国家是否为 CN
            val locale = Locale.getDefault()
            val isChinese = locale.country.equals("CN", ignoreCase = true)

            //  3. 系统时区是否为国内时区
            val tz = TimeZone.getDefault().id
            // Prefix matches on the zone id, so these three ids and any longer ids starting with
            // them count.
            val isChinaTimeZone = tz.startsWith("Asia/Shanghai") ||
                    tz.startsWith("Asia/Urumqi") ||
                    tz.startsWith("Asia/Chongqing")

            //  4. 系统语言包是否含 zh
            val isZhLocale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val localeList = context.resources.configuration.locales
                (0 until localeList.size()).any { localeList[it].language == "zh" }
            } else {
                context.resources.configuration.locale.language == "zh"
            }

            // 5. 网络运营商 MCC
            val isChinaMcc = try {
                val mcc = tm.networkOperator ?: ""
                // The operator string begins with the three-digit MCC, so 46000 matches and an
                // empty string does not.
                mcc.startsWith("460")
            } catch (_: Exception) {
                false
            }

            // 6. 运营商名称包含“中国”字样
            val isChinaOperatorName = try {
                val op = tm.networkOperatorName.lowercase(Locale.ROOT)
                op.contains("china") || op.contains("中国")
            } catch (_: Exception) {
                false
            }

            // 任一满足 → 国内
            return networkCountry || isChinese || isZhLocale || isChinaMcc || isChinaOperatorName || isChinaTimeZone
        }
    }
}
