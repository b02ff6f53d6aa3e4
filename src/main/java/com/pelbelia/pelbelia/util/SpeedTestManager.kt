/*
 * Picks the lowest-latency line for the caller, either by returning a cached fastest node that is
 * still within its validity window or by running a fresh speed test in a background coroutine. A
 * fresh run collects the enabled lines from the stored line list and fetches node info for each,
 * with at most three requests in flight. It then passes the results through the V2Ray point for
 * processing, measures them in one batch under a shared 45-second deadline and keeps the lowest
 * ping. The running flag, the job references and the atomic progress counters are shared by the
 * run, the once-per-second progress reminder and stopSpeedTestIfRunning. Results reach the caller
 * through SpeedTestCallback, and a successful pick is written back to storage as the new cache.
 */
package com.pelbelia.pelbelia.util

import android.content.Context
import android.os.SystemClock
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pelbelia.pelbelia.model.LineInfo
import com.pelbelia.pelbelia.model.NodeInfo
import com.pelbelia.pelbelia.service.PelbeliaServiceManager
import com.pelbelia.pelbelia.storage.MmkvDataManager
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 线路测速功能管理类
 * 负责自动化线路测速、节点筛选和最快线路选择等功能
 */
class SpeedTestManager {

    companion object {
        /**
         * Hard limit for one whole run. It is enforced both by withTimeoutOrNull around
         * runSpeedTestFlow and by the elapsedRealtime deadline checked between its phases.
         */
        private const val SPEED_TEST_TOTAL_TIMEOUT_MS = 45000L
        /**
         * Equal to the total limit, so the batch timeout actually passed on is whatever remains of
         * the run's deadline. minOf in runSpeedTestFlow picks the smaller of the two.
         */
        private const val SPEED_TEST_BATCH_TIMEOUT_MS = SPEED_TEST_TOTAL_TIMEOUT_MS
        /**
         * Per-line limit for a node info request. A request that runs past it throws and is
         * recorded as a failed line rather than ending the run.
         */
        private const val NODE_INFO_REQUEST_TIMEOUT_MS = 3_000L

        /**
         * Permit count of the semaphore in runSpeedTestFlow. With 10 lines, at most 3 node info
         * requests run at the same time.
         */
        private const val MAX_CONCURRENT_NODE_REQUESTS = 3
        private const val MAX_CONCURRENT_V2RAY_TESTS = 1
        private const val SPEED_TEST_PROGRESS_INTERVAL_MS = 1_000L
        /**
         * Lines of a country whose icon parses to this integer are skipped. An icon that does not
         * parse gives null, so its lines are kept.
         */
        private const val EXCLUDED_COUNTRY_ICON_VALUE = 612

        /**
         * Single process-wide instance. Kotlin's default lazy is synchronized, so concurrent first
         * accesses still build only one manager.
         */
        val shared: SpeedTestManager by lazy { SpeedTestManager() }
    }

    /**
     * V2Ray速度测试结果数据类
     */
    data class SpeedTestResultV2Ray(
        val lineId: String,
        val nodeId: Int?,
        val nodeData: String?,
        val nodeInfo: String?,
        val delay: Long,
        val success: Boolean,
        val error: String? = null
    ) {
        /**
         * 转换为SpeedTestManager的LineNodeData格式
         */
        fun toLineNodeData(): LineNodeData {
            // Keeps identity, node fields and the success flag. The measured delay and error text
            // are not carried over.
            return LineNodeData(
                lineId = lineId,
                nodeId = nodeId,
                nodeData = nodeData,
                nodeInfo = nodeInfo,
                isSuccess = success
            )
        }
    }

    /**
     * 测速结果数据类
     */
    data class SpeedTestResult(
        val lineNodeData: LineNodeData,
        val pingTime: Long,
        val isSuccess: Boolean,
        val failureReason: String? = null
    )

    /**
     * 线路节点数据类
     */
    data class LineNodeData(
        val lineId: String,
        val nodeId: Int? = null,
        val nodeData: String? = null,
        val nodeInfo: String? = null,
        val isSuccess: Boolean = false
    )

    // 测速进度数据暴露
    private val speedTestProgressPercent = AtomicInteger(0)
    /**
     * Number of lines in the measuring phase, set by initSpeedTestProgress. While it is 0,
     * completion increments are ignored.
     */
    private val speedTestProgressTotal = AtomicInteger(0)
    /**
     * Lines finished so far. Only incrementSpeedTestProgressCompleted raises it, and it is zeroed
     * on reset and init.
     */
    private val speedTestProgressCompleted = AtomicInteger(0)

