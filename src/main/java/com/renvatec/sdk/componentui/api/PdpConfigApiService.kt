/*
 * Declares one Retrofit POST endpoint that sends a parameter map to a per-call URL and returns the
 * parsed bottom menu configuration result, or null.
 */
package com.renvatec.sdk.componentui.api

import com.renvatec.sdk.componentui.data.PdpBottomMenuConfig
import com.renvatec.sdk.nb_tools.data.ApiBaseResult
import com.renvatec.sdk.nb_tools.network.cache.LoadInfo
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Tag
import retrofit2.http.Url

/**
 * Retrofit attaches loadInfo to the outgoing OkHttp request as a tag keyed by its declared type.
 */
internal interface PdpConfigApiService {

    /**
     * 获取菜单栏配置
     */
    @POST
    suspend fun getMenuConfig(
        @Url url: String,
        @Body params: MutableMap<String, @JvmSuppressWildcards Any>,
        @Tag loadInfo: LoadInfo?,
    ): ApiBaseResult<PdpBottomMenuConfig>?

}
