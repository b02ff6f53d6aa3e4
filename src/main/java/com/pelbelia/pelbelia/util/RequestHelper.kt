/*
 * Prepares, signs and encrypts API request parameters, and wraps request execution in LiveData.
 * buildCommonParams collects device details and stored user values into a map.
 * buildEncryptedRequest signs that map with a salted MD5 and adds a random 16-character nonce. It
 * then encrypts the JSON through SecurityUtils and returns the nonce with the body. That same
 * nonce must later be passed to decryptResponse to read the reply. fire runs a suspend block,
 * shows and dismisses a loading dialog around it on the main thread, and turns exceptions into
 * failed Results with localized messages.
 */
package com.pelbelia.pelbelia.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.google.gson.Gson
import com.pelbelia.pelbelia.R
import com.pelbelia.pelbelia.PelbeliaApplication
import com.pelbelia.pelbelia.common.LoadingDialogManager
import com.pelbelia.pelbelia.exception.ClientException
import com.pelbelia.pelbelia.exception.ServerException
import com.pelbelia.pelbelia.model.RequestData
import com.pelbelia.pelbelia.storage.MmkvDataManager
import com.pelbelia.pelbelia.ui.BaseActivity
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import java.math.BigInteger
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Locale
import unnamed.logConcat

object RequestHelper {
    
    /**
     * 请求发起助手
     * @param coroutineContext 协程上下文，默认为IO
     * @param loadingHandler 加载处理者，null表示不显示加载
     * @param block 异步/挂起代码块，返回Result
     */
    fun <T> fire(
        coroutineContext: CoroutineDispatcher = Dispatchers.IO,
        loadingHandler: LoadingHandler?,
        block: suspend () -> Result<T>,
    ): LiveData<Result<T>> = liveData(coroutineContext) {
        // The liveData block runs on coroutineContext, which is IO by default, so showing the
        // dialog has to switch to the main thread; the handler is cast to BaseActivity, so it must
        // be one.
        withContext(Dispatchers.Main) {
            loadingHandler?.let { (it as BaseActivity).showLoadingDialog() }
        }

        val result =
            try {
                block()
            } catch (e: Exception) {
                // Client and server exceptions map to fixed localized texts; other exceptions keep
                // their own message, or fall back to the generic text when it is null. The caught
                // exception's type and stack are not carried into the failure.
                val errorMsg =
                    when (e) {
                        is ClientException -> PelbeliaApplication.getInstance().getString(R.string.error_network)
                        is ServerException -> PelbeliaApplication.getInstance().getString(R.string.error_server)
                        else -> e.message ?: PelbeliaApplication.getInstance().getString(R.string.unknown_error)
                    }
                Result.failure(Exception(errorMsg))
            }

        // Any error while dismissing is only logged, so the result below is still emitted.
        try {
            withContext(Dispatchers.Main) {
                loadingHandler?.let {
                    LoadingDialogManager.dismiss()
                }
            }
        } catch (e: Exception) {
            logConcat("RequestHelper: Error hiding loading dialog - ", e.message)
        }

        // Each fire call emits exactly one value, either success or failure.
        emit(result)
    }

    interface LoadingHandler {}

