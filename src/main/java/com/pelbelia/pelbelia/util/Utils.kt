/*
 * Gathers app-wide helpers around one shared state, the MmkvDataManager stores. The VIP and trial
 * checks read that state. clearUserData wipes it. checkVipStatusAndShowDialog picks one of four
 * CommonDialogFragment prompts from it. getXrayRoutingConfig builds an Xray routing JSON string by
 * starting from a fixed rule set (or, on Android 15 and later, an empty one) and appending
 * "direct" rules taken from backup line URLs and asset files read through readAssetFile and
 * extractDomain. The remaining functions are stateless conversions and Android intent wrappers.
 */
package com.pelbelia.pelbelia.util

import android.app.AlarmManager
import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.LocaleList
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.pelbelia.pelbelia.R
import com.pelbelia.pelbelia.PelbeliaApplication
import com.pelbelia.pelbelia.common.CommonDialogFragment
import com.pelbelia.pelbelia.storage.MmkvDataManager
import com.pelbelia.pelbelia.ui.line.LineNodeActivity
import com.pelbelia.pelbelia.ui.login.LoginActivity
import com.pelbelia.pelbelia.ui.login.SignupActivity
import com.pelbelia.pelbelia.ui.product.ProductActivity
import java.util.Locale

/**
 * 综合工具函数
 */
object Utils {

    /**
     * 判断当前时间戳是否大于给定的时间戳
     */
    fun isExpired(timeStamp: Long): Boolean =  currentTimeSeconds() > timeStamp

    /**
     * 判断用户是否为 VIP 会员且未过期
     */
    fun isVipUser(): Boolean {
        // The `!!` makes settingsStorage a precondition: if it is null this throws a
        // NullPointerException instead of treating the user as non-VIP.
        val storage = MmkvDataManager.settingsStorage
        val userLevel = storage?.decodeInt("USER_LEVEL", 0)!!
        // Level 2 alone is not enough; vipEndTime, in seconds like currentTimeSeconds, must still
        // lie in the future.
        return userLevel == 2 && !isExpired(MmkvDataManager.vipEndTime)
    }

    /**
     * 判断用户等级是否为 VIP
     */
    fun isVipLevel(): Boolean {
        val storage = MmkvDataManager.settingsStorage
        val userLevel = storage?.decodeInt("USER_LEVEL", 0)!!
        return userLevel == 2
    }

    /**
     * 判断付费用户访问权限是否有效
     * VIP 会员未过期、试用期未过期或本地有效期未过期时均视为有效
     */
    fun isVipAccessValid(): Boolean {
        // The three sources are tried in order and the first one still valid wins, so an active
        // VIP never depends on the trial or local times.
        if (isVipLevel() && !isExpired(MmkvDataManager.vipEndTime)) {
            return true
        }

        val trialVipEndTime = MmkvDataManager.trialVipEndTime
        // A trial end time of 0 means no trial was recorded, so it is skipped instead of being
        // compared.
        if (trialVipEndTime > 0 && !isExpired(trialVipEndTime)) {
            return true
        }

        val localEndTime = MmkvDataManager.localEndTime
        // There is no zero guard here, but a localEndTime of 0 is always in the past, so it yields
        // false; for example, with now = 1700000000, isExpired(0) is true.
        return !isExpired(localEndTime)
    }

    /**
     * 获取当前时间戳（秒）
     */
    fun currentTimeSeconds(): Long = System.currentTimeMillis() / 1000

    /**
     * 将秒数转换为按天、小时或秒显示的文本
     */
    fun formatDuration(context: Context, seconds: Int): String {
        // Picks the largest unit that is at least 1 and truncates the rest: 90000 gives 1 day,
        // 7200 gives 2 hours, and 3599 stays as 3599 seconds, because minutes are never used.
        return when {
            seconds >= 86400 -> {
                val days = seconds / 86400
                context.resources.getQuantityString(R.plurals.time_day, days, days)
            }
            seconds >= 3600 -> {
                val hours = seconds / 3600
                context.resources.getQuantityString(R.plurals.time_hour, hours, hours)
            }

            else -> context.resources.getQuantityString(R.plurals.time_second, seconds, seconds)

        }
    }