    // 测速运行状态
    private val isSpeedTestRunning = AtomicBoolean(false)
    /**
     * Job of the current run. The run's finally block compares it by identity, so a newer run's
     * job is never cleared by an older run finishing.
     */
    private var speedTestJob: Job? = null
    /**
     * Reminder coroutine started as a child of the run. It is cancelled on every terminal path so
     * no progress callback follows a result.
     */
    private var progressReminderJob: Job? = null

    /**
     * 测速过程回调接口
     */
    interface SpeedTestCallback {
        /**
         * Called once a fresh run has been accepted. It is never called when the cached node is
         * used.
         */
        fun onSpeedTestStart()
        /**
         * Called on the main thread roughly once per second while a run is active, even if the
         * percentage has not changed.
         */
        fun onSpeedTestProgress(progressPercent: Int)
        /**
         * Called on the caller's thread when the cache is used, and on the main thread after a
         * fresh run.
         */
        fun onSpeedTestComplete(fastestLine: LineNodeData?)
        /**
         * Called on the caller's thread when no run can start, and on the main thread when a
         * started run fails or times out.
         */
        fun onSpeedTestFailed(error: String)
    }

    /**
     * Every construction in this class sets exactly one of the two fields: a line with a null
     * message, or a null line with a message.
     */
    internal data class SpeedTestOutcome(
        val fastestLine: LineNodeData?,
        val failureMessage: String?
    )

    /**
     * Must not be called on the main thread if the storage reads are slow. The cached path and the
     * early failures invoke the callback synchronously, before this method returns.
     */
    fun performSpeedTestFlow(context: Context, callback: SpeedTestCallback) {
        /**
         * Stays null unless storage holds a line list, which is what routes execution to the
         * "无法获取线路列表" failure below.
         */
        var lineInfoList: LineInfo.Result? = null
        val currentTime = System.currentTimeMillis()
        val cacheTime = MmkvDataManager.getFastestNodeCacheTime()
        /**
         * Age in milliseconds. If no cache time has been saved it is presumably 0, and the
         * cacheTime > 0 check below rejects the cache regardless of age.
         */
        val cacheAge = currentTime - cacheTime
        // 未保存有效时长时默认缓存3天
        val effectiveCacheDuration = MmkvDataManager.getFastestNodeCacheDuration().takeIf { it > 0 }
            ?: 259_200_000L

        /**
         * Example: saved 2 days ago gives an age of 172,800,000 ms. That is below the 259,200,000
         * ms (3 × 86,400,000) default, so the cache is used.
         */
        if (cacheAge < effectiveCacheDuration && cacheTime > 0) {
            val cachedNodeId = MmkvDataManager.getFastestNodeId()
            val cachedNodeData = MmkvDataManager.getFastestNodeData()
            // Both the id and the data must be present. A cache with a valid time but a missing
            // node still falls through to a fresh test.
            if (cachedNodeId > 0 && !cachedNodeData.isNullOrEmpty()) {
                // Age is shown in whole days by integer division, so 47 hours prints as 1.
                LogUtils.log("SpeedTestManager: 使用缓存的最快节点 - NodeID: $cachedNodeId, 缓存年龄: ${cacheAge / (24*60*60*1000)}天")
                // The "-1" line id marks a result that came from the cache rather than from a
                // measured line.
                val cachedLineNodeData = LineNodeData(
                    lineId = "-1",
                    nodeId = cachedNodeId,
                    nodeData = cachedNodeData,
                    isSuccess = true
                )
                callback.onSpeedTestComplete(cachedLineNodeData)
                return
            }
        }

        LogUtils.log("SpeedTestManager: 缓存已过期或无效，开始新的测速流程 - 缓存年龄: ${cacheAge / (24*60*60*1000)}天")

        val cachedLineInfoList = MmkvDataManager.getLineInfoList()
        if (cachedLineInfoList != null) {
            lineInfoList = cachedLineInfoList
        }

        if (lineInfoList != null) {
            val started = processAvailableLinesForSpeedTest(lineInfoList, callback)
            // false covers two cases, an empty line list and a run already in progress. The
            // running flag tells them apart, so a duplicate request gets no callback at all.
            if (!started) {
                if (isSpeedTestRunning.get()) {
                    LogUtils.log("SpeedTestManager: 已有测速在运行中")
                } else {
                    LogUtils.log("SpeedTestManager: 测速未启动，可能没有可用线路")
                    // The reminder is only started inside a launched run, so this just clears any
                    // leftover reference before reporting failure.
                    progressReminderJob?.cancel()
                    progressReminderJob = null
                    callback.onSpeedTestFailed("没有可用线路")
                }
            }
        } else {
            LogUtils.log("SpeedTestManager: 无法获取线路列表")
            progressReminderJob?.cancel()
            progressReminderJob = null
            callback.onSpeedTestFailed("无法获取线路列表")
        }
    }

