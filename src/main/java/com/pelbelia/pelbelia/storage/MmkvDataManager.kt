package com.pelbelia.pelbelia.storage

import com.pelbelia.pelbelia.model.LineInfo
import com.pelbelia.pelbelia.model.ProductInfo
import com.tencent.mmkv.MMKV

/**
 * 本地存储：settings（用户与设置）、main（线路、节点选择与服务端缓存）、encrypted（会员与测速缓存）
 */
object MmkvDataManager {

    val mmkv: MMKV @JvmName("mmkvValue") get() = getMmkv()
    val mainStorage: MMKV? @JvmName("mainStorageValue") get() = getMainStorage()
    val settingsStorage: MMKV? @JvmName("settingsStorageValue") get() = getSettingsStorage()
    /**
     * Unlike the settings getter this one is non-null, so encrypted-store calls need no safe call.
     */
    val encryptedStorage: MMKV get() = MMKV.mmkvWithID("encrypted")

    fun getMmkv(): MMKV = MMKV.defaultMMKV()
    fun getMain(): MMKV? = getMmkv()
    fun getMainStorage(): MMKV? = getMmkv()
    fun getSettingsStorage(): MMKV? = MMKV.mmkvWithID("settings")
    fun getServerStorage(): MMKV? = getMmkv()

    /**
     * Stored under USER_TOKEN in settings; reading returns null when the key was never written.
     */
    var userToken: String?
        @JvmName("userTokenValue") get() = getUserToken()
        set(value) { settingsStorage?.encode("USER_TOKEN", value) }
    fun getUserToken(): String? = settingsStorage?.decodeString("USER_TOKEN", null)

    fun getUserName(): String? = settingsStorage?.decodeString("USER_NAME", null)

    var userLevel: Int
        /**
         * Missing key or null storage both yield 0, so callers cannot tell "never set" from level
         * 0.
         */
        @JvmName("userLevelValue") get() = settingsStorage?.decodeInt("USER_LEVEL", 0) ?: 0
        @JvmName("userLevelAssign") set(value) { setUserLevel(value) }
    fun setUserLevel(level: Int) { settingsStorage?.encode("USER_LEVEL", level) }

    val clientId: String? @JvmName("clientIdValue") get() = getClientId()
    fun getClientId(): String? = settingsStorage?.decodeString("CLIENT_ID", null)

    val installTime: Long? @JvmName("installTimeValue") get() = getInstallTime()
    /**
     * Declared nullable, but the decode default is 0L, so a fresh install reads 0 rather than
     * null.
     */
    fun getInstallTime(): Long? = settingsStorage?.decodeLong("INSTALL_TIME", 0L)

    val shareCode: String? @JvmName("shareCodeValue") get() = getShareCode()
    fun getShareCode(): String? = settingsStorage?.decodeString("SHARE_CODE", null)

    val recommendCode: String? @JvmName("recommendCodeValue") get() = getRecommendCode()
    fun getRecommendCode(): String? = settingsStorage?.decodeString("RECOMMEND_CODE", null)

    val useServerInfo: String? @JvmName("useServerInfoValue") get() = getUseServerInfo()
    fun getUseServerInfo(): String? = settingsStorage?.decodeString("USE_SERVER_INFO", null)

    var speedTestPending: Boolean
        /**
         * The == true comparison turns a null storage result into false.
         */
        @JvmName("speedTestPendingValue") get() = settingsStorage?.decodeBool("SPEED_TEST_PENDING", false) == true
        @JvmName("speedTestPendingAssign") set(value) { setSpeedTestPending(value) }
    fun setSpeedTestPending(pending: Boolean) { settingsStorage?.encode("SPEED_TEST_PENDING", pending) }

    /**
     * This key is removed from the settings store, not from the main store.
     */
    fun clearMainRefreshTime() { settingsStorage?.remove("MAIN_REFRESH_TIME") }

    val vipEndTime: Long @JvmName("vipEndTimeValue") get() = getVipEndTime()
    fun getVipEndTime(): Long = encryptedStorage.getLong("VIP_END_TIME", 0L)

