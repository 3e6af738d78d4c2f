/*
 * Declares the Retrofit endpoints the app calls, each returning an unexecuted Call<JSONObject>
 * that the caller must enqueue or execute. Instances come from HttpUtil.createReq, which hands
 * this interface to the inherited createReq(Class). Most methods carry a url_name header whose
 * value, "newhost" or "loghost", is a key of the host map that HttpUtil.getBaseUrls builds. Only
 * getDictInfo and queryMyResouce lack that header and use paths relative to the default base URL.
 * POST methods send a RequestBody that the caller builds, and those that also declare Content-Type
 * fix it to UTF-8 JSON.
 */
package com.evrovo.common.api;

import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit generates the implementation at runtime from these annotations, so a method's signature
 * and annotations are its whole contract, and a new endpoint needs only a new annotated method
 * here.
 */
public interface ApiService {

    /**
     * The path has no leading slash, so Retrofit resolves it under the base URL's path, which
     * keeps the last path segment only when that base URL ends with '/'. A null itemNos drops the
     * types parameter, because Retrofit omits null query values.
     */
    @GET("dict/getDictInfo")
    Call<JSONObject> getDictInfo(@Query("types") String itemNos);

    /**
     * Each array element becomes its own repeated query pair, so types = {"1","2"} gives
     * types=1&types=2. A null array or a null String drops that parameter. pageSize and pageIndex
     * are ints, so they are always sent.
     */
    @GET("v2/book/queryMyResouce")
    Call<JSONObject> queryMyResouce(@Query("types") String[] types, @Query("expired") String expired, @Query("resourceIds") String[] resourceIds,
                                    @Query("moduleIds") String[] moduleIds, @Query("puserId") String puserId, @Query("pageSize") int pageSize, @Query("pageIndex") int pageIndex);

    //************************************** 巧学 *****************************************
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/word-api/api/yyb/v1/qiaoxue/phone/addwordbookinfo")
    Call<JSONObject> addEasyWordGlossary(@Body RequestBody body);

    //************************************** 语音评测 *****************************************
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/question-api/api/yyb/v1/homeworkReApi/addTeacherComments")
    Call<JSONObject> addTeacherComments(@Body RequestBody requestBody);

    /**
     * Only the host header is set here, because a GET has no body and so needs no Content-Type.
     */
    @Headers("url_name:newhost")
    @GET("/question-api/api/yyb/v1/homeworkReApi/getCommonlyCommentsNew")
    Call<JSONObject> getCommonlyComments(@Query("userId") String userId, @Query("subject") String subject);

    //************************************** 埋点 *****************************************
    @Headers({"url_name:loghost","Content-Type:application/json;charset=UTF-8"})
    @POST("/api/behavior/v50/action/addactionlog")
    Call<JSONObject> addactionlog(@Body RequestBody body);

    //************************************** 学生积分商城 *****************************************
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/order-api/api/yyb/v1/commodity/api/exchangeCommodity")
    Call<JSONObject> exchangeCommodity(@Body RequestBody requestBody);

    /**
     * Takes the same parameters, in the same order, as queryMyResouce. The leading '/' makes
     * Retrofit replace the base URL's path instead of appending to it, and the header tags the
     * request for the newhost entry. The order of annotations on a method does not matter.
     */
    @GET("/order-api/api/yyb/v1/userbuy/api/queryMyResouce")
    @Headers("url_name:newhost")
    Call<JSONObject> getMyResouce(@Query("types") String[] types, @Query("expired") String expired, @Query("resourceIds") String[] resourceIds,
                                  @Query("moduleIds") String[] moduleIds, @Query("puserId") String puserId, @Query("pageSize") int pageSize, @Query("pageIndex") int pageIndex);


    //************************************** 人机对话作业 *****************************************
    /**
     * 大池
     */
    @Headers("url_name:newhost")
    @GET("/api/textbook/v50/manmachinetalkapi/selectwordtonelist")
    Call<JSONObject> selectwordtonelist();

    /**
     * 是否开通AiTeacher
     */
    @Headers("url_name:newhost")
    @GET("/api/textbook/v50/aispeak/checkuserblend")
    Call<JSONObject> checkOpenAiTeacher(@Query("userId") String userId, @Query("blendId") String blendId);

    /**
     * All three values are query strings, and passing null for any of them omits that parameter
     * rather than sending an empty value.
     */
    @Headers("url_name:newhost")
    @GET("/api/textbook/v50/hk/checknewvippe")
    Call<JSONObject> checknewvippe(@Query("userId") String userId, @Query("areaCode") String areaCode, @Query("schoolId") String schoolId);

