/*
 * Runs a V2Ray core inside the app's VPN service: it starts and stops the core, keeps a foreground
 * notification while the core runs, and handles in-app broadcasts that query status, stop the VPN
 * or start the core. The service is reached through serviceControl's soft reference, whose setter
 * also prepares the core's environment; most methods return quietly when that reference is empty.
 * startV2rayPoint loads the selected server config and routing mode, runs the loop and, on
 * success, posts the running state and tries to schedule one proxy health check. That check needs
 * two flags: the running flag set by startV2rayPoint and the ready flag set by onVpnReady, in
 * either order. The check fetches a URL through the tunnel and retries once on DNS or socket
 * errors; on failure it clears cached fastest-node data, stops the VPN and tells the user, while
 * stopV2rayPoint cancels the check and resets both flags.
 */
package com.pelbelia.pelbelia.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.pelbelia.pelbelia.R
import com.pelbelia.pelbelia.PelbeliaApplication
import com.pelbelia.pelbelia.storage.MmkvDataManager
import com.pelbelia.pelbelia.ui.MainActivity
import com.pelbelia.pelbelia.util.AppForegroundTracker
import com.pelbelia.pelbelia.util.MessageUtil
import com.pelbelia.pelbelia.util.NodeCheckUiNotifier
import com.pelbelia.pelbelia.util.NotificationUtil
import com.pelbelia.pelbelia.util.TimeUtils
import com.pelbelia.pelbelia.util.Utils

import go.Seq

import java.io.IOException
import java.lang.ref.SoftReference
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import libv2ray.Libv2ray
import libv2ray.V2RayPoint
import libv2ray.V2RayVPNServiceSupportsSet

import okhttp3.OkHttpClient
import okhttp3.Request

object PelbeliaServiceManager {
    /**
     * The two request codes keep the content and stop PendingIntents apart, so FLAG_UPDATE_CURRENT
     * on one never replaces the other; NOTIFICATION_ID is the id given to startForeground.
     */
    private const val NOTIFICATION_PENDING_INTENT_CONTENT = 0
    private const val NOTIFICATION_PENDING_INTENT_STOP_V2RAY = 1
    private const val NOTIFICATION_ID = 1
    private var lastQueryTime = 0L
    private var mBuilder: NotificationCompat.Builder? = null
    /**
     * Filled lazily by getNotificationManager and reused after that.
     */
    private var mNotificationManager: NotificationManager? = null

    // 节点测试任务管理
    private var nodeCheckJob: Job? = null
    /**
     * SupervisorJob lets one launched coroutine (a health check, a stopLoop or the failure
     * handler) fail without cancelling the scope and every later launch.
     */
    private val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    // 节点检查专用客户端，配置合理的连接超时和读取超时
    private val nodeCheckClient = OkHttpClient.Builder()
        .connectTimeout(6, TimeUnit.SECONDS)  // 连接超时 6 秒
        .readTimeout(6, TimeUnit.SECONDS)     // 读取超时 6 秒
        .build()

    // 简化的VPN状态跟踪（用于节点测试）
    @Volatile
    var isVpnRunningForCheck = false
    /**
     * The ready flag is set only by onVpnReady and the running flag by startV2rayPoint;
     * startV2rayPoint and stopV2rayPoint reset both, so one start can schedule at most one check.
     */
    @Volatile private var isVpnReadyForCheck = false
    /**
     * Set before a check is launched and cleared only by the next start or stop, so repeated
     * onVpnReady calls can't schedule a second check.
     */
    @Volatile private var hasScheduledNodeCheck = false
    /**
     * Id of the current check, taken from the clock when it is scheduled. Running coroutines
     * compare it with their own id and give up once it changes or stopV2rayPoint sets it to null.
     */
    @Volatile var lastNodeCheckTaskId: Long? = null

    var serviceControl: SoftReference<ServiceControl>? = null
        set(value) {
            field = value
            // Gives the gomobile runtime the service's application context, or null when the
            // reference is cleared.
            Seq.setContext(value?.get()?.getService()?.applicationContext)
            // Prefers the external files "assets" folder; when that is unavailable it falls back
            // to the private directory that getDir creates under that name.
            val extFilesDir = value?.get()?.getService()?.getExternalFilesDir("assets")
            var assetsDir = extFilesDir?.absolutePath
            if (assetsDir.isNullOrEmpty()) {
                assetsDir = value?.get()?.getService()?.getDir("assets", 0)?.absolutePath
            }
            Libv2ray.initV2Env(assetsDir ?: "")
        }

