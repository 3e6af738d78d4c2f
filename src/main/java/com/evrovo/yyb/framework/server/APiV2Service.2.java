package com.evrovo.yyb.framework.server;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit service interface. Each method only builds a Call, and nothing is sent until the caller
 * runs execute or enqueue. Paths that start with "/" replace the base URL's whole path. Paths
 * without a leading slash, like "v2/...", are resolved under the base URL's path instead.
 */
public interface APiV2Service {

    @POST("/user-api/api/yyb/v1/clazzTeacher/exitClazz")
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    Call<JSONObject> exitClazz(@Body RequestBody body);

    /**
     * There is no Content-Type header here, unlike exitClazz and deleteMember. The request carries
     * whatever media type the caller's RequestBody was built with.
     */
    @POST("/user-api/api/yyb/v1/clazzTeacher/dismissClazz")
    @Headers({"url_name:newhost"})
    Call<JSONObject> dismissClazz(@Body RequestBody body);

    @POST("/user-api/api/yyb/v1/clazzTeacher/deleteMember")
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    Call<JSONObject> deleteMember(@Body RequestBody body);

    @GET("/user-api/api/yyb/v1/clazzTeacher/getClazzInfo")
    @Headers({"url_name:newhost"})
    Call<JSONObject> getClazzInfo(@Query("clazzId") String clazzId);

    @POST("/homework-api/api/yyb/v1/homeworkTeApi/delCustomHomework")
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    Call<JSONObject> deleteCustomHomework(@Body RequestBody body);

    /**
     * Form-encoded. Each String[] element goes out as a repeated field with the same name, for
     * example homeworkIds=a&homeworkIds=b. The Java parameter homeworkId is sent under the key
     * "homeworkIds". Null arguments are left out of the form.
     */
    @FormUrlEncoded
    @POST("v2/homework/deleteHomeworkById")
    Call<JSONObject> deleteHomeworkById(@Field("userId") String userId,
                                        @Field("homeworkIds") String[] homeworkId,
                                        @Field("clazzIds") String[] clazzIds);

    /**
     * Same operation name as deleteHomeworkById, but it posts a JSON body to a root-relative path
     * rather than form fields to the relative "v2" path.
     */
    @POST("/homework-api/api/yyb/v1/homeworkTeApi/deleteHomeworkById")
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    Call<JSONObject> deleteHomeworkById2(@Body RequestBody body);

    @POST("/api/yyb/news/v3_6/deleteNewsUserReceive")
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    Call<JSONObject> deleteNewsUserReceive(@Body RequestBody body);

    @GET("/api/interest/v50/bookread/getbookreadserieslist")
    @Headers({"url_name:newhost"})
    Call<JSONObject> getsbookreadserieslist(@Query("resourceId") String resourceId,@Query("busiType") String busiType,
                                            @Query("grade") String grade, @Query("classifyId") String classifyId,
                                            @Query("userId") String userId);

    @GET("/api/interest/v50/bookread/getsbookreadseriesexchange")
    @Headers({"url_name:newhost"})
    Call<JSONObject> getsbookreadseriesexchange(@Query("grade") String grade, @Query("id") String id);

    @GET("/api/interest/v50/bookread/getsbookreadseries")
    @Headers({"url_name:newhost"})
    Call<JSONObject> getsbookreadseries(@Query("seriesId") String seriesId);

    @GET("/reslibrary-api/api/reslibrary/v50/speed/getinstallrequestrecord")
    @Headers({"url_name:newhost"})
    Call<JSONObject> getinstallrequestrecord(@Query("devicesId") String devicesId);

    /**
     * Like dismissClazz, this has no Content-Type header, so the media type comes from the
     * caller's RequestBody.
     */
    @Headers({"url_name:newhost"})
    @POST("/api/reslibrary/v50/clienhome/getlicensed")
    Call<JSONObject> getlicensed(@Body RequestBody body);

    @GET("/api/user/v50/user/api/getheadinfo")
    @Headers({"url_name:newhost"})
    Call<JSONObject> getheadinfo(@Query("level") String level, @Query("photo") String photo);

    @GET("/api/user/v50/glory/findbyfrommodule")
    @Headers({"url_name:newhost"})
    Call<JSONObject> findbyfrommodule(@Query("fromModule") String fromModule);

    @POST("/api/user/v50/user/api/drawexerciseuserhead")
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    Call<JSONObject> drawexerciseuserhead(@Body RequestBody body);

