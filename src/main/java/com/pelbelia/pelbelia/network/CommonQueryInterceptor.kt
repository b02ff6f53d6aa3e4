/*
 * Adds a fixed set of query parameters to every request sent through the OkHttp client it is
 * installed on. These cover identity values read from MMKV storage, the app version and package,
 * the device brand and OS release, the request time, and the current route mode and node ID. It
 * rebuilds the URL and the request from builders and forwards the copy down the chain, leaving the
 * method, headers and body unchanged.
 */
package com.pelbelia.pelbelia.network

import android.os.Build
import com.pelbelia.pelbelia.PelbeliaApplication
import com.pelbelia.pelbelia.storage.MmkvDataManager
import com.pelbelia.pelbelia.util.TimeUtils
import com.pelbelia.pelbelia.util.Utils
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * 一个OkHttp拦截器，它的唯一、特定的工作就是向每个发出的请求的URL添加所需的查询参数。
 * 这对于需要被所有请求包含的全局参数尤其方便，例如用户令牌、版本等
 */
class CommonQueryInterceptor(
    private val context: PelbeliaApplication
) : Interceptor {

    /**
     * 这是插件的核心方法。
     * 当你的应用程序发出请求时，OkHttp会自动调用此方法。
     *
     * OkHttp automatically calls this method for every outgoing request.
     */
    override fun intercept(chain: Interceptor.Chain): Response {

        val originalRequest: Request = chain.request()
        // addQueryParameter appends rather than replaces, so a name already present in the
        // incoming URL ends up with two values.
        val httpUrlBuilder: HttpUrl.Builder = originalRequest.url.newBuilder()
        // 用户身份
        httpUrlBuilder.addQueryParameter("uuid", MmkvDataManager.getClientId() ?: "")
        // Missing stored values are sent as empty strings rather than omitted, so each of these
        // keys is present on every request.
        httpUrlBuilder.addQueryParameter("code", MmkvDataManager.getShareCode() ?: "")
        httpUrlBuilder.addQueryParameter("recomm_code", MmkvDataManager.getRecommendCode() ?: "")
        httpUrlBuilder.addQueryParameter("token", MmkvDataManager.getUserToken() ?: "")
        // 应用程序
        httpUrlBuilder.addQueryParameter("version", Utils.getVersionName(context))
        httpUrlBuilder.addQueryParameter("package_name", context.packageName)
        httpUrlBuilder.addQueryParameter("platform", "android")
        // 设备信息
        httpUrlBuilder.addQueryParameter("install_time", MmkvDataManager.getInstallTime()?.let { TimeUtils.formatDate(it) } ?: "")
        httpUrlBuilder.addQueryParameter("quest_time", System.currentTimeMillis().toString())
        httpUrlBuilder.addQueryParameter("device_brand", Build.BRAND + ":" + Build.VERSION.RELEASE) // 品牌与安卓系统版本
        httpUrlBuilder.addQueryParameter("protocol", "1")
        // 节点通道
        httpUrlBuilder.addQueryParameter("route_mode", MmkvDataManager.getRouteMode().toString()) // 线路模式
        // When getMainStorage() returns null, the safe call yields null and toString() sends the
        // text "null". Otherwise it sends the stored ID, or 0 when none is stored.
        httpUrlBuilder.addQueryParameter("node_id", MmkvDataManager.getMainStorage()?.decodeInt("SELECTED_NODE_ID", 0).toString()) // 当前节点ID

        // 注入的查询参数会附加到请求中
        val newHttpUrl: HttpUrl = httpUrlBuilder.build()
        // Requests are immutable, so newBuilder copies the request and only the URL is swapped.
        val newRequestBuilder: Request.Builder = originalRequest.newBuilder()
        newRequestBuilder.url(newHttpUrl)
        val newRequest = newRequestBuilder.build()

        // 使用构建器修改请求；原始的不受影响
        // Modify the request using the builder; the original is unaffected
        return chain.proceed(newRequest)

    }
}