    // 添加common params
    fun buildCommonParams(context: Context): MutableMap<String, Any?> {
        // Missing stored values become empty strings, so every key is always present; install
        // time, by contrast, must already be stored, or !! throws.
        val uuid = MmkvDataManager.getClientId() ?: ""
        val shareCode = MmkvDataManager.getShareCode() ?: ""
        val recommendCode = MmkvDataManager.getRecommendCode() ?: ""
        val token = MmkvDataManager.getUserToken() ?: ""
        val installTime = TimeUtils.formatDate(MmkvDataManager.getInstallTime()!!, TimeUtils.getDateTimeFormat())
        // Resolving a view intent for the alipays: or weixin: scheme shows whether an app handling
        // it is installed; the answer is stored as the string true or false.
        val hasAp = (
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("alipays://platformapi/startApp"),
            ).resolveActivity(context.packageManager) != null
        ).toString()
        val hasWp = (
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("weixin://"),
            ).resolveActivity(context.packageManager) != null
        ).toString()
        val language = Locale.getDefault().language

        val map = mutableMapOf<String, Any?>()
        map["uuid"] = uuid
        map["code"] = shareCode
        map["recomm_code"] = recommendCode
        map["token"] = token
        map["version"] = Utils.getVersionName(context)
        map["package_name"] = context.packageName
        map["platform"] = "android"
        map["install_time"] = installTime
        map["has_ap"] = hasAp
        map["has_wp"] = hasWp
        // Falls back to Unknown when the ABI array is empty.
        map["device_abi"] = Build.SUPPORTED_ABIS.firstOrNull() ?: "Unknown"
        // Brand and Android release are joined with a colon, for example samsung:13.
        map["device_brand"] = "${Build.BRAND}:${Build.VERSION.RELEASE}"
        map["from_china"] = ChinaUserDetector.isChinaUser(context).toString()
        // The value is epoch milliseconds, so every call yields a different map and therefore a
        // different signature.
        map["request_time"] = System.currentTimeMillis().toString()
        map["protocols"] = "1"
        map["language"] = language

        return map
    }

    // 加密参数并返回 nValue 和请求体
    fun buildEncryptedRequest(params: Map<String, Any?>): RequestData {
        // Copied so that adding sign leaves the caller's map unchanged.
        val parameters = params.toMutableMap()
        // 1. 拼接参数并加盐
        val signInput =
            Utils.concatenateParameters(parameters.map { it.key to it.value.toString() })
                .plus("SIGN_SALT_PLACEHOLDER")

        // 2. 生成 MD5 签名
        val signature =
            MessageDigest
                .getInstance("MD5")
                .digest(signInput.toByteArray())
                .let { BigInteger(1, it).toString(16).padStart(32, '0') }

        // The signature covers only the other parameters, because it is computed before sign is
        // inserted; the hex digest is padded because toString(16) drops leading zeros.
        parameters["sign"] = signature

        // 3. 生成 16 位随机 nonce
        val charPool = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
        // Draws 16 characters from 62 ASCII letters and digits, so toByteArray gives exactly 16
        // bytes, the size of one AES block.
        val nValue =
            buildString(16) {
                val random = SecureRandom()
                repeat(16) { append(charPool[random.nextInt(charPool.length)]) }
            }

        // 4. 加密请求体
        val encryptedBody = Gson().toJson(parameters).let { json ->
            val jsonBytes = json.toByteArray()
            // CTR mode keeps the length, so the output buffer matches the plaintext size.
            val encryptedBytes = ByteArray(jsonBytes.size)

            SecurityUtils.encryptAESWhiteboxCTR(
                nonce = nValue.toByteArray(),
                plaintext = jsonBytes,
                len = jsonBytes.size,
                ciphertext = encryptedBytes,
            )

            // The body holds only ciphertext, so the caller must send nValue separately.
            encryptedBytes.toRequestBody("application/octet-stream".toMediaType())
        }

        return RequestData(nValue, encryptedBody)
    }

    /**
     * 解密响应数据
     * @param responseBody 加密的响应数据
     * @param nValue 用于解密的nonce值
     * @return 解密后的字符串
     */
    fun decryptResponse(responseBody: ByteArray, nValue: String): String {
        // CTR keeps the length, so the plaintext buffer matches the ciphertext size.
        val decryptedBytes = ByteArray(responseBody.size)
        SecurityUtils.decryptAESWhiteboxCTR(
            nonce = nValue.toByteArray(),
            ciphertext = responseBody,
            len = responseBody.size,
            plaintext = decryptedBytes
        )
        // Decoded with the platform default charset, which is UTF-8 on Android, matching the
        // encoding used in toByteArray during encryption.
        return String(decryptedBytes)
    }
}
