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
 * Retrofit interface. A returned Call sends nothing until execute() or enqueue() is called, and
 * each Call can run only once, so a retry needs clone(). A leading "/" in a path replaces the base
 * URL's path, while a path without one is appended to it.
 */
public interface APiV2Service {

    @GET("/api/textbook/v50/podcastchapter/querypodcastchapterinfo")
    @Headers("url_name:newhost")
    Call<JSONObject> querypodcastchapterinfo(@Query("chapterId") String chapterId);

    @GET("/api/textbook/v50/podcastchapter/querypodcastchapterlist")
    @Headers("url_name:newhost")
    Call<JSONObject> querypodcastchapterlist(@Query("podcastId") String podcastId);

    @GET("/api/textbook/v50/podcastchapter/querypodcastchapterplaylist")
    @Headers("url_name:newhost")
    Call<JSONObject> querypodcastchapterplaylist(@Query("podcastId") String podcastId);

    @GET("/api/textbook/v50/podcast/querypodcastdetail")
    @Headers("url_name:newhost")
    Call<JSONObject> querypodcastdetail(@Query("podcastId") String podcastId);

    @GET("/api/textbook/v50/podcastseries/querypodcastseriesdetail")
    @Headers("url_name:newhost")
    Call<JSONObject> querypodcastseriesdetail(@Query("seriesId") String seriesId);

    /**
     * 获取古诗文等级作者列表信息
     * @return
     */
    @GET("/api/interest/v50/poetry/querypoetrylevellist")
    @Headers("url_name:newhost")
    Call<JSONObject> querypoetrylevellist(@Query("userId") String userId,@Query("memberId") String memberId);

    /**
     * All four ids are optional in the URL. Any that are null are dropped, so the server can get a
     * partial query.
     */
    @GET("/api/homework/v50/teacher/querypynext")
    @Headers("url_name:newhost")
    Call<JSONObject> querypynext(@Query("clazzId") String clazzId, @Query("homeworkId") String homeworkId,
            @Query("studentId") String studentId, @Query("detailId") String detailId);

    @GET("/api/studyrecord/v50/podcast/queryquestionbyuser")
    @Headers("url_name:newhost")
    Call<JSONObject> queryquestionbyuser(@Query("chapterId") String chapterId, @Query("userId") String userId);

    @GET("/api/studyrecord/v50/podcast/queryquestioninfo")
    @Headers("url_name:newhost")
    Call<JSONObject> queryquestioninfo(@Query("chapterId") String chapterId);

    @GET("/api/course/v50/courseInfo/queryquetions")
    @Headers("url_name:newhost")
    Call<JSONObject> queryquetions(@Query("userId") String userId, @Query("periodId") String periodId,
            @Query("courseId") String courseId);

    @GET("/api/interest/v50/bookread/queryreadbookrecordlist")
    @Headers("url_name:newhost")
    Call<JSONObject> queryreadbookrecordlist(@Query("puserId") String puserId);

    @GET("/api/homework/v50/student/queryreceiveholidaypackage")
    @Headers("url_name:newhost")
    Call<JSONObject> queryreceiveholidaypackage(@Query("type") String type, @Query("userId") String userId);

    /**
     * versionNum is a primitive int, so it is always sent, even as "versionNum=0". The String
     * parameters are dropped when null.
     */
    @GET("/advertise-api/api/advertise/v50/recommend/queryrecommendList")
    @Headers("url_name:newhost")
    Call<JSONObject> queryrecommendList(@Query("subject") String subject, @Query("recommendPoint") String recommendPoint,
            @Query("bookId") String bookId, @Query("grade") String grade, @Query("versionNum") int versionNum);

    /**
     * The id is sent as a number, e.g. "?id=42", and is never left out.
     */
    @GET("/school-api/api/yyb/v1/schoolApi/queryschoolbyid")
    @Headers("url_name:newhost")
    Call<JSONObject> queryschoolbyid(@Query("id") int id);

    @GET("/api/homework/v50/student/queryscorerank")
    @Headers("url_name:newhost")
    Call<JSONObject> queryscorerank(@Query("homeworkId") String homeworkId, @Query("resourceId") String resourceId);

    /**
     * No parameters, so every call builds the same URL.
     */
    @GET("/api/homework/v50/semester/querysemesterbook")
    @Headers("url_name:newhost")
    Call<JSONObject> querysemesterbook();

    @GET("/api/homework/v50/usersemester/querysemesterhk")
    @Headers("url_name:newhost")
    Call<JSONObject> querysemesterhk(@Query("academicYear") String academicYear, @Query("fascicule") String fascicule,
            @Query("homeworkGearId") String homeworkGearId, @Query("homeworkPackageId") String homeworkPackageId);