    //************************************** 弹框 、优惠券  *****************************************

    /**
     *获取活动优惠券
     */
    @Headers("url_name:newhost")
    @GET("/api/yyb/v1/activity/api/coupon/queryuseractivityauth")
    Call<JSONObject> queryuseractivityauth(@Query("userId") String userid);


    /**
     *保存优惠券
     */
    @Headers("url_name:newhost")
    @POST("/api/yyb/v1/activity/api/coupon/saveusersign")
    Call<JSONObject> saveusersign(@Body RequestBody body);

    /**
     *开屏弹窗
     */
    @Headers("url_name:newhost")
    @GET("/api/shop/v50/coupon/popupcoupon")
    Call<JSONObject> popupcoupon(@Query("userId") String userid, @Query("popupType") String popupType);


    /**
     *领取优惠券
     */
    @Headers("url_name:newhost")
    @POST("/api/shop/v50/coupon/savecouponuser")
    Call<JSONObject> savecouponuser(@Body RequestBody body);



    /**
     *开学季活动领取优惠券
     */
    @Headers("url_name:newhost")
    @POST("/api/yyb/v1/activity/api/coupon/sendregisteractivitysub")
    Call<JSONObject> sendregisteractivitysub(@Body RequestBody body);

    //************************************** 练习计划  *****************************************

    /**
     * 根据模块查询列表
     */
    @Headers({"url_name:newhost"})
    @GET("/appconfig-api/api/yyb/v1/dict/phone/getDictTitle")
    Call<JSONObject> querySysDic(@Query("types") String[] types);

    //************************************** 新词汇课程   *****************************************

    /**
     * 根据训练课程id查询训练目录
     */
    @Headers({"url_name:newhost"})
    @GET("/api/word/v50/train/camp/course/querycontentlist")
    Call<JSONObject> queryTCPhonicsCampCoursesInfo(@Query("manageId") String manageId);

    /**
     * 根据目录id查询学习章节
     */
    @Headers({"url_name:newhost"})
    @GET("/api/word/v50/train/camp/spell/querystudynode")
    Call<JSONObject> queryTCPhonicsCoursesSectionInfo(@Query("gmId") String gmId);

    /**
     * 根据用户id,课程id,目录id查询学习章节进度
     */
    @Headers({"url_name:newhost"})
    @GET("/api/word/v50/train/camp/spell/querystudynodebyuser")
    Call<JSONObject> queryTCPhonicsCoursesSectionStudyProgress(@Query("userId") String userId,@Query("manageId") String manageId, @Query("gmId") String gmId);


    /**
     * 根据训练课程id查询学习进度
     */
    @Headers({"url_name:newhost"})
    @GET("/api/word/v50/train/camp/spell/querycontenttouser")
    Call<JSONObject> queryTCPhonicsCoursesStudyProgress(@Query("userId") String userId,@Query("manageId") String manageId);

    /**
     * 拼读完毕发送状态到服务器
     */
    @Headers({"url_name:newhost"})
    @POST("/api/studyrecord/v50/train/camp/course/savespell")
    Call<JSONObject> saveTCPhonicsDoingExercisesData(@Body RequestBody body);

    /**
     * 更新学习时长
     */
    @Headers({"url_name:newhost"})
    @POST("/api/studyrecord/v50/train/camp/course/updateouttime")
    Call<JSONObject> saveTCPhonicsStudyDuration(@Body RequestBody body);

    //************************************** 新词汇拼读课   *****************************************

    /**
     * 查询题目列表
     */
    @Headers({"url_name:newhost"})
    @POST("/api/question/v50/qn/listallquestions")
    Call<JSONObject> queryTCPhonicsQuestionInfo(@Body RequestBody body);


    /**
     * 根据课程id查询列表
     */
    @Headers({"url_name:newhost"})
    @GET("/api/word/v50/train/camp/spell/queryspellnode")
    Call<JSONObject> queryTCPhonicsSpellLevelInfo(@Query("gmId") String gmId);

    /**
     * 根据用户id,课程id,关卡id查询通关进度
     */
    @Headers({"url_name:newhost"})
    @GET("/api/word/v50/train/camp/spell/queryspellnodebyuser")
    Call<JSONObject> queryTCPhonicsSpellLevelStudyProgress(@Query("userId") String userId,@Query("manageId") String manageId, @Query("gmId") String gmId);

    /**
     * 根据关卡id查询拼读和短文列表
     */
    @Headers({"url_name:newhost"})
    @GET("/api/word/v50/train/camp/spell/queryreadnode")
    Call<JSONObject> queryTCPhonicsReadInfo(@Query("gmId") String gmId);

}