    /**
     * Safe to call when nothing runs, because it returns before touching anything. Otherwise it
     * tears the run down without sending any callback.
     */
    fun stopSpeedTestIfRunning() {
        val v2RayRunning = isSpeedTestRunning.get()
        val hasSpeedTestTask = speedTestJob?.isActive == true

        if (!v2RayRunning && !hasSpeedTestTask) {
            return
        }

        LogUtils.log("SpeedTestManager: 停止正在进行的测速任务")
        // The native batch measurement is cancelled first, since cancelling the coroutine alone
        // may not interrupt a blocking native call.
        PelbeliaServiceManager.getV2RayPoint()?.cancelBatchMeasureDelay()
        speedTestJob?.cancel()
        // Nulling the reference before the run's finally executes makes that finally's identity
        // check fail. The cleanup is then done here instead.
        speedTestJob = null
        progressReminderJob?.cancel()
        progressReminderJob = null
        resetSpeedTestProgress()
        // Cleared last. A run still unwinding sees the flag false and returns without calling
        // back.
        isSpeedTestRunning.set(false)
        LogUtils.log("SpeedTestManager: 测速被中断")
    }

    /**
     * 处理可用线路并开始测速
     * @param lineInfoList 线路信息数据
     * @param callback 测速回调
     */
    private fun processAvailableLinesForSpeedTest(lineInfoList: LineInfo.Result, callback: SpeedTestCallback): Boolean {
        LogUtils.log("SpeedTestManager: 开始处理自动匹配最快线路功能")

        val lineDataList = mutableListOf<LineNodeData>()

        // Collects the lines to measure. Only lines with enable == 1 are kept, and every line of
        // an excluded country is skipped.
        lineInfoList.vip.forEach { vip ->
            val countryIconValue = vip.country.icon.toIntOrNull()
            if (countryIconValue != EXCLUDED_COUNTRY_ICON_VALUE) {
                vip.linelist.forEach { line ->
                    if (line.enable == 1) {
                        // Only the line id is filled in here. The node fields come later from the
                        // node info fetch.
                        lineDataList.add(LineNodeData(line.id.toString()))
                        LogUtils.log("SpeedTestManager: 找到可用线路 - ID: ${line.id}, 名称: ${line.name}, 国家: ${vip.country.name}")
                    }
                }
            }
        }

        LogUtils.log("SpeedTestManager: 共找到 ${lineDataList.size} 条enable=1的线路")

        if (lineDataList.isEmpty()) {
            LogUtils.log("SpeedTestManager: 没有找到任何enable=1的线路")
            return false
        }

        // A set flag whose job is no longer active means an earlier run ended without clearing it.
        // The state is reset instead of refusing forever.
        if (isSpeedTestRunning.get()) {
            val existingJob = speedTestJob
            if (existingJob?.isActive == true) {
                LogUtils.log("SpeedTestManager: 测速已在进行中，跳过本次请求")
                return false
            }

            LogUtils.log("SpeedTestManager: 检测到测速标志异常（标志为true但任务不存在或已结束），重置状态")
            isSpeedTestRunning.set(false)
            speedTestJob = null
        }

        // The flag is set before launching, so shouldContinueSpeedTest inside the run sees true
        // from the start.
        isSpeedTestRunning.set(true)
        resetSpeedTestProgress()

        // An exception thrown by the caller's start handler is only logged, so it cannot stop the
        // run from launching.
        try {
            callback.onSpeedTestStart()
        } catch (e: Exception) {
            LogUtils.log("SpeedTestManager: 调用onSpeedTestStart回调时发生异常: ${e.message}")
        }

        LogUtils.log("SpeedTestManager: 开始新的测速流程")
        // Filled by runSpeedTestFlow only once the measuring batch has returned. It is read by
        // buildTimeoutOutcome when the overall timeout fires.
        var partialSpeedTestResults: List<SpeedTestResult> = emptyList()
        // elapsedRealtime is monotonic, so changes to the wall clock cannot shorten or extend the
        // deadline that runSpeedTestFlow checks between phases.
        val speedTestDeadlineMs = SystemClock.elapsedRealtime() + SPEED_TEST_TOTAL_TIMEOUT_MS

        // Each run gets its own scope that is not tied to the caller's lifecycle. Only
        // stopSpeedTestIfRunning or the run itself ends it.
        speedTestJob = CoroutineScope(Dispatchers.IO + SupervisorJob()).launch {
            try {
                // The reminder is launched in this run's scope, so it becomes a child and is
                // cancelled along with speedTestJob.
                startProgressReminder(this, callback)

                val outcome = withTimeoutOrNull(SPEED_TEST_TOTAL_TIMEOUT_MS) {
                    runSpeedTestFlow(
                        availableLines = lineDataList,
                        deadlineMs = speedTestDeadlineMs,
                        onPartialResults = { partialSpeedTestResults = it }
                    )
                }

                // A null outcome means the 45-second limit fired. The native batch is cancelled in
                // case the measurement is still going.
                if (outcome == null) {
                    PelbeliaServiceManager.getV2RayPoint()?.cancelBatchMeasureDelay()
                }

                // After a stop, the flag is false or the job is cancelled. The run exits here so
                // no result or failure reaches the caller.
                if (!isActive || !isSpeedTestRunning.get()) {
                    LogUtils.log("SpeedTestManager: 测速流程已取消或停止")
                    return@launch
                }

                // On timeout, any measured partial results are still used to pick a line.
                // Otherwise the outcome carries a timeout message.
                val finalOutcome = outcome ?: buildTimeoutOutcome(partialSpeedTestResults)
                progressReminderJob?.cancel()
                progressReminderJob = null
                // Cleared before the callback runs, so a callback that starts a new run is
                // accepted. The identity check in finally then leaves the new run's state alone.
                isSpeedTestRunning.set(false)

                withContext(Dispatchers.Main) {
                    val fastestLine = finalOutcome.fastestLine
                    if (fastestLine != null) {
                        try {
                            // Exceptions from the caller's completion handler are only logged.
                            // This keeps them out of the outer catch, which would otherwise report
                            // a failure after a success.
                            callback.onSpeedTestComplete(fastestLine)
                        } catch (e: Exception) {
                            LogUtils.log("SpeedTestManager: 调用onSpeedTestComplete回调时发生异常: ${e.message}")
                        }
                    } else {
                        callback.onSpeedTestFailed(finalOutcome.failureMessage ?: "没有找到可用线路")
                    }
                }
            } catch (e: CancellationException) {
                LogUtils.log("SpeedTestManager: 测速任务被取消: ${e.message}")
            } catch (e: Exception) {
                LogUtils.logError("SpeedTestManager: 测速流程异常: ${e.message}")
                // Failure is reported only if the run was not stopped meanwhile, mirroring the
                // check on the normal path.
                if (isActive && isSpeedTestRunning.get()) {
                    progressReminderJob?.cancel()
                    progressReminderJob = null
                    isSpeedTestRunning.set(false)
                    withContext(Dispatchers.Main) {
                        callback.onSpeedTestFailed(e.message ?: "自动匹配失败")
                    }
                }
            } finally {
                // Runs on every exit path, including cancellation, so the running flag and job
                // reference never outlive the coroutine and a later request can start. A run
                // started meanwhile owns them, so they are cleared only while this run is current.
                if (speedTestJob === coroutineContext[Job]) {
                    progressReminderJob?.cancel()
                    progressReminderJob = null
                    isSpeedTestRunning.set(false)
                    speedTestJob = null
                }
            }
        }

        return true
    }