    @GET("/api/user/v50/user/api/findexerciseuserhead")
    @Headers({"url_name:newhost"})
    Call<JSONObject> findexerciseuserhead(@Query("userId") String userId,
                                          @Query("exerciseUnitId") String exerciseUnitId,
                                          @Query("exerciseBookId") String exerciseBookId);

    @GET("/studymodules-api/api/yyb/v1/expModule/api/getExpData")
    @Headers({"url_name:newhost"})
    Call<JSONObject> getNewExpData(@Query("userLevel") String userLevel, @Query("appMenu") String appMenu);

    @POST("/api/studyrecord/v50/listenexercise/drawexerciseunit")
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    Call<JSONObject> drawexerciseunit(@Body RequestBody body);

    /**
     * Returns Gson's JsonObject, not the org.json JSONObject most methods here return. Callers
     * cannot treat the two result types alike.
     */
    @GET("/appconfig-api/api/yyb/v1/dict/phone/getDictTitle")
    @Headers({"url_name:newhost"})
    Call<JsonObject> getDictTitle(@Query("types") String types);

    @GET("/studymodules-api/api/yyb/v1/expModule/api/getAdvData")
    @Headers({"url_name:newhost"})
    Call<JSONObject> getNewAdvData(@Query("userLevel") String userLevel, @Query("appMenu") String appMenu);

    @FormUrlEncoded
    @POST("v2/homework/finishGood")
    Call<JSONObject> finishGood(@Field("homeworkFinishId") String homeworkFinishId,
                                @Field("status") String status,
                                @Field("userId") String userId,
                                @Field("studentId") String studentId,
                                @Field("homeworkId") String homeworkId);

    @GET("/user-api/api/yyb/v1/example/getexample")
    @Headers({"url_name:newhost"})
    Call<JSONObject> getexample(@Query("province") String province,
                                @Query("city") String city,
                                @Query("address") String address);

    @GET("/activity-api/api/yyb/v1/activity/api/getRecommendActivity")
    @Headers({"url_name:newhost"})
    Call<JSONObject> getRecommendActivity();

    @GET("/user-api/api/yyb/v1/userTeacherVipApply/api/getMyVIPApply")
    @Headers({"url_name:newhost"})
    Call<JSONObject> getMyVIPApply(@Query("userId") String userId);

    @GET("/auth-api/api/yyb/v2/auth/user/MyInfo")
    @Headers({"url_name:newhost"})
    Call<JSONObject> getMyInfo(@Query("userId") String userId);

    @GET("/user-api/api/yyb/v1/user/api/getCodeByUserId")
    @Headers({"url_name:newhost"})
    Call<JSONObject> getInviteCode(@Query("userId") String userId);

    @GET("/word-api/api/yyb/v1/qiaoxue/phone/drawsuperkinghead")
    @Headers({"url_name:newhost"})
    Call<JSONObject> drawEasyWordSuperKingAvatar(@Query("version") String version, @Query("subject") String subject,
                                                 @Query("grade") String grade, @Query("fascicule") String fascicule);

    @GET("/news-api/api/newspro/v50/nopush/findnopushstate")
    @Headers({"url_name:newhost"})
    Call<JSONObject> findnopushstate(@Query("userId") String userId);

    /**
     * Primitive int query values are always sent, including 0. A null String argument is dropped
     * from the query string entirely.
     */
    @GET("/api/interest/v50/expmodule/findexpstudyrecordbyuserid")
    @Headers({"url_name:newhost"})
    Call<JSONObject> findExpStudyRecordByUserId(@Query("userId") String userId, @Query("pageNo") int pageNo,
                                                @Query("pageSize") int pageSize);

    @GET("/user-api/api/yyb/v1/clazzTeacher/findClazzsByUserId")
    @Headers({"url_name:newhost"})
    Call<JSONObject> findClazzsByUserId(@Query("type") String type, @Query("groupingVal") String groupingVal);

    //查询我的班级
    @GET("/user-api/api/yyb/v1/clazzStudent/getJoinedClazzList")
    @Headers({"url_name:newhost"})
    Call<JSONObject> getJoinedClazzList(@Query("studentId") String studentId);

    /**
     * Paging values are Strings here, so passing null omits pageNo or pageSize rather than sending
     * a number.
     */
    @GET("/api/comments/v50/advice/finduseradvices")
    @Headers({"url_name:newhost"})
    Call<JSONObject> finduseradvices(@Query("puserId") String puserId, @Query("moduleId") String moduleId,
                                     @Query("pageNo") String pageNo, @Query("pageSize") String pageSize);