    @GET("/api/homework/v50/usersemester/querysemesterhkdetail")
    @Headers("url_name:newhost")
    Call<JSONObject> querysemesterhkdetail(@Query("homeworkId") String homeworkId, @Query("userId") String userId,
            @Query("havNew") String havNew);

    @GET("/api/homework/v50/usersemester/querysemestersharedetail")
    @Headers("url_name:newhost")
    Call<JSONObject> querysemestersharedetail(@Query("homeworkId") String homeworkId, @Query("userId") String userId,
            @Query("havNew") String havNew);

    /**
     * Paging values are primitives and always present. pageNo=1, pageSize=20 yields
     * "pageNo=1&pageSize=20&seriesId=...".
     */
    @GET("/api/textbook/v50/podcast/queryseriespodcastlist")
    @Headers("url_name:newhost")
    Call<JSONObject> queryseriespodcastlist(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
            @Query("seriesId") String seriesId);

    @GET("/api/interest/v50/bookread/queryseriesreadingmateriallist")
    @Headers("url_name:newhost")
    Call<JSONObject> queryseriesreadingmateriallist();

    @GET("/api/homework/v50/studentweek/querystudenttabweek")
    @Headers("url_name:newhost")
    Call<JSONObject> querystudenttabweek(@Query("userId") String userId, @Query("redPointType") String redPointType);

    @GET("/api/teacher/v50/teacherindex/queryteacherchineseindex")
    @Headers("url_name:newhost")
    Call<JSONObject> queryteacherchineseindex(@Query("grade") String grade, @Query("fascicule") String fascicule,
            @Query("userId") String userId, @Query("userLevel") String userLevel, @Query("appMenu") String appMenu);

    @GET("/api/teacher/v50/teacherindex/queryteacherenglishindex")
    @Headers("url_name:newhost")
    Call<JSONObject> queryteacherenglishindex(@Query("userLevel") String userLevel, @Query("appMenu") String appMenu,
            @Query("userId") String userId);

    @GET("/api/teacher/v50/teacherindex/queryteachermathindex")
    @Headers("url_name:newhost")
    Call<JSONObject> queryteachermathindex();

    @GET("/api/homework/v50/student/querytfraterank")
    @Headers("url_name:newhost")
    Call<JSONObject> querytfraterank();

    @GET("/api/interest/v50/bookread/querytoprankinglist")
    @Headers("url_name:newhost")
    Call<JSONObject> querytoprankinglist(@Query("grade") String grade, @Query("userId") String userId);

    /**
     * 查询用户古诗文展示数据
     * @return
     */
    @GET("/api/interest/v50/poetry/queryuserpoetrydata")
    @Headers("url_name:newhost")
    Call<JSONObject> queryuserpoetrydata(@Query("userId") String userId);

    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/api/homework/v50/usersemester/queryusersemesterdata")
    Call<JSONObject> queryusersemesterdata(@Body RequestBody data);

    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/api/homework/v50/usersemester/queryusersemestermarks")
    Call<JSONObject> queryusersemestermarks(@Body RequestBody data);

    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/api/homework/v50/usersemester/queryusersemesternext")
    Call<JSONObject> queryusersemesternext(@Body RequestBody data);

    @FormUrlEncoded
    @POST("v2/homework/readHomeworkCommentAndReward")
    Call<JSONObject> readHomeworkCommentAndReward(@Field("homeworkFinishIds") String homeworkFinishIds);

    //领取优惠券
    @FormUrlEncoded
    @POST("v2/coupon/receiveCoupon")
    Call<JSONObject> receiveCoupon(@Field("userId") String userId, @Field("couponId") String couponId, @Field("redeemCode") String redeemCode);

    @Headers("url_name:newhost")
    @POST("/api/grow/v50/task/receivetask")
    Call<JSONObject> receivetask(@Body RequestBody data);

    @Headers("url_name:newhost")
    @POST("/order-api/api/yyb/clicklearn/v1/redeemClickLearnTicket")
    Call<JSONObject> redeemClickLearnTicket(@Body RequestBody data);

    /**
     * The method name and path differ. The request goes to "usehead", not to a redeem route.
     */
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/api/user/v50/user/api/usehead")
    Call<JSONObject> redeemEasyWordSuperKingAvatar(@Body RequestBody data);

    /**
     * Uses the same JSON header pair as usehead above, but posts to a separate "redemptionhead"
     * route.
     */
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/api/user/v50/user/api/redemptionhead")
    Call<JSONObject> redemptionhead(@Body RequestBody data);