    /**
     * 选中最快线路
     * @param speedTestResults 测速结果列表
     * @return 最快线路，如果没有找到返回null
     */
    private fun selectFastestLine(speedTestResults: List<SpeedTestResult>): LineNodeData? {
        if (!shouldContinueSpeedTest()) {
            LogUtils.log("SpeedTestManager: 选择最快线路时发现不应继续测速流程（测速已停止）")
            return null
        }

        if (speedTestResults.isEmpty()) {
            LogUtils.log("SpeedTestManager: 测速结果为空")
            return null
        }

        // 筛选成功的测试结果
        val successfulResults = speedTestResults.filter { it.isSuccess }

        if (successfulResults.isNotEmpty()) {
            // 找到延迟最低的成功节点
            val fastestSuccessfulNode = successfulResults.minByOrNull { it.pingTime }
            LogUtils.log("SpeedTestManager: 找到${successfulResults.size}个成功节点，选择最快的: NodeID ${fastestSuccessfulNode?.lineNodeData?.nodeId}")
            return saveFastestNodeAndReturn(fastestSuccessfulNode)
        } else {
            LogUtils.log("SpeedTestManager: 所有${speedTestResults.size}个线路测速都失败了")
            // 记录所有失败的原因
            speedTestResults.forEach { result ->
                if (result.failureReason?.isNotEmpty() == true) {
                    LogUtils.log("SpeedTestManager: 节点${result.lineNodeData.nodeId}失败原因: ${result.failureReason}")
                }
            }
            return null
        }
    }

