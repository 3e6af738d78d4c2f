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
 * Every call returns a Retrofit Call, so nothing is sent until execute() or enqueue() is invoked
 * on it. Each method is parsed separately, so overloads that share a name (queryByStudent,
 * queryByTeacher) can use different paths and parameters. Paths starting with "/" resolve against
 * the host root and drop any path in the base URL. "v2/..." paths are appended to the base URL's
 * path. The element type picks the converter: org.json JSONObject and Gson JsonObject are not
 * interchangeable, so changing one needs a converter that produces the new type. Retrofit leaves
 * out a String query parameter passed as null, but an int parameter is always sent.
 */
public interface APiV2Service {

    /**
     * 获取课本详情
     *
     * @param articleUid 课本id
     */
    @GET("/api-hub/apihub/api/v50/aispeak/getchaptersubcontent")
    @Headers("url_name:newhost")
    Call<JSONObject> queryAiTLessonDetailsInfo(@Query("userId") String userId, @Query("articleUid") String articleUid);

    /**
     * 查询学习报告
     *
     * @param chatId 	是	String	课文chatId
     * @param userId	是	String	用户id
     */
    @GET("/api-hub/apihub/api/v50/aispeak/getreport")
    @Headers("url_name:newhost")
    Call<JSONObject> queryAiTStudyReportInfo(@Query("chatId")String chatId, @Query("userId")String userId);


    /**
     * 获取年级和年级下教材
     */
    @GET("/api/textbook/v50/aispeak/allversion")
    @Headers("url_name:newhost")
    Call<JSONObject> queryAiTTextbookInfoList();

    /**
     * 查询主题
     *
     * @param level 	否	String	英语等级
     * @param pageNo	否	int	页码
     * @param pageSize	否	int	每页数据量
     */
    @GET("/api/textbook/v50/aispeak/topic/topiclist")
    @Headers("url_name:newhost")
    Call<JSONObject> queryAiTTopicInfoList(@Query("level")String level, @Query("pageNo")int pageNo, @Query("pageSize")int pageSize);

///////////////////////////////////////////////////////////////////////////
// Course
///////////////////////////////////////////////////////////////////////////


    /**
     * 查询系列课首页
     */
    @GET("/api/course/v50/courseInfo/queryCourseLiveBySeries")
    @Headers("url_name:newhost")
    Call<JSONObject> queryCourseLiveBySeries(@Query("subject")String subject,
                                                            @Query("grade")String grade,
                                                            @Query("recommend")String recommend,
                                                            @Query("seriesId")String seriesId,
                                                            @Query("platformType")String platformType);

    /**
     * 查询课首页
     */
    @GET("/api/course/v51/courseInfo/queryCourseLiveIndexPage")
    @Headers("url_name:newhost")
    Call<JSONObject> queryCourseLiveIndexPage(@Query("subject")String subject,
                                                             @Query("grade")String grade,
                                                             @Query("recommend")String recommend,
                                                             @Query("platformType")String platformType);


    ////////// aispeak //////////////
    @GET("/api/textbook/v50/aispeak/indexnew")
    @Headers("url_name:newhost")
    Call<JSONObject> queryAiTHomePersonalInfo(@Query("userId") String userId, @Query("detailId") String detailId);

    /**
     * The body's own media type is used, since no Content-Type header is set here. The body is
     * passed straight through with no converter.
     */
    @Headers("url_name:newhost")
    @POST("/api-hub/apihub/api/v50/aispeak/gettoken")
    Call<JSONObject> queryAiTeacherToken(@Body RequestBody body);

    /**
     * This has the same userId/detailId pair as queryAiTHomePersonalInfo, under a different path.
     */
    @GET("/api/textbook/v50/aispeak/chapterspeedlist")
    @Headers("url_name:newhost")
    Call<JSONObject> queryAiTHomeLessonStudySpeed(@Query("userId") String userId, @Query("detailId") String detailId);

    /**
     * This is a POST like gettoken. The RequestBody is sent as built by the caller.
     */
    @Headers("url_name:newhost")
    @POST("/api/textbook/v50/aispeak/lottery")
    Call<JSONObject> queryAiTHomeLotteryPoints(@Body RequestBody body);

