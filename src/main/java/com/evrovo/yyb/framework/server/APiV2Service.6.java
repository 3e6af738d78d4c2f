package com.evrovo.yyb.framework.server;

import com.google.gson.JsonObject;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface APiV2Service {


    /**
     * The "url_name" header is sent as an ordinary request header with the value written here.
     * Nothing in this interface reads it, so keep the name and value exactly as spelled when
     * copying a method. Methods with a "v2/..." path send no such header.
     */
    @Headers({"url_name:newhost"})
    @GET("/api/math/v50/mentalcontrollerapi/selectusererrorlist")
    Call<JSONObject> queryMAWrongTopicList(@Query("bookId") String bookId, @Query("pageType") String pageType, @Query("userId") String userId, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * recordIds is a single String, so any list of ids must already be joined by the caller before
     * the call. Retrofit repeats only the String[] parameters used elsewhere, not this one. The
     * same holds for userIds, homeworkFinishIds and moduleIds on queryMyLike, queryMyLikeInTop and
     * queryPackage.
     */
    @Headers({"url_name:newhost"})
    @GET("/api/math/v50/mentalcontrollerapi/selectusererrorquestion")
    Call<JSONObject> queryMAWrongTopicQuestionList(@Query("recordIds") String recordIds, @Query("userId") String userId);

    @Headers({"url_name:newhost"})
    @GET("/api/clock/v50/student/pagestudentclock")
    Call<JSONObject> queryMHWClockinList(@Query("clazzId") String clazzId, @Query("studentId") String studentId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("status") String status);

    @Headers({"url_name:newhost"})
    @GET("/api/user/v50/student/listfamilystcz")
    Call<JSONObject> queryMHWFamilyClazzList(@Query("userId") String userId);

    @Headers({"url_name:newhost"})
    @GET("/api/homework/v50/arrange/oneasactivity")
    Call<JSONObject> queryMHWHomeActivityInfo(@Query("userId") String userId, @Query("clazzId") String clazzId);

    @Headers({"url_name:newhost"})
    @GET("/api/clock/v50/student/oneczclock")
    Call<JSONObject> queryMHWHomeClockinTaskInfo(@Query("studentId") String studentId, @Query("clazzId") String clazzId);

    @Headers({"url_name:newhost"})
    @GET("/api/homework/v50/stnew/sumstudentmap")
    Call<JSONObject> queryMHWHomeMyExerciseInfo(@Query("userId") String userId, @Query("clazzId") String clazzId);

    @Headers({"url_name:newhost"})
    @GET("/api/homework/v50/studentweek/sumstudentwm")
    Call<JSONObject> queryMHWHomeReportInfo(@Query("userId") String userId, @Query("clazzId") String clazzId);

    @Headers({"url_name:newhost"})
    @GET("/api/homework/v50/studentweek/findczstudentrtnum")
    Call<JSONObject> queryMHWHomeReportNumInfo(@Query("userId") String userId, @Query("clazzId") String clazzId);

    @Headers({"url_name:newhost"})
    @GET("/api/homework/v50/stnew/pageczstudenthk")
    Call<JSONObject> queryMHWHomeworkList(@Query("userId") String userId, @Query("clazzId") String clazzId, @Query("hkStatus") String hkStatus, @Query("queryType") String queryType, @Query("pageSize") int pageSize, @Query("pageIndex") int pageIndex);

    /**
     * A String[] query is expanded into one repeated key per element. For example, {"a","b"} gives
     * homeworkIds=a&homeworkIds=b. Null elements are skipped, and a null or empty array adds
     * nothing.
     */
    @Headers({"url_name:newhost"})
    @GET("/api/homework/v50/stnew/findstudentczhfs")
    Call<JSONObject> queryMHWHomeworkStatusList(@Query("userId") String userId, @Query("clazzId") String clazzId, @Query("homeworkIds") String[] homeworkIds);

    @Headers({"url_name:newhost"})
    @GET("/api/homework/v50/studentweek/findacreddot")
    Call<JSONObject> queryMHWListActivityRedDot(@Query("studentId") String studentId, @Query("clazzId") String clazzId);

    @Headers({"url_name:newhost"})
    @GET("/api/clock/v50/student/rednewpoint")
    Call<JSONObject> queryMHWListClockInRedDot(@Query("studentId") String studentId, @Query("clazzId") String clazzId);

    @Headers({"url_name:newhost"})
    @GET("/api/homework/v50/studentweek/findtabreddot")
    Call<JSONObject> queryMHWListWeekAndMonthRedDot(@Query("studentId") String studentId, @Query("clazzId") String clazzId);

    @Headers({"url_name:newhost"})
    @GET("/api/homework/v50/studentweek/pageczstudentweekly")
    Call<JSONObject> queryMHWReportList(@Query("userId") String userId, @Query("clazzId") String clazzId, @Query("qryType") String qryType, @Query("seeStatus") String seeStatus, @Query("pageSize") int pageSize, @Query("pageNo") int pageNo);

    @Headers({"url_name:newhost"})
    @GET("/api/homework/v50/czfhrank/findczhkfhrkdata")
    Call<JSONObject> queryMHWStudentMedalInfo(@Query("studentId") String studentId, @Query("clazzId") String clazzId);

    @Headers({"url_name:newhost"})
    @GET("/api/homework/v50/studentweek/querywkjxyfdata")
    Call<JSONObject> queryMHWWeaknessesAnswerQuestionInfo(@Query("id") String id, @Query("studentId") String studentId);

    @Headers({"url_name:newhost"})
    @GET("/api/homework/v50/studentweek/pagewkweaknesses")
    Call<JSONObject> queryMHWWeaknessesList(@Query("userId") String userId, @Query("clazzId") String clazzId, @Query("pageSize") int pageSize, @Query("pageNo") int pageNo, @Query("proType") String proType);

    @Headers({"url_name:newhost"})
    @GET("/api/homework/v50/studentweek/sumhkweaknesses")
    Call<JSONObject> queryMHWWeaknessesSummaryInfo(@Query("userId") String userId, @Query("clazzId") String clazzId, @Query("memberId") String memberId);

    @Headers({"url_name:newhost"})
    @GET("/api/questionrecord/v50/errorqn/findwkfreenum")
    Call<JSONObject> queryMHWWeeklyReportFreeNum(@Query("userId") String userId, @Query("memberId") String memberId);

    @Headers({"url_name:newhost"})
    @GET("/api/yyb/v1/period/phone/queryMathCourse")
    Call<JSONObject> queryMathCourse(@Query("grade") String grade, @Query("userLevel") String userLevel, @Query("appMenu") String appMenu);

    /**
     * This returns Gson's JsonObject rather than the org.json JSONObject used by most methods
     * here. The return type decides which Retrofit converter parses the body, so switching it
     * changes both the converter and every caller. queryPanListenAudioDetails follows the same
     * rule.
     */
    @Headers({"url_name:newhost"})
    @GET("/api/word/v50/train/camp/course/videooptions")
    Call<JsonObject> queryMathLearnCourseVideoInfo(@Query("gmManageId") String gmManageId);

    /**
     * The Java parameter pageNum is sent as "pageIndex". Endpoints here name their page keys
     * differently (pageNum, pageNo, pageIndex), so copy the key from the annotation, not from the
     * variable name.
     */
    @Headers({"url_name:newhost"})
    @GET("/user-api/api/yyb/v1/clazzStudent/queryMemberByStudent")
    Call<JSONObject> queryMemberByStudent(@Query("clazzId") String clazzId,@Query("userId") String userId,@Query("pageIndex") int pageNum,@Query("pageSize") int pageSize,@Query("orderBy") String orderBy);

    /**
     * This is one of two queryMemberByTeacher overloads, chosen by argument count and types. This
     * one sends int paging plus currentUserId and keyword to an absolute path, with the url_name
     * header. The one below sends account and String paging to a path relative to the base URL.
     * The Java parameter pageNum goes out under the key "pageIndex".
     */
    @Headers({"url_name:newhost"})
    @GET("/user-api/api/yyb/v1/clazzTeacher/queryMemberByClazz")
    Call<JSONObject> queryMemberByTeacher(@Query("clazzId") String clazzId,@Query("currentUserId") String currentUserId,
                                          @Query("name") String name, @Query("pageIndex") int pageNum,@Query("pageSize") int pageSize,
                                          @Query("orderBy")String orderBy,@Query("keyword") String keyword);

    /**
     * The paging values are Strings here, so a null pageIndex or pageSize is left out of the URL.
     * The int overload above always sends them.
     */
    @GET("v2/clazz/queryMemberByTeacher")
    Call<JSONObject> queryMemberByTeacher(@Query("clazzId") String clazzId,@Query("account") String account,
                                          @Query("name") String name, @Query("pageIndex") String pageNum,@Query("pageSize") String pageSize,@Query("orderBy")String orderBy);

    @Headers({"url_name:newhost"})
    @GET("/api/textbook/v50/pnsett/findmemberremind")
    Call<JSONObject> queryMemberPromotionInfo(@Query("userId") String userId);

    @Headers({"url_name:newhost"})
    @GET("/api/yyb/v1/period/phone/queryInteractCoursePage")
    Call<JSONObject> queryMemorizeCourseList(@Query("grade") String grade, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * This is the only method tagged "asset", and it still uses a relative "v2/..." path. The path
     * joins the base URL's path whatever the header value is.
     */
    @Headers({"url_name:asset"})
    @GET("v2/common/queryModulesBySubjectId")
    Call<JSONObject> queryModulesBySubjectId(@Query("subjectId") String subjectId);

    @Headers({"url_name:newhost"})
    @GET("/api/textbook/v50/podcast/queryhomepage")
    Call<JSONObject> queryMoorListenHomeInfo(@Query("userId") String userId, @Query("grade") String grade);

    @Headers({"url_name:newhost"})
    @GET("/api/textbook/v50/podcastdailylisten/querylast7daylisten")
    Call<JSONObject> queryMoorListenMorningListening(@Query("grade") String grade, @Query("type") String type);

    @Headers({"url_name:newhost"})
    @GET("/api/textbook/v50/podcastchapter/querywordlist")
    Call<JSONObject> queryMoorListenWordList(@Query("chapterId") String chapterId);

    @Headers({"url_name:newhost"})
    @GET("/api/yyb/v1/period/phone/queryMoreCoursePage")
    Call<JSONObject> queryMoreCoursePage(@Query("grade") String grade,@Query("pageNo") int pageNo,@Query("pageSize") int pageSize,@Query("seriesShareId") String seriesShareId);

    @Headers({"url_name:newhost"})
    @GET("/api/yyb/v1/period/phone/queryMoreRecordQuestion")
    Call<JSONObject> queryMoreRecordQuestion(@Query("periodId") String periodId);

    @GET("v2/clazz/queryMyClassByStudent")
    Call<JSONObject> queryMyClassByStudent(@Query("userId") String userId);

    @GET("v2/clazz/queryMyClassByTeacher")
    Call<JSONObject> queryMyClassByTeacher(@Query("clazzName") String clazzName,@Query("userId") String userId);

    /**
     * Same query keys as queryMyClassByTeacher, but sent to an absolute path with the url_name
     * header instead of the relative "v2/..." path.
     */
    @Headers({"url_name:newhost"})
    @GET("/user-api/api/yyb/v1/clazzTeacher/queryMyClassByTeacher")
    Call<JSONObject> queryMyClassByTeacher2(@Query("clazzName") String clazzName,@Query("userId") String userId);

    @GET("v2/weiClass/queryMyClassComments")
    Call<JSONObject> queryMyClassComments(@Query("weiClassId") String weiClassId, @Query("userId") String userId, @Query("status") String status);

    @GET("v2/znq2018/queryMyDubbing")
    Call<JSONObject> queryMyDubbing(@Query("userId") String userId, @Query("dubbingId") String dubbingId);

    @Headers({"url_name:newhost"})
    @GET("/api/user/v50/student/listfamilyclazz")
    Call<JSONObject> queryMyFamilyClassList(@Query("studentId") String studentId);

    @Headers({"url_name:newhost"})
    @GET("/api/user/v50/student/findstudentbyname")
    Call<JSONObject> queryMyFamilyClassStudentInfoByUserName(@Query("userId") String userId, @Query("clazzId") String clazzId, @Query("userName") String userName);

    @Headers({"url_name:newhost"})
    @GET("/api/user/v50/student/findczstudentname")
    Call<JSONObject> queryMyFamilyClassUserName(@Query("userId") String userId, @Query("clazzId") String clazzId);

    /**
     * This method and queryMyFamilyPrecautions request the same "oneczexpand" path. This one
     * passes userId, while the other passes id.
     */
    @Headers({"url_name:newhost"})
    @GET("/api/user/v50/student/oneczexpand")
    Call<JSONObject> queryMyFamilyJoinClassList(@Query("userId") String userId);

    @Headers({"url_name:newhost"})
    @GET("/api/user/v50/student/listfamilyuser")
    Call<JSONObject> queryMyFamilyJoinMemberList(@Query("userId") String userId, @Query("clazzId") String clazzId);

    /**
     * Same path as queryMyFamilyJoinClassList, but keyed by "id" instead of "userId".
     */
    @Headers({"url_name:newhost"})
    @GET("/api/user/v50/student/oneczexpand")
    Call<JSONObject> queryMyFamilyPrecautions(@Query("id") String id);

    @Headers({"url_name:newhost"})
    @GET("/api/user/v50/student/checkstudentname")
    Call<JSONObject> queryMyFamilyStudentNameAssociationInfo(@Query("userId") String userId, @Query("clazzId") String clazzId, @Query("userName") String userName, @Query("reUserId") String reUserId);

    @GET("v2/znq2018/queryMyLike")
    Call<JSONObject> queryMyLike(@Query("userIds") String userIds);

    @GET("v2/homework/queryMyLikeInTop")
    Call<JSONObject> queryMyLikeInTop(@Query("homeworkFinishIds") String homeworkFinishIds, @Query("userId") String userId);

    @GET("v2/activity/queryMyLuckRecord")
    Call<JSONObject> queryMyLuckRecord(@Query("type") String type, @Query("userId") String userId, @Query("luckType") String luckType, @Query("startTime") String startTime, @Query("endTime") String endTime);

    @GET("v2/homework/queryMyQuestion")
    Call<JSONObject> queryMyQuestion(@Query("type") String type, @Query("userId") String userId);

    /**
     * Each array (types, resourceIds, moduleIds) becomes a repeated key, and a null array leaves
     * that key out entirely. A null expired is dropped as well. pageSize and pageIndex are always
     * present because they are ints.
     */
    @Headers({"url_name:newhost"})
    @GET("/order-api/api/yyb/v1/userbuy/api/queryMyResouce")
    Call<JSONObject> queryMyResouce(@Query("puserId") String puserId, @Query("types") String[] types,@Query("expired") String expired,@Query("resourceIds") String[] resourceIds,@Query("moduleIds") String[] moduleIds,@Query("pageSize") int pageSize,@Query("pageIndex") int pageIndex);

    @Headers({"url_name:newhost"})
    @GET("/order-api/api/yyb/v1/commodity/api/queryNewCommodity")
    Call<JSONObject> queryNewCommodity(@Query("platformType") String platformType,@Query("commodityType") String commodityType);

    @Headers({"url_name:newhost"})
    @GET("/homework-api/api/yyb/v1/homeworkTeApi/queryNewFinishByTeacher")
    Call<JSONObject> queryNewFinishByTeacher(@Query("homeworkId") String homeworkId, @Query("clazzId") String clazzId,
                                             @Query("userId") String userId);

    @Headers({"url_name:newhost"})
    @GET("/homework-api/api/yyb/v1/homeworkTeApi/queryNewFinishNext")
    Call<JSONObject> queryNewFinishNext(@Query("homeworkId") String homeworkId, @Query("clazzId") String clazzId,
                                        @Query("userId") String userId,@Query("studentId") String studentId);


    @Headers({"url_name:newhost"})
    @GET("/api/yyb/news/v3_6/queryNewsStatus")
    Call<JSONObject> queryNewsStatus(@Query("userLevel") String userLevel,@Query("userType") String userType,@Query("province") String province,@Query("city") String city,@Query("county") String county);

    @Headers({"url_name:newhost"})
    @GET("/api/yyb/news/v3_6/queryNewsUserReceive")
    Call<JSONObject> queryNewsUserReceive(@Query("pageSize") int pageSize,@Query("pageNo") int pageNo);

    @Headers({"url_name:newhost"})
    @GET("/api/activity/v50/rdac/oneprobestdubbing")
    Call<JSONObject> queryPBBestDubbingWorkInfoByActivity(@Query("userId") String userId, @Query("activityId") String activityId, @Query("id") String id);

    @GET("v2/homework/queryPackage")
    Call<JSONObject> queryPackage(@Query("type") String type,@Query("bookId") String bookId,@Query("moduleIds") String moduleIds);

    @Headers({"url_name:newhost"})
    @GET("/api/homework/v50/holiday/querypackagedetailsbyid")
    Call<JSONObject> queryPackageDetailsById(@Query("id") String id);

    @GET("v2/homework/queryPackageFinishByTeacher")
    Call<JSONObject> queryPackageFinishByTeacher(@Query("type") String type,@Query("userId") String userId);

    /**
     * Same arguments as queryPackageFinishByTeacher, but targets an absolute path with the
     * url_name header.
     */
    @Headers({"url_name:newhost"})
    @GET("/homework-api/api/yyb/v1/homeworkTeApi/queryPackageFinishByTeacher")
    Call<JSONObject> queryPackageFinishByTeacher2(@Query("type") String type,@Query("userId") String userId);

    @Headers({"url_name:newhost"})
    @GET("/homework-api/api/yyb/v1/homeworkStApi/queryPackageFinishRateByStudent")
    Call<JSONObject> queryPackageFinishRateByStudent(@Query("type") String type,@Query("clazzId") String clazzId,@Query("userId") String userId);

    @Headers({"url_name:newhost"})
    @GET("/api/textbook/v50/resource/list")
    Call<JSONObject> queryPanListen(@Query("userId") String userId);

    @Headers({"url_name:newhost"})
    @GET("/api/textbook/v50/walkman/getaudiodetails")
    Call<JsonObject> queryPanListenAudioDetails(@Query("id") String id);

    /**
     * Takes no parameters, so the request is the path alone with no query string.
     * queryPanListenCategoryInfo and queryPanListenSeriesRecommend are built the same way.
     */
    @Headers({"url_name:newhost"})
    @GET("/api/textbook/v50/walkman/audiorank")
    Call<JSONObject> queryPanListenAudioFavoritesRanking();

    /**
     * pageNo is the only query key and is always sent. A page size, if any, is left to the server.
     */
    @Headers({"url_name:newhost"})
    @GET("/api/textbook/v50/walkman/compilationrecommend")
    Call<JSONObject> queryPanListenBoutiqueCompilation(@Query("pageNo") int pageNo);

    @Headers({"url_name:newhost"})
    @GET("/api/textbook/v50/walkman/getseriescompilaltionlist")
    Call<JSONObject> queryPanListenCategoryCompilaltionInfo(@Query("seriesId") String seriesId, @Query("seriesChildId") String seriesChildId, @Query("userId") String userId);

    @Headers({"url_name:newhost"})
    @GET("/api/textbook/v50/walkman/getserieslist")
    Call<JSONObject> queryPanListenCategoryInfo();

    @Headers({"url_name:newhost"})
    @GET("/api/textbook/v50/walkman/compilationdetails")
    Call<JSONObject> queryPanListenCompilationDetails(@Query("seriesId") String seriesId, @Query("compilationId") String compilationId, @Query("userId") String userId);

    @Headers({"url_name:newhost"})
    @GET("/api/textbook/v50/walkman/getgathergrade")
    Call<JSONObject> queryPanListenEBeanCollectInfo(@Query("userId") String userId);

    @Headers({"url_name:newhost"})
    @GET("/api/textbook/v50/walkman/getcompilationfree")
    Call<JSONObject> queryPanListenFreeCompilationInfo(@Query("userId") String userId);

    @Headers({"url_name:newhost"})
    @GET("/api/textbook/v50/walkman/gethomepagelist")
    Call<JSONObject> queryPanListenHomeInfo(@Query("userId") String userId);

    @Headers({"url_name:newhost"})
    @GET("/api/textbook/v50/walkman/getuserachievement")
    Call<JSONObject> queryPanListenMyAchievement(@Query("userId") String userId);

    @Headers({"url_name:newhost"})
    @GET("/api/textbook/v50/walkman/randomcompilation")
    Call<JSONObject> queryPanListenPlayDetails(@Query("audioId") String audioId);

    @Headers({"url_name:newhost"})
    @GET("/api/textbook/v50/walkman/recentupdate")
    Call<JSONObject> queryPanListenRecentUpdate(@Query("userId") String userId);

    @Headers({"url_name:newhost"})
    @GET("/api/textbook/v50/walkman/categoryhomepage")
    Call<JSONObject> queryPanListenSeriesDetails(@Query("categoryId") String categoryId, @Query("userId") String userId);

    @Headers({"url_name:newhost"})
    @GET("/api/textbook/v50/walkman/categoryrecommend")
    Call<JSONObject> queryPanListenSeriesRecommend();

    @Headers({"url_name:newhost"})
    @GET("/api/textbook/v50/walkman/userrank")
    Call<JSONObject> queryPanListenUserRanking(@Query("userId") String userId);

    @Headers({"url_name:newhost"})
    @GET("/api/course/v50/brainmemoryword/queryPeriodKnowledgeList")
    Call<JSONObject> queryPeriodKnowledgeList(@Query("periodId") String periodId, @Query("userId") String userId, @Query("courseId") String courseId, @Query("planId") String planId);

    @Headers({"url_name:newhost"})
    @GET("/api/interest/v50/bookread/getbookreadinfobyid")
    Call<JSONObject> queryPictureBookDetailsInfo(@Query("id") String id,@Query("userId") String userId,@Query("qryType") String qryType,@Query("bookId") String bookId);

    @Headers({"url_name:newhost"})
    @GET("/api/interest/v50/bookread/getbookreaddubbinguserinfo")
    Call<JSONObject> queryPictureBookPersonalWorks(@Query("bookReadId") String bookReadId, @Query("puserId") String puserId);

    @Headers({"url_name:newhost"})
    @GET("/api/studyrecord/v50/bookreadquestion/querybookreadquestionbyuser")
    Call<JSONObject> queryPictureBookQuestionAnswerInfo(@Query("bookReadId") String bookReadId, @Query("userId") String userId);

    @Headers({"url_name:newhost"})
    @GET("/api/studyrecord/v50/bookreadquestion/querybookreadquestioninfo")
    Call<JSONObject> queryPictureBookQuestionInfo(@Query("bookReadId") String bookReadId);

    @Headers({"url_name:newhost"})
    @GET("/api/interest/v50/bookread/querybookreadresourceinfolist")
    Call<JSONObject> queryPictureBookResInfoList(@Query("bookReadId") String bookReadId, @Query("qryType") String qryType);

    @Headers({"url_name:newhost"})
    @GET("/api/interest/v50/bookread/getbookreaddubbingdetails")
    Call<JSONObject> queryPictureBookWorksDetails(@Query("bubbingId") String bubbingId, @Query("puserId") String puserId);

    @Headers({"url_name:newhost"})
    @GET("/api/interest/v50/bookread/querybookreaddubbinguserlist")
    Call<JSONObject> queryPictureBookWorksList(@Query("bookReadId") String bookReadId, @Query("busiType") String busiType,
                                               @Query("puserId") String puserId, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    @Headers({"url_name:newhost"})
    @GET("/api/interest/v50/bookread/getbookreaddubbingpreview")
    Call<JSONObject> queryPictureBookWorksPreview(@Query("bookReadId") String bookReadId, @Query("puserId") String puserId);

    @Headers({"url_name:newhost"})
    @GET("/api/textbook/v50/podcastchapter/querypodcastchapterinfo")
    Call<JSONObject> queryPodcastChapterInfo(@Query("chapterId") String chapterId);

    /**
     * The relative "v2/..." path carries no url_name header, and each homeworkDetailIds element
     * becomes its own repeated key.
     */
    @GET("v2/homework/queryPrograssByTeacher")
    Call<JSONObject> queryPrograssByTeacher(@Query("homeworkDetailIds") String[] homeworkDetailIds, @Query("clazzId") String clazzId);

    /**
     * Takes the same arguments as queryPrograssByTeacher plus userId, but targets an absolute path
     * under the url_name header. homeworkDetailIds is repeated once per element.
     */
    @Headers({"url_name:newhost"})
    @GET("/homework-api/api/yyb/v1/homeworkTeApi/queryHolidayPrograssByTeacher")
    Call<JSONObject> queryPrograssByTeacher2(@Query("homeworkDetailIds") String[] homeworkDetailIds, @Query("clazzId") String clazzId,@Query("userId") String userId);

    @GET("v2/activity/queryPublicLuckRecord")
    Call<JSONObject> queryPublicLuckRecord(@Query("type") String type, @Query("top") String top, @Query("orderBy") String orderBy);

    @Headers({"url_name:newhost"})
    @GET("/api/textbook/v50/scan")
    Call<JSONObject> queryQRCodeAudio(@Query("type") String type, @Query("id") String id);

}
