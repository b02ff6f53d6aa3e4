/*
 * Sends login, signup and account-deletion requests through one shared pattern: encrypt the
 * parameter map, call the matching service method, read the raw response bytes, decrypt them and
 * parse the JSON with Gson. Each method passes its block to RequestHelper.fire with Dispatchers.IO
 * and the optional loading handler, and returns the LiveData that call produces. A parsed code of
 * 200 becomes Result.success; any other code is logged and wrapped in a BusinessException that
 * carries the server message.
 */
package com.pelbelia.pelbelia.repository

import androidx.lifecycle.LiveData
import com.google.gson.Gson
import com.pelbelia.pelbelia.exception.BusinessException
import com.pelbelia.pelbelia.model.LoginUser
import com.pelbelia.pelbelia.model.NoResult
import com.pelbelia.pelbelia.model.RequestData
import com.pelbelia.pelbelia.network.ApiProvider
import com.pelbelia.pelbelia.util.LogUtils
import com.pelbelia.pelbelia.util.RequestHelper
import kotlinx.coroutines.Dispatchers

/**
 * 登录相关数据仓库
 * 1 登录、注册、删除用户
 */
object LoginRepository {

    /**
     * 用户登录
     */
    fun doLogin(parameters: Map<String, Any?>, handler: RequestHelper.LoadingHandler?):
            LiveData<Result<LoginUser>> = RequestHelper.fire(Dispatchers.IO, handler) {
        // The nValue built here is sent with the request and reused later to decrypt the reply, so
        // both steps must use this same RequestData.
        val encryptData: RequestData = RequestHelper.buildEncryptedRequest(parameters)
        val loginService = ApiProvider.service.doLoginMember(encryptData.nValue, encryptData.body)
        val responseBody = ApiProvider.execute(loginService)
        val data = responseBody.bytes()
        // Decryption works on the raw bytes with the same nValue that went out with the request.
        val rData = RequestHelper.decryptResponse(data, encryptData.nValue)
        val loginUser = Gson().fromJson(rData, LoginUser::class.java)
        // Success is decided by the code field in the decrypted JSON; a reply parsed with code
        // 500, for example, takes the failure branch with its message.
        if (loginUser.code == 200) {
            Result.success(loginUser)
        } else {
            LogUtils.log("response code: ${loginUser.code} message: ${loginUser.message}")
            // The failure is returned, not thrown, so observers of the LiveData receive it as a
            // Result holding the BusinessException.
            Result.failure(BusinessException(loginUser.message))
        }
    }

    /**
     * 注册账号
     */
    fun doSignup(parameters: Map<String, Any?>, handler: RequestHelper.LoadingHandler?):
            LiveData<Result<LoginUser>> = RequestHelper.fire(Dispatchers.IO, handler) {
        val encryptData: RequestData = RequestHelper.buildEncryptedRequest(parameters)
        val registerService = ApiProvider.service.doRegisterMember(encryptData.nValue, encryptData.body)
        val responseBody = ApiProvider.execute(registerService)
        val data = responseBody.bytes()
        val rData = RequestHelper.decryptResponse(data, encryptData.nValue)
        // Signup parses into LoginUser as login does, so a successful signup yields the same
        // model.
        val loginUser = Gson().fromJson(rData, LoginUser::class.java)
        if (loginUser.code == 200) {
            Result.success(loginUser)
        } else {
            LogUtils.log("response code: ${loginUser.code} message: ${loginUser.message}")
            Result.failure(BusinessException(loginUser.message))
        }
    }

    /**
     * 删除账号
     */
    fun doDeleteAccount(parameters: Map<String, Any?>, handler: RequestHelper.LoadingHandler?):
            LiveData<Result<NoResult>> = RequestHelper.fire(Dispatchers.IO, handler) {
        val encryptData: RequestData = RequestHelper.buildEncryptedRequest(parameters)
        val call = ApiProvider.service.doDeleteAccount(encryptData.nValue, encryptData.body)
        val responseBody = ApiProvider.execute(call)
        val responseData = responseBody.bytes()

        val rData = RequestHelper.decryptResponse(responseData, encryptData.nValue)
        // Deletion only needs the code and message, so the reply is parsed into NoResult.
        val deleteAccount = Gson().fromJson(rData, NoResult::class.java)
        if (deleteAccount.code == 200) {
            Result.success(deleteAccount)
        } else {
            LogUtils.log("response code: ${deleteAccount.code} message: ${deleteAccount.message}")
            Result.failure(BusinessException(deleteAccount.message))
        }
    }

}
