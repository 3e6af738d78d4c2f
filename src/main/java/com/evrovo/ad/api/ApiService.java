/*
 * Retrofit declarations of the ad endpoints, each returning a Call that is not yet executed.
 * Methods whose header is url_name:newhost carry the same name as the "newhost" key in
 * HttpUtil.getBaseUrls. Their paths start with "/", so Retrofit resolves them from the host root;
 * the v2 paths are relative and are appended to the base URL. Newhost calls parse into a Gson
 * JsonObject, while the v2 calls use an org.json JSONObject.
 */
package com.evrovo.ad.api;

import com.google.gson.JsonObject;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {

    @GET("/advertise-api/api/yyb/v1/advertise/info/api/queryAvailableList")
    @Headers({"url_name:newhost"})
    Call<JsonObject> queryAdList(@Query("positionId") String positionId,
                                 @Query("userLevelCode") String userLevelCode,
                                 @Query("appInnerVersion") String appInnerVersion);


    @GET("/advertise-api/api/yyb/v1/advertise/info/api/listavailables")
    @Headers({"url_name:newhost"})
    Call<JsonObject> queryAdInfoList(@Query("positionIds") String positionIds,
                                     @Query("userId") String userId,
                                     @Query("userLevelCode") String userLevelCode,
                                     @Query("appInnerVersion") String appInnerVersion);




    @GET("v2/ad/queryPostionList")
    Call<JSONObject> queryPostionList();

    /**
     * Form-encoded POST; the form key is spelled postionId exactly as declared, filled from the
     * positionId argument.
     */
    @FormUrlEncoded
    @POST("v2/ad/show")
    Call<JSONObject> adShow(@Field("postionId") String positionId, @Field("adId") String adId,
                          @Field("userId") String userId);

    @FormUrlEncoded
    @POST("v2/ad/click")
    Call<JSONObject> adClick(@Field("postionId") String positionId, @Field("adId") String adId,
                          @Field("userId") String userId);


    @GET("/advertise-api/api/news/v50/advertise/findusherdata")
    @Headers({"url_name:newhost"})
    Call<JsonObject> querySyYrbxqAdConfigInfo(@Query("id") String id);


    /**
     * Each query parameter is sent under its own declared name: userId, id and memberId.
     */
    @GET("/advertise-api/api/news/v50/advertise/qyusherdatabyuserid")
    @Headers({"url_name:newhost"})
    Call<JsonObject> querySyylAdInfo(@Query("userId") String userId,
                                     @Query("id") String id,
                                     @Query("memberId") String memberId);

}
