/*
 * Retrofit interface for OSS credentials and error reports. The first two methods call absolute
 * publisher URLs, the path-only ones resolve against the Retrofit base URL's host, and the @Url
 * overload takes a full address at call time. Every method suspends, so callers invoke them from a
 * coroutine.
 */
package com.renvatec.sdk.nb_tools.oss

import com.renvatec.sdk.nb_tools.oss.data.OssToken
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface OssService {
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("https://api.publisher.example/api/a/accessToken")
    suspend fun getOssAccessToken(@FieldMap params: Map<String, Any>): ResponseBody?

    @GET("https://api.publisher.example/api/a/sts/acquireTempAccessKey")
    suspend fun getOssAccessKey(@QueryMap params: Map<String, Any>): ResponseBody?

    @GET("/vschool/get_oss_utoken")
    suspend fun getOssToken(
        @Query("objectKey") objectKey: String?,
        @Query("book_id") bookId: String?,
        @Query("share_image") shareImage: String?,
        @Query("hcm") hcm: String?,
        @Query("Expiration") expiration: String?
    ): OssToken?

    @GET
    suspend fun getOssToken(@Url url: String, @QueryMap params: Map<String, Any>): OssToken?

    @POST("/api/app/oss_upload_error")
    suspend fun uploadOssError(@Body body: JSONObject): ResponseBody?
}