    /**
     * 保存最快节点信息并返回LineNodeData
     * @param fastestResult 最快的测速结果
     * @return LineNodeData对象
     */
    private fun saveFastestNodeAndReturn(fastestResult: SpeedTestResult?): LineNodeData? {
        // Writes the node id, node data and a fresh 3-day validity window. performSpeedTestFlow
        // reads these same values back on its next call.
        if (fastestResult != null) {
            LogUtils.log("SpeedTestManager: 选择最快线路 - NodeID: ${fastestResult.lineNodeData.nodeId}, 速度: ${fastestResult.pingTime}ms")

            // 保存最快节点信息用于缓存
            fastestResult.lineNodeData.nodeId?.let {
                MmkvDataManager.saveFastestNodeId(it)
            }

            // 保存节点数据
            fastestResult.lineNodeData.nodeData?.let { nodeData ->
                MmkvDataManager.saveFastestNodeData(nodeData)
            }

            // 记录缓存时间，有效期3天
            val currentTime = System.currentTimeMillis()
            MmkvDataManager.saveFastestNodeCacheInfo(
                cacheTime = currentTime,
                duration = 259_200_000L
            )

            LogUtils.log("SpeedTestManager: 已保存最快节点缓存信息")

            return fastestResult.lineNodeData
        }

        return null
    }

    /**
     * Serializes the lines to JSON with Gson and hands them to the V2Ray point. Its JSON reply is
     * parsed back into the list that gets measured.
     */
    private fun processLineDataList(lineDataList: List<LineNodeData>): List<LineNodeData> {
        LogUtils.log("SpeedTestManager: 第二步开始，后台调用V2RayPoint处理lineDataList，共有 ${lineDataList.size} 条可用线路")

        if (lineDataList.isEmpty()) {
            LogUtils.log("SpeedTestManager: 没有可用的线路数据进行处理")
            return emptyList()
        }

        val v2rayPoint = PelbeliaServiceManager.getV2RayPoint()
            ?: throw IllegalStateException("V2RayPoint实例不可用")
        val gson = Gson()
        val lineDataListJson = gson.toJson(lineDataList)

        LogUtils.log("SpeedTestManager: 后台发送数据到V2RayPoint进行处理")
        val jsonResult = v2rayPoint.processLineDataList(lineDataListJson)
        LogUtils.log("SpeedTestManager: 后台收到V2RayPoint处理结果")

        return gson.fromJson<List<LineNodeData>>(jsonResult, object : TypeToken<List<LineNodeData>>() {}.type)
    }

    /**
     * Hands the batch to runV2RaySpeedTests on the IO dispatcher, passing this manager and the
     * time budget left for the batch.
     */
    private suspend fun performSpeedTest(
        lineDataList: List<LineNodeData>,
        batchTimeout: Long
    ): List<SpeedTestResult> {
        return withContext(Dispatchers.IO) {
            runV2RaySpeedTests(this, lineDataList, this@SpeedTestManager, batchTimeout)
        }
    }

    /**
     * Wraps the fetch in a 3-second limit and turns a timeout into an IllegalStateException. The
     * caller's runCatching records that line as failed.
     */
    internal suspend fun getNodeInfoGlobally(lineId: String): NodeInfo.Result = withContext(Dispatchers.IO) {
        withTimeoutOrNull(NODE_INFO_REQUEST_TIMEOUT_MS) {
            fetchGlobalNodeInfo(lineId)
        } ?: throw IllegalStateException("节点信息获取超时")
    }