    /**
     * 根据节点标识获取对应的国旗资源ID，找不到时返回默认图标
     * @param number 国旗资源名 "flag_" 之后的部分
     */
    fun getFlagResId(context: Context, number: String): Int {
        val resName = "flag_$number"
        // getIdentifier returns 0 when no drawable has that name; for example, a number with no
        // matching "flag_" drawable falls back to home_line_icon.
        val resId = context.resources.getIdentifier(resName, "drawable", context.packageName)
        return if (resId != 0) resId else R.drawable.home_line_icon
    }

    /**
     * 获取当前应用语言环境
     */
    fun getCurrentLocale(): Locale {
        // On API 24 and later, the first entry of the default LocaleList is the user's top
        // preferred locale; older versions have only the single default Locale.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList.getDefault().get(0)
        } else {
            @Suppress("DEPRECATION")
            Locale.getDefault()
        }
    }

    /**
     * 拼接字符串键值对并根据键名顺序生成最终字符串
     */
    fun concatenateParameters(pairs: List<Pair<String, String>>): String {
        // Sorting by key makes the result independent of input order: [("b","2"),("a","1")]
        // becomes "a1b2". Pairs with the same key keep their input order because sortedBy is
        // stable, and there are no separators between keys and values.
        return pairs.sortedBy { it.first }
            .joinToString("") { "${it.first}${it.second}" }
    }

    /**
     * 格式化 dp 转换为 px 的工具函数
     */
    fun dpToPx(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density).toInt()

    /**
     * 跳转到浏览器打开链接的工具函数
     */
    fun openInBrowser(context: Context, url: String) {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(url)
            // These flags are set on the VIEW intent itself, which the chooser below then wraps.
            flags = Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT
        }
        context.startActivity(Intent.createChooser(intent, "Open Browser"))

    }

    /**
     * 显示提示消息，消息为空时显示默认文本
     */
    fun showToast(context: Context?, message: String?, defaultMsg: String) {
        // A blank message counts as missing, as does null, so "  " also shows defaultMsg; a null
        // context shows nothing.
        if (!message.isNullOrBlank()) {
            context?.toast(message)
        } else {
            context?.toast(defaultMsg)
        }
    }

    fun showErrorMessage(context: Context?, message: String?, defaultMsg: String) = showToast(context, message, defaultMsg)

    /**
     * 从 URL 中提取主机部分（去除 http/https 协议前缀、www. 前缀、路径和端口）
     */
    fun extractDomain(url: String): String {
        return try {
            val withoutProtocol = url.removePrefix("http://").removePrefix("https://").removePrefix("www.").substringBefore('/')
            val colonIndex = withoutProtocol.indexOf(':')
            if (colonIndex != -1) withoutProtocol.substring(0, colonIndex) else withoutProtocol
        } catch (e: Exception) {
            // If anything throws, the untouched input is returned as the domain.
            url
        }
    }

    /**
     * 读取 assets 目录下的文件内容
     */
    fun readAssetFile(context: Context, fileName: String): String {
        return try {
            // `use` closes the reader even if readText fails. Any failure, such as a missing
            // asset, returns an empty string, which the routing builders treat as "no rules".
            context.assets.open(fileName).bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            LogUtils.log("Failed to read asset file: $fileName")
            ""
        }
    }

    /**
     * 构建 Xray 路由配置，支持 geosite 规则、自定义域名和备用线路直连
     * - geosite 规则：始终直连
     * - 自定义直连域名和备用线路：始终直连
     * - Android 15 及以上使用显式的域名和 IP 规则代替 geo 规则
     */
    fun getXrayRoutingConfig(context: PelbeliaApplication, urlList: ArrayList<String>): String {
        // From API 35 the geo-based rules are not used; a separately built config is returned
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            return generateRouteAutoConfigureForAndroid15(context, urlList)
        }
        val gson = Gson()
        // The base config always starts with two direct rules, geosite:cn domains and geoip:cn
        // IPs, under the IPIfNonMatch domain strategy. Everything below is appended after these
        // two.
        val routingConfig = JsonParser.parseString(
            "\n{\n\t\"routing\": {\n\t\t\"domainStrategy\": \"IPIfNonMatch\",\n\t\t\"rules\": [{\n\t\t\t\t\"type\": \"field\",\n\t\t\t\t\"domain\": [\n\t\t\t\t\t\"geosite:cn\"\n\t\t\t\t],\n\t\t\t\t\"outboundTag\": \"direct\"\n\t\t\t},\n\t\t\t{\n\t\t\t\t\"type\": \"field\",\n\t\t\t\t\"ip\": [\n\t\t\t\t\t\"geoip:cn\"\n\t\t\t\t],\n\t\t\t\t\"outboundTag\": \"direct\"\n\t\t\t}\n\t\t]\n\t}\n}\n    "
        ).asJsonObject
        val rules = routingConfig.getAsJsonObject("routing").getAsJsonArray("rules")

        // 备用线路域名直连
        if (urlList.isNotEmpty()) {
            val domains = JsonArray()
            for (url in urlList) {
                // Each backup URL is reduced to its bare host; blank results are skipped, and the
                // rule is added only if at least one host remains.
                val domain = extractDomain(url)
                if (domain.isNotBlank()) {
                    domains.add(domain)
                }
            }
            if (domains.size() > 0) {
                val rule = JsonObject()
                rule.addProperty("type", "field")
                rule.add("domain", domains)
                rule.addProperty("outboundTag", "direct")
                rules.add(rule)
            }
        }

        // 自定义直连规则，以逗号分隔，支持 geosite: 和 domain: 前缀
        val customRules = readAssetFile(context, "custom_routing_direct")
        if (customRules.isNotBlank()) {
            val geositeList = JsonArray()
            val domainList = JsonArray()
            // For input "geosite:google, domain:example.com", this gives geositeList ["google"]
            // and domainList ["example.com"]. Items with neither prefix are dropped.
            for (item in customRules.split(',')) {
                val rule = item.trim()
                if (rule.startsWith("geosite:")) {
                    geositeList.add(rule.removePrefix("geosite:"))
                    continue
                }
                if (rule.startsWith("domain:")) {
                    domainList.add(rule.removePrefix("domain:"))
                }
            }
            if (geositeList.size() > 0) {
                val rule = JsonObject()
                rule.addProperty("type", "field")
                val geositeDomains = JsonArray()
                for (element in geositeList) {
                    // The prefix stripped above is added back, because Xray expects geosite
                    // entries written as "geosite:name" inside a domain list.
                    geositeDomains.add("geosite:" + element.asString)
                }
                rule.add("domain", geositeDomains)
                rule.addProperty("outboundTag", "direct")
                rules.add(rule)
            }
            if (domainList.size() > 0) {
                val rule = JsonObject()
                rule.addProperty("type", "field")
                rule.add("domain", domainList)
                rule.addProperty("outboundTag", "direct")
                rules.add(rule)
            }
        }
        // The resulting rule order is: base geo rules, backup line hosts, custom geosite entries,
        // then custom domain entries.
        return gson.toJson(routingConfig)
    }

    /**
     * Android 15 及以上的路由配置：不使用 geo 规则，改用 assets 中列出的域名和 IP
     */
    private fun generateRouteAutoConfigureForAndroid15(context: Context, urlList: ArrayList<String>): String {
        // Unlike the older path, this config starts with no rules, so every rule here comes from
        // the URL list or assets.
        val gson = Gson()
        val config = JsonObject()
        val routing = JsonObject()
        routing.addProperty("domainStrategy", "IPIfNonMatch")
        val rules = JsonArray()

        // 备用线路域名直连
        if (urlList.isNotEmpty()) {
            val domains = JsonArray()
            for (url in urlList) {
                val domain = extractDomain(url)
                if (domain.isNotBlank()) {
                    domains.add(domain)
                }
            }
            if (domains.size() > 0) {
                val rule = JsonObject()
                rule.addProperty("type", "field")
                rule.add("domain", domains)
                rule.addProperty("outboundTag", "direct")
                rules.add(rule)
            }
        }

        // 按行读取 domain: 和 ip: 规则，其余行（空行、# 注释）忽略
        val android15Rules = readAssetFile(context, "android15_routing_direct")
        if (android15Rules.isNotBlank()) {
            val domains = JsonArray()
            val ips = JsonArray()
            // Each line is read as a whole. A trailing comma is tolerated by trim(','), so
            // "domain:example.com," yields "example.com". Lines with other prefixes are ignored.
            for (line in android15Rules.lines()) {
                val rule = line.trim()
                if (rule.startsWith("domain:")) {
                    val domain = rule.removePrefix("domain:").trim(',')
                    if (domain.isNotBlank()) {
                        domains.add(domain)
                    }
                } else if (rule.startsWith("ip:")) {
                    val ip = rule.removePrefix("ip:").trim(',')
                    if (ip.isNotBlank()) {
                        ips.add(ip)
                    }
                }
            }
            if (domains.size() > 0) {
                val rule = JsonObject()
                rule.addProperty("type", "field")
                rule.add("domain", domains)
                rule.addProperty("outboundTag", "direct")
                rules.add(rule)
            }
            // IPs get their own rule under the "ip" key, because Xray matches domain and ip lists
            // in separate fields.
            if (ips.size() > 0) {
                val rule = JsonObject()
                rule.addProperty("type", "field")
                rule.add("ip", ips)
                rule.addProperty("outboundTag", "direct")
                rules.add(rule)
            }
        }

        // 自定义直连规则中只取 domain: 项，geosite: 项在此跳过
        val customRules = readAssetFile(context, "custom_routing_direct")
        if (customRules.isNotBlank()) {
            val extraDomains = JsonArray()
            // geosite: items are skipped on this path even though the same asset is parsed, so
            // only plain domain entries carry over.
            for (item in customRules.split(',')) {
                val rule = item.trim()
                if (rule.startsWith("domain:")) {
                    val domain = rule.removePrefix("domain:")
                    if (domain.isNotBlank()) {
                        extraDomains.add(domain)
                    }
                }
            }
            if (extraDomains.size() > 0) {
                val rule = JsonObject()
                rule.addProperty("type", "field")
                rule.add("domain", extraDomains)
                rule.addProperty("outboundTag", "direct")
                rules.add(rule)
            }
        }

        // When at least one rule was built, the order is: backup hosts, asset domains, asset IPs,
        // then custom domains.
        if (rules.size() > 0) {
            routing.add("rules", rules)
            config.add("routing", routing)
            return gson.toJson(config)
        }

        // 没有生成任何规则时返回空规则列表
        val emptyConfig = JsonObject()
        // With nothing to add, an explicit empty rules array is still emitted, so the output
        // always has routing.rules.
        val emptyRouting = JsonObject()
        emptyRouting.addProperty("domainStrategy", "IPIfNonMatch")
        emptyRouting.add("rules", JsonArray())
        emptyConfig.add("routing", emptyRouting)
        return gson.toJson(emptyConfig)
    }


    /**
     * Returns "" both when the package lookup fails and when versionName is null, so callers never
     * receive null.
     */
    fun getVersionName(context: Context): String {
        val pkgName = context.packageName
        try {
            val info = context.packageManager.getPackageInfo(pkgName, 0)
            return info.versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * 清理用户数据：删除存储的用户信息，若 VPN 正在运行则停止
     */
    fun clearUserData(context: Context) {
        // mainStorage and settingsStorage are nullable and are skipped silently if absent;
        // encryptedStorage is used directly.
        MmkvDataManager.mainStorage?.remove("SELECTED_SERVER")
        MmkvDataManager.mainStorage?.remove("SELECTED_NODE_ID")
        MmkvDataManager.settingsStorage?.apply {
            // After USER_TOKEN and USER_LEVEL are removed, isVipLevel reads the default 0, so the
            // VIP checks above return false for the VIP branch.
            remove("USER_TOKEN")
            remove("USER_NAME")
            remove("USER_LEVEL")
            remove("USE_SERVER_INFO")
            remove("MAIN_REFRESH_TIME")
            remove("AUTO_SELECT_ROUTE")
            remove("EVER_CONNECTED_VPN")
            remove("NOTIFICATION_PERMISSION_NEEDED")
            remove("NOTIFICATION_PERMISSION_PROMPTED")
        }
        // These removals reset VIP_END_TIME and LOCAL_END_TIME, which isVipAccessValid and
        // checkVipStatusAndShowDialog read through MmkvDataManager.
        MmkvDataManager.encryptedStorage.apply {
            remove("VIP_TYPE")
            remove("VIP_END_TIME")
            remove("LOCAL_END_TIME")
            remove("FASTEST_NODE_ID")
            remove("FASTEST_NODE_DATA")
            remove("FASTEST_NODE_CACHE_TIME")
            remove("FASTEST_NODE_CACHE_DURATION")
        }

        // 通知服务停止 VPN 连接
        val vpnState = PelbeliaApplication.vpnRunningState.value
        // A null state is treated like false, so the stop action is sent only when the running
        // state is explicitly true.
        if (vpnState == true) {
            stopVpnService(context)
        }
    }

    /**
     * Being kicked is handled exactly like a local data clear, including stopping a running VPN.
     */
    fun handleUserKicked(context: Context) = clearUserData(context)

    /**
     * 显示踢出提示框
     * @param context 上下文
     * @param supportFragmentManager FragmentManager，用于显示Dialog
     * @param message 显示的文本内容
     */
    fun showKickedDialog(context: Context, supportFragmentManager: FragmentManager, message: String) {
        val title = context.getString(R.string.dialog_title)
        val confirmText = context.getString(R.string.relogin)
        val dialog =
            CommonDialogFragment.newInstance(title, message, "", confirmText, object : CommonDialogFragment.DialogClickListener {
                override fun onConfirm() {
                    context.startActivity(Intent(context, LoginActivity::class.java))
                }

                override fun onCancel() {}
            })
        dialog.show(supportFragmentManager, "KickedDialogFragment")
    }

    /**
     * 检查用户VIP状态并显示相应弹窗
     * 1.VIP 等级用户已过期：提示过期，引导购买
     * 2.未登录且注册奖励未使用：试用已过期时引导注册
     * 3.首次安装且未提示过安装试用：显示安装试用弹窗
     * 4.其余情况：提示免费试用已结束
     */
    fun checkVipStatusAndShowDialog(
        context: Context, fragmentManager: FragmentManager, function: (() -> Unit)?
    ) {
        // These values are read once, before any dialog decision, and are reused by steps 2 and 3
        // below.
        val trialVipEndTime = MmkvDataManager.trialVipEndTime
        val localEndTime = MmkvDataManager.localEndTime

        val encryptedStorage = MmkvDataManager.encryptedStorage
        // SERVER_CODE_END_TIME defaults to 0, meaning no device record, which rules out the
        // reinstall case below.
        val serverCodeEndTime = encryptedStorage.getLong("SERVER_CODE_END_TIME", 0L)
        // 服务端有设备记录但本地无试用记录，视为卸载重装
        val isReinstallScenario = serverCodeEndTime > 0 && MmkvDataManager.trialVipEndTime == 0L

        // 1. 先判断 VIP 是否过期
        if (isVipLevel() && isExpired(MmkvDataManager.vipEndTime)) {
            // VIP 过期提示
            val message = context.getString(R.string.dialog_vip_end_msg)
            val confirmText = context.getString(R.string.dialog_vip_end_confirm)
            // An active VIP-level account whose vipEndTime has passed always gets this dialog, and
            // no later check runs.
            showUseExpiredDialog(
                context, fragmentManager, message, confirmText
            )
            return
        }
        // 2. 判断是否未注册用户（token 为空且注册奖励未使用）
        val userToken = MmkvDataManager.userToken
        val isRegisterRewardUsed = encryptedStorage.getBoolean("REGISTER_REWARD_USED", false)

        // Step 2 applies only with no token and an unused register reward; otherwise control falls
        // through to step 3.
        if (userToken.isNullOrEmpty() && !isRegisterRewardUsed) {
            if (trialVipEndTime > 0 && isExpired(trialVipEndTime)) {
                showRegisterTrialVipDialog(context, fragmentManager, function)
                return
            } else if (trialVipEndTime == 0L && serverCodeEndTime > 0 && isExpired(serverCodeEndTime)) {
                showRegisterTrialVipDialog(context, fragmentManager, function)
                return
            }
        }
        // 3. 判断是否首次安装
        val settingsStorage = MmkvDataManager.settingsStorage
        val isInstallTrialVipOffered = settingsStorage?.decodeBool("INSTALL_TRIAL_OFFERED", false) ?: false

        // All five conditions must hold: not a reinstall, no trial end time, trial not used, offer
        // not yet shown, and local end time not yet passed. Failing any one of them leads to the
        // trial-ended dialog.
        if (!isReinstallScenario && trialVipEndTime == 0L && !MmkvDataManager.isTrialVipUsed && !isInstallTrialVipOffered && !isExpired(
                localEndTime
            )
        ) {
            // 首次安装且未提示过安装试用，显示试用弹窗
            showInstallTrialVipDialog(context, fragmentManager)
            return
        }

        // 4. 其余情况（包括卸载重装且奖励已用完）：提示免费试用已结束
        showTrialExpiredDialog(context, fragmentManager)
    }

    /**
     * 显示VIP使用过期错误提示确认框
     * @param context 上下文
     * @param fragmentManager FragmentManager，用于显示Dialog
     * @param message 显示的文本内容
     * @param confirmText 确认按钮文本内容
     */
    fun showUseExpiredDialog(
        context: Context, fragmentManager: FragmentManager, message: String, confirmText: String
    ) {
        val title = context.getString(R.string.dialog_title)
        val cancelText = context.getString(R.string.cancel)
        val dialog = CommonDialogFragment.newInstance(
            title,
            message,
            cancelText,
            confirmText,
            object : CommonDialogFragment.DialogClickListener {
                override fun onConfirm() {
                    context.startActivity(Intent(context, ProductActivity::class.java))
                }

                override fun onCancel() {}
            })
        // The dialog tag lets the FragmentManager identify this dialog instance.
        dialog.show(fragmentManager, "VipExpiredDialogFragment")
    }

    //用户免费试用过期提示框，可选择去分享或购买VIP
    fun showTrialExpiredDialog(context: Context, fragmentManager: FragmentManager) {
        val title = context.getString(R.string.dialog_title)
        val message = context.getString(R.string.dialog_free_end_msg)
        // The share action is placed in the cancel slot and buying VIP in the confirm slot, so
        // onCancel below handles sharing.
        val cancelText = context.getString(R.string.share_now)
        val confirmText = context.getString(R.string.buy_vip)

        val dialog =
            CommonDialogFragment.newInstance(
                title,
                message,
                cancelText,
                confirmText,
                object : CommonDialogFragment.DialogClickListener {
                    override fun onConfirm() {
                        // 跳转到VIP购买页
                        context.startActivity(Intent(context, ProductActivity::class.java))
                    }

                    override fun onCancel() {
                        // 跳转到分享页面
                        val activity = context as? Activity
                        // This switches tabs only when the context is an Activity whose layout has
                        // the bottomNavigation view; otherwise the tap does nothing.
                        activity?.findViewById<BottomNavigationView>(R.id.bottomNavigation)
                            ?.selectedItemId = R.id.nav_share
                    }
                })
        dialog.show(fragmentManager, "TrialExpiredDialog")
    }

    //注册领取VIP奖励提示框，确认时执行回调，无回调则跳转注册页面
    fun showRegisterTrialVipDialog(
        context: Context, fragmentManager: FragmentManager, function: (() -> Unit)?
    ) {
        val title = context.getString(R.string.dialog_title)
        val message = context.getString(R.string.dialog_register_reward_msg)
        val cancelText = context.getString(R.string.cancel)
        val confirmText = context.getString(R.string.register_now)

        val dialog =
            CommonDialogFragment.newInstance(
                title,
                message,
                cancelText,
                confirmText,
                object : CommonDialogFragment.DialogClickListener {
                    override fun onConfirm() {
                        // A supplied callback fully replaces the default navigation, so
                        // SignupActivity is opened only when no callback is given.
                        if (function != null) {
                            function()
                        } else {
                            context.startActivity(
                                Intent(
                                    context,
                                    SignupActivity::class.java
                                ).apply {
                                    // This extra tells SignupActivity it was opened from this
                                    // prompt.
                                    putExtra("from_home_fragment", true)
                                })
                        }
                    }

                    override fun onCancel() {}
                })
        dialog.show(fragmentManager, "RegisterRewardDialog")
    }

    /**
     * 安装后赠送VIP免费试用功能提示框，显示可获得的试用时长
     */
    fun showInstallTrialVipDialog(context: Context, fragmentManager: FragmentManager) {
        val encryptedStorage = MmkvDataManager.encryptedStorage
        // Without a stored value, 3600 seconds is shown, which formatDuration renders with the
        // one-hour plural.
        val remainingSeconds = encryptedStorage.getInt("INSTALL_REWARD_TIME", 3600)
        val timeText = formatDuration(context, remainingSeconds)

        val title = context.getString(R.string.dialog_try_vip)
        // The formatted duration text is substituted into the localized message template.
        val message = String.format(context.getString(R.string.dialog_try_vip_msg), timeText)
        val cancelText = context.getString(R.string.cancel)
        val confirmText = context.getString(R.string.try_now)
        val dialog =
            CommonDialogFragment.newInstance(title, message, cancelText, confirmText, object : CommonDialogFragment.DialogClickListener {
                override fun onConfirm() {
                    // 标记已提示过安装赠送，避免下次启动重复弹窗
                    val settingsStorage = MmkvDataManager.settingsStorage
                    // The flag is written only on confirm, so cancelling leaves
                    // INSTALL_TRIAL_OFFERED false and step 3 of checkVipStatusAndShowDialog can
                    // show this dialog again.
                    settingsStorage?.encode("INSTALL_TRIAL_OFFERED", true)
                    // 跳转到线路节点页
                    context.startActivity(Intent(context, LineNodeActivity::class.java))
                }

                override fun onCancel() {}
            })
        dialog.show(fragmentManager, "TrialVipDialog")
    }

    /**
     * 重启应用
     * @param context 上下文
     */
    fun restartApp(context: Context) {
        val packageManager = context.packageManager
        val intent = packageManager.getLaunchIntentForPackage(context.packageName)
        // FLAG_ACTIVITY_CLEAR_TOP is applied only when the launch intent was found.
        intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        // FLAG_IMMUTABLE is needed when targeting Android 12 or later. FLAG_CANCEL_CURRENT
        // replaces any earlier PendingIntent with request code 0.
        val pendingIntent = PendingIntent.getActivity(
            context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // The alarm must be registered before the exit below; it relaunches the app 100 ms later
        // by wall-clock time.
        alarmManager.set(
            AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent
        )

        // This ends the process immediately, so no code after the call in the caller runs.
        System.exit(0)
    }

    /**
     * 停止VPN服务连接的工具函数
     */
    fun stopVpnService(context: Context) {
        try {
            // The action string and code 4 are handed to MessageUtil. Any exception is swallowed,
            // so a failed stop never interrupts clearUserData.
            MessageUtil.sendAction(context, "com.meidong.pelbelia.action.service", 4)
        } catch (e: Exception) {
            // 停止服务失败时忽略
        }
    }
}
