/*
 * Handles `Result` values from an androidx `Observer` and routes them by the constructor's `type`:
 * 0 is member info and 1 is system configuration, both for a `HomeFragment`, and any other value
 * is share info for a `ShareFragment`. The fragment is cast to the class each type expects, so
 * each caller must pair `type` with the matching fragment. The member and configuration paths
 * write end times, tokens and codes into `MmkvDataManager` storage before calling
 * `updateVipTimerUi`. The configuration path also shows dialogs, updates API domains and menu
 * URLs, and starts loads for missing caches. Share rewards compare this result's `recommInterval`
 * with the baseline stored by the previous result.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.pelbelia.pelbelia.R
import com.pelbelia.pelbelia.common.CommonDialogFragment
import com.pelbelia.pelbelia.common.CustomDialogFragment
import com.pelbelia.pelbelia.common.UpgradeDialogFragment
import com.pelbelia.pelbelia.model.MemberInfo
import com.pelbelia.pelbelia.model.ProductInfo
import com.pelbelia.pelbelia.model.ShareInfo
import com.pelbelia.pelbelia.model.SystemConf
import com.pelbelia.pelbelia.network.ApiProvider
import com.pelbelia.pelbelia.storage.MmkvDataManager
import com.pelbelia.pelbelia.ui.HomeFragment
import com.pelbelia.pelbelia.ui.NoticeDialogListener
import com.pelbelia.pelbelia.ui.ShareFragment
import com.pelbelia.pelbelia.ui.SystemTimeDialogListener
import com.pelbelia.pelbelia.ui.UpgradeOptionalDialogListener
import com.pelbelia.pelbelia.ui.UpgradeRequiredDialogListener
import com.pelbelia.pelbelia.util.generateQRCode
import com.pelbelia.pelbelia.util.TimeUtils
import com.pelbelia.pelbelia.util.Utils

/**
 * 观察 Result 结果并按 type 分派处理：0 为会员信息，1 为系统配置，其它为分享信息。
 */