    /**
     * Uses partial results only when some were recorded. An empty list yields a plain timeout
     * message.
     */
    private fun buildTimeoutOutcome(partialSpeedTestResults: List<SpeedTestResult>): SpeedTestOutcome {
        LogUtils.log("SpeedTestManager: 测速流程总体超时，检查部分结果")
        if (partialSpeedTestResults.isNotEmpty()) {
            LogUtils.log("SpeedTestManager: 超时前收集到 ${partialSpeedTestResults.size} 个部分结果，尝试选择最快节点")
            // Still subject to the running flag. When results exist, the best one is also saved to
            // the cache.
            val fastestLine = selectFastestLine(partialSpeedTestResults)
            if (fastestLine != null) {
                LogUtils.log("SpeedTestManager: 超时情况下成功选择到最快节点，NodeID: ${fastestLine.nodeId}")
                return SpeedTestOutcome(fastestLine = fastestLine, failureMessage = null)
            }
            LogUtils.log("SpeedTestManager: 超时情况下部分结果中没有可用节点")
            return SpeedTestOutcome(fastestLine = null, failureMessage = "测速超时，未找到可用节点")
        }

        return SpeedTestOutcome(fastestLine = null, failureMessage = "测速超时")
    }

    /**
     * Runs the phases in order: fetch node info, V2Ray processing, measuring and selection.
     * Between phases it checks both the deadline and the running flag.
     */
    private suspend fun runSpeedTestFlow(
        availableLines: List<LineNodeData>,
        deadlineMs: Long,
        onPartialResults: (List<SpeedTestResult>) -> Unit
    ): SpeedTestOutcome {
        LogUtils.log("SpeedTestManager: 开始后台受控并发获取 ${availableLines.size} 条线路的节点信息")
        // coroutineScope waits for every request. A failure in one request is absorbed by its
        // runCatching, so the others keep going.
        val backgroundNodeInfoResults = coroutineScope {
            val fetchSemaphore = Semaphore(MAX_CONCURRENT_NODE_REQUESTS)
            val requests: List<Deferred<LineNodeData?>> = availableLines.map { line ->
                async {
                    fetchSemaphore.withPermit {
                        // Checked after acquiring a permit, so lines still queued when a stop
                        // happens are skipped and yield null.
                        if (!shouldContinueSpeedTest()) {
                            return@withPermit null
                        }
                        runCatching {
                            withContext(Dispatchers.IO) {
                                val response = getNodeInfoGlobally(line.lineId)
                                // An empty node data counts as a failed line. It is kept without
                                // node fields and filtered out below.
                                if (response.nodedata.isNotEmpty()) {
                                    LineNodeData(
                                        lineId = line.lineId,
                                        nodeId = response.nodeid,
                                        nodeData = response.nodedata,
                                        isSuccess = true
                                    )
                                } else {
                                    LineNodeData(lineId = line.lineId)
                                }
                            }
                        }.getOrElse {
                            LineNodeData(lineId = line.lineId)
                        }
                    }
                }
            }
            // Results are awaited in input order, so the list follows availableLines. The nulls
            // from skipped lines are dropped.
            requests.mapNotNull { request -> request.await() }
        }

        val validLineDataList = backgroundNodeInfoResults.filter { it.isSuccess }

        LogUtils.log("SpeedTestManager: 后台受控并发成功获取 ${validLineDataList.size}/${availableLines.size} 条线路的节点信息")

        validLineDataList.forEach { lineData ->
            LogUtils.log("SpeedTestManager: 后台线路数据 - LineID: ${lineData.lineId}, NodeID: ${lineData.nodeId}, NodeData长度: ${lineData.nodeData?.length}")
        }

        if (validLineDataList.isEmpty()) {
            LogUtils.log("SpeedTestManager: 后台没有成功获取到任何线路的节点信息，跳过速度测试")
            return SpeedTestOutcome(fastestLine = null, failureMessage = "无法获取节点信息")
        }

        // Example: if fetching used the whole 45 s, the remaining time is 0 or less, so the run
        // ends with a timeout before the V2Ray step.
        if (remainingTimeMs(deadlineMs) <= 0L) {
            LogUtils.log("SpeedTestManager: 节点信息阶段耗时过长，超时退出")
            return SpeedTestOutcome(fastestLine = null, failureMessage = "测速超时")
        }

        if (!shouldContinueSpeedTest()) {
            LogUtils.log("SpeedTestManager: 线路信息获取完成后不应继续测速流程")
            // Thrown as a cancellation so the launch block treats it as a stop, logging it without
            // calling back.
            throw CancellationException("speed test stopped")
        }

        val processedLineDataList = try {
            processLineDataList(validLineDataList)
        } catch (e: Exception) {
            LogUtils.logError("SpeedTestManager: V2RayPoint处理线路数据时发生异常: ${e.message}")
            return SpeedTestOutcome(fastestLine = null, failureMessage = "V2RayPoint处理失败: ${e.message}")
        }

        if (!shouldContinueSpeedTest()) {
            LogUtils.log("SpeedTestManager: V2RayPoint处理完成后不应继续测速流程")
            throw CancellationException("speed test stopped")
        }

        // A line is measured only if it has node info, a node id and node data after processing.
        val validProcessedLineDataList = processedLineDataList.filter { lineData ->
            !lineData.nodeInfo.isNullOrEmpty() &&
                lineData.nodeId != null &&
                !lineData.nodeData.isNullOrEmpty()
        }

        LogUtils.log("SpeedTestManager: 有效线路数据共 ${validProcessedLineDataList.size} 条")

        if (validProcessedLineDataList.isEmpty()) {
            LogUtils.log("SpeedTestManager: 没有有效的线路数据可以进行测速")
            return SpeedTestOutcome(fastestLine = null, failureMessage = "没有有效的线路数据")
        }

        // Sets the progress total before measuring begins. The reminder reports 0% until lines
        // complete.
        initSpeedTestProgress(validProcessedLineDataList.size)
        val remainingBeforeTest = remainingTimeMs(deadlineMs)
        if (remainingBeforeTest <= 0L) {
            LogUtils.log("SpeedTestManager: 进入测速阶段前已超时")
            return SpeedTestOutcome(fastestLine = null, failureMessage = "测速超时")
        }

        if (!shouldContinueSpeedTest()) {
            LogUtils.log("SpeedTestManager: 开始测速前不应继续测速流程")
            throw CancellationException("speed test stopped")
        }

        LogUtils.log("SpeedTestManager: 开始第三步 - 后台并发测速所有线路，共 ${validProcessedLineDataList.size} 条")
        // Example: if the earlier phases took 12 s, about 33,000 ms remain, so the batch gets
        // 33,000 ms rather than 45,000.
        val batchTimeout = minOf(SPEED_TEST_BATCH_TIMEOUT_MS, remainingBeforeTest)
        val speedTestResults = performSpeedTest(validProcessedLineDataList, batchTimeout)

        LogUtils.log("SpeedTestManager: 所有测速任务已完成，共返回 ${speedTestResults.size} 个结果")
        // Records the results before selection, so buildTimeoutOutcome can still use them if the
        // outer timeout fires later.
        onPartialResults(speedTestResults)

        return if (speedTestResults.isEmpty()) {
            LogUtils.log("SpeedTestManager: 测速结果为空")
            SpeedTestOutcome(fastestLine = null, failureMessage = "没有找到可用线路")
        } else {
            // A count mismatch is only logged. Selection still uses whatever results came back.
            if (speedTestResults.size != validProcessedLineDataList.size) {
                LogUtils.log("SpeedTestManager: 测速结果数量不匹配 - 预期: ${validProcessedLineDataList.size}, 实际: ${speedTestResults.size}")
            }

            val successCount = speedTestResults.count { it.isSuccess }
            val failedCount = speedTestResults.count { !it.isSuccess }
            LogUtils.log("SpeedTestManager: 所有测速完成，成功: $successCount, 失败: $failedCount")

            val fastestLine = selectFastestLine(speedTestResults)
            if (fastestLine != null) {
                LogUtils.log("SpeedTestManager: 第三步完成 - 找到最快线路，准备连接")
                SpeedTestOutcome(fastestLine = fastestLine, failureMessage = null)
            } else {
                LogUtils.log("SpeedTestManager: 测速完成但没有找到可用线路")
                SpeedTestOutcome(fastestLine = null, failureMessage = "没有找到可用线路")
            }
        }
    }

