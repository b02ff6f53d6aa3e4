/*
 * Fetches product information with the same encrypt, call, decrypt and parse sequence used by the
 * other repositories. The request runs inside RequestHelper.fire on Dispatchers.IO, and the caller
 * observes the returned LiveData for a Result of ProductInfo.
 */
package com.pelbelia.pelbelia.repository

import androidx.lifecycle.LiveData
import com.google.gson.Gson
import com.pelbelia.pelbelia.exception.BusinessException
import com.pelbelia.pelbelia.model.ProductInfo
import com.pelbelia.pelbelia.model.RequestData
import com.pelbelia.pelbelia.network.ApiProvider
import com.pelbelia.pelbelia.util.LogUtils
import com.pelbelia.pelbelia.util.RequestHelper
import kotlinx.coroutines.Dispatchers

/**
 * Declared as an object, so it keeps no per-instance state; every call builds its own request and
 * its own Gson parser.
 */
object ProductRepository {

    /**
     * 商品信息接口
     */
    fun getProductInfo(parameters: Map<String, Any?>, handler: RequestHelper.LoadingHandler?):
            LiveData<Result<ProductInfo>> = RequestHelper.fire(Dispatchers.IO, handler) {
        val encryptData: RequestData = RequestHelper.buildEncryptedRequest(parameters)
        val call = ApiProvider.service.getProductInfo(encryptData.nValue, encryptData.body)
        val responseBody = ApiProvider.execute(call)
        val data = responseBody.bytes()
        val rData = RequestHelper.decryptResponse(data, encryptData.nValue)
        val productInfo = Gson().fromJson(rData, ProductInfo::class.java)
        // Only a code of 200 counts as success; a reply with code 404, for example, is logged and
        // returned as a BusinessException.
        if (productInfo.code == 200) {
            Result.success(productInfo)
        } else {
            LogUtils.log("response code: ${productInfo.code} message: ${productInfo.message}")
            Result.failure(BusinessException(productInfo.message))
        }
    }

}