class FragmentResultObserver(
    val fragment: Fragment,
    val type: Int
) : Observer<Result<Any>> {

    /**
     * Each branch first checks `getOrNull()`, which is null for a failed `Result`; a success of
     * another class fails at the cast.
     */
    override fun onChanged(result: Result<Any>) {
        if (type == 0) {
            val homeFragment = fragment as HomeFragment
            val data = result.getOrNull() as MemberInfo?
            if (data != null) {
                val userInfo = data.result.userInfo
                // Only level 2 members change stored state here; any other level, or a missing
                // `userInfo`, leaves storage and the UI untouched.
                if (userInfo != null && userInfo.level == 2) {
                    val newEndTime = userInfo.endTime
                    val currentEndTime = MmkvDataManager.getVipEndTime()
                    // The stored VIP end time only moves forward: with 1000 stored and 900
                    // received, 1000 is kept; the level and VIP type are still written.
                    if (newEndTime > currentEndTime) {
                        MmkvDataManager.encryptedStorage.putLong("VIP_END_TIME", newEndTime)
                    }
                    MmkvDataManager.setUserLevel(userInfo.level)
                    MmkvDataManager.setTrialVipUsed(true)
                    MmkvDataManager.setVipType(userInfo.vipType)
                    // Called after all writes so the timer UI reads the values just stored.
                    homeFragment.updateVipTimerUi()
                }
            } else {
                // Failure path: the exception message and the generic server-error string both go
                // to `Utils.showToast`, and the stack trace is printed.
                Utils.showToast(
                    homeFragment.requireContext(),
                    result.exceptionOrNull()?.message,
                    homeFragment.getString(R.string.error_server)
                )
                result.exceptionOrNull()?.printStackTrace()
            }
        } else if (type == 1) {
            val homeFragment = fragment as HomeFragment
            val conf = result.getOrNull() as SystemConf?
            if (conf != null) {
                val connect = conf.result.connect
                // With `enable` equal to 0, only the system-time dialog is shown; the whole else
                // block below (tokens, upgrades, membership, rewards, domains, notices, cache
                // loads) is skipped for this result.
                if (connect != null && connect.enable == 0) {
                    val dialogFragment = CommonDialogFragment.newInstance(
                        homeFragment.getString(R.string.dialog_title),
                        homeFragment.getString(R.string.error_system_time),
                        "",
                        homeFragment.getString(R.string.go_adjust),
                        SystemTimeDialogListener(homeFragment)
                    )
                    dialogFragment.show(homeFragment.childFragmentManager, "SystemTimeDialogFragment")
                } else {
                    val serverToken = conf.result.token
                    val existingToken = MmkvDataManager.getUserToken()
                    // Defaults to false both when the flag is absent and when settings storage is
                    // null.
                    val manualLogout = MmkvDataManager.getSettingsStorage()?.decodeBool("MANUAL_LOGOUT", false) ?: false
                    // Token handling has three cases. First, a manual logout with no local token
                    // keeps the device logged out. Second, a non-blank server token is saved.
                    // Third, with neither, a missing server username plus an existing local token
                    // clears local user data.
                    if (manualLogout && existingToken.isNullOrEmpty()) {
                        // 已手动退出且本地无 token，不恢复服务端 token
                    } else if (!serverToken.isNullOrBlank()) {
                        // 服务端下发 token，与本地不同时保存
                        if (existingToken.isNullOrEmpty() || existingToken != serverToken) {
                            MmkvDataManager.getSettingsStorage()?.encode("USER_TOKEN", serverToken)
                        }
                        // Removing the flag once a server token is stored stops the first case and
                        // the `userInfo` suppression below from applying to later results.
                        MmkvDataManager.getSettingsStorage()?.remove("MANUAL_LOGOUT")
                    } else {
                        // 无 token 且无 username 但本地有 token，清除本地登录数据
                        val user = conf.result.userInfo
                        val username = user?.username
                        if (username.isNullOrBlank() && !existingToken.isNullOrEmpty()) {
                            Utils.clearUserData(homeFragment.requireContext())
                        }
                    }
                    // 已手动退出且本地无 token 时忽略服务端用户信息
                    val userInfo = if (manualLogout && existingToken.isNullOrEmpty()) null else conf.result.userInfo
                    val upgrade = conf.result.upgrade
                    if (upgrade != null) {
                        // Model 1 is an optional upgrade, throttled by time; model 2 is required
                        // and is shown on every such result; any other model shows nothing.
                        if (upgrade.model == 1) {
                            val nowMs = System.currentTimeMillis()
                            val lastShown = MmkvDataManager.getSettingsStorage()?.decodeLong("OPTIONAL_UPGRADE_LAST_SHOWN", 0L) ?: 0L
                            // Three days is 259,200,000 ms; on first use `lastShown` is 0, so the
                            // difference is large and the dialog appears; the time is recorded
                            // only after showing.
                            if (nowMs - lastShown > 3L * 24 * 60 * 60 * 1000) {
                                val dialogFragment = UpgradeDialogFragment.newInstance(
                                    homeFragment.getString(R.string.dialog_update),
                                    upgrade.tips,
                                    homeFragment.getString(R.string.upgrade_now),
                                    true,
                                    UpgradeOptionalDialogListener(homeFragment, upgrade)
                                )
                                dialogFragment.show(homeFragment.childFragmentManager, "UpgradeDialogFragment")
                                MmkvDataManager.getSettingsStorage()?.encode("OPTIONAL_UPGRADE_LAST_SHOWN", nowMs)
                            }
                        } else if (upgrade.model == 2) {
                            // The required-upgrade path clears the main refresh time before
                            // showing a dialog built with `false` instead of `true`, plus the
                            // required listener.
                            MmkvDataManager.clearMainRefreshTime()
                            val dialogFragment = UpgradeDialogFragment.newInstance(
                                homeFragment.getString(R.string.dialog_update),
                                upgrade.tips,
                                homeFragment.getString(R.string.upgrade_now),
                                false,
                                UpgradeRequiredDialogListener(homeFragment, upgrade)
                            )
                            dialogFragment.show(homeFragment.childFragmentManager, "UpgradeDialogFragment")
                        }
                    }
                    // Both end times are read before the membership sync below, so the
                    // share-reward check compares the server end time with pre-sync values.
                    // `trialVipEndTime` holds `getVipEndTime()`.
                    var localVipEndTime = MmkvDataManager.getLocalEndTime()
                    var trialVipEndTime = MmkvDataManager.getVipEndTime()
                    if (userInfo != null) {
                        // Level 2 feeds the VIP end time, any other level feeds the local end
                        // time; both keep the later of the stored and received values.
                        if (userInfo.level == 2) {
                            val newEndTime = userInfo.endTime
                            val currentEndTime = MmkvDataManager.getVipEndTime()
                            if (newEndTime > currentEndTime) {
                                MmkvDataManager.encryptedStorage.putLong("VIP_END_TIME", newEndTime)
                            }
                            MmkvDataManager.setTrialVipUsed(true)
                            MmkvDataManager.setVipType(userInfo.vipType)
                        } else {
                            val newEndTime = userInfo.endTime
                            val currentEndTime = MmkvDataManager.getLocalEndTime()
                            if (newEndTime > currentEndTime) {
                                MmkvDataManager.setLocalEndTime(newEndTime)
                            }
                        }

                        val newUsername = userInfo.username
                        MmkvDataManager.getSettingsStorage()?.encode("USER_NAME", newUsername)
                        MmkvDataManager.setUserLevel(userInfo.level)
                        homeFragment.updateVipTimerUi()
                    }
                    val codeInfo = conf.result.codeInfo
                    if (codeInfo != null) {
                        val serverEndTime = codeInfo.endTime
                        // Unlike the local end time, the server code end time is overwritten on
                        // every result, even with a smaller value.
                        MmkvDataManager.encryptedStorage.putLong("SERVER_CODE_END_TIME", serverEndTime)

                        val newEndTime = codeInfo.endTime
                        val currentEndTime = MmkvDataManager.getLocalEndTime()
                        if (newEndTime > currentEndTime) {
                            MmkvDataManager.setLocalEndTime(newEndTime)
                        }
                        val installReward = codeInfo.installReward
                        if (installReward != null) {
                            // Stored only when the server sends a reward value, converted with
                            // `toInt()`.
                            MmkvDataManager.encryptedStorage.putInt("INSTALL_REWARD_TIME", installReward.toInt())
                        }
                        // 服务端有效期未过期、未使用过试用且未提示过时，弹出安装试用弹窗
                        if (!Utils.isExpired(serverEndTime) && !MmkvDataManager.isTrialVipUsed() && MmkvDataManager.getTrialVipEndTime() == 0L &&
                            MmkvDataManager.getSettingsStorage()?.decodeBool("INSTALL_TRIAL_OFFERED", false) != true) {
                            Utils.showInstallTrialVipDialog(
                                homeFragment.requireContext(),
                                homeFragment.childFragmentManager
                            )
                        }
                        // The share and recommend codes are written only while nothing is stored
                        // locally, so the first non-empty value received is kept.
                        if (MmkvDataManager.getShareCode().isNullOrEmpty()) {
                            val shareCode = codeInfo.code
                            if (!shareCode.isNullOrEmpty()) {
                                MmkvDataManager.getSettingsStorage()?.encode("SHARE_CODE", shareCode)
                            }
                        }
                        if (MmkvDataManager.getRecommendCode().isNullOrEmpty()) {
                            val recommCode = codeInfo.recommCode
                            if (!recommCode.isNullOrEmpty()) {
                                MmkvDataManager.getSettingsStorage()?.encode("RECOMMEND_CODE", recommCode)
                            }
                        }
                        // Persisted only when the value changes, which avoids a storage write on
                        // each result.
                        if (homeFragment.proxyDisplay != codeInfo.proxyDisplay) {
                            homeFragment.proxyDisplay = codeInfo.proxyDisplay
                            MmkvDataManager.encryptedStorage.putInt("PROXY_DISPLAY", homeFragment.proxyDisplay)
                        }
                        homeFragment.recommendNumber = codeInfo.recommNum
                        // `lastCheckTime` receives `recommInterval`, which the reward logic below
                        // compares with the stored baseline.
                        homeFragment.lastCheckTime = codeInfo.recommInterval
                        // 与上次记录的 recommInterval 比较，差值作为分享赠送时长；RECOMMEND_INTERVAL_OWNER 记录该值所属的用户
                        val lastClaimTime = MmkvDataManager.encryptedStorage.getLong("RECOMMEND_TIME", 0L)
                        val lastClaimUser = MmkvDataManager.getSettingsStorage()?.decodeString("RECOMMEND_INTERVAL_OWNER", "") ?: ""
                        val currentUser = userInfo?.username?.trim().orEmpty()
                        val shareCode = codeInfo.code
                        // The key joins the username and share code, for example `u1|C9`; a blank
                        // username gives an empty key, which disables both the reward and the
                        // baseline write.
                        val currentUserKey = if (currentUser.isEmpty()) "" else "$currentUser|$shareCode"
                        val rewardClaimedUser = MmkvDataManager.getSettingsStorage()?.decodeString("RECOMMEND_REWARD_CLAIMED_OWNER", "") ?: ""
                        var shareRewardGiven = false

                        val userEndTime = userInfo?.endTime ?: 0L
                        val userLevel = userInfo?.level

                        // Rewards need a user key; the outer check also requires a stored baseline
                        // of 0 or more, and the default of 0 passes.
                        if (currentUserKey.isNotEmpty() && lastClaimTime >= 0L) {
                            // On the first run there is no baseline, so nothing is given. The
                            // baseline block below then records one for the next result.
                            if (lastClaimTime <= 0L && lastClaimUser.isEmpty()) {
                                // 本地无基准值，跳过分享赠送
                            } else if (lastClaimUser.isEmpty() || lastClaimUser == currentUserKey) {
                                val currentInterval = homeFragment.lastCheckTime
                                // 本次间隔与记录相等且尚无领取记录时，直接弹出赠送提示
                                if (currentInterval > 0L && currentInterval == lastClaimTime && rewardClaimedUser.isEmpty()) {
                                    homeFragment.showShareRewardDialog(TimeUtils.formatHours(currentInterval))
                                    shareRewardGiven = true
                                } else {
                                    // The reward is the growth since the last result: a baseline
                                    // of 24 and a current value of 48 give 24; zero or negative
                                    // growth shows nothing.
                                    val hours = currentInterval - lastClaimTime
                                    if (hours > 0L) {
                                        val hoursStr = TimeUtils.formatHours(hours)
                                        // The formatted string is parsed back into a number. If it
                                        // is not a plain integer, the result is 0 and no time is
                                        // added, but the dialog still shows hoursStr.
                                        val hoursNum = hoursStr.toLongOrNull() ?: 0L
                                        // The parsed value is multiplied by 86,400 to give the
                                        // seconds added to end times.
                                        val seconds = hoursNum * 24 * 60 * 60
                                        // 无用户信息、无到期时间或服务端到期时间不晚于本地记录时才累加时长
                                        if (seconds > 0L && (userLevel == null || userEndTime <= 0L ||
                                                    (if (userLevel >= 2) userEndTime <= trialVipEndTime else userEndTime <= localVipEndTime))) {
                                            // This inner userLevel comes from storage, which may
                                            // already hold the synced user's level. It hides the
                                            // server-based userLevel above.
                                            val userLevel = MmkvDataManager.getSettingsStorage()?.decodeInt("USER_LEVEL", 0) ?: 0
                                            // This branch is chosen by the stored level, not the
                                            // server level used in the condition above.
                                            if (userLevel < 2) {
                                                val lte=MmkvDataManager.getLocalEndTime()
                                                // If the local end time has passed, the reward
                                                // starts from now; otherwise it extends the trial or
                                                // the remaining local time.
                                                if (Utils.isExpired(lte)) {
                                                    // 本地时间已过期：从当前时间加分享赠送时长
                                                    MmkvDataManager.setLocalEndTime(Utils.currentTimeSeconds() + seconds)
                                                } else if (!MmkvDataManager.isTrialVipUsed()) {
                                                    // 未使用过试用：在试用到期时间（无则当前时间）上累加
                                                    val baseTime = MmkvDataManager.getTrialVipEndTime().takeIf { it != 0L } ?: Utils.currentTimeSeconds()
                                                    val trialEnd = baseTime + seconds
                                                    MmkvDataManager.encryptedStorage.putLong("TRIAL_VIP_END_TIME", trialEnd)
                                                    MmkvDataManager.setLocalEndTime(trialEnd)
                                                } else {
                                                    // 累加本地剩余时长
                                                    MmkvDataManager.setLocalEndTime(lte + seconds)
                                                }
                                            } else {
                                                // VIP 用户：累加 VIP 时间
                                                if (Utils.isVipUser()) {
                                                    val currentVipEndTime = MmkvDataManager.getVipEndTime()
                                                    MmkvDataManager.encryptedStorage.putLong("VIP_END_TIME", currentVipEndTime + seconds)
                                                }
                                            }
                                            homeFragment.updateVipTimerUi()
                                        }
                                        homeFragment.showShareRewardDialog(hoursStr)
                                        shareRewardGiven = true
                                    }
                                }
                            }
                        }
                        // 记录本次 recommInterval 及其归属，供下次比较
                        if (currentUserKey.isNotEmpty()) {
                            // The baseline and its owner are recorded whenever a user key exists,
                            // whether or not a reward was given, so each result measures growth
                            // from the one before.
                            MmkvDataManager.encryptedStorage.putLong("RECOMMEND_TIME", homeFragment.lastCheckTime)
                            MmkvDataManager.getSettingsStorage()?.encode("RECOMMEND_INTERVAL_OWNER", currentUserKey)
                            if (shareRewardGiven) {
                                // The claimed owner is written only when a dialog was shown, which
                                // blocks the equal-interval path above from running again.
                                MmkvDataManager.getSettingsStorage()?.encode("RECOMMEND_REWARD_CLAIMED_OWNER", currentUserKey)
                            }
                        }
                        // These two values are saved even without a user key or baseline.
                        MmkvDataManager.getSettingsStorage()?.encode("RECOMMEND_NUMBER", homeFragment.recommendNumber)
                        MmkvDataManager.getSettingsStorage()?.encode("RECOMMEND_INTERVAL", homeFragment.lastCheckTime)
                    }
                    val onlineDomain = conf.result.onlineDomain
                    // The domains are passed to `ApiProvider.updateActiveUrls` in server order; an
                    // empty or missing list leaves the current URLs unchanged.
                    if (onlineDomain != null && onlineDomain.isNotEmpty()) {
                        val urls = ArrayList<String>()
                        for (item in onlineDomain) {
                            urls.add(item.domain)
                        }
                        ApiProvider.updateActiveUrls(urls)
                    }

                    val menuList = conf.result.menuList
                    if (menuList != null) {
                        var homeUrl: String? = null
                        var helpUrl: String? = null
                        // If several items share an icon, the last one in the list wins; other
                        // icons are ignored.
                        for (item in menuList) {
                            if (item.icon == "menu_home") {
                                homeUrl = item.url
                            } else if (item.icon == "menu_help") {
                                helpUrl = item.url
                            }
                        }
                        val urlViewModel = homeFragment.menuUrlViewModel
                        // Only URLs that were found are pushed to the view model, so a missing
                        // menu entry keeps the previous value.
                        if (homeUrl != null) {
                            urlViewModel.homeUrl.value = homeUrl
                        }
                        if (helpUrl != null) {
                            urlViewModel.helpUrl.value = helpUrl
                        }
                    }

                    val notice = conf.result.notice
                    if (notice != null) {
                        val noticeId = notice.id
                        val noticeContent = notice.content
                        if (!noticeContent.isNullOrEmpty()) {
                            val lastNoticeId = MmkvDataManager.getSettingsStorage()?.decodeInt("NOTICE_ID", 0)
                            val savedId = lastNoticeId!!
                            // A notice is shown only when its id is greater than the stored id,
                            // which defaults to 0, so ids of 0 or below never show; the new id is
                            // saved right after showing.
                            if (noticeId > savedId) {
                                val noticeDialog = CustomDialogFragment.newInstance(
                                    homeFragment.getString(R.string.system_notice),
                                    noticeContent,
                                    homeFragment.getString(R.string.close),
                                    NoticeDialogListener(),
                                    R.drawable.dialog_notice_bg
                                )
                                noticeDialog.show(homeFragment.childFragmentManager, "NoticeDialogFragment")
                                MmkvDataManager.getSettingsStorage()?.encode("NOTICE_ID", noticeId)
                            }
                        }
                    }

                    val healthcheckDomain = conf.result.healthcheckDomain
                    if (healthcheckDomain != null && healthcheckDomain.isNotEmpty()) {
                        val savedHealthCheckDomain = MmkvDataManager.getMainStorage()?.decodeString("HEALTH_CHECK_DOMAIN", "")
                        // Only the first health-check domain is kept, and it is written only when
                        // it differs from the stored value.
                        val firstHealthCheckDomain = healthcheckDomain[0].domain
                        if (savedHealthCheckDomain.isNullOrEmpty() || savedHealthCheckDomain != firstHealthCheckDomain) {
                            MmkvDataManager.getMainStorage()?.encode("HEALTH_CHECK_DOMAIN", firstHealthCheckDomain)
                        }
                    }

                    // 本地无线路缓存时请求线路信息
                    if (MmkvDataManager.getLineInfoList() == null) {
                        homeFragment.lineNodeViewModel.loadLineInfo(false)
                    }

                    // 本地无产品缓存时请求产品信息
                    if (MmkvDataManager.getServerStorage()?.decodeParcelable("PRODUCT_INFO", ProductInfo.Result::class.java) == null) {
                        homeFragment.productViewModel.loadProductInfo(false)
                    }

                    // 本地无分享缓存时请求分享信息
                    if (MmkvDataManager.getServerStorage()?.decodeParcelable("SHARE_INFO", ShareInfo.Result::class.java) == null) {
                        homeFragment.menuViewModel.requestShareInfo(false)
                    }
                }
            } else {
                result.exceptionOrNull()?.printStackTrace()
            }
        } else {
            // Any `type` other than 0 or 1 reaches this branch, so `fragment` must be a
            // `ShareFragment`.
            val shareFragment = fragment as ShareFragment
            val shareInfo = result.getOrNull() as ShareInfo?
            if (shareInfo != null) {
                shareFragment.shareUrl = shareInfo.result.share.url
                try {
                    // Whether `generateQRCode` returns null or throws, the image falls back to the
                    // app logo.
                    val bitmap = generateQRCode(shareFragment.requireContext(), shareFragment.shareUrl)
                    if (bitmap != null) {
                        shareFragment.binding!!.qrCodeImageView.setImageBitmap(bitmap)
                    } else {
                        // 生成失败，显示默认图片
                        shareFragment.binding!!.qrCodeImageView.setImageResource(R.drawable.home_logo)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    shareFragment.binding!!.qrCodeImageView.setImageResource(R.drawable.home_logo)
                }
                // A null rule or content becomes an empty string, so the view and the share text
                // are never null.
                shareFragment.binding!!.ruleView.text = shareInfo.result.share.rule ?: ""
                shareFragment.shareContent = shareInfo.result.share.content ?: ""
                // Caching the result here is what lets the configuration path skip
                // `requestShareInfo` when this cache already exists.
                MmkvDataManager.getServerStorage()?.encode("SHARE_INFO", shareInfo.result)
            } else {
                Utils.showToast(
                    shareFragment.requireContext(),
                    result.exceptionOrNull()?.message,
                    shareFragment.getString(R.string.error_server)
                )
                // The share failure path mirrors the member-info one: a toast with the message and
                // the fallback string, then the stack trace.
                result.exceptionOrNull()?.printStackTrace()
            }
        }
    }
}
