/*
 * Fetches node info for one line. It adds the line id to the common request parameters, encrypts
 * them, awaits the API response, decrypts it, and parses the JSON into NodeInfo, returning its
 * result only when the code is 200.
 */
package com.pelbelia.pelbelia.util

import com.google.gson.Gson
import com.pelbelia.pelbelia.PelbeliaApplication
import com.pelbelia.pelbelia.model.NodeInfo
import com.pelbelia.pelbelia.network.ApiProvider
import kotlinx.coroutines.CancellationException
import okhttp3.ResponseBody

/**
 * 全局获取节点信息
 */
internal suspend fun fetchGlobalNodeInfo(lineId: String): NodeInfo.Result? {
    // Any non-200 code or any exception other than cancellation yields null, so callers cannot
    // tell the failure kinds apart.
    return try {
        // If the application context is null, the !! throws, and the catch below turns that into a
        // null result.
        val commonParams = RequestHelper.buildCommonParams(PelbeliaApplication.getInstance().applicationContext!!)
        commonParams["line_id"] = lineId
        // The nValue of this request is reused to decrypt the response, so both steps depend on
        // the same requestData.
        val requestData = RequestHelper.buildEncryptedRequest(commonParams)
        
        // 发送请求
        val response: ResponseBody = ApiProvider.awaitResponse(
            ApiProvider.apiService.getNodeInfo(requestData.nValue, requestData.body)
        )
        val responseText = RequestHelper.decryptResponse(response.bytes(), requestData.nValue)
        
        LogUtils.debug("SpeedTestManager: 全局获取节点信息响应 for lineId $lineId: $responseText")
        
        val gson = Gson()
        val nodeInfo = gson.fromJson(responseText, NodeInfo::class.java)
        
        if (nodeInfo.code == 200) {
            nodeInfo.result
        } else {
            LogUtils.debug("SpeedTestManager: 全局获取节点信息失败 - code: ${nodeInfo.code}, message: ${nodeInfo.message}")
            
            // 检查是否是被提出的错误（code: 6666）
            if (nodeInfo.code == 6666) {
                LogUtils.debug("SpeedTestManager: 用户被踢出，跳过当前线路: $lineId")
            }
            
            null
        }
    } catch (e: CancellationException) {
        // A cancelled caller stops here instead of going on with a null result.
        throw e
    } catch (e: Exception) {
        LogUtils.log("SpeedTestManager: 全局获取节点信息异常 for lineId $lineId: ${e.message}")
        null
    }
}