    /**
     * Negative once the deadline has passed. Callers treat zero or less as timed out.
     */
    private fun remainingTimeMs(deadlineMs: Long): Long {
        return deadlineMs - SystemClock.elapsedRealtime()
    }

    /**
     * Relies only on the shared running flag. A stop clears it, and every phase that checks it
     * then winds down.
     */
    internal fun shouldContinueSpeedTest(): Boolean {
        if (!isSpeedTestRunning.get()) {
            LogUtils.log("SpeedTestManager: 测速已停止，停止测速流程")
            return false
        }
        return true
    }

    /**
     * 重置测速进度
     */
    private fun resetSpeedTestProgress() {
        // Zeroing the total also makes incrementSpeedTestProgressCompleted ignore late completions
        // from a stopped batch.
        speedTestProgressTotal.set(0)
        speedTestProgressCompleted.set(0)
        speedTestProgressPercent.set(0)
    }

    /**
     * 初始化测速进度
     */
    private fun initSpeedTestProgress(total: Int) {
        // A negative total is raised to 0, which makes the percentage 0 and disables increments.
        val safeTotal = total.coerceAtLeast(0)
        speedTestProgressTotal.set(safeTotal)
        speedTestProgressCompleted.set(0)
        updateSpeedTestProgress(safeTotal, 0)
    }

