/*
 * Fetches the system configuration from the backend and delivers it to the UI as LiveData.
 * RequestHelper.fire runs the work on Dispatchers.IO with an optional loading handler. The
 * parameters are encrypted into an n value and a body, the call is awaited, and the raw response
 * bytes are decrypted with that same n value. Gson then parses the text into SystemConf, and its
 * business code decides between success and failure.
 */
package com.pelbelia.pelbelia.repository

import androidx.lifecycle.LiveData
import com.google.gson.Gson
import com.pelbelia.pelbelia.exception.BusinessException
import com.pelbelia.pelbelia.exception.BusinessKickedException
import com.pelbelia.pelbelia.model.SystemConf
import com.pelbelia.pelbelia.network.ApiProvider
import com.pelbelia.pelbelia.util.LogUtils
import com.pelbelia.pelbelia.util.RequestHelper
import kotlinx.coroutines.Dispatchers
import okhttp3.RequestBody
import okhttp3.ResponseBody
import kotlin.io.encoding.ExperimentalEncodingApi

/**
 * 首页相关接口
 */
abstract class HomeRepository private constructor() {

    /**
     * Because the class is abstract with a private constructor, it cannot be instantiated, and
     * this companion is its only entry point.
     */
    companion object {

        /**
         * 运行配置
         */
        @OptIn(ExperimentalEncodingApi::class, ExperimentalStdlibApi::class)
        fun getSystemConf(parameters: Map<String, Any?>, loadingHandler: RequestHelper.LoadingHandler?): LiveData<Result<SystemConf>> =
            RequestHelper.fire<SystemConf>(Dispatchers.IO, loadingHandler) {

                // prepare
                val requestData = RequestHelper.buildEncryptedRequest(parameters)
                // nValue links the request to its reply: it is sent as the n query parameter and
                // is needed again to decrypt the response.
                val nValue: String = requestData.nValue
                val body: RequestBody = requestData.body

                // request
                val responseBody: ResponseBody = ApiProvider.await(ApiProvider.service.getSystemConfig(nValue, body))

                // 2. 获取二进制数据
                val bytes: ByteArray = responseBody.bytes()

                // 解密并将结果封装到 SystemConf 数据类中
                val decryptedResponse: String = RequestHelper.decryptResponse(bytes, requestData.nValue)
                // A new Gson instance parses each response; malformed decrypted text throws here,
                // inside the fire block.
                val systemConf: SystemConf = Gson().fromJson<SystemConf>(decryptedResponse, SystemConf::class.java)

                // handle business returns
                if (systemConf.code == 200) {
                    Result.success(systemConf)
                } else {
                    LogUtils.log("response code: ${systemConf.code} message: ${systemConf.message}")
                    // Code 200 is success and 6666 becomes BusinessKickedException, so callers can
                    // tell it apart from other failures. For example, code 500 yields a plain
                    // BusinessException carrying the server message.
                    if (systemConf.code == 6666) {
                        Result.failure(BusinessKickedException(systemConf.message))
                    } else {
                        Result.failure(BusinessException(systemConf.message))
                    }
                }

            }


    }

}