    /**
     * Created once when the object is first used; its callback routes the core's VPN requests back
     * to the current service.
     */
    val v2rayPoint: V2RayPoint = Libv2ray.newV2RayPoint(V2RayCallback(), Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1)

    /**
     * A single instance, so stopV2rayPoint unregisters the same receiver that startV2rayPoint
     * registered.
     */
    private val mMsgReceive = ReceiveMessageHandler()

    fun getV2RayPoint(): V2RayPoint? = v2rayPoint

    /**
     * Any exception from startService is swallowed, so the caller gets no sign that the service
     * did not start.
     */
    fun startV2Ray(context: Context) {
        try {
            context.startService(Intent(context.applicationContext, PelbeliaVpnService::class.java))
        } catch (e: Exception) {
        }
    }

    /**
     * Builds an ongoing, minimum-priority notification with a stop action and promotes the service
     * to the foreground; it does nothing when no service is attached.
     */
    private fun showNotification() {
        val service = serviceControl?.get()?.getService() ?: return

        val startMainIntent = Intent(service, MainActivity::class.java)
        val contentPendingIntent = PendingIntent.getActivity(
            service, NOTIFICATION_PENDING_INTENT_CONTENT, startMainIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // The stop broadcast carries key 4, which ReceiveMessageHandler maps to stopVpn. The
        // action string matches the filter registered in startV2rayPoint, and setPackage keeps it
        // inside the app so the not-exported receiver still gets it.
        val stopV2RayIntent = Intent("com.meidong.pelbelia.action.service")
        val MSG_STATE_STOP = 4
        stopV2RayIntent.setPackage("com.pelbelia.pelbelia")
        stopV2RayIntent.putExtra("key", MSG_STATE_STOP)
        val stopV2RayPendingIntent = PendingIntent.getBroadcast(
            service, NOTIFICATION_PENDING_INTENT_STOP_V2RAY, stopV2RayIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // Channels are required from API 26; below that the empty id is ignored by the builder.
        val channelId =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createNotificationChannel()
            } else {
                ""
            }

        val info = MmkvDataManager.getUseServerInfo()
        var content = service.getString(R.string.connected)
        if(!info.isNullOrEmpty()) {
            // The stored server info is a '|' separated record, and field 3 is appended to the
            // connected text; e.g. "a|b|c|Tokyo" gives the connected string followed by "Tokyo".
            val arr = info.split('|')
            content += arr[3]
        }
        else {
            content += service.getString(R.string.free_line)
        }
        val mBuilder =
            NotificationCompat.Builder(service, channelId)
                .setSmallIcon(R.drawable.ic_launcher_round)
                .setContentTitle(content)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setOngoing(true)
                .setShowWhen(false)
                .setOnlyAlertOnce(true)
                .setContentIntent(contentPendingIntent)
                .addAction(
                    R.drawable.ic_delete_24dp,
                    service.getString(R.string.notification_action_stop),
                    stopV2RayPendingIntent
                )

        // Kept in the field; cancelNotification clears it again.
        this.mBuilder = mBuilder
        service.startForeground(NOTIFICATION_ID, mBuilder.build())
    }

    /**
     * Removes the foreground state together with the notification, using the int flag on API 24+
     * and the boolean form below that; errors are swallowed.
     */
    fun cancelNotification() {
        val service = serviceControl?.get()?.getService() ?: return

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                service.stopForeground(Service.STOP_FOREGROUND_REMOVE)
            } else {
                service.stopForeground(true)
            }

            mBuilder = null
        } catch (e: Exception) {
        }
    }

    /**
     * The channel is built at IMPORTANCE_HIGH, but its importance is set to NONE before
     * registration, so it is registered with NONE. Repeated calls reuse the same id, and Android
     * does not recreate an existing channel's importance.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel(): String {
        val channelId = "PELBELIA_M_CH_ID"
        val channelName = "PelbeLia Background Service"
        val chan = NotificationChannel(
            channelId,
            channelName, NotificationManager.IMPORTANCE_HIGH
        )
        chan.lightColor = Color.DKGRAY
        chan.importance = NotificationManager.IMPORTANCE_NONE
        chan.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        getNotificationManager()?.createNotificationChannel(chan)
        return channelId
    }

    /**
     * Returns null while no service is attached and tries again on the next call, caching the
     * manager only once it is found.
     */
    private fun getNotificationManager(): NotificationManager? {
        if (mNotificationManager == null) {
            val service = serviceControl?.get()?.getService() ?: return null
            mNotificationManager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }
        return mNotificationManager
    }

    /**
     * Key 1 answers a status query with action 11 when the core runs and 12 otherwise; keys 2 and
     * 3 are ignored; 4 stops the VPN and 5 starts the core. The screen and user-present broadcasts
     * carry no key, read as 0, so they fall through with no effect.
     */
    class ReceiveMessageHandler : BroadcastReceiver() {
        override fun onReceive(ctx: Context?, intent: Intent?) {
            val serviceControl = serviceControl?.get() ?: return
            val key = intent?.getIntExtra("key", 0)

            when(key) {
                1 -> {
                    if(v2rayPoint.isRunning) {
                        MessageUtil.sendActivityAction(serviceControl.getService(), 11)
                    }
                    else {
                        MessageUtil.sendActivityAction(serviceControl.getService(), 12)
                    }
                }
                2, 3 -> {
                }
                4 ->
                    serviceControl.getService().stopVpn()
                5 ->
                    startV2rayPoint()
            }
        }
    }

    /**
     * V2Ray核心回调，将VPN相关操作转发给YunbaoVpnService
     */
    class V2RayCallback : V2RayVPNServiceSupportsSet {
        /**
         * Returns 0 after the service's stopVpn, or -1 when it throws or no service is attached.
         */
        override fun shutdown(): Long {
            return serviceControl?.get()?.getService()?.let {
                try {
                    it.stopVpn()
                    0L
                } catch (e: Exception) {
                    -1L
                }
            } ?: -1L
        }

        override fun prepare() = 0L

        /**
         * Passes the core's socket descriptor to the service's protect and returns its result;
         * with no service attached it reports true.
         */
        override fun protect(l: Long) = serviceControl?.get()?.getService()?.let {
            it.protect(l.toInt())
        } ?: true

        /**
         * Status messages from the core are ignored.
         */
        override fun onEmitStatus(l: Long, s: String?): Long {
            return 0
        }

        /**
         * The config string s is not used; the service builds the interface itself. Returns 0 and
         * records the time on success, and -1 on an exception or when no service is attached.
         */
        override fun setup(s: String): Long {
            return serviceControl?.get()?.getService()?.let {
                try {
                    it.setupVpn()
                    lastQueryTime = System.currentTimeMillis()
                    0L
                } catch (e: Exception) {
                    -1L
                }
            } ?: -1L
        }
    }

    // 仅在VPN已就绪、正在运行且尚未安排时安排节点测试
    @Synchronized
    private fun tryScheduleNodeHealthCheck() {
        // 检查是否满足执行条件
        if (!isVpnReadyForCheck || !isVpnRunningForCheck || hasScheduledNodeCheck) return

        // 获取健康检查域名
        val domain = MmkvDataManager.mainStorage
            ?.decodeString("HEALTH_CHECK_DOMAIN", "") ?: ""
        // Returns without setting the flag, so a later call can still schedule once a domain is
        // stored.
        if (domain.isBlank()) return

        // 防止重复安排任务
        hasScheduledNodeCheck = true
        // Because the method is synchronized and the flag is set first, concurrent calls from
        // onVpnReady and startV2rayPoint schedule only one check.
        scheduleNodeHealthCheck(domain)
    }

    /**
     * 安排节点测试 - 在后台测试代理连接
     */
    private fun scheduleNodeHealthCheck(domain: String) {
        // If no service is attached the flag stays set, and no check runs until the next start or
        // stop resets it.
        val service = serviceControl?.get()?.getService() ?: return
        val taskId = System.currentTimeMillis()
        lastNodeCheckTaskId = taskId
        
        // 取消之前的任务
        nodeCheckJob?.cancel()
        
        // The coroutine can begin after a newer schedule or a stop, so it first rechecks its own
        // id and the running flag.
        nodeCheckJob = serviceScope.launch(Dispatchers.IO) {
            
            // 双重检查任务是否仍然有效
            if (lastNodeCheckTaskId != taskId) return@launch
            
            if (!isVpnRunningForCheck) return@launch
            
            // 构建节点测试URL
            val uuid = MmkvDataManager.clientId!!
            val code = MmkvDataManager.shareCode!!
            val recomCode = MmkvDataManager.recommendCode.orEmpty()
            val currentVersionName: String = Utils.getVersionName(PelbeliaApplication.getInstance())
            val installTime = TimeUtils.formatDateTime(
                MmkvDataManager.installTime!!
            )
            val questTime = System.currentTimeMillis().toString()
            val platform = "android"
            val protocol = "1"
            val routeMode = MmkvDataManager.getRouteMode()
            val selectedNodeId = MmkvDataManager.mainStorage?.decodeInt("SELECTED_NODE_ID", 0)
            var healthCheckUrl = buildString {
                append(domain)
                append("/healthcheck/howareyou.txt?").apply {
                    append("uuid=").append(uuid)
                    append("&code=").append(code)
                    append("&recomm_code=").append(recomCode)
                    append("&version=").append(currentVersionName)
                    append("&install_time=").append(installTime)
                    append("&quest_time=").append(questTime)
                    append("&platform=").append(platform)
                    append("&protocol=").append(protocol)
                    append("&route_mode=").append(routeMode)
                    append("&node_id=").append(selectedNodeId)
                }
            }
            
            // 执行节点测试
            val checkResult = performNodeHealthCheckWithRetry(healthCheckUrl, taskId)
            
            // 如果测试失败，清理节点
            if (!checkResult) {
                // 最后检查任务是否仍然有效
                if (lastNodeCheckTaskId != taskId || !isVpnRunningForCheck) {
                } else {
                    // 处理测试失败
                    handleNodeCheckFailed(service.applicationContext, taskId)
                }
            }
        }
    }
    
    /**
     * 带重试的节点测试
     */
    private suspend fun performNodeHealthCheckWithRetry(healthCheckUrl: String, taskId: Long): Boolean {
        // Only UnknownHostException and SocketException get one retry. Timeouts
        // (SocketTimeoutException is not a SocketException) and the IOException for a non-2xx
        // reply fall into the last branch and count as a failure at once.
        return try {
            isNodeHealthCheckOk(healthCheckUrl)
        } catch (e: java.net.UnknownHostException) {
            retryNodeHealthCheck(healthCheckUrl, taskId)
        } catch (e: java.net.SocketException) {
            retryNodeHealthCheck(healthCheckUrl, taskId)
        } catch (e: Exception) {
            false
        }
    }
    
    /**
     * 延迟后重试节点测试
     */
    private suspend fun retryNodeHealthCheck(healthCheckUrl: String, taskId: Long): Boolean {
        // The delay can be cancelled: if stopV2rayPoint cancels the job here, the
        // CancellationException leaves the caller's catch block, and the failure handling does not
        // run.
        kotlinx.coroutines.delay(1000)
        
        // 检查任务是否仍然有效
        if (lastNodeCheckTaskId != taskId || !isVpnRunningForCheck) {
            // A stale task reports false, but scheduleNodeHealthCheck checks the id again and
            // ignores the result.
            return false
        }
        
        return try {
            isNodeHealthCheckOk(healthCheckUrl)
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 启动V2Ray核心，并根据结果更新通知与运行状态
     */
    fun startV2rayPoint() {
        // Does nothing when no service is attached, no server is selected or the core is already
        // running.
        val service = serviceControl?.get()?.getService() ?: return
        val selectedServer = MmkvDataManager.selectedServer
        if (selectedServer != null && !v2rayPoint.isRunning) {
            // 重置节点测试状态
            isVpnReadyForCheck = false
            isVpnRunningForCheck = false
            hasScheduledNodeCheck = false

            try {
                // Registered not-exported for the in-app action and the screen events; a
                // registration failure is swallowed and the core is still started.
                val mFilter = IntentFilter("com.meidong.pelbelia.action.service")
                mFilter.addAction(Intent.ACTION_SCREEN_ON)
                mFilter.addAction(Intent.ACTION_SCREEN_OFF)
                mFilter.addAction(Intent.ACTION_USER_PRESENT)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    service.registerReceiver(
                        mMsgReceive,
                        mFilter,
                        Context.RECEIVER_NOT_EXPORTED
                    )
                } else {
                    ContextCompat.registerReceiver(
                        service,
                        mMsgReceive,
                        mFilter,
                        Context.RECEIVER_NOT_EXPORTED
                    )
                }
            } catch (e: Exception) {
            }

            // The selected server's full config becomes the core's configuration.
            v2rayPoint.configureFileContent = selectedServer

            val mode = MmkvDataManager.getRouteMode()
            v2rayPoint.routingMode = mode
            
            if (mode == 0) {
                // 自动模式 (智能模式)
                val adjusted = MmkvDataManager.mainStorage?.decodeString("AUTO_CONFIGURE", "") ?: return
                v2rayPoint.directConfigure = adjusted
            } else if (mode == 1) {
                // 全局模式 - 直连智能模式配置中的域名
                val adjusted = buildGlobalDirectConfigure()
                if (!adjusted.isNullOrEmpty()) {
                    v2rayPoint.directConfigure = adjusted
                }
            }

            try {
                // Exceptions are swallowed; isRunning, read next, decides success.
                v2rayPoint.runLoop(false)
            } catch (e: Exception) {
            }

            // On success: action 31, foreground notification, live state true and the
            // ever-connected flag. The check is scheduled only if onVpnReady has already fired;
            // otherwise onVpnReady schedules it later.
            if (v2rayPoint.isRunning) {
                MessageUtil.sendActivityAction(service, 31)
                showNotification()
                PelbeliaApplication.vpnRunningState.postValue(true)
                MmkvDataManager.settingsStorage?.encode("EVER_CONNECTED_VPN", true)
                
                // VPN已启动并正在运行，确保状态已更新
                isVpnRunningForCheck = true
                // 尝试安排节点测试
                tryScheduleNodeHealthCheck()
            } else {
                // On failure: action 32, the notification is removed and both running states are
                // cleared.
                MessageUtil.sendActivityAction(service, 32)
                cancelNotification()
                PelbeliaApplication.vpnRunningState.postValue(false)
                isVpnRunningForCheck = false
            }
        }
    }

    /**
     * The check is invalidated first, so an in-flight coroutine sees a null id and skips the
     * failure handling.
     */
    fun stopV2rayPoint() {
        val service = serviceControl?.get()?.getService() ?: return

        // 取消节点测试任务
        nodeCheckJob?.cancel()
        nodeCheckJob = null
        lastNodeCheckTaskId = null
        
        // 重置节点测试状态
        isVpnReadyForCheck = false
        isVpnRunningForCheck = false
        hasScheduledNodeCheck = false

        if (v2rayPoint.isRunning) {
            try {
                // stopLoop runs in the scope without being awaited, so the action, the
                // notification removal and the live state change below happen before the core has
                // stopped.
                serviceScope.launch(kotlinx.coroutines.Dispatchers.Default) {
                    try {
                        v2rayPoint.stopLoop()
                    } catch (e: Exception) {
                    }
                }
            } catch (e: Exception) {
            }
        }

        // Action 41 is sent even when the core was not running.
        MessageUtil.sendActivityAction(service, 41)
        cancelNotification()
        PelbeliaApplication.vpnRunningState.postValue(false)
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered; that is swallowed.
            service.unregisterReceiver(mMsgReceive)
        } catch (e: Exception) {
        }
    }

    private fun isNodeHealthCheckOk(healthCheckUrl: String): Boolean {
        // Trimmed and compared case-insensitively: "ok\n" passes, "OK!" fails.
        return fetchNodeHealthCheck(healthCheckUrl).trim().equals("OK", ignoreCase = true)
    }

    /**
     * use closes the response on every path. A non-2xx code throws IOException, and a missing body
     * reads as an empty string, which then fails the "OK" test.
     */
    @Throws(IOException::class)
    private fun fetchNodeHealthCheck(healthCheckUrl: String): String {
        val request = Request.Builder()
            .url(healthCheckUrl)
            .build()
        nodeCheckClient.newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                throw IOException("nodeHealthCheck unexpected code: ${response.code}")
            }
            return response.body?.string().orEmpty()
        }
    }

    /**
     * 处理代理测试失败 - 清理节点、停止服务、显示通知
     */
    fun handleNodeCheckFailed(context: Context, taskId: Long) {
        // Runs on the main thread. The failure flags are written before any UI step and cleared
        // only when the in-app message is shown.
        serviceScope.launch(Dispatchers.Main) {
            // 记录节点测试失败状态
            MmkvDataManager.settingsStorage?.encode("NODE_CHECK_FAILED_STATUS", true)
            MmkvDataManager.settingsStorage?.encode("NODE_CHECK_FAILED_TASK_ID", taskId)

            // 清理节点
            MmkvDataManager.encryptedStorage.remove("FASTEST_NODE_ID")
            MmkvDataManager.encryptedStorage.remove("FASTEST_NODE_DATA")
            MmkvDataManager.encryptedStorage.remove("FASTEST_NODE_CACHE_TIME")
            MmkvDataManager.encryptedStorage.remove("FASTEST_NODE_CACHE_DURATION")

            // 检查通知权限（通知作为备用方案）
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (!NotificationUtil.hasNotificationPermission(context)) {
                    MmkvDataManager.settingsStorage?.encode("NOTIFICATION_PERMISSION_NEEDED", true)
                }
            }

            // 停止VPN服务
            if (PelbeliaApplication.vpnRunningState.value == true) {
                Utils.stopVpnService(context)
            }
            
            // 尝试显示 MainActivity 消息（主要方法）
            val showedMessage =
                if (AppForegroundTracker.isForeground()) { // MainActivity 在前台；现在显示消息（无需通知权限）。 
                    val activity = AppForegroundTracker.getResumedActivity()
                    if (activity != null) {
                        NodeCheckUiNotifier.showNodeCheckMessage(activity)
                    } else {
                        false
                    }
                } else { // MainActivity不在前台
                    false
                }

            // When no message was shown, the notification is the fallback; on API 33+ without
            // permission nothing is shown and the stored flags stay for later.
            if (showedMessage) {
                // 消息已显示——清除挂起的标志，以避免进行无关的启动/重试消息。 
                MmkvDataManager.settingsStorage?.remove("NODE_CHECK_FAILED_STATUS")
                MmkvDataManager.settingsStorage?.remove("NODE_CHECK_FAILED_TASK_ID")
            } else {
                // 显示通知作为回退（Android 13+ 需要通知权限）
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (NotificationUtil.hasNotificationPermission(context)) {
                        NotificationUtil.showNodeStatusNotification(context)
                    }
                } else {
                    NotificationUtil.showNodeStatusNotification(context)
                }
            }
        }
    }

    /**
     * 标记VPN已就绪，并尝试安排节点测试
     */
    fun onVpnReady() {
        // Called once the VPN interface is ready; together with the running flag this allows the
        // single check.
        isVpnReadyForCheck = true
        tryScheduleNodeHealthCheck()
    }

    /**
     * 构建全局模式直连配置，直连智能模式配置中的域名
     */
    private fun buildGlobalDirectConfigure(): String? {
        // Returns null for an empty config, a missing routing or rules entry, a list with no plain
        // domains, or any parse or type error. Example: rules
        // [{"domain":["Example.COM","geosite:cn","example.com","a-b.net"]}] give
        // {"routing":{"domainStrategy":"IPIfNonMatch","rules":[{"type":"field","domain":["example.com","a-b.net"],"outboundTag":"direct"}]}}.
        val cfg = MmkvDataManager.mainStorage
            ?.decodeString("AUTO_CONFIGURE", "")?.trim() ?: ""
        if (cfg.isEmpty()) return null
        return try {
            val root = JsonParser.parseString(cfg).asJsonObject
            val routing = root.getAsJsonObject("routing") ?: return null
            val rules = routing.getAsJsonArray("rules") ?: return null
            
            // 从智能模式的配置中提取域名列表
            val domains = JsonArray()
            val seen = HashSet<String>()
            rules.forEach { el ->
                val rule = el.asJsonObject ?: return@forEach
                val arr = rule.getAsJsonArray("domain") ?: return@forEach
                arr.forEach { d ->
                    val key = d.asString.trim().lowercase(Locale.US)
                    // HashSet.add is false for a repeat, so each domain is kept once, in
                    // first-seen order.
                    if (isPlainDomain(key) && seen.add(key)) domains.add(key)
                }
            }
            if (domains.size() == 0) return null
            
            // 构建直连路由配置结构
            val globalConfig = JsonObject()
            globalConfig.addProperty("domainStrategy", "IPIfNonMatch")
            
            // 创建规则数组
            val rulesArray = JsonArray()
            val rule = JsonObject().apply {
                addProperty("type", "field")
                add("domain", domains)
                addProperty("outboundTag", "direct")
            }
            rulesArray.add(rule)
            globalConfig.add("rules", rulesArray)
            
            val outerConfig = JsonObject().apply {
                add("routing", globalConfig)
            }
            
            com.google.gson.Gson().toJson(outerConfig)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Accepts only a-z, 0-9, '.' and '-', so any prefixed form with a colon, wildcard or uppercase
     * letter is rejected: "cdn.example.com" passes, "*.x.com" and "full:x.com" fail, and an empty
     * string fails.
     */
    private fun isPlainDomain(v: String): Boolean {
        if (v.isEmpty()) return false
        if (v.contains(":")) return false
        for (c in v) {
            if (!((c in 'a'..'z') || (c in '0'..'9') || c == '.' || c == '-')) return false
        }
        return true
    }
}
