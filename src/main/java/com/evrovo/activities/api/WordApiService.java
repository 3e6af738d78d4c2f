/*
 * Declares Retrofit endpoints for activities: finding activities, loading questions, reading the
 * best result and registration info, submitting answers, saving wrong words, and listing a user's
 * activities. HttpUtil.getWordApi builds the implementation. Every method carries the
 * url_name:newhost header, whose key HttpUtil maps to the new-host base address. Each call yields
 * a Call<JSONObject> that the caller must enqueue or execute.
 */
package com.evrovo.activities.api;

import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Paths start with "/", which Retrofit resolves against the host root, dropping any path in the
 * base URL. The two POST methods send a prebuilt RequestBody and declare a JSON content type.
 */
public interface WordApiService {


    /**
     * 通过活动Id查询活动是否存在,头部赋值,监听页面显示类型
     */
    @GET("/activity-api/api/yyb/v1/activity/api/queryActivityList")
    @Headers("url_name:newhost")
    Call<JSONObject> queryActivityList(@Query("types") String types, @Query("parentId") String parentId, @Query("userId") String userId);

    /**
     * 查询活动问题
     *
     * @param activityId
     * @param ids
     * @return
     */
    @GET("/activity-api/api/yyb/v1/activity/api/queryQuestions")
    @Headers("url_name:newhost")
    Call<JSONObject> queryQuestions(@Query("activityId") String activityId, @Query("ids") String ids, @Query("wordIds") String wordIds, @Query("versionId") String versionId, @Query("userId") String userId);

    /**
     * 获取自己最好的答题结果
     *
     * @param activityId
     * @return
     */
    @GET("/activity-api/api/yyb/v1/activity/api/getMyBestResult")
    @Headers("url_name:newhost")
    Call<JSONObject> getMyBestResult(@Query("activityId") String activityId, @Query("userId") String userId);

    /**
     * 查看用户报名信息
     */
    @GET("/activity-api/api/yyb/v1/activity/api/getMyActivityInfo")
    @Headers("url_name:newhost")
    Call<JSONObject> getMyActivityInfo(@Query("activityId") String activityId, @Query("userId") String userId);

    /**
     * 提交活动答案信息
     *
     * @param jsonObject
     * @return
     */
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/activity-api/api/yyb/v1/activity/api/submitAnsersInfo")
    Call<JSONObject> submitAnsersInfo(@Body RequestBody jsonObject);

    /**
     * 保存用户错题
     *
     * @param jsonObject
     * @return
     */
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/word-api/api/yyb/v1/qiaoxue/phone/saveErrorWord")
    Call<JSONObject> saveUserErrorWord(@Body RequestBody jsonObject);

    /**
     * 返回用户报名的活动列表
     * @param userId
     * @return
     */
    @GET("/api/activity/v50/acrelated/listappactivity")
    @Headers("url_name:newhost")
    Call<JSONObject> queryStuActivityInfoList(@Query("userId") String userId);



}