    @GET("/api/homework/v50/student/getreceivehkdetaildata")
    @Headers({"url_name:newhost"})
    Call<JSONObject> getreceivehkdetaildata(@Query("id") String id, @Query("moduleId") String moduleId);

    @GET("/api/homework/v50/student/getreceivedatabystudent")
    @Headers({"url_name:newhost"})
    Call<JSONObject> getreceivedatabystudent(@Query("homeworkId") String homeworkId, @Query("userId") String userId);

    @GET("/api/homework/v50/student/gethomeworkdetaildata")
    @Headers({"url_name:newhost"})
    Call<JSONObject> gethomeworkdetaildata(@Query("id") String id, @Query("moduleId") String moduleId);

    //查询老师评语
    @GET("/question-api/api/yyb/v1/homeworkReApi/getTeacherComments")
    @Headers({"url_name:newhost"})
    Call<JSONObject> getTeacherComments();

    /**
     * dateLon is a primitive long, so it is always sent; every String parameter left null is
     * omitted. Ten arguments of mostly the same type make argument order easy to get wrong.
     */
    @GET("/api/homework/v50/student/getconsultsum")
    @Headers({"url_name:newhost"})
    Call<JSONObject> getconsultsum(@Query("homeworkId") String homeworkId, @Query("clazzId") String clazzId,
                                   @Query("userId") String userId, @Query("dateName") String dateName,
                                   @Query("type") String type, @Query("readed") String readed,
                                   @Query("academicYear") String academicYear, @Query("fascicule") String fascicule,
                                   @Query("dateLon") long dateLon, @Query("idType") String idType);

    /**
     * Pages with pageIndex, not pageNo, and the query keys must match exactly. availableFlag is a
     * String, so null leaves it out.
     */
    @GET("v2/coupon/findCouponByPayment")
    Call<JSONObject> findCouponByPayment(@Query("userId") String userId, @Query("commodityId") String commodityId,
                                         @Query("type") String type, @Query("phonePlatform") String phonePlatform,
                                         @Query("pageSize") int pageSize, @Query("pageIndex") int pageIndex,
                                         @Query("availableFlag") String availableFlag);

    @GET("v2/coupon/findCouponByUserId")
    Call<JSONObject> findCouponByUserId(@Query("userId") String userId,
                                        @Query("useFlag") String useFlag,
                                        @Query("overdueFlag") String overdueFlag,
                                        @Query("pageSize") int pageSize,
                                        @Query("pageIndex") int pageIndex);

    @GET("/studymodules-api/api/yyb/v1/expModule/api/findSeriesList")
    @Headers({"url_name:newhost"})
    Call<JSONObject> findSeriesList(@Query("expModuleId") String expModuleId);

    /**
     * Takes pageSize before pageIndex, while getEntryListByExpModule takes pageIndex first. Both
     * are int, so swapped arguments still compile.
     */
    @GET("/studymodules-api/api/yyb/v1/expModule/api/queryThemesV2")
    @Headers({"url_name:newhost"})
    Call<JSONObject> findListByParentId(@Query("seriesId") String seriesId, @Query("expModuleId") String expModuleId,
                                        @Query("pageSize") int pageSize, @Query("pageIndex") int pageIndex);

