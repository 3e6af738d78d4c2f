package com.evrovo.yyb.framework.server;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit service methods for the homework, weiClass, book, live, textbook, dubbing and
 * podcast endpoints. Each method maps one HTTP request to a call that returns a JSON result.
 */
public interface APiV2Service {

    /**
     * The pageNum argument goes out as pageIndex. Both paging values are primitive ints, so they
     * are always sent, even when 0.
     */
    @GET("v2/homework/queryQuestion")
    Call<JSONObject> queryQuestion(@Query("type") String type,
                                    @Query("bookId") String bookId,
                                    @Query("pageIndex") int pageNum,
                                    @Query("pageSize") int pageSize);

    /**
     * weiClassId is the only query field; a null value sends the request with no parameters.
     */
    @GET("v2/weiClass/queryRelationClass")
    Call<JSONObject> queryRelationClass(@Query("weiClassId") String weiClassId);

    /**
     * Each element of types becomes its own types= pair in the URL, and a null or empty array adds
     * no types parameter. The unitIds argument is sent under the query name moduleIds.
     */
    @GET("v2/book/queryResouce")
    Call<JSONObject> queryResouce(@Query("types") String[] types,
                                    @Query("resourceIds") String resourceIds,
                                    @Query("moduleIds") String unitIds);

    /**
     * 查询用户签到活动详情信息
     * @param userId
     * @return
     */
    @Headers("url_name:newhost")
    @GET("/api/textbook/v50/pnsett/findsignmember")
    Call<JSONObject> querySignActivityInfo(@Query("userId") String userId,@Query("startLon") long startLon,
                                           @Query("endLon") long endLon);

    /**
     * 查询用户签到活动回现详情信息
     * @param userId
     * @return
     */
    @Headers("url_name:newhost")
    @GET("/api/user/v50/sign/findsigncashbackdata")
    Call<JSONObject> querySignActivityCashbackInfo(@Query("userId") String userId,@Query("startLon") long startLon,
                                           @Query("endLon") long endLon,@Query("mrLon") long mrLon);

    /**
     * 查询奖励积分信息
     * @param code
     * @return
     */
    @Headers("url_name:newhost")
    @GET("/api/grow/v50/task/findtkacpoint")
    Call<JSONObject> queryRewardPointsInfo(@Query("code") String code);

    /**
     * 首页查询学习模块入口
     * @param bookId
     * @return
     */
    @Headers("url_name:newhost")
    @GET("/textbook-api/api/textbook/v51/book/onebookdata")
    Call<JSONObject> querySubjectHomeModuleInfo(@Query("userId") String userId, @Query("id") String bookId);

    /**
     * 查询套餐完成度
     * @param type
     * @param studentId
     * @return
     */
    @GET("v2/homework/queryStudentPackageFinishByTeacher")
    Call<JSONObject> queryStudentPackageFinishByTeacher(@Query("type") String type,@Query("studentId") String studentId);

    /**
     * 作业列表作业完成情况
     * @param homeworkId
     * @param clazzId
     * @param userId
     * @param queryType
     * @return
     */
    @Headers("url_name:newhost")
    @GET("/api/homework/v50/teacher/querycompletiondata")
    Call<JSONObject> queryStudentCompletion (@Query("homeworkId")String homeworkId,@Query("clazzId")String clazzId,
    @Query("userId")String userId,@Query("queryType")String queryType);

    /**
     * 查询作业完成排行
     * @param clazzId
     * @param homeworkId
     * @param orderBy
     * @return
     */
    @Headers("url_name:newhost")
    @GET("/homework-api/api/yyb/v1/homeworkTeApi/queryTopFinsihByTeacher")
    Call<JSONObject> queryTopFinsihByTeacher(@Query("clazzId") String clazzId, @Query("homeworkId") String homeworkId, @Query("orderBy") String orderBy);

    /**
     * 查询VIP权益说明
     * @param type
     * @return
     */
    @Headers("url_name:newhost")
    @GET("/appconfig-api/api/yyb/v1/explain/phone")
    Call<JSONObject> queryVIPRight(@Query("type") String type);