    @GET("/api/clock/v50/student/redpoint")
    @Headers("url_name:newhost")
    Call<JSONObject> redpoint(@Query("userId") String userId);

    // 老师拒绝学生入班申请
    @FormUrlEncoded
    @POST("v2/clazz/refuseApply")
    Call<JSONObject> refuseApply(@Field("applyId") String applyId, @Field("studentId") String studentId);

    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/live-api/api/yyb/live/api/liveinfocontroller/addimuserinfo")
    Call<JSONObject> registerTRLiveIMAccount(@Body RequestBody data);

    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/api/homework/v50/studentweek/removepoint")
    Call<JSONObject> removeRedPoint(@Body RequestBody data);

    /**
     * Like other bare-header POSTs, the body's own media type decides how the server reads it.
     */
    @Headers("url_name:newhost")
    @POST("/api/interest/v50/ladderread/resetladderreaduser")
    Call<JSONObject> resetladderreaduser(@Body RequestBody data);

    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/api/homework/v50/teacher/resithkdetails")
    Call<JSONObject> resithkdetails(@Body RequestBody data);

    /**
     * This is a GET, so the id travels in the query string, and a null id drops it completely.
     */
    @GET("/api/clock/v50/teacher/revokeclock")
    @Headers("url_name:newhost")
    Call<JSONObject> revokeClockinTask(@Query("id") String id);

    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/homework-api/api/yyb/v1/homeworkTeApi/rewardAndMarkHoliday")
    Call<JSONObject> rewardAndMarkHoliday(@Body RequestBody data);

    //批改并奖励作业（批量）
    @FormUrlEncoded
    @POST("v2/homework/rewardAndMarkHomework")
    Call<JSONObject> rewardHomework(@Field("homeworkFinishIds") String[] homeworkFinishIds, @Field("comment") String comment, @Field("point") String point, @Field("studentIds") String[] studentIds);

    /**
     * This sends one JSON body. The form-encoded rewardHomework above sends each String[] element
     * as a repeated field, e.g. "homeworkFinishIds=a&homeworkFinishIds=b".
     */
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/homework-api/api/yyb/v1/homeworkTeApi/rewardAndMarkHomeworkNew")
    Call<JSONObject> rewardHomework2(@Body RequestBody data);

    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/api/yyb/v1/user/api/updateUser")
    Call<JSONObject> saveAddress(@Body RequestBody data);

    @Headers("url_name:newhost")
    @POST("/api/yyb/v5/point/api/aicoin/updateaicoin")
    Call<JSONObject> saveAiStudySignInfo(@Body RequestBody data);

    @Headers("url_name:newhost")
    @POST("/api/textbook/v50/aispeak/insert")
    Call<JSONObject> saveAiTChooseUnitInfo(@Body RequestBody data);

    /**
     * The prefix here is "/studyrecord/api/v50", not "/api/studyrecord/v50". These are different
     * server paths, so moving the segments changes the endpoint. The same applies to the two
     * methods below.
     */
    @Headers("url_name:newhost")
    @POST("/studyrecord/api/v50/aispeak/savechapterrecord")
    Call<JSONObject> saveAiTTbggOrJjpyReport(@Body RequestBody data);

    @Headers("url_name:newhost")
    @POST("/studyrecord/api/v50/aispeak/savetopicrecord")
    Call<JSONObject> saveAiTTopicReport(@Body RequestBody data);

    @Headers("url_name:newhost")
    @POST("/studyrecord/api/v50/aispeak/watchvideo")
    Call<JSONObject> saveAiTWatchVideo(@Body RequestBody data);

    /**
     * The JSON header overrides the body's media type, as in queryusersemesterdata.
     */
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/api/textbook/v50/juvenile/saveresourcerecord")
    Call<JSONObject> saveAudioRecordBySNDD(@Body RequestBody data);

    /**
     * 批量布置作业
     * @return
     */
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/homework-api/api/yyb/v1/homeworkTeApi/saveCustomHomework")
    Call<JSONObject> saveBatchCustomHomework(
            @Body RequestBody data
    );

    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/textbook-api/api/textbook/v50/resourcerecite/saveuserresult")
    Call<JSONObject> saveChinesePointReadEvaluationResult(@Body RequestBody data);

    /**
     * Returns Gson's JsonObject, not org.json's JSONObject, so callers read it through the Gson
     * API. Header names are case-insensitive in HTTP, so "Content-type" acts the same as
     * "Content-Type".
     */
    @Headers({"url_name:newhost", "Content-type:application/json;charset=UTF-8"})
    @POST("/api/textbook/v50/textrecite/savereciteuser")
    Call<JsonObject> saveChinesePointReadReciteParagraphs(@Body RequestBody data);

    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/api/user/v50/grouping/savegrouping")
    Call<JSONObject> saveClazzGroupInfo(@Body RequestBody data);

