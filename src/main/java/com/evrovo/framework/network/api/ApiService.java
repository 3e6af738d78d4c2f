/*
 * Declares three Retrofit calls: a warrant id lookup by id query, a posted phoneme-data request
 * and a token request. Each carries a url_name header naming newhost, a key that
 * HttpUtil.getBaseUrls maps to a host.
 */
package com.evrovo.framework.network.api;

import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {

    @Headers({"url_name:newhost"})
    @GET("/api/user/v50/warrt/getwarrantid")
    Call<JSONObject> queryWarrantIdByXS(@Query("id") String id);

   // 讯飞点读接口
    @Headers({"url_name:newhost"})
    @POST("/api/textbook/v50/hk/ptlistphonemedataxunfei")
    Call<JSONObject> queryIflytekPhonemeInfo(@Body RequestBody body);

    // 讯飞token
    @Headers({"url_name:newhost"})
    @POST("/api-hub/api/hub/v50/xunfei/gettoken")
    Call<JSONObject> queryIflytekToken();

}
