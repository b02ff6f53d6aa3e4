/*
 * Builds and caches the Retrofit ApiService, always using the first entry of activeUrls as base
 * URL. Initially that list holds R.string.api_base_url. updateActiveUrls swaps in server-sent
 * domains and clears the cached service, so the next access to service rebuilds it. execute, await
 * and awaitResponse run a call and map failures to ClientException or ServerException.
 */
package com.pelbelia.pelbelia.network

import com.pelbelia.pelbelia.PelbeliaApplication
import com.pelbelia.pelbelia.R
import com.pelbelia.pelbelia.exception.ClientException
import com.pelbelia.pelbelia.exception.ServerException
import com.pelbelia.pelbelia.storage.MmkvDataManager
import com.pelbelia.pelbelia.util.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Retrofit
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Retrofit 服务提供者：首个地址来自 R.string.api_base_url，/config/getsys 下发在线域名后切换
 */
object ApiProvider {

    /**
     * Built once on first use and shared by every rebuilt Retrofit instance; each request passes
     * through CommonQueryInterceptor, with 15-second connect and read timeouts.
     */
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor(CommonQueryInterceptor(PelbeliaApplication.getInstance()))
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build()
    }

    @Volatile
    private var activeUrls: List<String> = listOf(PelbeliaApplication.getInstance().getString(R.string.api_base_url))

    @Volatile
    private var retrofitService: ApiService? = null

    /**
     * When the cache is empty, this builds a service from activeUrls.first() and stores it, so
     * later reads reuse it until updateActiveUrls clears it.
     */
    val service: ApiService
        get() = retrofitService ?: Retrofit.Builder().baseUrl(activeUrls.first()).client(client).build()
            .create(ApiService::class.java).also { retrofitService = it }

    val apiService: ApiService get() = service

    /** 同步执行：传输失败抛 ClientException，HTTP 失败抛 ServerException */
    fun execute(call: Call<ResponseBody>): ResponseBody {
        val response = try {
            call.execute()
        } catch (e: IOException) {
            throw ClientException(e.message)
        }
        // Any non-2xx status, e.g. 404, becomes ServerException("HTTP 404"); the body is not read.
        if (!response.isSuccessful) throw ServerException("HTTP ${response.code()}")
        return response.body() ?: throw ServerException("empty body")
    }

    /**
     * Moves the blocking execute onto the IO dispatcher, so suspending callers on the main thread
     * do not block; awaitResponse just delegates here.
     */
    suspend fun await(call: Call<ResponseBody>): ResponseBody = withContext(Dispatchers.IO) { execute(call) }

    suspend fun awaitResponse(call: Call<ResponseBody>): ResponseBody = await(call)

    /** 使用服务端下发的在线域名，并据此更新智能模式的直连路由配置 */
    fun updateActiveUrls(urls: ArrayList<String>) {
        val normalized = urls.map { if (it.startsWith("http")) it else "https://$it" }.map { if (it.endsWith("/")) it else "$it/" }
        if (normalized.isEmpty()) return
        // The routing config is rewritten on every non-empty update, before the unchanged-list
        // check, and is built from the raw urls.
        MmkvDataManager.mainStorage?.encode("AUTO_CONFIGURE", Utils.getXrayRoutingConfig(PelbeliaApplication.getInstance(), urls))
        // Retrofit is rebuilt only when the domains changed.
        if (normalized == activeUrls) return
        activeUrls = normalized
        // Clearing the cache makes the next service read build Retrofit against the new first URL.
        retrofitService = null
    }
}