    @Headers("url_name:newhost")
    @POST("/api/textbook/v50/pnsett/saveuserrdtime")
    Call<JSONObject> saveClickMemberPromotionTime(@Body RequestBody data);

    /**
     * 布置自定义作业
     * @return
     */
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/homework-api/api/yyb/v1/homeworkTeApi/saveCustomHomework")
    Call<JSONObject> saveCustomHomework(
            @Body RequestBody data
    );

    /**
     * The "/820/bookunit" routes all take an opaque body. Which progress record each one saves is
     * set only by the path, so the bodies are not interchangeable between these methods.
     */
    @Headers("url_name:newhost")
    @POST("/api/studyrecord/v50/820/bookunit/saveuserkbddcompletionprog")
    Call<JSONObject> saveEnSyncStudyClickReadRecord(@Body RequestBody data);

    @Headers("url_name:newhost")
    @POST("/api/studyrecord/v50/820/bookunit/saveuserunitexampapercompletionprog")
    Call<JSONObject> saveEnSyncStudyDYZJRecord(@Body RequestBody data);

    @Headers("url_name:newhost")
    @POST("/api/studyrecord/v50/820/bookunit/saveuserhbydcompletionprog")
    Call<JSONObject> saveEnSyncStudyHBYDRecord(@Body RequestBody data);

    @Headers("url_name:newhost")
    @POST("/api/studyrecord/v50/820/bookunit/savehbyddata")
    Call<JSONObject> saveEnSyncStudyHBYDRecordInfo(@Body RequestBody data);

    @Headers("url_name:newhost")
    @POST("/api/studyrecord/v50/820/bookunit/saveuserkwpycompletionprog")
    Call<JSONObject> saveEnSyncStudyKWPYRecord(@Body RequestBody data);

    @Headers("url_name:newhost")
    @POST("/api/studyrecord/v50/820/bookunit/saveuserwatchvideodata")
    Call<JSONObject> saveEnSyncStudyKWPYVideoRecord(@Body RequestBody data);

    @Headers("url_name:newhost")
    @POST("/api/studyrecord/v50/820/bookunit/saveuserkyxlcompletionprog")
    Call<JSONObject> saveEnSyncStudyKYXLRecord(@Body RequestBody data);

    @Headers("url_name:newhost")
    @POST("/api/studyrecord/v50/820/bookunit/saveuserqjdccompletionprog")
    Call<JSONObject> saveEnSyncStudyQJDCRecord(@Body RequestBody data);

    @Headers("url_name:newhost")
    @POST("/api/studyrecord/v50/820/bookunit/saveuserjtkwcompletionprog")
    Call<JSONObject> saveEnSyncStudyTKWRecordInfo(@Body RequestBody data);

    /**
     * Sent to a different service prefix, "/bigdata-api", that still resolves from the host root.
     */
    @Headers("url_name:newhost")
    @POST("/bigdata-api/api/bigdata/v50/userstudy/saveweakness")
    Call<JSONObject> saveLPWeaknessesQuestionInfo(@Body RequestBody data);

    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/api/math/v50/mentalcontrollerapi/insertuserquestionrecord")
    Call<JSONObject> saveMAQuestionRecord(@Body RequestBody data);

    @Headers("url_name:newhost")
    @POST("/api/activity/v50/rdacpro/savebkrdanswers")
    Call<JSONObject> savePBStudyRecordByActivity(@Body RequestBody data);

    @Headers("url_name:newhost")
    @POST("/api/textbook/v50/resource/earquestionuser")
    Call<JSONObject> saveQuestionUser(@Body RequestBody data);

    @Headers("url_name:newhost")
    @POST("/api/interest/v50/expmodule/saveexpstudyrecord")
    Call<JSONObject> saveStudyRecord(@Body RequestBody data);

    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/api/textbook/v50/mathanalysiscontrollerapi/insertquestionuserful")
    Call<JSONObject> saveTTQuestionUserFul(@Body RequestBody data);

    /**
     * Sent to the "/question-api" prefix, although the route name refers to homework comments.
     */
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/question-api/api/yyb/v1/homeworkReApi/saveTeacherCommentsList")
    Call<JSONObject> saveTeacherCommentsList(@Body RequestBody data);

    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/api/interest/v50/bookread/savebookreadreadexchangeinfo")
    Call<JSONObject> savebookreadreadexchangeinfo(@Body RequestBody data);

