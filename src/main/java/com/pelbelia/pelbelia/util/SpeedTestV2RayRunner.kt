/*
 * Measures delay for each line in turn through the V2Ray point, sending one line per call with a
 * timeout equal to the batch budget still left. The loop stops early when the scope is inactive,
 * when the manager says to stop, or when the shared deadline passes; lines after that point get no
 * result. Each attempted line adds one or more results and advances the manager's progress
 * counter. An exception outside the per-line handling returns an empty list, dropping results
 * already collected.
 */
package com.pelbelia.pelbelia.util

import android.os.SystemClock
import com.google.gson.Gson
import com.pelbelia.pelbelia.service.PelbeliaServiceManager
import com.pelbelia.pelbelia.util.SpeedTestManager.LineNodeData
import com.pelbelia.pelbelia.util.SpeedTestManager.SpeedTestResult
import com.pelbelia.pelbelia.util.SpeedTestManager.SpeedTestResultV2Ray
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

/**
 * 执行V2Ray测速（并发度为1，逐条进行）。
 *
 * @param scope 用于判断是否存活的协程作用域。
 * @param lineDataList 待测速的线路数据列表。
 * @param manager 负责判断是否继续测速等业务操作的管理器。
 * @param batchTimeoutMs 批量测速总预算时间（毫秒）。
 */
internal suspend fun runV2RaySpeedTests(
    scope: CoroutineScope,
    lineDataList: List<LineNodeData>,
    manager: SpeedTestManager,
    batchTimeoutMs: Long
): List<SpeedTestResult> {
    LogUtils.debug("SpeedTestManager: 开始V2Ray测速，共 ${lineDataList.size} 条线路")

    // Checked before looking up the V2Ray point, so a stopped session returns at once with no
    // results.
    if (!manager.shouldContinueSpeedTest()) {
        LogUtils.debug("SpeedTestManager: 测速开始前检查，不应继续测速，返回空结果")
        return emptyList()
    }

    return try {
        val v2RayPoint = PelbeliaServiceManager.getV2RayPoint()
        if (v2RayPoint == null) {
            LogUtils.debug("SpeedTestManager: V2RayPoint实例为null，无法进行V2Ray测速")
            return emptyList()
        }

        val gson = Gson()
        val resultListType = SpeedTestResultListType().type
        // One deadline covers the whole batch: with a 10000 ms budget and 7000 ms already spent,
        // each later line gets at most 3000 ms.
        val deadline = SystemClock.elapsedRealtime() + batchTimeoutMs
        val collectedResults = mutableListOf<SpeedTestResult>()

        LogUtils.debug("SpeedTestManager: 调用V2Ray测速接口，并发数: 1")

        for (lineData in lineDataList) {
            if (!scope.isActive || !manager.shouldContinueSpeedTest()) {
                LogUtils.debug("SpeedTestManager: V2Ray测速进行中协程被取消或测速已停止")
                break
            }

            val remainingBudget = deadline - SystemClock.elapsedRealtime()
            if (remainingBudget <= 0) {
                LogUtils.debug("SpeedTestManager: V2Ray测速剩余时间不足，停止后续测速")
                break
            }

            val linesJson = gson.toJson(listOf(lineData))
            // The check above already guarantees a positive remainder, so this only keeps the
            // timeout at 1 ms or more.
            val timeoutMs = remainingBudget.coerceAtLeast(1L)
            // A failed call yields an empty string. Gson returns null for that, the !! below
            // throws, and the parse catch turns it into an empty list.
            val resultsJson = try {
                v2RayPoint.batchMeasureDelayWithTimeout(linesJson, "https://www.gstatic.com/generate_204", 1, timeoutMs)
            } catch (e: Exception) {
                LogUtils.log("SpeedTestManager: V2Ray单条测速异常: ${e.message}")
                ""
            }

            val v2rayResults = try {
                gson.fromJson<List<SpeedTestResultV2Ray>>(resultsJson, resultListType)!!
            } catch (e: Exception) {
                LogUtils.log("SpeedTestManager: 解析V2Ray测速结果失败: ${e.message}")
                emptyList()
            }

            if (v2rayResults.isEmpty()) {
                // A line with no parsed results still gets a failed entry with a delay of
                // Long.MAX_VALUE, labelled by nodeId or, when that is null, lineId.
                val nodeId = lineData.nodeId ?: lineData.lineId
                LogUtils.debug("SpeedTestManager: 线路 $nodeId V2Ray测速失败: 无结果")
                collectedResults += SpeedTestResult(
                    lineData,
                    Long.MAX_VALUE,
                    false,
                    "测速失败"
                )
            } else {
                v2rayResults.forEach { v2rayResult ->
                    val converted = v2rayResult.toLineNodeData()
                    // Failed results get a delay of Long.MAX_VALUE and carry the error, while
                    // successes carry a null message.
                    val delay = if (v2rayResult.success) v2rayResult.delay else Long.MAX_VALUE
                    if (v2rayResult.success) {
                        LogUtils.debug("SpeedTestManager: 线路 ${v2rayResult.nodeId} V2Ray测速成功，耗时: ${v2rayResult.delay}ms")
                    } else {
                        LogUtils.debug("SpeedTestManager: 线路 ${v2rayResult.nodeId} V2Ray测速失败: ${v2rayResult.error}")
                    }
                    collectedResults += SpeedTestResult(
                        converted,
                        delay,
                        v2rayResult.success,
                        if (!v2rayResult.success) v2rayResult.error else null
                    )
                }
            }

            // Progress advances once per attempted line, whether it failed or produced several
            // results.
            manager.incrementSpeedTestProgressCompleted()
        }

        // Counts cover results, not lines, so one line can add to both totals.
        val successCount = collectedResults.count { it.isSuccess }
        val failedCount = collectedResults.size - successCount
        LogUtils.debug("SpeedTestManager: V2Ray测速结果转换完成，成功: $successCount, 失败: $failedCount")
        collectedResults
    } catch (e: Exception) {
        LogUtils.log("SpeedTestManager: V2Ray测速异常: ${e.message}")
        e.printStackTrace()
        emptyList()
    }
}