    /**
     * 查询完成情况
     * @param clazzId
     * @param orderBy
     * @param orderByType
     * @param type
     * @param holidayId
     * @return
     */
    @Headers("url_name:newhost")
    @GET("/homework-api/api/yyb/v1/homeworkTeApi/queryVacationFinsihInfoByTeacher")
    Call<JSONObject> queryVacationFinsihInfoByTeacher2(@Query("clazzId") String clazzId, @Query("orderBy") String orderBy,
                                                      @Query("orderByType") String orderByType,@Query("type") String type,@Query("holidayId") String holidayId);

    /**
     * homeworkIds expands to one homeworkIds pair per element. pageSize and pageIndex are
     * primitives and always appear in the query. The String parameters are left out by Retrofit
     * when null.
     */
    @GET("v2/homework/queryVacationFinsihInfoByTeacher")
    Call<JSONObject> queryVacationFinsihInfoByTeacher(@Query("homeworkIds") String[] homeworkIds, @Query("clazzId") String clazzId,
                                                      @Query("delay") String delay, @Query("orderBy") String orderBy,
                                                      @Query("orderByType") String orderByType, @Query("pageSize") int pageSize,
                                                      @Query("pageIndex") int pageIndex);

    /**
     * This overloads the three-argument queryTopFinsihByTeacher above, which points at a different
     * endpoint. The extra delay argument is what selects this v2 route, so adding or dropping an
     * argument at a call site silently switches endpoints.
     */
    @GET("v2/homework/queryTopFinsihByTeacher")
    Call<JSONObject> queryTopFinsihByTeacher(@Query("clazzId") String clazzId, @Query("homeworkId") String homeworkId,
                                             @Query("orderBy") String orderBy, @Query("delay") String delay);

    /**
     * This takes the same four parameters as the v2 queryTopFinsihByTeacher overload but calls the
     * student route.
     */
    @GET("v2/homework/queryTopFinsihByStudent")
    Call<JSONObject> queryTopFinsihByStudent(@Query("clazzId") String clazzId, @Query("homeworkId") String homeworkId,
                                             @Query("orderBy") String orderBy, @Query("delay") String delay);