    @Headers("url_name:newhost")
    @POST("/api/interest/v50/ladderread/saveladderreaduser")
    Call<JSONObject> saveladderreaduser(@Body RequestBody data);

    @Headers("url_name:newhost")
    @POST("/api/interest/v50/ladderread/saveladderreaduserlike")
    Call<JSONObject> saveladderreaduserlike(@Body RequestBody data);

    @Headers("url_name:newhost")
    @POST("/api/interest/v50/ladderread/saveladderreaduserplan")
    Call<JSONObject> saveladderreaduserplan(@Body RequestBody data);

    /**
     * 保存免推送状态
     */
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/news-api/api/newspro/v50/nopush/savenopushstate")
    Call<JSONObject> savenopushstate(
            @Body RequestBody data
    );

    @Headers("url_name:newhost")
    @POST("/api/interest/v50/ladderread/savereadusercard")
    Call<JSONObject> savereadusercard(@Body RequestBody data);

    @Headers("url_name:newhost")
    @POST("/api/interest/v50/ladderread/savereaduserrecord")
    Call<JSONObject> savereaduserrecord(@Body RequestBody data);

    @Headers("url_name:newhost")
    @POST("/api/interest/v50/pinyinstreet/savestreetuserrecord")
    Call<JSONObject> savestreetuserrecord(@Body RequestBody data);

    @Headers("url_name:newhost")
    @POST("/api/teacher/v50/teacherindex/saveusermodulesetting")
    Call<JSONObject> saveusermodulesetting(@Body RequestBody data);

    @Headers("url_name:newhost")
    @POST("/api/interest/v50/ladderread/saveuserquotations")
    Call<JSONObject> saveuserquotations(@Body RequestBody data);

    /**
     * The paging parameters here are named "pageNum" and "pageSize". searchThemes below uses
     * "pageIndex", so the names are tied to each endpoint and cannot be swapped.
     */
    @GET("/api/interest/v50/expmodule/pagethemebyname")
    @Headers("url_name:newhost")
    Call<JSONObject> searchTchThemeCourseInfo(@Query("subject") String subject, @Query("userLevel") String userLevel,
            @Query("appMenu") String appMenu, @Query("name") String name, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * pageIndex and pageSize are primitives and are always sent. keyword is dropped when null, so
     * the search runs without a filter term.
     */
    @GET("/studymodules-api/api/yyb/v1/expModule/api/queryThemesSearch")
    @Headers("url_name:newhost")
    Call<JSONObject> searchThemes(@Query("expModuleId") String expModuleId, @Query("seriesId") String seriesId,
            @Query("keyword") String keyword, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    @GET("/api/interest/v50/bookread/selectbookread")
    @Headers("url_name:newhost")
    Call<JSONObject> selectbookread(@Query("id") String id);

    /**
     * Returns Gson's JsonObject like saveChinesePointReadReciteParagraphs. Changing it to
     * JSONObject changes the type every caller receives.
     */
    @GET("/api/grow/v50/classmatenew/selectclassmateimagerecord")
    @Headers("url_name:newhost")
    Call<JsonObject> selectclassmateimagerecord(@Query("studyPlanId") String studyPlanId, @Query("userId") String userId,
            @Query("classmateId") String classmateId, @Query("classmateDayId") String classmateDayId);

    @GET("/api/textbook/v50/mathknowledgeapicontroller/selectdictlistbytype")
    @Headers("url_name:newhost")
    Call<JSONObject> selectdictlistbytype();

    /**
     * searchText is dropped when null. The paging ints are always present, e.g.
     * "pageNum=1&pageSize=10".
     */
    @GET("/api/math/v50/mathknowledgecontrollerapi/selectknowledgelist")
    @Headers("url_name:newhost")
    Call<JSONObject> selectknowledgelist(@Query("searchText") String searchText, @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize);

    @GET("/api/course/v50/shortvideo/selectshortvideoallseries")
    @Headers("url_name:newhost")
    Call<JSONObject> selectshortvideoallseries();

    /**
     * 获取一/二/三单元id
     * @return
     */
    @GET("/api/textbook/v50/mathknowledgeapicontroller/selecttwoandthreeunit")
    @Headers("url_name:newhost")
    Call<JSONObject> selecttwoandthreeunit(@Query("bookId") String bookId, @Query("unitId") String unitId);

    /**
     * The only argument is bookId. When it is null the request goes out with no query string.
     */
    @GET("/api/textbook/v50/mathknowledgeapicontroller/selectunitlistbybook")
    @Headers("url_name:newhost")
    Call<JSONObject> selectunitlistbybook(@Query("bookId") String bookId);
}
