/*
 * Sends the menu page's password-change and share-info requests. Each one encrypts its parameters,
 * calls the service with the nValue and the body, and decrypts the reply bytes with that same
 * nValue. Gson then parses the reply into NoResult or ShareInfo. A code of 200 gives
 * Result.success, and any other code is logged and returned as a failed Result holding a
 * BusinessException.
 */
package com.pelbelia.pelbelia.repository

import androidx.lifecycle.LiveData
import com.google.gson.Gson
import com.pelbelia.pelbelia.exception.BusinessException
import com.pelbelia.pelbelia.model.NoResult
import com.pelbelia.pelbelia.model.RequestData
import com.pelbelia.pelbelia.model.ShareInfo
import com.pelbelia.pelbelia.network.ApiProvider
import com.pelbelia.pelbelia.util.LogUtils
import com.pelbelia.pelbelia.util.RequestHelper
import kotlinx.coroutines.Dispatchers

/**
 * 菜单页相关请求
 * 1 修改密码
 * 2 获取分享信息
 */
object MenuRepository {

    /**
     * 修改密码
     */
    fun doChangePwd(parameters: Map<String, Any?>, handler: RequestHelper.LoadingHandler?):
            LiveData<Result<NoResult>> = RequestHelper.fire(Dispatchers.IO, handler) {
        // The nValue must stay paired with this request, because the decryption step below depends
        // on it.
        val encryptData: RequestData = RequestHelper.buildEncryptedRequest(parameters)
        val call = ApiProvider.service.doChangePwd(encryptData.nValue, encryptData.body)
        val responseBody = ApiProvider.execute(call)

        val data = responseBody.bytes()
        val rData = RequestHelper.decryptResponse(data, encryptData.nValue)

        // A password change returns no payload, so only the code and message of NoResult are
        // checked.
        val result = Gson().fromJson(rData, NoResult::class.java)
        if (result.code == 200) {
            Result.success(result)
        } else {
            LogUtils.log("response code: ${result.code} message: ${result.message}")
            // The server message becomes the exception text, so whatever the server sends is what
            // observers read from the failed Result.
            Result.failure(BusinessException(result.message))
        }
    }

    /**
     * 获取分享信息
     */
    fun getShareInfo(parameters: Map<String, Any?>, handler: RequestHelper.LoadingHandler?):
            LiveData<Result<ShareInfo>> = RequestHelper.fire(Dispatchers.IO, handler) {
        val encryptData: RequestData = RequestHelper.buildEncryptedRequest(parameters)
        val call = ApiProvider.service.getShareInfo(encryptData.nValue, encryptData.body)
        val responseBody = ApiProvider.execute(call)
        val data = responseBody.bytes()
        val rData = RequestHelper.decryptResponse(data, encryptData.nValue)
        // ShareInfo carries its own code and message, which decide between success and failure
        // just as in the other requests.
        val shareInfo = Gson().fromJson(rData, ShareInfo::class.java)
        if (shareInfo.code == 200) {
            Result.success(shareInfo)
        } else {
            LogUtils.log("response code: ${shareInfo.code} message: ${shareInfo.message}")
            Result.failure(BusinessException(shareInfo.message))
        }
    }

}