    /**
     * This has the same two parameters as queryCommodityPrice, in reverse order. Both are Strings,
     * so a swap compiles.
     */
    @GET("/order-api/api/yyb/v50/aispeak/viplist")
    @Headers("url_name:newhost")
    Call<JSONObject> queryAiTMembershipPackageInfo(@Query("commodityType") String commodityType, @Query("platformType") String platformType);

    /**
     * pageNo and pageSize are ints, so they are sent even when the caller means "no paging".
     */
    @GET("/api/textbook/v50/aispeak/topic/dialoglist")
    @Headers("url_name:newhost")
    Call<JSONObject> queryAiTSubTopicInfoList(@Query("topicLabelId") String topicLabelId, @Query("level") String level,
                                              @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * This has no paging. level is omitted when null.
     */
    @GET("/api/textbook/v50/aispeak/topic/dialogspeedlist")
    @Headers("url_name:newhost")
    Call<JSONObject> queryAiTSubTopicStudySpeed(@Query("userId") String userId, @Query("topicLabelId") String topicLabelId,
                                                @Query("level") String level);

    /**
     * Only userId is sent, so a null userId gives a request with no query string.
     */
    @GET("/api/textbook/v50/aispeak/topic/topicspeedlist")
    @Headers("url_name:newhost")
    Call<JSONObject> queryAiTTopicStudySpeed(@Query("userId") String userId);

    @GET("/api/textbook/v50/aispeak/detaillistnew")
    @Headers("url_name:newhost")
    Call<JSONObject> queryAiTUnitInfoList(@Query("unitId") String unitId);

    @GET("/api/textbook/v50/aispeak/detailspeedlist")
    @Headers("url_name:newhost")
    Call<JSONObject> queryAiTUnitStudySpeed(@Query("userId") String userId, @Query("unitId") String unitId);

    /**
     * platformType comes first here; in queryAiTMembershipPackageInfo it comes second.
     */
    @GET("/order-api/api/yyb/v1/commodity/api/queryCommodityPrice")
    @Headers("url_name:newhost")
    Call<JSONObject> queryCommodityPrice(@Query("platformType") String platformType, @Query("commodityType") String commodityType);

    /**
     * This path is under /course-api, while queryCourseHomeResult below uses /api/course.
     */
    @GET("/course-api/api/yyb/v1/courseApi/queryAppPeriodList")
    @Headers("url_name:newhost")
    Call<JSONObject> queryAppPeriodList(@Query("courseId") String courseId);

    /**
     * This has four String parameters in the order courseId, periodId, userId, planId.
     */
    @GET("/course-api/api/yyb/v1/courseApi/queryAppPeriodGuide")
    @Headers("url_name:newhost")
    Call<JSONObject> queryAppPeriodGuide(@Query("courseId") String courseId, @Query("periodId") String periodId, @Query("userId") String userId, @Query("planId") String planId);


    /**
     * Both parameters are Strings, and courseId comes before userId.
     */
    @GET("/api/course/v50/brainmemoryword/queryCourseHomeResult")
    @Headers("url_name:newhost")
    Call<JSONObject> queryCourseHomeResult(@Query("courseId")String courseId, @Query("userId")String userId);



    /**
     * 获取学习报告页
     */
    @GET("/api/course/v50/brainmemoryword/queryCourseStudyReportIndex")
    @Headers("url_name:newhost")
    Call<JSONObject> queryCourseStudyReportIndex(@Query("periodId") String periodId, @Query("userId") String userId, @Query("courseId") String courseId);

    /**
     * Each id is sent as its own courseIds parameter, so {"1","2"} gives courseIds=1&courseIds=2.
     * A null array sends no courseIds.
     */
    @GET("/course-api/api/yyb/v1/courseApi/live/queryCourseLivePage")
    @Headers("url_name:newhost")
    Call<JSONObject> queryCourseLivePage(@Query("courseIds") String[] courseIds);

////////////////////////////////////////////////////////////////////////////////////////////////////////


    /** 查询兑奖积分 */
    @GET("/textbook-api/api/textbook/v50/resourcerecite/getreciteuserscore")
    @Headers("url_name:newhost")
    Call<JsonObject> queryChinesePointReadUserPointsInfo(@Query("userId") String userId);

    /** 查询背诵结果 */
    @GET("/textbook-api/api/textbook/v50/resourcerecite/getreciteresult")
    @Headers("url_name:newhost")
    Call<JsonObject> queryChinesePointDynamicsInfo(@Query("moduleUnitConfigId") String moduleUnitConfigId,
                                                   @Query("moduleResourceReciteId") String moduleResourceReciteId,
                                                   @Query("name") String name,
                                                   @Query("reciteType") String reciteType,
                                                   @Query("phoneType") String phoneType);

    /** 查询背诵分享信息 */
    @GET("/textbook-api/api/textbook/v50/resourcerecite/getpageshare")
    @Headers("url_name:newhost")
    Call<JsonObject> queryChinesePointFullTextShareInfo(@Query("moduleUnitConfigId") String moduleUnitConfigId);

    /** 查询背诵复盘页 */
    @GET("/textbook-api/api/textbook/v50/resourcerecite/getrecitereview")
    @Headers("url_name:newhost")
    Call<JsonObject> queryChinesePointReadReviewInfo(@Query("moduleUnitConfigId") String moduleUnitConfigId);

    /** 查询背诵预习页 */
    @GET("/textbook-api/api/textbook/v50/resourcerecite/getreciteprepare")
    @Headers("url_name:newhost")
    Call<JsonObject> queryChinesePointReadPreviewInfo(@Query("moduleUnitConfigId") String moduleUnitConfigId);

    /** 查询背诵答题页 */
    @GET("/textbook-api/api/textbook/v50/resourcerecite/getrecitepart")
    @Headers("url_name:newhost")
    Call<JsonObject> queryChinesePointReadTextDetailsInfo(@Query("userId") String userId, @Query("moduleUnitConfigId") String moduleUnitConfigId, @Query("moduleType") String moduleType);

    /** 搜索教材配置 */
    @GET("/textbook-api/api/textbook/v50/resourcerecite/getrecitesetting")
    @Headers("url_name:newhost")
    Call<JsonObject> queryChinesePointReadExtraInfo(@Query("userId") String userId,
                                               @Query("bookId") String bookId,
                                               @Query("terminalType") String terminalType);

    /**
     * This has six String query parameters in the order bookId, id, type, userId, terminalType,
     * phoneType. Swapping two same-typed arguments still compiles and sends wrong values.
     */
    @GET("/textbook-api/api/textbook/v50/resourcerecite/getrecite")
    @Headers("url_name:newhost")
    Call<JsonObject> queryChinesePointReadTextInfo(@Query("bookId") String bookId, @Query("id") String id, @Query("type") String type, @Query("userId") String userId,@Query("terminalType") String terminalType,@Query("phoneType") String phoneType);

    /** 生字学习页数据目录 */
    @GET("/api/textbook/v50/textrecite/listreciteword")
    @Headers("url_name:newhost")
    Call<JsonObject> queryChinesePointReadNewWordInfo(@Query("moduleUnitConfigId") String moduleUnitConfigId);

    /**
     * 获取已背诵段落
     */
    @GET("/api/textbook/v50/textrecite/listreciteuser")
    @Headers("url_name:newhost")
    Call<JsonObject> queryChinesePointReadRecitedParagraphsInfo(@Query("userId")String md5, @Query("moduleUnitConfigId")String moduleUnitId);

    /**
     * 获取文本朗读列表
     */
    @GET("/api/textbook/v50/textrecite/listtextreadunit")
    @Headers("url_name:newhost")
    Call<JsonObject> queryChinesePointReadCatalogList(@Query("bookId")String bookId,
                                                 @Query("terminalType")String terminalType);

    /**
     * All five Strings are optional at the Retrofit level; any left null is omitted from the
     * query.
     */
    @GET("/api/yyb/v1/period/phone/querychinesecoursev58")
    @Headers("url_name:newhost")
    Call<JSONObject> queryChineseCourse(@Query("grade") String grade, @Query("userLevel") String userLevel,
                                        @Query("appMenu") String appMenu, @Query("fascicule") String fascicule,
                                        @Query("bookId") String bookId);

    @GET("/api/yyb/v1/period/phone/querychineseexpand")
    @Headers("url_name:newhost")
    Call<JSONObject> queryChineseHomeExpandInfo(@Query("bookId") String bookId, @Query("grade") String grade,
                                                @Query("userLevel") String userLevel, @Query("appMenu") String appMenu);

    /**
     * This path has v51 where its neighbours have v50. The path and the id query are sent exactly
     * as written.
     */
    @GET("/textbook-api/api/textbook/v51/book/onecmbookdata")
    @Headers("url_name:newhost")
    Call<JSONObject> queryChineseMathHomeModuleInfo(@Query("userId") String userId, @Query("id") String id);

    @GET("/api/yyb/v1/period/phone/querychinesevideo")
    @Headers("url_name:newhost")
    Call<JSONObject> queryChineseVideoInfo(@Query("bookId") String bookId, @Query("grade") String grade,
                                           @Query("fascicule") String fascicule, @Query("userLevel") String userLevel,
                                           @Query("appMenu") String appMenu);

    /**
     * subject, version and grade are all Strings. Any left null is left out.
     */
    @GET("/textbook-api/api/textbook/v50/book/querybook")
    @Headers("url_name:newhost")
    Call<JSONObject> queryBookInfoList(@Query("subject") String subject, @Query("version") String version,
                                       @Query("grade") String grade);

    /**
     * id comes before userId.
     */
    @GET("/word-api/api/yyb/v1/evaluating/api/queryappevaluatingsentence")
    @Headers("url_name:newhost")
    Call<JSONObject> queryAppEvaluatingSentence(@Query("id") String id, @Query("userId") String userId);

    /**
     * 获取任务列表
     *
     * @param pageIndex	分页索引
     * @param pageSize	分页容量
     * @param clazzId 	班级
     * @param userId	学生id
     */
    @GET("v2/homework/queryByStudent")
    Call<JSONObject> queryByStudent(@Query("type")String type, @Query("pageIndex")int pageIndex, @Query("pageSize")int pageSize, @Query("clazzId")String clazzId, @Query("userId")String userId);

    /**
     * This overload takes no clazzId or userId, unlike the "v2" queryByStudent above it.
     * queryType, pageIndex and pageSize are always sent, because the two ints cannot be left out.
     */
    @GET("/api/homework/v50/stnew/pagestudenthk")
    @Headers("url_name:newhost")
    Call<JSONObject> queryByStudent(@Query("queryType")String queryType, @Query("pageIndex")int pageIndex, @Query("pageSize")int pageSize);

    /**
     * This shares its path and name with the "v2" overload below it. Overload choice follows the
     * argument types: this one has a String clazzId and a grade, that one a String[] clazzIds.
     * pageNo is sent under that name, not pageIndex.
     */
    @GET("/homework-api/api/yyb/v1/homeworkTeApi/queryByTeacher")
    @Headers("url_name:newhost")
    Call<JSONObject> queryByTeacher(@Query("type") String type, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
                                    @Query("clazzId") String clazzId, @Query("userId") String userId,
                                    @Query("status") String status, @Query("grade") String grade);

    /**
     * Retrofit repeats a String[] query for each element, so {"a","b"} becomes
     * clazzIds=a&clazzIds=b. An empty array adds no clazzIds at all. Unlike the overload above,
     * this path is relative and has no url_name header, and it pages with pageIndex instead of
     * pageNo.
     */
    @GET("v2/homework/queryByTeacher")
    Call<JSONObject> queryByTeacher(@Query("type") String type, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize,
                                    @Query("clazzIds") String[] clazzIds, @Query("userId") String userId,
                                    @Query("status") String status);

    /**
     * This uses the same path as queryByTeacher above but sends only clazzId, userId and type. No
     * paging values are sent, because this method has no int parameters.
     */
    @GET("/homework-api/api/yyb/v1/homeworkTeApi/queryByTeacher")
    @Headers("url_name:newhost")
    Call<JSONObject> queryByTeacher2(@Query("clazzId") String clazzId, @Query("userId") String userId, @Query("type") String type);

    /**
     * This is a relative "v2" path with no url_name header, like the other "v2" calls.
     */
    @GET("v2/homework/queryCountByTeacher")
    Call<JSONObject> queryCountByTeacher(@Query("type") String type, @Query("userId") String userId);

    /**
     * The query key is classId, not clazzId as in most methods here.
     */
    @GET("v2/homework/queryClassPackageFinishByTeacher")
    Call<JSONObject> queryClassPackageFinishByTeacher(@Query("type") String type, @Query("classId") String classId);

    /**
     * Both values are Strings and are omitted when null.
     */
    @GET("/homework-api/api/yyb/v1/holidayStApi/queryArrangedHoliday")
    @Headers("url_name:newhost")
    Call<JSONObject> queryArrangedHoliday(@Query("holidayType") String holidayType, @Query("subject") String subject);

    /**
     * Only userId is sent.
     */
    @GET("/homework-api/api/yyb/v1/commonApi/queryAllModules")
    @Headers("url_name:newhost")
    Call<JSONObject> queryAllModules(@Query("userId") String userId);

    /**
     * This returns a Gson JsonObject, unlike most methods here.
     */
    @GET("/api/homework/v50/arrange/arrangeinfo")
    @Headers("url_name:newhost")
    Call<JsonObject> queryClazzActivityAssignClazzInfo(@Query("activityId")String activityId, @Query("userId")String userId);

    /**
     * There are four String filters. qryType is a separate key from type.
     */
    @GET("/api/homework/v50/arrange/arrangepage")
    @Headers("url_name:newhost")
    Call<JsonObject> queryClazzActivityAssignCheckInfo(@Query("type")String type,
                                                       @Query("userId")String userId,
                                                       @Query("clazzId")String clazzId,
                                                       @Query("qryType")String qryType);


    /**
     * This also returns a Gson JsonObject.
     */
    @GET("/activity-api/api/yyb/v1/activity/api/arrangelist")
    @Headers("url_name:newhost")
    Call<JsonObject> queryClazzActivityListByTeacher(@Query("userId")String userId);

    /**
     * 按 id 批量查询活动
     */
    @Headers({
            "url_name:newhost",
            "Content-Type:application/json;charset=UTF-8"
    })
    @POST("/activity-api/api/yyb/v1/activity/api/queryactivitybyids")
    Call<JSONObject> queryClazzActivityInfoByIds(@Body RequestBody body);

    @GET("/api/activity/v50/acrelated/multipleappactivity")
    @Headers("url_name:newhost")
    Call<JSONObject> queryBanXueActivityInfo(@Query("userId") String userId);

    /**
     * pageNo and pageSize are always sent.
     */
    @GET("/datacenter-api/api/datacenter/v50/dynamic/getclazzstudentdynamic")
    @Headers("url_name:newhost")
    Call<JsonObject> queryClazzClassDynamic(@Query("clazzId") String clazzId, @Query("userId") String userId,
                                            @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * studentId sits between userId and the paging ints.
     */
    @GET("/datacenter-api/api/datacenter/v50/dynamic/getstudentdynamic")
    @Headers("url_name:newhost")
    Call<JsonObject> queryClazzStudentDynamic(@Query("clazzId") String clazzId, @Query("userId") String userId,
                                              @Query("studentId") String studentId, @Query("pageNo") int pageNo,
                                              @Query("pageSize") int pageSize);

    @GET("/api/user/v50/grouping/listclazzgroupingdata")
    @Headers("url_name:newhost")
    Call<JSONObject> queryClazzGroupInfo(@Query("userId") String userId, @Query("clazzId") String clazzId);

    /**
     * orderBy is omitted when null.
     */
    @GET("/api/user/v50/student/pagefamilyczstudent")
    @Headers("url_name:newhost")
    Call<JSONObject> queryClazzMemberInfoByFamily(@Query("userId") String userId, @Query("clazzId") String clazzId,
                                                  @Query("orderBy") String orderBy);

    @GET("/grow-api/api/grow/v50/classmatenew/getdeskmate")
    @Headers("url_name:newhost")
    Call<JSONObject> queryClazzMyDeskmateInfo(@Query("userId") String userId);

    /**
     * The key is teacherId, not userId.
     */
    @GET("/user-api/api/yyb/v1/clazzTeacher/queryClazzNum")
    @Headers("url_name:newhost")
    Call<JSONObject> queryClazzNum(@Query("teacherId") String teacherId);

    /**
     * The user key here is currentUserId.
     */
    @GET("/user-api/api/yyb/v1/clazzTeacher/maprosterdata")
    @Headers("url_name:newhost")
    Call<JSONObject> queryClazzRosterInfo(@Query("currentUserId") String currentUserId, @Query("clazzId") String clazzId);

    /**
     * This also uses currentUserId. orderBy is optional.
     */
    @GET("/user-api/api/yyb/v1/clazzTeacher/liststudentdata")
    @Headers("url_name:newhost")
    Call<JSONObject> queryClazzStudentInfoList(@Query("currentUserId") String currentUserId, @Query("clazzId") String clazzId,
                                               @Query("orderBy") String orderBy);

    /**
     * pageIndex and pageSize are always sent. The String filters are omitted when null.
     */
    @GET("/user-api/api/yyb/v1/clazzInfo/queryClazzList")
    @Headers("url_name:newhost")
    Call<JSONObject> queryClass(@Query("userId") String userId, @Query("clazzNo") String clazzNo, @Query("grade") String grade,
                                @Query("organId") String organId, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * Only clazzNo is sent.
     */
    @GET("/user-api/api/yyb/v1/clazzStudent/queryclazzbyclazznonew")
    @Headers("url_name:newhost")
    Call<JSONObject> queryClassByClazzNo(@Query("clazzNo") String clazzNo);

    /**
     * This is a relative "v2" path with no url_name header.
     */
    @GET("v2/clazz/queryApplyByTeacher")
    Call<JSONObject> queryApplyByTeacher(@Query("clazzId") String clazzId);

    /**
     * This has the same clazzId key as queryApplyByTeacher, under an absolute path with url_name.
     */
    @GET("/user-api/api/yyb/v1/clazzTeacher/getApplyCount")
    @Headers("url_name:newhost")
    Call<JSONObject> queryApplyCount(@Query("clazzId") String clazzId);

    /**
     * Ids are sent as repeated clazzIds parameters. This path is relative, so it follows the base
     * URL's path and carries no url_name header.
     */
    @GET("v2/clazz/queryApplyCountByTeacher")
    Call<JSONObject> queryApplyCountByTeacher(@Query("clazzIds") String[] clazzIds);

    /**
     * This is a relative "v2" path.
     */
    @GET("v2/clazz/queryApplyInfoByStudent")
    Call<JSONObject> queryApplyInfoByStudent(@Query("userId") String userId);

    /**
     * This is an absolute path with url_name.
     */
    @GET("/user-api/api/yyb/v1/clazzTeacher/getApplyTeacherList")
    @Headers("url_name:newhost")
    Call<JSONObject> queryApplyTeacherList(@Query("clazzId") String clazzId);

    /**
     * There are no parameters.
     */
    @GET("/school-api/api/yyb/v1/schoolApi/queryAllRegions")
    @Headers("url_name:newhost")
    Call<JSONObject> queryAllRegions();

    /**
     * areaNames is a single String, not a repeated parameter.
     */
    @GET("/school-api/api/yyb/v1/schoolApi/queryAreaSchool")
    @Headers("url_name:newhost")
    Call<JSONObject> queryAreaSchool(@Query("areaNames") String areaNames);

    /**
     * This is the only method here whose url_name header is "asset" instead of "newhost". pageSize
     * and pageIndex are ints, so both are always sent. Query order follows parameter order: types,
     * keyword, orderBy, pageSize, pageIndex.
     */
    @GET("v2/common/queryAppNews")
    @Headers("url_name:asset")
    Call<JSONObject> queryAppNews(@Query("types") String types, @Query("keyword") String keyword, @Query("orderBy") String orderBy,
                                  @Query("pageSize") int pageSize, @Query("pageIndex") int pageIndex);

    /**
     * This is a relative "v2" path with no header.
     */
    @GET("v2/common/queryBanner")
    Call<JSONObject> queryBanner(@Query("type") String type, @Query("position") String position);

    /**
     * The user key is puserId, not userId.
     */
    @GET("v2/cartoon/getCartoonAudioByUser")
    Call<JSONObject> queryCartoonResource(@Query("resourceId") String resourceId, @Query("puserId") String puserId);

    /**
     * pageSize comes before pageIndex. Both are always sent.
     */
    @GET("v2/weiClass/queryClassChapter")
    Call<JSONObject> queryClassChapter(@Query("weiClassId") String weiClassId, @Query("userId") String userId,
                                       @Query("pageSize") int pageSize, @Query("pageIndex") int pageIndex);

    /**
     * This has the same parameter order as queryClassChapter.
     */
    @GET("v2/weiClass/queryClassComments")
    Call<JSONObject> queryClassComments(@Query("weiClassId") String weiClassId, @Query("userId") String userId,
                                        @Query("pageSize") int pageSize, @Query("pageIndex") int pageIndex);

    /**
     * Any of the many String filters passed as null is left out of the URL. pageSize and pageIndex
     * are always sent, and sending 0 is still sending a value.
     */
    @GET("v2/weiClass/queryList")
    Call<JSONObject> queryClassList(@Query("seriesId") String seriesId, @Query("pageSize") int pageSize, @Query("pageIndex") int pageIndex,
                                    @Query("ids") String ids, @Query("userId") String userId, @Query("grades") String grades,
                                    @Query("typeWeiId") String typeWeiId, @Query("classLabel") String classLabel,
                                    @Query("classSubject") String classSubject, @Query("classSystem") String classSystem,
                                    @Query("classGrade") String classGrade, @Query("title") String title,
                                    @Query("type") String type);

    /**
     * weiClassIds is one String, not a repeated parameter.
     */
    @GET("v2/weiClass/queryClassProgress")
    Call<JSONObject> queryClassProgress(@Query("weiClassIds") String weiClassIds, @Query("userId") String userId);

    /**
     * There are no parameters.
     */
    @GET("/api/yyb/v1/period/phone/queryClassSystemVideo")
    @Headers("url_name:newhost")
    Call<JSONObject> queryClassSystemVideo();

    /**
     * There are four String filters. Each is omitted when null.
     */
    @GET("/order-api/api/yyb/clicklearn/v1/queryClickLearnTicket")
    @Headers("url_name:newhost")
    Call<JSONObject> queryClickLearnTicket(@Query("userId") String userId, @Query("useFlag") String useFlag,
                                           @Query("overdueFlag") String overdueFlag, @Query("bookId") String bookId);

    /**
     * Only id is sent.
     */
    @GET("/api/clock/v50/teacher/getclockdetail")
    @Headers("url_name:newhost")
    Call<JSONObject> queryClockinReportDetail(@Query("id") String id);

    /**
     * Only paging is sent, with no user id.
     */
    @GET("/studymodules-api/api/yyb/v1/expModule/api/findWeiClassListByUserId")
    @Headers("url_name:newhost")
    Call<JSONObject> queryCollectClass(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * Both values are Strings.
     */
    @GET("/api/interest/v50/cooperate/getcooperatedata")
    @Headers("url_name:newhost")
    Call<JSONObject> queryCooperateDubbingDetails(@Query("userId") String userId, @Query("resourceId") String resourceId);

    /**
     * pageNo and pageSize are always sent.
     */
    @GET("/api/interest/v50/cooperate/querydubbinghotranking")
    @Headers("url_name:newhost")
    Call<JSONObject> queryCooperateDubbingHotRanking(@Query("userId") String userId, @Query("type") String type,
                                                     @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * resourceId comes before cooperateId.
     */
    @GET("/api/interest/v50/cooperate/querycooperateranking")
    @Headers("url_name:newhost")
    Call<JSONObject> queryCooperateDubbingRanking(@Query("userId") String userId, @Query("type") String type,
                                                  @Query("resourceId") String resourceId, @Query("cooperateId") String cooperateId);

    /**
     * Only userId is sent.
     */
    @GET("/api/interest/v50/cooperate/finduserdubbingpro")
    @Headers("url_name:newhost")
    Call<JSONObject> queryCooperateDubbingResList(@Query("userId") String userId);

    /**
     * The keys are dubbingId and clazzId.
     */
    @GET("/api/interest/v50/cooperate/findnewsclazzuserids")
    @Headers("url_name:newhost")
    Call<JSONObject> queryCooperateInviteUserIds(@Query("dubbingId") String dubbingId, @Query("clazzId") String clazzId);

    /**
     * pageNo and pageSize are always sent.
     */
    @GET("/api/interest/v50/cooperate/querycooperateopus")
    @Headers("url_name:newhost")
    Call<JSONObject> queryCooperateWorks(@Query("userId") String userId, @Query("type") String type, @Query("pageNo") int pageNo,
                                         @Query("pageSize") int pageSize);


}
