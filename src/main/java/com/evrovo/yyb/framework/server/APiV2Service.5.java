package com.evrovo.yyb.framework.server;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface APiV2Service {

    /**
     * Argument order differs from queryDetailByTeacher2: this one takes clazzId first, that one
     * takes homeworkId first. Both are Strings, so swapped arguments still compile and reach the
     * server with the ids exchanged.
     */
    @GET("v2/homework/queryDetailByTeacher")
    Call<JSONObject> queryDetailByTeacher(
            @Query("clazzId") String clazzId,
            @Query("homeworkId") String homeworkId);

    /**
     * The fixed header "url_name: newhost" is added to every request built from this method,
     * alongside the root-relative path.
     */
    @Headers("url_name:newhost")
    @GET("/homework-api/api/yyb/v1/homeworkTeApi/queryDetailByTeacher")
    Call<JSONObject> queryDetailByTeacher2(
            @Query("homeworkId") String homeworkId,
            @Query("clazzId") String clazzId);

    /**
     * resourceIds and clazzIds are single Strings, each sent as one parameter exactly as given.
     * Any joining of several ids is up to the caller, unlike the String[] parameters elsewhere,
     * which Retrofit repeats.
     */
    @GET("v2/homework/queryDetailCountByTeacher")
    Call<JSONObject> queryDetailCountByTeacher(
            @Query("moduleId") String moduleId,
            @Query("resourceIds") String resourceIds,
            @Query("clazzIds") String clazzIds);

    @GET("v2/homework/queryDetailFinishByStudent")
    Call<JSONObject> queryDetailFinishByStudent(
            @Query("homeworkId") String homeworkId,
            @Query("userId") String userId);

    /**
     * Same inputs as queryDetailFinishByStudent plus clazzId. A null String argument drops that
     * parameter from the query instead of sending it empty.
     */
    @Headers("url_name:newhost")
    @GET("/homework-api/api/yyb/v1/homeworkStApi/queryDetailFinishByStudent")
    Call<JSONObject> queryDetailFinishByStudentNew(
            @Query("homeworkId") String homeworkId,
            @Query("userId") String userId,
            @Query("clazzId") String clazzId);

    /**
     * A String[] query becomes one repeated parameter per element, e.g. {"a","b"} gives
     * homeworkDetailIds=a&homeworkDetailIds=b. An empty or null array sends no homeworkDetailIds
     * at all. The student goes in as studentId here, whereas queryDetailFinishByTeacher2 names it
     * userId.
     */
    @GET("v2/homework/queryDetailFinishByTeacher")
    Call<JSONObject> queryDetailFinishByTeacher(
            @Query("homeworkId") String homeworkId,
            @Query("studentId") String studentId,
            @Query("homeworkDetailIds") String[] homeworkDetailIds,
            @Query("clazzId") String clazzId);

    /**
     * Same path and same parameters as queryHolidayDetailFinish, so both methods build identical
     * requests for identical arguments.
     */
    @Headers("url_name:newhost")
    @GET("/homework-api/api/yyb/v1/homeworkTeApi/queryHolidayDetailFinish")
    Call<JSONObject> queryDetailFinishByTeacher2(
            @Query("homeworkId") String homeworkId,
            @Query("clazzId") String clazzId,
            @Query("homeworkDetailIds") String[] homeworkDetailIds,
            @Query("userId") String userId);

    /**
     * Takes no homeworkDetailIds, unlike the two preceding teacher variants, and names the student
     * studentId.
     */
    @Headers("url_name:newhost")
    @GET("/homework-api/api/yyb/v1/homeworkTeApi/queryOneDetailFinish")
    Call<JSONObject> queryDetailFinishByTeacher3(
            @Query("homeworkId") String homeworkId,
            @Query("studentId") String studentId,
            @Query("clazzId") String clazzId);

    @Headers("url_name:newhost")
    @GET("/api/interest/v50/expmodule/teacherdevelopmentdata")
    Call<JSONObject> queryDevelopmentData(
            @Query("subject") String subject,
            @Query("userLevel") String userLevel,
            @Query("appMenu") String appMenu);

    @Headers("url_name:newhost")
    @GET("/word-api/api/word/v50/campd/discovereddata")
    Call<JSONObject> queryDiscoverHomeInfo(
            @Query("userId") String userId,
            @Query("grade") String grade,
            @Query("source") String source);

    @Headers("url_name:newhost")
    @GET("/word-api/api/word/v50/campd/listordercampandju")
    Call<JSONObject> queryDiscoverPurchaseInfo(
            @Query("userId") String userId);

    @Headers("url_name:newhost")
    @GET("/word-api/api/word/v50/campd/listcampdata")
    Call<JSONObject> queryDiscoverXLYInfo(
            @Query("grade") String grade,
            @Query("payMode") String payMode);

    @GET("v2/znq2018/queryDubbing")
    Call<JSONObject> queryDubbing();

    @Headers("url_name:newhost")
    @GET("/api/interest/v50/dubbing/querydubbingclassify")
    Call<JSONObject> queryDubbingClassify();

    /**
     * pageIndex and pageSize are primitives, so they are always present in the query, 0 included.
     * The String parameters are left out when null.
     */
    @Headers("url_name:newhost")
    @GET("/sensitivity-api/api/sensitivity/v50/comments/querypubcommentspage")
    Call<JSONObject> queryDubbingComment(
            @Query("userId") String userId,
            @Query("resourceId") String resourceId,
            @Query("type") String type,
            @Query("pageIndex") int pageIndex,
            @Query("pageSize") int pageSize);

    /**
     * Each element of types becomes its own types=... pair, in array order.
     */
    @Headers("url_name:newhost")
    @GET("/appconfig-api/api/yyb/v1/dict/phone/getDictMap")
    Call<JSONObject> queryDubbingFilterCondition(
            @Query("types") String[] types);

    /**
     * status, pageIndex, pageSize and wayType are ints and therefore always sent. The String
     * filters are omitted when null, so only the String filters can be switched off.
     */
    @Headers("url_name:newhost")
    @GET("/api/interest/v50/dubbing/pagefundubbing")
    Call<JSONObject> queryDubbingList(
            @Query("status") int status,
            @Query("videoName") String videoName,
            @Query("grades") String grades,
            @Query("dialogue") String dialogue,
            @Query("scene") String scene,
            @Query("pageIndex") int pageIndex,
            @Query("pageSize") int pageSize,
            @Query("difficulty") String difficulty,
            @Query("wayType") int wayType,
            @Query("durationVal") String durationVal);

    @Headers("url_name:newhost")
    @GET("/api/interest/v50/dubbing/finddubbingbyfragment")
    Call<JSONObject> queryDubbingSeriesInfo(
            @Query("fragmentType") String fragmentType,
            @Query("dubbingIds") String[] dubbingIds);

    /**
     * Retrofit encodes query values, so pass the raw word. A value that is already percent-encoded
     * would have its "%" encoded again.
     */
    @Headers("url_name:newhost")
    @GET("/word-api/api/yyb/v1/word/api/findByName")
    Call<JSONObject> queryDubbingWordDetails(
            @Query("wordName") String wordName);

    @Headers("url_name:newhost")
    @GET("/word-api/api/yyb/v1/qiaoxue/phone/selectcheckpointreport")
    Call<JSONObject> queryEasyWordBreakthroughReport(
            @Query("unitId") String unitId,
            @Query("checkpointId") String checkpointId,
            @Query("grade") String grade,
            @Query("fascicule") String fascicule,
            @Query("version") String version);

    @Headers("url_name:newhost")
    @GET("/word-api/api/yyb/v1/qiaoxue/phone/checkpointshare")
    Call<JSONObject> queryEasyWordBreakthroughShare(
            @Query("qiaoxueId") String qiaoxueId,
            @Query("checkpointId") String checkpointId,
            @Query("userId") String userId);

    @Headers("url_name:newhost")
    @GET("/word-api/api/yyb/v1/qiaoxue/phone/selectthemeorunitbyid")
    Call<JSONObject> queryEasyWordCategoryWordInfo(
            @Query("version") String version,
            @Query("subject") String subject,
            @Query("grade") String grade,
            @Query("fascicule") String fascicule,
            @Query("type") String type,
            @Query("themeId") String themeId,
            @Query("unitId") String unitId);

    @Headers("url_name:newhost")
    @GET("/word-api/api/yyb/v1/qiaoxue/phone/querycheckcheerupbyid")
    Call<JSONObject> queryEasyWordGasStation(
            @Query("unitId") String unitId,
            @Query("version") String version,
            @Query("grade") String grade,
            @Query("fascicule") String fascicule);

    @Headers("url_name:newhost")
    @GET("/word-api/api/yyb/v1/qiaoxue/phone/querycheckbyunitid")
    Call<JSONObject> queryEasyWordLadder(
            @Query("qiaoxueId") String qiaoxueId,
            @Query("unitId") String unitId);

    /**
     * time is a long sent as its decimal digits and is always present.
     */
    @Headers("url_name:newhost")
    @GET("/word-api/api/yyb/v1/qiaoxue/phone/selectquestionlistbycheck")
    Call<JSONObject> queryEasyWordLevelQuestions(
            @Query("unitId") String unitId,
            @Query("checkpointId") String checkpointId,
            @Query("type") String type,
            @Query("version") String version,
            @Query("grade") String grade,
            @Query("fascicule") String fascicule,
            @Query("time") long time);

    @Headers("url_name:newhost")
    @GET("/word-api/api/yyb/v1/qiaoxue/phone/querywordinfobycheck")
    Call<JSONObject> queryEasyWordLevelWord(
            @Query("unitId") String unitId,
            @Query("checkpointId") String checkpointId,
            @Query("type") String type,
            @Query("version") String version,
            @Query("grade") String grade,
            @Query("fascicule") String fascicule);

    @Headers("url_name:newhost")
    @GET("/word-api/api/yyb/v1/qiaoxue/phone/selectqiaoxueranking")
    Call<JSONObject> queryEasyWordRanking(
            @Query("version") String version,
            @Query("subject") String subject,
            @Query("grade") String grade,
            @Query("fascicule") String fascicule,
            @Query("clazzId") String clazzId);

    @Headers("url_name:newhost")
    @GET("/word-api/api/yyb/v1/qiaoxue/phone/rankingshare")
    Call<JSONObject> queryEasyWordRankingShare(
            @Query("qiaoxueId") String qiaoxueId,
            @Query("userId") String userId);

    @Headers("url_name:newhost")
    @GET("/word-api/api/yyb/v1/qiaoxue/phone/unitpassreward")
    Call<JSONObject> queryEasyWordReceivePoints(
            @Query("unitId") String unitId);

    /**
     * wordIds, wordNames, wordTypes and unitIds each go out as one parameter holding the caller's
     * string unchanged apart from encoding. time is always sent.
     */
    @Headers("url_name:newhost")
    @GET("/word-api/api/yyb/v1/qiaoxue/phone/selectquestionlistbyword")
    Call<JSONObject> queryEasyWordReviewQuestions(
            @Query("version") String version,
            @Query("subject") String subject,
            @Query("grade") String grade,
            @Query("fascicule") String fascicule,
            @Query("type") String type,
            @Query("wordIds") String wordIds,
            @Query("wordNames") String wordNames,
            @Query("wordTypes") String wordTypes,
            @Query("unitIds") String unitIds,
            @Query("time") long time);

    @Headers("url_name:newhost")
    @GET("/word-api/api/yyb/v1/qiaoxue/phone/selectreviewreportbyword")
    Call<JSONObject> queryEasyWordReviewReport(
            @Query("version") String version,
            @Query("subject") String subject,
            @Query("grade") String grade,
            @Query("fascicule") String fascicule,
            @Query("type") String type,
            @Query("wordIds") String wordIds);

    @Headers("url_name:newhost")
    @GET("/word-api/api/yyb/v1/qiaoxue/phone/superkingreward")
    Call<JSONObject> queryEasyWordSuperKingReward(
            @Query("version") String version,
            @Query("subject") String subject,
            @Query("grade") String grade,
            @Query("fascicule") String fascicule);

    @Headers("url_name:newhost")
    @GET("/word-api/api/yyb/v1/qiaoxue/phone/superkingshare")
    Call<JSONObject> queryEasyWordSuperKingShare(
            @Query("qiaoxueId") String qiaoxueId,
            @Query("userId") String userId);

    @Headers("url_name:newhost")
    @GET("/word-api/api/yyb/v1/qiaoxue/phone/selectthemeorunit")
    Call<JSONObject> queryEasyWordThemeOrUnitInfo(
            @Query("version") String version,
            @Query("subject") String subject,
            @Query("grade") String grade,
            @Query("fascicule") String fascicule,
            @Query("type") String type);

    @Headers("url_name:newhost")
    @GET("/word-api/api/yyb/v1/qiaoxue/phone/queryunitmapbyid")
    Call<JSONObject> queryEasyWordUnitMap(
            @Query("version") String version,
            @Query("subject") String subject,
            @Query("grade") String grade,
            @Query("fascicule") String fascicule);

    @Headers("url_name:newhost")
    @GET("/word-api/api/yyb/v1/qiaoxue/phone/unitpasslevelshow")
    Call<JSONObject> queryEasyWordUnitPassLevel(
            @Query("unitId") String unitId);

    @Headers("url_name:newhost")
    @GET("/word-api/api/yyb/v1/qiaoxue/phone/passunitshare")
    Call<JSONObject> queryEasyWordUnitShare(
            @Query("qiaoxueId") String qiaoxueId,
            @Query("unitId") String unitId,
            @Query("userId") String userId);

    @Headers("url_name:newhost")
    @GET("/word-api/api/yyb/v1/qiaoxue/phone/selectwordinfobyid")
    Call<JSONObject> queryEasyWordWordInfo(
            @Query("version") String version,
            @Query("grade") String grade,
            @Query("fascicule") String fascicule,
            @Query("unitId") String unitId,
            @Query("wordId") String wordId);

    @Headers("url_name:newhost")
    @GET("/word-api/api/yyb/v1/qiaoxue/phone/queryqiaojiinfo")
    Call<JSONObject> queryEasyWordsHome(
            @Query("version") String version,
            @Query("subject") String subject,
            @Query("grade") String grade,
            @Query("fascicule") String fascicule,
            @Query("clazzId") String clazzId);

    @Headers("url_name:newhost")
    @GET("/api/textbook/v50/english/unit/intg820/getguide")
    Call<JSONObject> queryEnSyncStudyGuideInfo(
            @Query("bookId") String bookId,
            @Query("userId") String userId);

    @Headers("url_name:newhost")
    @GET("/api/textbook/v50/english/unit/intg820/getunitintginfo")
    Call<JSONObject> queryEnSyncStudyHomeInfo(
            @Query("bookId") String bookId,
            @Query("id") String id);

    @Headers("url_name:newhost")
    @GET("/studyrecord-api/api/studyrecord/v50/820/bookunit/queryunitintgusercompletionprog")
    Call<JSONObject> queryEnSyncStudyModuleCompletionProInfo(
            @Query("userId") String userId,
            @Query("paramId") String paramId,
            @Query("single") String single);

    @Headers("url_name:newhost")
    @GET("/api/textbook/v50/english/unit/intg820/getusermoduleprog")
    Call<JSONObject> queryEnSyncStudyModuleProgressInfo(
            @Query("userId") String userId,
            @Query("detailsId") String detailsId);

    @Headers("url_name:newhost")
    @GET("/api/textbook/v50/english/unit/intg/sharecolumn")
    Call<JSONObject> queryEnSyncStudyShareInfo(
            @Query("subject") String subject);

    @Headers("url_name:newhost")
    @GET("/api/textbook/v50/english/unit/intg820/getunitmapdetail")
    Call<JSONObject> queryEnSyncStudyUnitMapInfo(
            @Query("detailsId") String detailsId);

    @Headers("url_name:newhost")
    @GET("/textbook-api/api/textbook/v50/english/unit/intg/queryintgunitlist")
    Call<JSONObject> queryEnTextbookUnitInfo(
            @Query("bookId") String bookId);

    @Headers("url_name:newhost")
    @GET("/api/activity/v50/acrelated/listappactivity")
    Call<JSONObject> queryEnglishActivityInfo(
            @Query("userId") String userId);

    @Headers("url_name:newhost")
    @GET("/api/yyb/v1/period/phone/queryEnglishCourse")
    Call<JSONObject> queryEnglishCourse(
            @Query("grade") String grade,
            @Query("userLevel") String userLevel,
            @Query("appMenu") String appMenu);

    @Headers("url_name:newhost")
    @GET("/pet/api/yyb/v50/pet/outside/homepage")
    Call<JSONObject> queryEnglishEBaoInfo(
            @Query("userId") String userId);

    @Headers("url_name:newhost")
    @GET("/api/interest/v50/dubbing/queryenglishinterestthree")
    Call<JSONObject> queryEnglishInterest(
            @Query("userLevel") String userLevel,
            @Query("appMenu") String appMenu,
            @Query("userId") String userId,
            @Query("grade") String grade);

    @Headers("url_name:newhost")
    @GET("/api/interest/v50/bookread/listenresourcecolumn")
    Call<JSONObject> queryEnglishResourceInfo(
            @Query("grade") String grade,
            @Query("type") String type);

    @Headers("url_name:newhost")
    @GET("/word-api/api/yyb/v1/evaluating/api/queryEvaluatingFirst")
    Call<JSONObject> queryEvaluatingFirst(
            @Query("appMenuId") String appMenuId);

    @GET("v2/weiClass/queryExerciseByChapterId")
    Call<JSONObject> queryExerciseByChapterId(
            @Query("chapterId") String chapterId);

    @Headers("url_name:newhost")
    @GET("/api/interest/v50/dubbing/listexrdresource")
    Call<JSONObject> queryExpandReadModuleInfo(
            @Query("grade") String grade);

    @Headers("url_name:newhost")
    @GET("/api/interest/v50/bookread/listbkrdresource")
    Call<JSONObject> queryExpandReadPictureBookInfo(
            @Query("grade") String grade);

    @Headers("url_name:newhost")
    @GET("/api/course/v50/shortvideo/onelateststvideo")
    Call<JSONObject> queryExpandVideoShortVideoInfo();

    /**
     * homeworkIds is a single String here, but a String[] in queryFinishByTeacher and
     * queryFinishByTeacher2, where it is expanded into repeated parameters.
     */
    @GET("v2/homework/queryFinishByStudent")
    Call<JSONObject> queryFinishByStudent(
            @Query("homeworkIds") String homeworkIds,
            @Query("userId") String userId);

    /**
     * Same as queryFinishByStudent plus clazzId, sent to the root-relative path with the url_name
     * header.
     */
    @Headers("url_name:newhost")
    @GET("/homework-api/api/yyb/v1/homeworkStApi/queryFinishByStudent")
    Call<JSONObject> queryFinishByStudentNew(
            @Query("homeworkIds") String homeworkIds,
            @Query("userId") String userId,
            @Query("clazzId") String clazzId);

    /**
     * queryFinishByTeacher2 has the same parameter list and order; only the path and the header
     * differ.
     */
    @GET("v2/homework/queryFinishByTeacher")
    Call<JSONObject> queryFinishByTeacher(
            @Query("homeworkIds") String[] homeworkIds,
            @Query("clazzId") String clazzId,
            @Query("userId") String userId);

    @Headers("url_name:newhost")
    @GET("/homework-api/api/yyb/v1/homeworkTeApi/queryFinishByTeacher")
    Call<JSONObject> queryFinishByTeacher2(
            @Query("homeworkIds") String[] homeworkIds,
            @Query("clazzId") String clazzId,
            @Query("userId") String userId);

    @Headers("url_name:newhost")
    @GET("/homework-api/api/yyb/v1/homeworkTeApi/queryHolidayDetailFinish")
    Call<JSONObject> queryHolidayDetailFinish(
            @Query("homeworkId") String homeworkId,
            @Query("clazzId") String clazzId,
            @Query("homeworkDetailIds") String[] homeworkDetailIds,
            @Query("userId") String userId);

    @Headers("url_name:newhost")
    @GET("/homework-api/api/yyb/v1/homeworkStApi/queryHolidayPackageByStudent")
    Call<JSONObject> queryHolidayPackageByStudent(
            @Query("holidayId") String holidayId,
            @Query("clazzId") String clazzId,
            @Query("studentId") String studentId,
            @Query("type") String type);

    @Headers("url_name:newhost")
    @GET("/homework-api/api/yyb/v1/homeworkTeApi/queryHolidayPackageByTeacher")
    Call<JSONObject> queryHolidayPackageByTeacher(
            @Query("clazzId") String clazzId,
            @Query("type") String type,
            @Query("holidayId") String holidayId);

    @Headers("url_name:newhost")
    @GET("/homework-api/api/yyb/v1/homeworkTeApi/queryHolidayShareDetail")
    Call<JSONObject> queryHolidayShareDetail(
            @Query("homeworkId") String homeworkId,
            @Query("userId") String userId,
            @Query("havNew") String havNew);

    /**
     * clazzIds is repeated once per element; an empty array sends none.
     */
    @Headers("url_name:newhost")
    @GET("/homework-api/api/yyb/v1/homeworkTeApi/queryHolidayShareList")
    Call<JSONObject> queryHolidayShareList(
            @Query("userId") String userId,
            @Query("clazzIds") String[] clazzIds,
            @Query("holidayId") String holidayId,
            @Query("type") String type);

    @Headers("url_name:newhost")
    @GET("/api/homework/v50/teacher/findholidayshow")
    Call<JSONObject> queryHolidayShow(
            @Query("userId") String userId);

    @Headers("url_name:newhost")
    @GET("/api/homework/v50/stnew/onehkelf")
    Call<JSONObject> queryHomeworkElfInfo(@Query("id") String id,
                                          @Query("type") String type);

    @Headers("url_name:newhost")
    @GET("/api/homework/v50/holiday/querygearhkpackage")
    Call<JSONObject> queryHomeworkPackage(@Query("id") String id);

    @Headers("url_name:newhost")
    @GET("/bigdata-api/api/bigdata/v50/userstudy/getweekreportweakness")
    Call<JSONObject> queryLPWeaknessesWordDetailInfo(
            @Query("reportId") String reportId,
            @Query("beginDate") String beginDate,
            @Query("endDate") String endDate,
            @Query("type") String type,
            @Query("selectType") String selectType);

    /**
     * count is an int and is always sent.
     */
    @Headers("url_name:newhost")
    @GET("/studymodules-api/api/yyb/v1/expModule/api/queryListAndGroupBySeries")
    Call<JSONObject> queryListAndGroupBySeries(
            @Query("count") int count,
            @Query("appMenu") String appMenu,
            @Query("userLevel") String userLevel);

    @Headers("url_name:newhost")
    @GET("/api/studyrecord/v50/listenarticleinside/queryquestionbyuser")
    Call<JSONObject> queryListenTextChapterAnswer(
            @Query("listenArticleId") String listenArticleId,
            @Query("userId") String userId);

    @Headers("url_name:newhost")
    @GET("/api/textbook/v50/listenarticleinside/queryarticleinfoplus")
    Call<JSONObject> queryListenTextChapterInfo(
            @Query("moduleUnitConfigId") String moduleUnitConfigId,
            @Query("listenArticleId") String listenArticleId);

    @Headers("url_name:newhost")
    @GET("/api/studyrecord/v50/listenarticleinside/queryquestioninfo")
    Call<JSONObject> queryListenTextChapterQuestions(
            @Query("listenArticleId") String listenArticleId);

    @Headers("url_name:newhost")
    @GET("/textbook-api/api/yyb/moduleConfigApi/findAppModuleUnitList")
    Call<JSONObject> queryListenTextUnitList(
            @Query("bookId") String bookId,
            @Query("parentId") String parentId,
            @Query("moduleType") String moduleType);

    /**
     * questionGear is a String here, but an int in queryMARankingShareInfo. An int is written as
     * decimal digits, so a numeric String produces the same query text.
     */
    @Headers("url_name:newhost")
    @GET("/api/math/v50/mentalcontrollerapi/selectchapterquestionlist")
    Call<JSONObject> queryMAChapterQuestionList(
            @Query("mentalChapterId") String mentalChapterId,
            @Query("questionGear") String questionGear,
            @Query("userId") String userId,
            @Query("isPrint") String isPrint);

    /**
     * Paging here uses pageNum, while the dubbing endpoints use pageIndex; the parameter names are
     * taken literally from the annotations.
     */
    @Headers("url_name:newhost")
    @GET("/api/math/v50/mentalcontrollerapi/selectuserchapterrecord")
    Call<JSONObject> queryMAChapterRecordList(
            @Query("bookId") String bookId,
            @Query("userId") String userId,
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize);

    @Headers("url_name:newhost")
    @GET("/api/math/v50/mentalcontrollerapi/selectchapterrecordbyid")
    Call<JSONObject> queryMAChapterResultById(
            @Query("id") String id,
            @Query("userId") String userId);

    /**
     * questionGear is always sent because it is primitive. chapterName is encoded like any other
     * query value.
     */
    @Headers("url_name:newhost")
    @GET("/api/math/v50/mentalcontrollerapi/selectuserrankinginfo")
    Call<JSONObject> queryMARankingShareInfo(
            @Query("bookId") String bookId,
            @Query("chapterId") String chapterId,
            @Query("chapterName") String chapterName,
            @Query("questionGear") int questionGear,
            @Query("userId") String userId);

    @Headers("url_name:newhost")
    @GET("/api/math/v50/mentalcontrollerapi/selectbookunitlist")
    Call<JSONObject> queryMAUnitInfoList(
            @Query("bookId") String bookId,
            @Query("userId") String userId);

    /**
     * recordIds is a single String, sent as one parameter exactly as the caller formats it.
     */
    @Headers("url_name:newhost")
    @GET("/api/math/v50/mentalcontrollerapi/usererrorquestionprint")
    Call<JSONObject> queryMAWrongQuestionPrintList(
            @Query("recordIds") String recordIds,
            @Query("userId") String userId);

}
