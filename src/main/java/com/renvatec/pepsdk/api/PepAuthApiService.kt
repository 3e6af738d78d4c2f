/*
 * Declares Retrofit endpoints that take their full URL on each call. The LoadInfo value is
 * attached as a request tag, and auth returns the raw response body.
 */
package com.renvatec.pepsdk.api

import com.renvatec.pepsdk.data.PepAllBookData
import com.renvatec.sdk.nb_tools.network.cache.LoadInfo
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Tag
import retrofit2.http.Url

interface PepAuthApiService {


    @POST
    suspend fun auth(@Url url:String,@Body params: Map<String, Any>,@Tag loadInfo: LoadInfo?) : ResponseBody?

    @GET
    suspend fun getAllBookList(@Url url: String,@Tag loadInfo: LoadInfo?):PepAllBookData?
}