    /**
     * 查询试卷列表（student接口）
     *
     * @param canHomework 为1查询可以发布作业的试卷列表，为0查询能做试卷列表，不传为所有
     * @param bookIds     教材id集合，可传多个，例如：bookIds=1&bookIds=2
     */
    @GET("v2/exam/queryTestPaperByStudent")
    Call<JSONObject> queryTestPaperByStudent(@Query("canHomework") String canHomework, @Query("bookIds") String[]
            bookIds, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * 查询试卷列表（teacher接口）
     *
     * @param canHomework 为1查询可以发布作业的试卷列表，为0查询能做试卷列表，不传为所有
     * @param bookIds     教材id集合，可传多个，例如：bookIds=1&bookIds=2
     */
    @GET("v2/exam/queryTestPaperByTeacher")
    Call<JSONObject> queryTestPaperByTeacher(@Query("canHomework") String canHomework, @Query("bookIds") String[] bookIds,
                                             @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);


    /**
     * 查询微课列表中所有的类型 【品牌】
     */
    @GET("v2/weiClass/queryWeiClassType")
    Call<JSONObject> queryWeiClassType();

    /**
     * 查询微课列表中所有的知识点标签
     *
     * @return Call
     */
    @GET("v2/weiClass/queryWeiClassLabel")
    Call<JSONObject> queryWeiClassLabel();

    /**
     * 获取微课列表
     *
     * @param pageSize       页面大小
     * @param pageIndex      页码
     * @return Call
     */
    @GET("v2/weiClass/querySeriesList")
    Call<JSONObject> querySeriesList(@Query("pageSize") int pageSize,@Query("pageIndex") int pageIndex);

    /**
     * 查询用户配音
     *
     * @param type      排序方式
     * @param page      当前页码
     * @param rows      每页显示记录数
     * @param dubbingId 配音ID
     * @return Call
     */
    @GET("v2/znq2018/queryUserDubbing")
    Call<JSONObject> queryUserDubbing(@Query("orderBy") String type, @Query("pageIndex") int page,
                                      @Query("pageSize") int rows, @Query("dubbingId") String dubbingId);


    /**
     * 获取书的目录(Teacher接口)
     *
     * @param bookId id
     */
    @GET("v2/book/queryUnits")
    Call<JSONObject> queryUnits(@Query("bookId") String bookId);

    /**
     * 查询是否VIP
     * @return
     */
    @GET("v2/common/queryVIPRight")
    Call<JSONObject> queryVIPRight();

    /**
     * 查询假期作业完成排行
     * @param userId
     * @return
     */
    @Headers("url_name:newhost")
    @GET("/homework-api/api/yyb/v1/homeworkTeApi/queryVacationTopFinsihByTeacher")
    Call<JSONObject> queryTopFinsihByTeacher2(@Query("clazzId") String clazzId, @Query("queryOrder") String queryOrder,
                                              @Query("type") String type,@Query("holidayId") String holidayId,@Query("userId") String userId);

    /**
     * 根据书籍、年级和学习能力查询微课
     *
     * @param bookIds             书籍id集合
     * @param grades              年级
     * @param investigateAbilites 学习能力
     * @return Call
     */
    @GET("v2/ad/queryWeiClass")
    Call<JSONObject> queryWeiClass(@Query("bookIds") String bookIds, @Query("grades") String grades,
                                  @Query("investigateAbilities") String investigateAbilites);


    /**
     * 查询单个微课配音详情信息接口
     */
    @Headers("url_name:newhost")
    @GET("/studymodules-api/api/interest/v50/dubbing/getdubbingdatanew")
    Call<JSONObject> querySingleDubbingDetails(@Query("userId") String userId,@Query("resourceId") String resourceId);


    /**
     * 查询学生发表配音接口信息
     */
    @Headers("url_name:newhost")
    @GET("/studymodules-api/api/interest/v50/dubbing/querysubmitdubbingranking")
    Call<JSONObject> querySubmitDubbingRanking(@Query("userId") String userId,@Query("resourceId") String resourceId,
    @Query("machineScore") String machineScore,@Query("schoolId") String school);


    /**
     * 单个微课各个阶段排行榜（trymin,score等）
     */
    @Headers("url_name:newhost")
    @GET("/studymodules-api/api/interest/v50/dubbing/querydubbingranking")
    Call<JSONObject> querySingleDubbingRanking(@Query("userId")String userId,@Query("type") String type,@Query("resourceId") String resourceId,@Query("schoolId") String schoolId,@Query("pageIndex") int pageIndex,@Query("pageSize") int pageSize);


    /**
     * 查询课程合作配音信息
     */
    @Headers("url_name:newhost")
    @GET("/api/interest/v50/cooperate/getusercooperaterpro")
    Call<JSONObject> queryUserCooperateDubbingInfo(@Query("dubbingId")String dubbingId,@Query("userId")String userId);

    /**
     * 查询合作配音次数
     */
    @Headers("url_name:newhost")
    @GET("/api/interest/v50/cooperate/findusercooperaternum")
    Call<JSONObject> queryUserCooperateNum(@Query("userId") String userId);

    /**
     * 查询作品详情
     */
    @Headers("url_name:newhost")
    @GET("/studymodules-api/api/yyb/v1/dubbingApi/getUserStatistical")
    Call<JSONObject> queryWorksDetails(@Query("dubbingId") String dubbingId,@Query("dubbingResourceId") String dubbingResourceId);

    /**
     * 检查是否是团购学生
     */
    @Headers("url_name:newhost")
    @GET("/api/shop/v50/groupbuy/checkstudentgroupbuy")
    Call<JSONObject> queryStuMineGroupBuyingExists(@Query("userId") String userId,@Query("memberId") String memberId,
                                                   @Query("enVersion") String enVersion,@Query("areaCodes") String areaCodes);


    /**
     * 获取教师vip特权
     */
    @Headers("url_name:newhost")
    @GET("/api/appconfig/v50/communityArea/findcommunityarea")
    Call<JSONObject> queryTeacherVIPPrivilege(@Query("areaProvince") String areaProvince,@Query("areaCity") String areaCity,@Query("areaDistrict") String areaDistrict);

    /**
     * 获取视频列表
     */
    @Headers("url_name:newhost")
    @GET("/api/activity/v50/teacherstar/listteachervideos")
    Call<JSONObject> queryTchReviewVideoList(@Query("activityId") String activityId,@Query("userId") String userId);

    /**
     * 获取链接
     */
    @Headers("url_name:newhost")
    @GET("/api/appconfig/v50/explain/listexplain")
    Call<JSONObject> queryTchVideoReviewText(@Query("types") String[] type);

    /**
    * 获取直播详情
    */
    @Headers("url_name:newhost")
    @GET("/live-api/api/yyb/live/api/liveinfocontroller/findappliveinfo")
    Call<JSONObject> queryTRLiveDetails(@Query("liveId") String liveId, @Query("userId") String userId);

    /**
     * 获取直播福利信息
     */
    @Headers("url_name:newhost")
    @GET("/live-api/api/live/v50/welfare/listappwelfare")
    Call<JSONObject> queryTRLiveWelfareInfo(@Query("liveId") String liveId, @Query("userId") String userId);

    /**
     * 获取参与直播人员信息
     */
    @Headers("url_name:newhost")
    @GET("/live-api/api/yyb/live/api/liveinfocontroller/selectviewingperson")
    Call<JSONObject> queryTRLiveViewers(@Query("liveInfoId") String liveId);

    /**
     * 获取报名状态
     */
    @Headers("url_name:newhost")
    @GET("/live-api/api/yyb/live/api/liveinfocontroller/findliveandenrollset")
    Call<JSONObject> queryTRLiveSignUpInfo(@Query("liveInfoId") String liveId, @Query("queryType") String queryType);

    /**
     * 获取证书
     */
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/live-api/api/yyb/live/api/liveinfocontroller/findcertificateinfobyid")
    Call<JSONObject> queryTRLiveCertInfo(@Body RequestBody req);


    /**
     * 获取直播相关参数
     */
    @Headers("url_name:newhost")
    @GET("/live-api/api/yyb/live/api/liveinfocontroller/queryuserregcount")
    Call<JSONObject> queryTRLiveParam(@Query("liveId") String liveId,@Query("studentId") String studentId, @Query("appType") String appType);

    /**
     * 获取直播推广信息
     */
    @Headers("url_name:newhost")
    @GET("/live-api/api/yyb/live/api/liveinfocontroller/findlivebytype")
    Call<JSONObject> queryTRLivePromotionMap(@Query("liveType") String liveType);

    /**
     * 获取直播列表
     */
    @Headers("url_name:newhost")
    @GET("/live-api/api/yyb/live/api/liveinfocontroller/findliveinfoalllist")
    Call<JSONObject> queryTRLiveInfoList(@Query("liveType") String liveType);

    /**
     * 查询老师批改作业中的信息
     */
    @Headers("url_name:newhost")
    @GET("/api/homework/v50/trnew/findteacherczhk")
    Call<JSONObject> queryTchHomeworkCompletionInfo(@Query("userId") String userId,@Query("clazzId") String clazzId,@Query("homeworkId") String homeworkId);


    @GET("/api/interest/v50/expmodule/getthemebyparentid")
    @Headers("url_name:newhost")
    Call<JSONObject> queryThemeByParentId(@Query("parentId") String id, @Query("subject") String subject, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);


    /**
     * Here pageSize comes before pageIndex, while queryThemesV2 takes pageIndex first. Both are
     * int, so swapped arguments still compile and only show up as wrong paging.
     */
    @GET("/studymodules-api/api/yyb/v1/expModule/api/queryThemes")
    @Headers("url_name:newhost")
    Call<JSONObject> queryThemes(@Query("userLevel") String userLevel, @Query("subjectId") String subjectId, @Query("parentId") String parentId, @Query("keyword") String keyword, @Query("pageSize") int pageSize, @Query("pageIndex") int pageIndex);

    /**
     * count is a primitive int and is always sent, even when 0.
     */
    @GET("/studymodules-api/api/yyb/v1/expModule/api/queryThemesByUserAndAppMenu")
    @Headers("url_name:newhost")
    Call<JSONObject> queryThemesByUserAndAppMenu(@Query("count") int count, @Query("appMenu") String appMenu, @Query("userLevel") String userLevel);

    /**
     * The paging order is pageIndex then pageSize, the reverse of queryThemes.
     */
    @GET("/studymodules-api/api/yyb/v1/expModule/api/queryThemesV2")
    @Headers("url_name:newhost")
    Call<JSONObject> queryThemesV2(@Query("expModuleId") String expModuleId, @Query("seriesId") String seriesId, @Query("keyword") String keyword, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    @GET("/course-api/api/yyb/v1/courseApi/live/queryUserBuyCommodity")
    @Headers("url_name:newhost")
    Call<JSONObject> queryUserBuyCommodity(@Query("commodityType") String commodityType, @Query("seriesId") String seriesId, @Query("platformType") String platformType);


    /**
     * Like the other leading-slash paths, this ignores the base URL's path segments.
     */
    @GET("/api/course/v50/shortvideo/queryappshortvideoseries")
    @Headers("url_name:newhost")
    Call<JSONObject> queryTopicInfo(@Query("userId") String userId, @Query("seriesId") String seriesId);

    /**
     * isSort is sent as qryType. It is an int, so it is always present in the query.
     */
    @GET("/api/course/v50/shortvideo/pageseriesshortvideodata")
    @Headers("url_name:newhost")
    Call<JSONObject> queryTopicShortVideo(@Query("userId") String userId, @Query("qryType") int isSort, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("seriesId") String seriesId);

    @GET("/api/textbook/v50/mathanalysiscontrollerapi/selectcataloguelistbyId")
    @Headers("url_name:newhost")
    Call<JSONObject> queryTTUnitCatalogueList(@Query("unitId") String unitId);

    @GET("/api/textbook/v50/mathanalysiscontrollerapi/selectversionbybook")
    @Headers("url_name:newhost")
    Call<JSONObject> queryTTVersionByBookList();

    /**
     * pageNum and questionPage are Strings here, not ints, so a null value drops them from the
     * query instead of sending a number.
     */
    @GET("/api/textbook/v50/mathanalysiscontrollerapi/selectquestioninfolist")
    @Headers("url_name:newhost")
    Call<JSONObject> queryTTQuestionInfoList(@Query("classId") String classId, @Query("userId") String userId, @Query("pageNum") String pageNum, @Query("questionPage") String questionPage, @Query("source") String source, @Query("questionChildType") String questionChildType);

    /**
     * Eight String parameters follow each other, so the compiler does not catch arguments passed
     * in the wrong order. pageNum and questionPage are Strings, as in queryTTQuestionInfoList.
     */
    @GET("/api/textbook/v50/mathanalysiscontrollerapi/selectquestiondetailbynumber")
    @Headers("url_name:newhost")
    Call<JSONObject> queryTTQuestionDetailInfo(@Query("analysisId") String analysisId, @Query("segment") String segment, @Query("userId") String userId, @Query("pageNum") String pageNum, @Query("questionPage") String questionPage, @Query("analysisUnitId") String analysisUnitId, @Query("classId") String classId, @Query("questionId") String questionId);


    /**
     * type goes out as qryType and packageId as proType.
     */
    @GET("/api/homework/v50/studentmonth/queryminedata")
    @Headers("url_name:newhost")
    Call<JSONObject> queryminedata(@Query("id") String id, @Query("qryType") String type, @Query("userId") String userId, @Query("proType") String packageId);

    /**
     * type goes out as qryType, and it is the last argument here rather than the second as in
     * queryminedata.
     */
    @GET("/api/homework/v50/studentmonth/querynewminenote")
    @Headers("url_name:newhost")
    Call<JSONObject> queryminenote(@Query("id") String id, @Query("memberId") String memberId, @Query("userId") String userId, @Query("qryType") String type);


    /**
     * classId is sent under the name clazzId.
     */
    @GET("/api/homework/v50/teacher/querypackagescheduleurl")
    @Headers("url_name:newhost")
    Call<JSONObject> querypackagescheduleurl(@Query("clazzId") String classId, @Query("userId") String userId, @Query("name") String name, @Query("type") String type, @Query("holidayId") String holidayId);


    @GET("/api/textbook/v50/papervolumeunit/querypapervolumeprodata")
    @Headers("url_name:newhost")
    Call<JSONObject> querypapervolumeprodata(@Query("id") String id, @Query("subject") String subject);

    @GET("/api/question/v50/exampaper/querypapervolumexam")
    @Headers("url_name:newhost")
    Call<JSONObject> querypapervolumexam(@Query("id") String id, @Query("moduleType") String moduleType);

    /**
     * The id argument is sent as homeworkId.
     */
    @GET("/api/homework/v50/stnew/querydetaildata")
    @Headers("url_name:newhost")
    Call<JSONObject> querydetaildata(@Query("homeworkId") String id);

    /**
     * The id argument is sent as homeworkId, alongside clazzId and userId.
     */
    @GET("/api/homework/v50/stnew/querydetailprodata")
    @Headers("url_name:newhost")
    Call<JSONObject> querydetailprodata(@Query("homeworkId") String id, @Query("clazzId") String clazzId, @Query("userId") String userId);


    /**
     * No Content-Type header is declared here, so the request goes out with the media type the
     * caller gave the RequestBody. The caller must set it when creating the body.
     */
    @Headers("url_name:newhost")
    @POST("/api/question/v50/qn/listallquestions")
    Call<JSONObject> queryQuestionInfo(@Body RequestBody body);

    /**
     * This returns Gson's JsonObject, not the org.json JSONObject used elsewhere in this
     * interface. Callers read the result with Gson's API, and the two types are not
     * interchangeable.
     */
    @GET("/activity-api/api/activity/v50/unifiedtest/getexaminfo")
    @Headers("url_name:newhost")
    Call<JsonObject> queryUnifiedTestClazzList(@Query("activityId") String activityId, @Query("seriesId") String seriesId,
                                               @Query("examId") String examId);

    /**
     * This is also typed as Gson's JsonObject, like queryUnifiedTestClazzList.
     */
    @GET("/activity-api/api/activity/v50/unifiedtest/getunifiedtestarea")
    @Headers("url_name:newhost")
    Call<JsonObject> queryUnifiedTestVolumeList(@Query("activityId") String activityId);

    @GET("/api/question/v50/exampaper/queryappexampaper")
    @Headers("url_name:newhost")
    Call<JSONObject> queryappexamPaper(@Query("id") String id);

    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/api/textbook/v50/listenexerciseunit/querybkpracticedata")
    Call<JSONObject> querybkpracticedata(@Body RequestBody body);

    /**
     * As in querybkpracticedata, the declared Content-Type wins over the body's own media type.
     */
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/api/textbook/v50/listenexerciseunit/querybkpracticemarks")
    Call<JSONObject> querybkpracticemarks(@Body RequestBody body);

    /**
     * As in querybkpracticedata, the declared Content-Type wins over the body's own media type.
     */
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/api/textbook/v50/listenexerciseunit/querybkpracticenext")
    Call<JSONObject> querybkpracticenext(@Body RequestBody body);

    /**
     * areaCodes is a single String, so several codes must already be joined by the caller. It is
     * not expanded into repeated pairs like the String[] parameters.
     */
    @GET("/api/school/v50/areabook/querybooknominatebyarea")
    @Headers("url_name:newhost")
    Call<JSONObject> querybooknominatebyarea(@Query("areaCodes") String areaCodes, @Query("subject") String subject,
                                             @Query("grade") String grade, @Query("fascicule") String fascicule);

    @GET("/api/interest/v50/bookread/querybookreadhome")
    @Headers("url_name:newhost")
    Call<JSONObject> querybookreadhome(@Query("grade") String grade, @Query("userId") String userId);

    /**
     * pageNum and pageSize are primitives and always sent. The String filters before them are
     * omitted when null.
     */
    @GET("/api/interest/v50/bookread/querybookreadlist")
    @Headers("url_name:newhost")
    Call<JSONObject> querybookreadlist(@Query("firstCategory") String firstCategory, @Query("secondCategory") String secondCategory,
                                       @Query("type") String type, @Query("grade") String grade, @Query("userId") String userId,
                                       @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    @GET("/api/studyrecord/v50/bookreadquestion/querybookreadquestionbyuser")
    @Headers("url_name:newhost")
    Call<JSONObject> querybookreadquestionbyuser(@Query("bookReadId") String bookReadId, @Query("userId") String userId);

    @GET("/api/studyrecord/v50/bookreadquestion/querybookreadquestioninfo")
    @Headers("url_name:newhost")
    Call<JSONObject> querybookreadquestioninfo(@Query("bookReadId") String bookReadId);

    /**
     * This uses pageNo rather than pageIndex as the page field name. The two paging ints come
     * first, before the three String filters.
     */
    @GET("/api/textbook/v50/podcast/querycategorypodcastlist")
    @Headers("url_name:newhost")
    Call<JSONObject> querycategorypodcastlist(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
                                              @Query("grade") String grade, @Query("firstCategory") String firstCategory,
                                              @Query("secondCategory") String secondCategory);

    /**
     * versionNum is a primitive int and so is always present in the query.
     */
    @GET("/api/interest/v50/expmodule/querychineseinterest")
    @Headers("url_name:newhost")
    Call<JSONObject> querychineseinterest(@Query("userLevel") String userLevel, @Query("appMenu") String appMenu,
                                          @Query("userId") String userId, @Query("versionNum") int versionNum);

    /**
     * This has the same parameter list as queryhkrevisionquestions, and differs from
     * queryhkrevisiondata only by the trailing type.
     */
    @GET("/api/questionrecord/v50/hkrevision/queryerrorqnreview")
    @Headers("url_name:newhost")
    Call<JSONObject> queryerrorqnreview(@Query("homeworkId") String homeworkId, @Query("clazzId") String clazzId,
                                        @Query("userId") String userId, @Query("dateName") String dateName,
                                        @Query("type") String type);

    @GET("/api/textbook/v50/listenexerciseunit/queryexerciseunitpro")
    @Headers("url_name:newhost")
    Call<JSONObject> queryexerciseunitpro(@Query("userId") String userId, @Query("id") String id,
                                          @Query("teacherId") String teacherId);

    /**
     * This has the same first four parameters as queryerrorqnreview, without type.
     */
    @GET("/api/questionrecord/v50/hkrevision/queryhkrevisiondata")
    @Headers("url_name:newhost")
    Call<JSONObject> queryhkrevisiondata(@Query("homeworkId") String homeworkId, @Query("clazzId") String clazzId,
                                         @Query("userId") String userId, @Query("dateName") String dateName);

    /**
     * This has the same five parameters, in the same order, as queryerrorqnreview.
     */
    @GET("/api/questionrecord/v50/hkrevision/queryhkrevisionquestions")
    @Headers("url_name:newhost")
    Call<JSONObject> queryhkrevisionquestions(@Query("homeworkId") String homeworkId, @Query("clazzId") String clazzId,
                                              @Query("userId") String userId, @Query("dateName") String dateName,
                                              @Query("type") String type);

    @GET("/api/textbook/v50/podcast/queryhomepage")
    @Headers("url_name:newhost")
    Call<JSONObject> queryhomepage(@Query("userId") String userId);

    @GET("/api/course/v50/courseInfo/queryhomeworkresult")
    @Headers("url_name:newhost")
    Call<JSONObject> queryhomeworkresult(@Query("userId") String userId, @Query("periodId") String periodId,
                                         @Query("courseId") String courseId);

    @GET("/api/interest/v50/bookread/querylimitexemptlist")
    @Headers("url_name:newhost")
    Call<JSONObject> querylimitexemptlist(@Query("userId") String userId);

    /**
     * The argument goes out as puserId, not userId.
     */
    @GET("/api/interest/v50/bookread/querymycollectioninfolist")
    @Headers("url_name:newhost")
    Call<JSONObject> querymycollectioninfolist(@Query("puserId") String puserId);

    @GET("/api/textbook/v50/podcastcategory/querypodcastcategory")
    @Headers("url_name:newhost")
    Call<JSONObject> querypodcastcategory(@Query("grade") String grade);

    /**
     * pid is the only query field; a null value sends the request with no parameters.
     */
    @GET("/api/textbook/v50/podcastcategory/querypodcastcategorylist")
    @Headers("url_name:newhost")
    Call<JSONObject> querypodcastcategorylist(@Query("pid") String pid);
}
