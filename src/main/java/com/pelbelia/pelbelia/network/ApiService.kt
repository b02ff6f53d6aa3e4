/*
 * Declares the Retrofit endpoints this client calls on its backend. Every method is a POST with
 * the same two inputs, an "n" query value and a prebuilt RequestBody, and returns an undecoded
 * Call<ResponseBody>. Callers such as the repositories below therefore encrypt the request
 * themselves, execute the Call, and decrypt and parse the raw bytes.
 */
package com.pelbelia.pelbelia.network

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit generates the implementation at runtime. Because each path starts with a slash, it
 * resolves against the host root of the base URL, and any path segment in the base URL is dropped.
 */
interface ApiService {
    /**
     * In the repositories, nn is the nValue returned by RequestHelper.buildEncryptedRequest. The
     * same value is later passed to decryptResponse, so the query parameter and the decryption of
     * the reply must stay paired.
     */
    @POST("/config/getsys")
    fun getSystemConfig(
        @Query("n") nn: String,
        @Body requestBody: RequestBody
    ): Call<ResponseBody>

    @POST("/service/getlines")
    fun getLineInfo(
        @Query("n") nn: String,
        @Body requestBody: RequestBody
    ): Call<ResponseBody>

    @POST("/user/getuserinfo")
    fun getMemberInfo(
        @Query("n") nn: String,
        @Body requestBody: RequestBody
    ): Call<ResponseBody>

    @POST("/service/getnodes")
    fun getNodeInfo(
        @Query("n") nn: String,
        @Body requestBody: RequestBody
    ): Call<ResponseBody>

    @POST("/config/getbackup")
    fun getBackupDomain(
        @Query("n") nn: String,
        @Body requestBody: RequestBody
    ): Call<ResponseBody>

    @POST("/service/getproducts")
    fun getProductInfo(
        @Query("n") nn: String,
        @Body requestBody: RequestBody
    ): Call<ResponseBody>

    @POST("/invite/getdomain")
    fun getShareInfo(
        @Query("n") nn: String,
        @Body requestBody: RequestBody
    ): Call<ResponseBody>

    @POST("/user/login")
    fun doLoginMember(
        @Query("n") nn: String,
        @Body requestBody: RequestBody
    ): Call<ResponseBody>

    @POST("/user/register")
    fun doRegisterMember(
        @Query("n") nn: String,
        @Body requestBody: RequestBody
    ): Call<ResponseBody>

    @POST("/user/changepwd")
    fun doChangePwd(
        @Query("n") nn: String,
        @Body requestBody: RequestBody
    ): Call<ResponseBody>

    @POST("/user/delaccount")
    fun doDeleteAccount(
        @Query("n") nn: String,
        @Body requestBody: RequestBody
    ): Call<ResponseBody>
}