    val localEndTime: Long @JvmName("localEndTimeValue") get() = getLocalEndTime()
    fun getLocalEndTime(): Long = encryptedStorage.getLong("LOCAL_END_TIME", 0L)
    fun setLocalEndTime(endTime: Long) { encryptedStorage.putLong("LOCAL_END_TIME", endTime) }

    val trialVipEndTime: Long @JvmName("trialVipEndTimeValue") get() = getTrialVipEndTime()
    fun getTrialVipEndTime(): Long = encryptedStorage.getLong("TRIAL_VIP_END_TIME", 0L)

    var trialVipUsed: Boolean
        @JvmName("trialVipUsedValue") get() = isTrialVipUsed()
        @JvmName("trialVipUsedAssign") set(value) { setTrialVipUsed(value) }
    val isTrialVipUsed: Boolean @JvmName("isTrialVipUsedValue") get() = isTrialVipUsed()
    fun isTrialVipUsed(): Boolean = encryptedStorage.getBoolean("TRIAL_VIP_USED", false)
    fun setTrialVipUsed(used: Boolean) { encryptedStorage.putBoolean("TRIAL_VIP_USED", used) }

    /**
     * An unset VIP_TYPE reads as an empty string, while most other string getters here return
     * null.
     */
    fun getVipType(): String? = encryptedStorage.getString("VIP_TYPE", "")
    fun setVipType(vipType: String?) { encryptedStorage.putString("VIP_TYPE", vipType) }

    val routeMode: Int @JvmName("routeModeValue") get() = getRouteMode()
    fun getRouteMode(): Int = encryptedStorage.getInt("ROUTE_MODE", 0)

    val selectedServer: String? @JvmName("selectedServerValue") get() = getSelectedServer()
    /**
     * selectedNode below is an alias reading the same SELECTED_SERVER key.
     */
    fun getSelectedServer(): String? = mainStorage?.decodeString("SELECTED_SERVER", null)
    val selectedNode: String? get() = getSelectedServer()

    val lineInfoList: LineInfo.Result? @JvmName("lineInfoListValue") get() = getLineInfoList()
    fun getLineInfoList(): LineInfo.Result? = mainStorage?.decodeParcelable("LINE_INFO_LIST", LineInfo.Result::class.java)
    fun saveLineInfoList(result: LineInfo.Result?) { mainStorage?.encode("LINE_INFO_LIST", result) }
    val speedTestNodes: LineInfo.Result? get() = getLineInfoList()

    /**
     * Product info lives in the same default instance as the line list, because getServerStorage
     * returns the default store.
     */
    fun getProductInfo(): ProductInfo.Result? = getServerStorage()?.decodeParcelable("PRODUCT_INFO", ProductInfo.Result::class.java)
    fun saveProductInfo(result: ProductInfo.Result?) { getServerStorage()?.encode("PRODUCT_INFO", result) }

    /**
     * An ID of 0 is what an empty cache reads as.
     */
    fun getFastestNodeId(): Int = encryptedStorage.getInt("FASTEST_NODE_ID", 0)
    fun saveFastestNodeId(nodeId: Int) { encryptedStorage.putInt("FASTEST_NODE_ID", nodeId) }
    fun getFastestNodeData(): String? = encryptedStorage.getString("FASTEST_NODE_DATA", null)
    fun saveFastestNodeData(nodeData: String) { encryptedStorage.putString("FASTEST_NODE_DATA", nodeData) }
    fun getFastestNodeCacheTime(): Long = encryptedStorage.getLong("FASTEST_NODE_CACHE_TIME", 0L)
    fun getFastestNodeCacheDuration(): Long = encryptedStorage.getLong("FASTEST_NODE_CACHE_DURATION", 0L)
    /**
     * Time and duration are written together so a later check can compare the current time with
     * cacheTime + duration; both read 0 before the first save.
     */
    fun saveFastestNodeCacheInfo(cacheTime: Long, duration: Long) {
        encryptedStorage.putLong("FASTEST_NODE_CACHE_TIME", cacheTime)
        encryptedStorage.putLong("FASTEST_NODE_CACHE_DURATION", duration)
    }
}