    /**
     * 更新测速进度
     */
    private fun updateSpeedTestProgress(total: Int, completed: Int) {
        // Integer truncation: 3 of 7 completed gives 42.857, reported as 42. A total of 0 always
        // yields 0.
        val percent = if (total <= 0) 0 else ((completed.toDouble() / total.toDouble()) * 100).toInt()
        // Capped at 100, so extra completions beyond the total cannot push the percentage past
        // 100.
        speedTestProgressPercent.set(percent.coerceAtMost(100))
    }

    /**
     * 启动进度提醒任务
     * 在协程中运行，主动通知进度变化
     */
    private fun startProgressReminder(coroutineScope: CoroutineScope, callback: SpeedTestCallback) {
        // Started on IO. Each callback hops to Main, and the loop ends when the flag clears or the
        // run is cancelled.
        progressReminderJob = coroutineScope.launch(Dispatchers.IO) {
            var lastProgressPercent = -1
            try {
                // The flag is checked again before posting, so an update is not sent just after
                // the run finished.
                while (isSpeedTestRunning.get() && isActive) {
                    val progressPercent = currentSpeedTestProgressPercent()

                    if (isSpeedTestRunning.get() && isActive) {
                        // Logs only when the percentage changes, while the callback is still sent
                        // on every tick.
                        if (progressPercent != lastProgressPercent) {
                            LogUtils.log("SpeedTestManager: 进度提醒 - ${progressPercent}%")
                            lastProgressPercent = progressPercent
                        }

                        // 在主线程调用回调
                        withContext(Dispatchers.Main) {
                            callback.onSpeedTestProgress(progressPercent)
                        }
                    }
                    // Waits one second between ticks. Cancellation during the delay is caught
                    // below and only logged.
                    delay(SPEED_TEST_PROGRESS_INTERVAL_MS)
                }
                LogUtils.log("SpeedTestManager: 进度提醒任务结束")
            } catch (e: Exception) {
                if (e is CancellationException) {
                    LogUtils.log("SpeedTestManager: 进度提醒任务被取消")
                } else {
                    LogUtils.log("SpeedTestManager: 进度提醒任务异常: ${e.message}")
                }
            }
        }
    }

    /**
     * 获取当前进度百分比
     */
    private fun currentSpeedTestProgressPercent(): Int = speedTestProgressPercent.get()

    /**
     * 当前测速进度百分比（外部调用）
     */
    fun getSpeedTestProgressPercent(): Int = speedTestProgressPercent.get()

    /**
     * 是否正在测速（外部调用）
     */
    fun isSpeedTestRunning(): Boolean = isSpeedTestRunning.get()

    /**
     * Nothing in this class calls it. Each call adds one completed line and recomputes the
     * percentage, and it does nothing while no total is set.
     */
    internal fun incrementSpeedTestProgressCompleted() {
        val total = speedTestProgressTotal.get()
        if (total <= 0) return
        // The atomic increment keeps the count correct when several completions report at the same
        // time.
        val completed = speedTestProgressCompleted.incrementAndGet()
        updateSpeedTestProgress(total, completed)
    }

}