    /**
     * Argument order is pageIndex, then pageSize.
     */
    @GET("/studymodules-api/api/yyb/v1/expModule/api/getEntryListByExpModule")
    @Headers({"url_name:newhost"})
    Call<JSONObject> getEntryListByExpModule(@Query("expModuleId1st") String expModuleId1st, @Query("themeId") String themeId,
                                              @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    //收藏列表
    @GET("/studymodules-api/api/yyb/v1/expModule/api/queryCollectionPage")
    @Headers({"url_name:newhost"})
    Call<JSONObject> getCollectionList(@Query("type") String type, @Query("pageNo") int pageNo,
                                       @Query("pageSize") int pageSize);

    //听写列表
    @GET("/api/textbook/v50/resource/earlist")
    @Headers({"url_name:newhost"})
    Call<JSONObject> getMoorList(@Query("subject") String subject, @Query("version") String version,
                                 @Query("grade") String grade, @Query("fascicule") String fascicule);

    //听写单词
    @GET("/api/textbook/v50/resource/earword")
    @Headers({"url_name:newhost"})
    Call<JSONObject> earWord(@Query("earId") String earId, @Query("resourceId") String resourceId);

    // 听写习题的用户记录
    @GET("/api/textbook/v50/resource/earquestionuser")
    @Headers({"url_name:newhost"})
    Call<JSONObject> getQuestionUser(@Query("earId") String earId, @Query("resourceId") String resourceId,
                                     @Query("userId") String userId);

    // 听写习题
    @GET("/api/textbook/v50/resource/earquestion")
    @Headers({"url_name:newhost"})
    Call<JSONObject> earQuestion(@Query("earId") String earId, @Query("resourceId") String resourceId);

    //获取词汇详情
    @GET("/word-api/api/yyb/v1/word/api/findByName")
    @Headers({"url_name:newhost"})
    Call<JSONObject> findByName(@Query("wordName") String wordName);

    /**
     * The only method tagged "url_name:payhost". Every other tagged method uses newhost,
     * confighost or webhost.
     */
    @GET("/pay-api/api/yyb/v1/usermoney/api/findWallet")
    @Headers({"url_name:payhost"})
    Call<JSONObject> findWallet(@Query("userId") String userId);

    @GET("/api/recommend/v50/hkicebreaker/findhkicebreaker")
    @Headers({"url_name:newhost"})
    Call<JSONObject> findhkicebreaker(@Query("userId") String userId, @Query("clazzId") String clazzId,
                                      @Query("homeworkId") String homeworkId, @Query("timeStr") String timeStr);

    @GET("v2/clazz/getInfoByTeacher")
    Call<JSONObject> getInfoByTeacher(@Query("clazzId") String clazzId,
                                           @Query("clazzNo") String clazzNo);

    @GET("v2/weiClass/getMyBuyNum")
    Call<JSONObject> getMyBuyNum(@Query("userId") String userId, @Query("weiclassId") String weiclassId);

    @GET("v2/exam/getTestPaperByTeacher")
    Call<JSONObject> getTestPaperByTeacher(@Query("testPaperId") String testPaperId);

    @GET("v2/exam/getTestPaperByStudent")
    Call<JSONObject> getTestPaperByStudent(@Query("testPaperId") String testPaperId);

    @GET("v2/weiClass/getMyArticleExercise")
    Call<JSONObject> getMyArticleExercise(@Query("userId") String userId,
                                          @Query("chapterId") String chapterId);


    @GET("v2/homework/getDetailByTeacher")
    Call<JSONObject> getDetailByTeacher(@Query("homeworkId") String homeworkId);

    /**
     * Despite the Teacher name, this hits the teacher path getDetailByTeacherNew with only a
     * homeworkId.
     */
    @GET("/homework-api/api/yyb/v1/homeworkTeApi/getDetailByTeacherNew")
    @Headers({"url_name:newhost"})
    Call<JSONObject> getDetailByTeacher2(@Query("homeworkId") String homeworkId);

    /**
     * Despite the name, this calls homeworkStApi/getDetailByStudentNew, the same endpoint as the
     * one-argument getDetailByStudent overload.
     */
    @GET("/homework-api/api/yyb/v1/homeworkStApi/getDetailByStudentNew")
    @Headers({"url_name:newhost"})
    Call<JSONObject> getDetailByTeacherNew(@Query("homeworkId") String homeworkId);

    /**
     * Two-argument overload: relative "v2" path, sending both homeworkId and userId. The overload
     * chosen by argument count decides which endpoint is called.
     */
    @GET("v2/homework/getDetailByStudent")
    Call<JSONObject> getDetailByStudent(@Query("homeworkId") String homeworkId,
                                        @Query("userId") String userId);

    /**
     * One-argument overload: root-relative path tagged newhost, sending only homeworkId.
     */
    @GET("/homework-api/api/yyb/v1/homeworkStApi/getDetailByStudentNew")
    @Headers({"url_name:newhost"})
    Call<JSONObject> getDetailByStudent(@Query("homeworkId") String homeworkId);

    /**
     * The only method tagged "url_name:webhost". It takes no arguments and fetches a fixed JSON
     * resource path.
     */
    @GET("/v2/eyyb_app/eyyb_app_version.json")
    @Headers({"url_name:webhost"})
    Call<JSONObject> getHtmlZip();

    @GET("v2/pyx2018/getUserActivityDubbing")
    Call<JSONObject> getUserActivityDubbing(@Query("statisticsId") String statisticsId);

    @GET("v2/homework/getPackage")
    Call<JSONObject> getPackage(@Query("homeworkPackageId") String homeworkPackageId);

    @GET("/api/textbook/v50/discourse/getdiscoursequestion")
    @Headers({"url_name:newhost"})
    Call<JSONObject> getCZReadQuestionIdInfo(@Query("id") String id);

    /**
     * The Java parameter userId is sent under the query key "puserId".
     */
    @GET("v2/error/subject/list")
    Call<JSONObject> getMistakesDetailList(@Query("bookId") String bookId, @Query("puserId") String userId,
                                           @Query("moduleId") String moduleId, @Query("parentId") String parentId);

    /**
     * Same four query keys as getMistakesDetailList, but a root-relative endpoint that returns
     * Gson's JsonObject.
     */
    @GET("/question-api/api/yyb/v1/errorSubject/errorListByUser")
    @Headers({"url_name:newhost"})
    Call<JsonObject> errorListByUser(@Query("puserId") String puserId, @Query("moduleId") String moduleId,
                                     @Query("bookId") String bookId, @Query("parentId") String parentId);

    /**
     * The puserId key here matches getMistakesDetailList and getMistakesModuleAndCount.
     */
    @GET("v2/error/subject/chepList")
    Call<JSONObject> getMistakesChepList(@Query("bookId") String bookId,@Query("puserId") String puserId,
                                         @Query("moduleId") String moduleId);

    /**
     * The Java parameter userId is sent as "puserId".
     */
    @GET("v2/error/subject/moduleCounts")
    Call<JSONObject> getMistakesModuleAndCount(@Query("puserId") String userId);

    //获取模块完成标记
    @GET("/api/course/v50/brainmemoryword/getModuleFinishMark")
    @Headers({"url_name:newhost"})
    Call<JSONObject> getModuleFinishMark(@Query("periodId") String periodId, @Query("userId") String userId,
                                         @Query("courseId") String courseId, @Query("planId") String planId);

    //获取任务完成情况
    @GET("/api/course/v50/brainmemoryword/getKnowledgeAnswerResult")
    @Headers({"url_name:newhost"})
    Call<JSONObject> getKnowledgeAnswerResult(@Query("periodId") String periodId, @Query("userId") String userId,
                                              @Query("courseId") String courseId);

    //听写 分享
    @Headers({"url_name:newhost"})
    @POST("/api/textbook/v50/textlisten/getshareimage")
    Call<JSONObject> getTkwShareImage(@Body RequestBody requestBody);

    //口语评测 分享
    @Headers({"url_name:newhost"})
    @POST("/api/textbook/v50/oraltest/getshareimage")
    Call<JSONObject> getYypcShareImage(@Body RequestBody requestBody);

    //课评
    @GET("/course-api/api/yyb/v1/courseApi/getCourseEvaluate")
    @Headers({"url_name:newhost"})
    Call<JSONObject> getCourseEvaluate(@Query("periodId") String periodId, @Query("userId") String userId,
                                       @Query("courseId") String courseId);

    @GET("v2/common/getReceivingAddress")
    Call<JSONObject> getReceivingAddress(@Query("userId") String userId);

    // 获取应用配置
    @GET("/appconfig-api/api/yyb/v1/set/phone/findByAppId")
    @Headers({"url_name:confighost"})
    Call<JSONObject> findByAppId(@Query("version") String version, @Query("memberId") String memberId);

    //删除递阶跟读用户语录
    @Headers({"url_name:newhost"})
    @POST("/api/interest/v50/ladderread/deleteuserquotations")
    Call<JSONObject> deleteuserquotations(@Body RequestBody body);

    //删除递阶跟读用户记录
    @Headers({"url_name:newhost"})
    @POST("/api/interest/v50/ladderread/deleteladderreaduser")
    Call<JSONObject> deleteladderreaduser(@Body RequestBody body);

    //获取递阶跟读
    @GET("/api/interest/v50/ladderread/getladderread")
    @Headers({"url_name:newhost"})
    Call<JSONObject> getladderread(@Query("id") String id, @Query("userId") String userId);

    //递阶跟读统计
    @GET("/api/interest/v50/ladderread/getreaduserstatistics")
    @Headers({"url_name:newhost"})
    Call<JSONObject> getreaduserstatistics(@Query("userId") String userId);

    //获取一级分类列表
    @GET("/api/interest/v50/bookread/categoryinfo/getonelevelcategoryinfolist")
    @Headers({"url_name:newhost"})
    Call<JSONObject> getonelevelcategoryinfolist(@Query("grade") String grade);

    //获取递阶跟读详情
    @GET("/api/interest/v50/ladderread/getladderarticle")
    @Headers({"url_name:newhost"})
    Call<JSONObject> getladderarticle(@Query("articleId") String articleId);

    @GET("v2/common/getExpData")
    Call<JSONObject> getExpData(@Query("isNew") String isNew);

    @GET("v2/common/getAdvData")
    Call<JSONObject> getAdvData(@Query("puserType") String puserType);

    @GET("v2/common/getSysSet")
    Call<JSONObject> getSysSet();

    //根据类型和模块获取价格
    @GET("v2/product/getPriceByTypeModuleId")
    Call<JSONObject> getPriceByTypeModuleId(@Query("type") String type, @Query("moduleId") String moduleId,
                                            @Query("resourceId") String resourceId, @Query("ImageParam") String imageParam);

    // 根据老师/学生角色判断返回HTML页面内容
    @GET("common/getLuckHtmlByStudent")
    Call<JSONObject> getLuckHtmlByStudent();

    @GET("common/getLuckHtmlByTeacher")
    Call<JSONObject> getLuckHtmlByTeacher();

    /**
     * An absolute URL, so Retrofit ignores the configured base URL for this call.
     */
    @GET("http://get.host.example/phone/common/get6MokuaiHost")
    Call<JSONObject> get6mokuaiHost();

    /**
     * Paging values are Strings, so a null pageSize or pageIndex is left out of the query.
     */
    @GET("v2/clazz/queryTeacher")
    Call<JSONObject> getTeacherList(@Query("keyword") String keyword, @Query("pageSize") String pageSize,
                                         @Query("pageIndex") String pageIndex);

    /**
     * All four filters are Strings. Any that are null are omitted, not sent empty.
     */
    @GET("/api/yyb/v1/live/getLiveList")
    @Headers({"url_name:newhost"})
    Call<JSONObject> getLiveList(@Query("status") String status, @Query("pageNo") String pageNo,
                                 @Query("pageSize") String pageSize, @Query("liveSeriesId") String liveSeriesId);


    @GET("/api/homework/v50/holiday/getholidaytypeandtime")
    @Headers({"url_name:newhost"})
    Call<JSONObject> getHolidayTypeAndTime();

    @GET("/api/homework/v50/holiday/gettimeandcoursework")
    @Headers({"url_name:newhost"})
    Call<JSONObject> getTimeAndCoursework(@Query("subject") String subject, @Query("userId") String userId);

    @GET("/api/grow/v50/task/findtaskinfo")
    @Headers({"url_name:newhost"})
    Call<JSONObject> findTaskInfo(@Query("id") String id, @Query("userId") String userId);

    /**
     * userType is a primitive int, so it is always sent, even when 0.
     */
    @GET("/api/grow/v50/task/findusertasks")
    @Headers({"url_name:newhost"})
    Call<JSONObject> findUserTasks(@Query("userId") String userId, @Query("userType") int userType);

    // 获取双语题目
    @GET("/studymodules-api/api/yyb/v1/bilingual/phone/getQuestion")
    @Headers({"url_name:newhost"})
    Call<JSONObject> getBilingualQuestion(@Query("bilingualId") String id);

    /*------------------------------------- 口语打卡 -------------------------------------*/
    // 获取学生口语打卡信息
    @GET("/api/clock/v50/student/getclockdetail")
    @Headers({"url_name:newhost"})
    Call<JSONObject> getclockdetail(@Query("id") String id, @Query("userId") String userId, @Query("studentId") String studentId);

    // 完成打卡任务(口语打卡)
    @GET("/api/clock/v50/teacher/finishclock")
    @Headers({"url_name:newhost"})
    Call<JSONObject> finishClockinTask(@Query("id") String id);

    // 编辑打卡任务(口语打卡)
    @Headers({"url_name:newhost"})
    @POST("/api/clock/v50/teacher/editclock")
    Call<JSONObject> editClockinTask(@Body RequestBody body);

    /*------------------------------------- MathApply -------------------------------------*/
    // 删除心算错题记录
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/api/math/v50/mentalcontrollerapi/deleteusererrorquestion")
    Call<JSONObject> deleteMAWrongTopicRecord(@Body RequestBody body);

    // 删除口算进度
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/api/math/v50/mentalcontrollerapi/deletechapterrecord")
    Call<JSONObject> deleteMAChapterRecord(@Body RequestBody body);
}
