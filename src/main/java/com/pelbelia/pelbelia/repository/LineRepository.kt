/*
 * Fetches line, member and node information from the backend, each as LiveData holding a Result.
 * All three methods follow the same steps inside RequestHelper.fire on Dispatchers.IO. They
 * encrypt the parameters into an n value and a body, await the matching ApiService call, read the
 * body as bytes, decrypt it with that n value, and parse it with Gson into the model type. The
 * model's code field then maps to success or to one of two business exceptions.
 */
package com.pelbelia.pelbelia.repository

import androidx.lifecycle.LiveData
import com.google.gson.Gson
import com.pelbelia.pelbelia.exception.BusinessException
import com.pelbelia.pelbelia.exception.BusinessKickedException
import com.pelbelia.pelbelia.model.LineInfo
import com.pelbelia.pelbelia.model.MemberInfo
import com.pelbelia.pelbelia.model.NodeInfo
import com.pelbelia.pelbelia.network.ApiProvider
import com.pelbelia.pelbelia.util.LogUtils
import com.pelbelia.pelbelia.util.RequestHelper
import kotlinx.coroutines.Dispatchers
import okhttp3.RequestBody
import okhttp3.ResponseBody
import kotlin.io.encoding.ExperimentalEncodingApi

/**
 * 服务通道列表
 */
abstract class LineRepository private constructor() {

    /**
     * The constructor is private and the class abstract, so these companion functions are the only
     * way in; they share no state between calls.
     */
    companion object {

        /**
         * 线路信息
         */
        @OptIn(ExperimentalEncodingApi::class, ExperimentalStdlibApi::class)
        fun getLineInfo(parameters: Map<String, Any?>, loadingHandler: RequestHelper.LoadingHandler?): LiveData<Result<LineInfo>> =
            RequestHelper.fire<LineInfo>(Dispatchers.IO, loadingHandler) {

                // prepare
                val requestData = RequestHelper.buildEncryptedRequest(parameters)
                // The same nValue must reach both the n query parameter and decryptResponse below;
                // a mismatch leaves the reply undecryptable.
                val nValue: String = requestData.nValue
                val body: RequestBody = requestData.body

                // request
                val responseBody: ResponseBody = ApiProvider.await(ApiProvider.service.getLineInfo(nValue, body))

                // 2. 获取二进制数据
                val bytes: ByteArray = responseBody.bytes()

                // 解密并将结果封装到 LineInfo 数据类中
                val decryptedResponse: String = RequestHelper.decryptResponse(bytes, requestData.nValue)
                // Parsing throws if decryption produced text that is not valid JSON, so such an
                // error surfaces from inside fire rather than as a coded Result.
                val lineInfo: LineInfo = Gson().fromJson<LineInfo>(decryptedResponse, LineInfo::class.java)

                // handle business returns
                if (lineInfo.code == 200) {
                    // Only code 200 counts as success; any other value, including 0, goes to the
                    // failure branch.
                    Result.success(lineInfo)
                } else {
                    LogUtils.log("response code: ${lineInfo.code} message: ${lineInfo.message}")
                    if (lineInfo.code == 6666) {
                        // 6666 is mapped to BusinessKickedException so callers can react to it
                        // separately from the BusinessException raised for every other code.
                        Result.failure(BusinessKickedException(lineInfo.message))
                    } else {
                        Result.failure(BusinessException(lineInfo.message))
                    }
                }

            }


        /**
         * 会员信息
         */
        @OptIn(ExperimentalEncodingApi::class, ExperimentalStdlibApi::class)
        fun getMemberInfo(parameters: Map<String, Any?>, loadingHandler: RequestHelper.LoadingHandler?): LiveData<Result<MemberInfo>> =
            RequestHelper.fire<MemberInfo>(Dispatchers.IO, loadingHandler) {

                // prepare
                val requestData = RequestHelper.buildEncryptedRequest(parameters)
                // Member info follows the same encrypt, await, decrypt and parse steps; the reply
                // must be decrypted with this request's nValue.
                val nValue: String = requestData.nValue
                val body: RequestBody = requestData.body

                // request
                val responseBody: ResponseBody = ApiProvider.await(ApiProvider.service.getMemberInfo(nValue, body))

                // 2. 获取二进制数据
                val bytes: ByteArray = responseBody.bytes()

                // 解密并将结果封装到 MemberInfo 数据类中
                val decryptedResponse: String = RequestHelper.decryptResponse(bytes, requestData.nValue)
                val memberInfo: MemberInfo = Gson().fromJson<MemberInfo>(decryptedResponse, MemberInfo::class.java)

                // handle business returns
                if (memberInfo.code == 200) {
                    // Success wraps the whole MemberInfo, including its code and message, not just
                    // a payload field.
                    Result.success(memberInfo)
                } else {
                    LogUtils.log("response code: ${memberInfo.code} message: ${memberInfo.message}")
                    // For example, code 6666 yields BusinessKickedException(message), while code
                    // 401 yields BusinessException(message); both are logged first.
                    if (memberInfo.code == 6666) {
                        Result.failure(BusinessKickedException(memberInfo.message))
                    } else {
                        Result.failure(BusinessException(memberInfo.message))
                    }
                }

            }

        /**
         * 节点信息
         */
        @OptIn(ExperimentalEncodingApi::class, ExperimentalStdlibApi::class)
        fun getNodeInfo(parameters: Map<String, Any?>, loadingHandler: RequestHelper.LoadingHandler?): LiveData<Result<NodeInfo>> =
            RequestHelper.fire<NodeInfo>(Dispatchers.IO, loadingHandler) {

                // prepare
                val requestData = RequestHelper.buildEncryptedRequest(parameters)
                val nValue: String = requestData.nValue
                // The body already holds the encrypted parameters, so the node request adds
                // nothing to it here.
                val body: RequestBody = requestData.body

                // request
                val responseBody: ResponseBody = ApiProvider.await(ApiProvider.service.getNodeInfo(nValue, body))

                // 2. 获取二进制数据
                val bytes: ByteArray = responseBody.bytes()

                // 解密并将结果封装到 NodeInfo 数据类中
                val decryptedResponse: String = RequestHelper.decryptResponse(bytes, requestData.nValue)
                val nodeInfo: NodeInfo = Gson().fromJson<NodeInfo>(decryptedResponse, NodeInfo::class.java)

                // handle business returns
                if (nodeInfo.code == 200) {
                    // The caller receives the parsed NodeInfo unchanged on code 200.
                    Result.success(nodeInfo)
                } else {
                    LogUtils.log("response code: ${nodeInfo.code} message: ${nodeInfo.message}")
                    // This uses the same code split as the other two methods, so all three report
                    // failures through the same two exception types.
                    if (nodeInfo.code == 6666) {
                        Result.failure(BusinessKickedException(nodeInfo.message))
                    } else {
                        Result.failure(BusinessException(nodeInfo.message))
                    }
                }

            }

    }

}
