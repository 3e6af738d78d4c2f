/*
 * Declares two Retrofit GET endpoints, a translation call and a word lookup. Each maps its
 * arguments one to one onto query parameters and returns an unstarted Call whose JSON reply is a
 * fastjson object.
 */
package com.evrovo.yyb.main.find;

import com.alibaba.fastjson.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface Api {
    @GET("/api/trans/vip/translate")
    Call<JSONObject> toTranslate(@Query("q") String query, @Query("from") String from,
                                 @Query("to") String to, @Query("appid") String appid,
                                 @Query("salt") String salt, @Query("sign") String sign);
    @GET("/api/dictionary.php")
    Call<JSONObject> searchWord(@Query("w") String query, @Query("type") String type, @Query("key") String key);
}
