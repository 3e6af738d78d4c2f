/*
 * Declares the client's HTTP endpoints as a Retrofit interface. Each method maps to one GET or
 * POST path, and its annotated parameters become query string entries, form fields or a raw
 * request body. Calling a method only builds a Call; nothing is sent until the caller runs
 * execute() or enqueue(), and a Call runs once, so a retry needs clone(). Paths that start with a
 * slash resolve from the root of the base URL's host, while paths without one are appended to the
 * base URL's own path. Most methods add a url_name header whose value is newhost, asset or
 * loghost, and the rest send none. Responses are declared as either org.json JSONObject or Gson
 * JsonObject, so the converter on the Retrofit instance decides whether each type can be produced.
 */
package com.evrovo.book.api;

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
 * Holds no state and no default methods. An implementation comes from Retrofit.create, and every
 * method shares that instance's base URL, HTTP client and converters. Adding a method needs a path
 * annotation and a Call return type, or Retrofit rejects it the first time it is used.
 */
public interface ApiService {
	
	/**
	 * The unitId value is written as ?unitId=value after URL-encoding. If the argument is null,
	 * Retrofit leaves the parameter out entirely rather than sending an empty one.
	 */
	@GET("/api/yyb/v1/phone/getunits")
	@Headers({"url_name:newhost"})
	Call<JSONObject> getunits(@Query("unitId") String unitId);
	
	/**
	 * Shares its path, url_name header and query keys with getMistakesChepListNew2, so both send
	 * identical requests. They differ only in the declared response type: Gson JsonObject here,
	 * org.json JSONObject there.
	 */
	@GET("/question-api/api/yyb/v1/errorSubject/chepListNew")
	@Headers({"url_name:newhost"})
	Call<JsonObject> chepListNew(@Query("puserId") String puserId, @Query("moduleId") String moduleId);

	/**
	 * Relative path with no url_name header. With a base URL whose path is /app/, this resolves to
	 * /app/v2/wysBook/findBookQuantity; a slash-led path would instead replace /app/ with the host
	 * root.
	 */
	@GET("v2/wysBook/findBookQuantity")
	Call<JSONObject> findBookQuantity(@Query("userId") String userId, @Query("wysBookId") String wysBookId);

	/**
	 * Same relative v2 form as findBookQuantity. The book id goes out under the key bookId here
	 * but under wysBookId there, so one parameter map cannot serve both.
	 */
	@GET("v2/wysBook/getWysLoginId")
	Call<JSONObject> getWysLoginId(@Query("userId") String userId, @Query("bookId") String bookId);

	/**
	 * Differs from getPocketBook only in the v51 versus v70 path segment. Both send bookId, then
	 * userId, in that order, because Retrofit appends query parameters in declaration order.
	 */
	@GET("/api/textbook/v51/book/getbook")
	@Headers({"url_name:newhost"})
	Call<JSONObject> getBook(@Query("bookId") String bookId, @Query("userId") String userId);
	/**
	 * Returns a Gson JsonObject while the neighbouring book lookups return JSONObject, so callers
	 * read it through Gson accessors such as get and getAsJsonArray.
	 */
	@GET("/api/textbook/v51/book/getbookunithk")
	@Headers({"url_name:newhost"})
	Call<JsonObject> getbookunitmodule(@Query("bookId") String bookId);
	/**
	 * Takes the same single bookId as getbookunitmodule and returns the same Gson type; the two
	 * requests differ only in the final path segment.
	 */
	@GET("/api/textbook/v51/book/getunitclasshourhk")
	@Headers({"url_name:newhost"})
	Call<JsonObject> getBookEveryDayunitModule(@Query("bookId") String bookId);

	@GET("/api/textbook/v51/book/getbookinfo")
	@Headers({"url_name:newhost"})
	Call<JSONObject> getBookInfo(@Query("bookId") String bookId);

	/**
	 * Takes no parameters, so the request is a bare GET carrying only the url_name header. A
	 * second fetch needs a fresh call to this method or clone() on the earlier Call.
	 */
	@Headers({"url_name:newhost"})
	@GET("/order-api/api/yyb/clicklearn/v1/queryBookRelationMap")
	Call<JSONObject> getClickReadBookIds();

	/**
	 * The practice id is the only input. When it is null, the query string is dropped and the
	 * server sees the path alone.
	 */
	@GET("/api/textbook/v50/manmachinetalkapi/selectquestionbypractice")
	@Headers({"url_name:newhost"})
	Call<JSONObject> selectquestionbypractice(@Query("practiceId") String practiceId);//获取组合题引导题
	/**
	 * The Content-Type in the annotation replaces the media type of the caller's RequestBody. The
	 * body therefore goes out as UTF-8 JSON even if it was built with another type or with none.
	 */
	@Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
	@POST("/api/textbook/v50/manmachinetalkapi/submitpracticeinfo")
	Call<JSONObject> submitpracticeinfo(@Body RequestBody body);//提交组合课引导题

	/**
	 * A single assistBookId key against the textbook-api prefix. The request shape matches
	 * getAssistAnswer, but the two use different path versions and segments.
	 */
	@GET("/textbook-api/api/textbook/v61/textpractice/getcount")
	@Headers({"url_name:newhost"})
	Call<JSONObject> getAssistantsCount(@Query("assistBookId") String assistBookId);

	/**
	 * Sends two keys in declaration order. For example, assistBookId "A" and bookUnitId "U" give
	 * ?assistBookId=A&bookUnitId=U.
	 */
	@GET("/api/textbook/v51/book/getjfbookunithk")
	@Headers({"url_name:newhost"})
	Call<JSONObject> getAssistantsUnitList(@Query("assistBookId") String assistBookId, @Query("bookUnitId") String bookUnitId);

	/**
	 * Sends bookId first and assistBookId second. This is the reverse of findjfunitdata's order,
	 * which places assistBookId before bookId.
	 */
	@GET("/textbook-api/api/textbook/v50/textpractice/getunitlist")
	@Headers({"url_name:newhost"})
	Call<JSONObject> getAssistList(@Query("bookId") String bookId, @Query("assistBookId") String assistBookId);

	@GET("/textbook-api/api/textbook/v50/textpractice/getanswer")
	@Headers({"url_name:newhost"})
	Call<JSONObject> getAssistAnswer(@Query("assistBookId") String assistBookId);

	/**
	 * Pairs assistBookId with unitId. A null unitId is dropped, leaving only assistBookId in the
	 * query.
	 */
	@GET("/textbook-api/api/textbook/v50/textpractice/getlistening")
	@Headers({"url_name:newhost"})
	Call<JSONObject> getListening(@Query("assistBookId") String assistBookId, @Query("unitId") String unitId);

	/**
	 * Only the type filter is among the declared parameters. No user id is part of this request's
	 * query string.
	 */
	@Headers({"url_name:newhost"})
	@GET("/user-api/api/yyb/v1/clazzTeacher/findClazzsByUserId")
	Call<JSONObject> findClazzsByUserId(@Query("type") String type);

	/**
	 * Three keys go out in order. newFlag is a String, so the caller chooses its exact text and
	 * Retrofit sends it unchanged apart from URL-encoding.
	 */
	@GET("/studymodules-api/api/yyb/v1/dubbingApi/getdubbing")
	@Headers({"url_name:newhost"})
	Call<JSONObject> getDubbing(@Query("bookId") String bookId, @Query("unitId") String unitId, @Query("newFlag") String newFlag);

	/**
	 * Paging values are Strings here, so the caller formats them. For example, "1" and "20" give
	 * ?pageNo=1&pageSize=20. Other paged methods take int, which Retrofit turns into the same
	 * decimal text.
	 */
	@GET("/studymodules-api/api/yyb/v1/bilingual/phone/list")
	@Headers({"url_name:newhost"})
	Call<JSONObject> getEngliashReadList(@Query("pageNo") String pageNo, @Query("pageSize") String pageSize);

	/**
	 * The student id travels as a query parameter, not in a body. The request has no other filter.
	 */
	@Headers({"url_name:newhost"})
	@GET("/user-api/api/yyb/v1/clazzStudent/getJoinedClazzList")
	Call<JSONObject> getJoinedClazzList(@Query("studentId") String studentId);

	/**
	 * The Java parameter pageIndex is sent under the key pageNo. Query order follows declaration
	 * order: version, subject, grade, fascicule, clazzId, pageSize, pageNo.
	 */
	@GET("/word-api/api/yyb/v1/qiaoxue/phone/queryRankings")
	@Headers({"url_name:newhost"})
	Call<JSONObject> queryRankings(@Query("version") String version, @Query("subject") String subject, @Query("grade") String grade,
								   @Query("fascicule") String fascicule, @Query("clazzId") String clazzId,
								   @Query("pageSize") String pageSize, @Query("pageNo") String pageIndex);//班级内-获取排名信息

	/**
	 * Relative v2 path with no url_name header. Unlike queryRankings, it sends the page number
	 * under the key pageIndex and identifies the scope by bookId and userId instead of class
	 * fields.
	 */
	@GET("v2/remember/word/queryRankingsByTeacher")
	Call<JSONObject> queryRankingsByTeacher(@Query("bookId") String bookId, @Query("userId") String userId, @Query("pageSize") String pageSize, @Query("pageIndex") String pageIndex);//班内-管理员-学生内排名

	/**
	 * Takes four textbook coordinates. Any that are null are omitted rather than sent empty, which
	 * narrows the filter the server receives.
	 */
	@GET("/api/textbook/v50/book/listbkversion")
	@Headers({"url_name:newhost"})
	Call<JSONObject> queryTextbookInfo(@Query("subject") String subject, @Query("version") String version, @Query("grade") String grade, @Query("fascicule") String fascicule);

	@GET("/api/textbook/v50/breakthrough/querytestvolumebyid")
	@Headers({"url_name:newhost"})
	Call<JSONObject> queryChineseBookTestVolumeInfo(@Query("examPaperId") String examPaperId);//电子课本--测试卷

	/**
	 * Passes objective alongside version, grade and subject. The keys appear in declaration order,
	 * so subject comes last.
	 */
	@GET("/api/textbook/v50/book/querybook")
	@Headers({"url_name:newhost"})
	Call<JSONObject> queryBook(@Query("version") String version, @Query("grade") String grade, @Query("objective") String objective, @Query("subject") String subject);
	/**
	 * Hits the homework prefix rather than textbook. It sends only holidayType and subject, so
	 * version and grade are not part of this lookup.
	 */
	@GET("/api/homework/v50/holiday/querytextbooksel")
	@Headers({"url_name:newhost"})
	Call<JSONObject> queryBook2(@Query("holidayType") String holidayType, @Query("subject") String subject);
	/**
	 * Filters by subject alone against the textbook-api prefix.
	 */
	@GET("/textbook-api/api/yyb/v1/book/phone/findList")
	@Headers({"url_name:newhost"})
	Call<JSONObject> queryChineseBook(@Query("subject") String subject);//电子课本

	/**
	 * Sends four keys in order: userId, moduleUnitConfigId, reciteType, reciteState.
	 * listReciteUserResult2 uses a different path and takes chapterId instead of a module config
	 * id.
	 */
	@GET("/textbook-api/api/yyb/v1/recite/api/listReciteUserResult")
	@Headers({"url_name:newhost"})
	Call<JsonObject> listReciteUserResult(@Query("userId") String userId, @Query("moduleUnitConfigId") String moduleUnitConfigId, @Query("reciteType") String reciteType, @Query("reciteState") String reciteState);

	/**
	 * Declares no Content-Type, so the request uses the media type the RequestBody was built with.
	 * A body created without one goes out with no Content-Type header at all.
	 */
	@Headers({"url_name:newhost"})
	@POST("/studyrecord-api/api/oralunit/statistic/v70/info/addlike")
	Call<JSONObject> addNewSpeechReadWorksLike(@Body RequestBody body);//点赞

	/**
	 * Same shape as addNewSpeechReadWorksLike at the addplay path. The body's own media type is
	 * kept here too.
	 */
	@Headers({"url_name:newhost"})
	@POST("/studyrecord-api/api/oralunit/statistic/v70/info/addplay")
	Call<JSONObject> addNewSpeechReadWorksPlay(@Body RequestBody body);//播放

	/**
	 * Two keys, oralunitId then userId. A null userId would leave only oralunitId in the query.
	 */
	@GET("/textbook-api/api/textbook/v70/oralunit/rank/getmyreadfineresult")
	@Headers({"url_name:newhost"})
	Call<JSONObject> queryNewSpeechReadMyFineResultInfo(@Query("oralunitId") String oralunitId, @Query("userId") String userId);

	/**
	 * The word group id sits between oralunitId and userId in the query string, matching the
	 * parameter order.
	 */
	@GET("/studyrecord-api/api/oralunit/v70/info/querywordgroupresultinfo")
	@Headers({"url_name:newhost"})
	Call<JSONObject> queryNewSpeechWordGroupResultInfo(@Query("oralunitId") String oralunitId, @Query("wordGroupId") String wordGroupId, @Query("userId") String userId);//我的词组成绩

	/**
	 * Sends spellReadId in the middle slot. The structure matches the word group and sentence
	 * pattern result queries beside it.
	 */
	@GET("/studyrecord-api/api/oralunit/v70/info/queryspellreadresultinfo")
	@Headers({"url_name:newhost"})
	Call<JSONObject> queryNewSpeechZiPinResultInfo(@Query("oralunitId") String oralunitId, @Query("spellReadId") String spellReadId, @Query("userId") String userId);//自拼自读分数

	/**
	 * The sentence pattern is identified by the key reviewCategoryId, not by a key named after the
	 * pattern.
	 */
	@GET("/studyrecord-api/api/oralunit/v70/info/querysentencepatternresultinfo")
	@Headers({"url_name:newhost"})
	Call<JSONObject> queryNewSpeechSentencePatternResultInfo(@Query("oralunitId") String oralunitId, @Query("reviewCategoryId") String reviewCategoryId, @Query("userId") String userId);//我的句型成绩

	/**
	 * querytalkresultinfo declares the identical path, header, keys and response type. Either
	 * method builds the same request.
	 */
	@GET("/studyrecord-api/api/oralunit/v70/info/querytalkresultinfo")
	@Headers({"url_name:newhost"})
	Call<JSONObject> queryNewSpeechTalkResultInfo(@Query("oralunitId") String oralunitId, @Query("userId") String userId);//英语口语我的对话得分

	@GET("/studyrecord-api/api/oralunit/v70/info/queryreadresultinfo")
	@Headers({"url_name:newhost"})
	Call<JSONObject> queryNewSpeechReadResultInfo(@Query("oralunitId") String oralunitId, @Query("userId") String userId);//我的朗读得分

	/**
	 * Rank lookups under textbook-api take oralunitId and userId. queryNewSpeechReadClassWorksList
	 * adds classId between them.
	 */
	@GET("/textbook-api/api/textbook/v70/oralunit/rank/getreadhotrank")
	@Headers({"url_name:newhost"})
	Call<JSONObject> queryNewSpeechReadHotWorksList(@Query("oralunitId") String oralunitId, @Query("userId") String userId);//英语口语趣世界榜上的作品

	/**
	 * The path segment uses mixed case (getReadClassRank). URL paths are case-sensitive, so the
	 * spelling must match the server exactly.
	 */
	@GET("/textbook-api/api/textbook/v70/oralunit/rank/getReadClassRank")
	@Headers({"url_name:newhost"})
	Call<JSONObject> queryNewSpeechReadClassWorksList(@Query("oralunitId") String oralunitId, @Query("classId") String classId, @Query("userId") String userId);//获取班内佳作排名

	@GET("/textbook-api/api/textbook/v70/oralunit/rank/querynewreadrank")
	@Headers({"url_name:newhost"})
	Call<JSONObject> queryNewSpeechReadNewWorksList(@Query("oralunitId") String oralunitId, @Query("userId") String userId);//趣世界新成绩榜上的作品

	@GET("/studyrecord-api/api/oralunit/v70/info/queryletterresultinfo")
	@Headers({"url_name:newhost"})
	Call<JSONObject> queryNewSpeechLetterResultInfo(@Query("oralunitId") String oralunitId, @Query("letterGroupId") String letterGroupId, @Query("userId") String userId);//我的字母发音得分

	/**
	 * A POST with the body's own media type. The response is a JSONObject like the other rank
	 * calls.
	 */
	@Headers({"url_name:newhost"})
	@POST("/textbook-api/api/textbook/v70/oralunit/rank/queryranklikenum")
	Call<JSONObject> queryNewSpeechReadWorksLikeNum(@Body RequestBody body);//排行榜点赞

	/**
	 * Declares a JSON UTF-8 Content-Type, so the body is labelled as JSON regardless of how it was
	 * built.
	 */
	@Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
	@POST("/homework-api/api/yyb/v1/homeworkTeApi/addMarkProgress")
	Call<JSONObject> addMarkProgress(@Body RequestBody body);

	/**
	 * Sends seven filters in a fixed order. A null argument is left out, so a caller can skip
	 * unitId or labelId by passing null, whereas an empty string would still send the key with no
	 * value.
	 */
	@GET("/api/questionrecord/v50/errorqn/querynorevisionerrorqn")
	@Headers({"url_name:newhost"})
	Call<JSONObject> querynorevisionerrorqn(@Query("subject") String subject, @Query("userId") String userId, @Query("type") String type, @Query("bookId") String bookId, @Query("unitId") String unitId, @Query("qyType") String qyType, @Query("labelId") String labelId);//错题-查询无推送错题

	/**
	 * Returns a Gson JsonObject and keeps the body's media type. removeErrorUserQuestion targets
	 * the matching remove path but overrides Content-Type.
	 */
	@Headers({"url_name:newhost"})
	@POST("/question-api/api/yyb/v1/errorSubject/addErrorUserQuestion")
	Call<JsonObject> listenCollectionError(@Body RequestBody body);//收藏集记录错题

	/**
	 * The body is sent as UTF-8 JSON. changeManagerPwd and closeManagerPwd use the same header
	 * pair on sibling paths.
	 */
	@Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
	@POST("/user-api/api/yyb/v1/user/api/verifyResetManagePass")
	Call<JSONObject> resetManagerPwd(@Body RequestBody body);

	@Headers({"url_name:newhost"})
	@POST("/api/grow/v50/classmatenew/adduserjobrecord")
	Call<JSONObject> adduserjobrecord(@Body RequestBody body);

	/**
	 * A bare POST whose path ends in insert under the v760 bookunit prefix. Only the body
	 * identifies what is stored.
	 */
	@Headers("url_name:newhost")
	@POST("/studyrecord-api/api/v760/bookunit/word/insert")
	Call<JSONObject> insert(@Body RequestBody body);

	@Headers("url_name:newhost")
	@POST("/question-api/api/yyb/v1/reviewApi/addPlayCount")
	@FormUrlEncoded
	Call<JsonObject> addPlayCount(@Field("userId") String userId, @Field("id") String id);

	/**
	 * Sends the body as UTF-8 JSON. The response is an org.json JSONObject.
	 */
	@Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
	@POST("/user-api/api/yyb/v1/sign/api/sign")
	Call<JSONObject> sign(@Body RequestBody body);

	/**
	 * saveuserrecord and saveuserreviewrecord share the studyplan prefix. Neither overrides
	 * Content-Type.
	 */
	@Headers("url_name:newhost")
	@POST("/api/grow/v50/studyplan/saveuserrecord")
	Call<JSONObject> saveuserrecord(@Body RequestBody body);

	@Headers("url_name:newhost")
	@POST("/api/grow/v50/studyplan/saveuserreviewrecord")
	Call<JSONObject> saveuserreviewrecord(@Body RequestBody body);

	/**
	 * One of a family of v760 bookunit save calls that each take only a RequestBody and keep its
	 * media type. The members differ solely in the final path segment.
	 */
	@Headers("url_name:newhost")
	@POST("/studyrecord-api/api/v760/bookunit/saveuserkyxlcompletionprog")
	Call<JSONObject> saveuserkyxlcompletionprog(@Body RequestBody body);

	@Headers("url_name:newhost")
	@POST("/studyrecord-api/api/v760/bookunit/saveuserqjdccompletionprog")
	Call<JSONObject> saveuserqjdccompletionprog(@Body RequestBody body);

	/**
	 * The single flag is a String, so the caller controls its exact text. A null single is dropped
	 * from the query.
	 */
	@GET("/studyrecord-api/api/v760/bookunit/queryunitintgusercompletionprog")
	@Headers({"url_name:newhost"})
	Call<JSONObject> queryunitintgusercompletionprog(@Query("userId") String userId, @Query("paramId") String paramId, @Query("single") String single);

	/**
	 * The query follows declaration order: appType, subject, grade, fascicule, moduleType, userId,
	 * version.
	 */
	@GET("/api/textbook/v50/grammarcontrollerapi/selectintroductionbygrades")
	@Headers({"url_name:newhost"})
	Call<JSONObject> selectintroductionbygrades(@Query("appType") String appType, @Query("subject") String subject,
		@Query("grade") String grade, @Query("fascicule") String fascicule,
		@Query("moduleType") String moduleType, @Query("userId") String userId, @Query("version") String version);//语法

	/**
	 * Identifies a report by firstId, secondId and columnId plus a type and the user. All five
	 * keys are sent when non-null.
	 */
	@GET("/api/textbook/v50/grammarcontrollerapi/selectreportbytype")
	@Headers({"url_name:newhost"})
	Call<JSONObject> selectreportbytype(@Query("firstId") String firstId, @Query("secondId") String secondId, @Query("columnId") String columnId, @Query("type") String type, @Query("userId") String userId);//语法

	/**
	 * Sends the body as UTF-8 JSON to the grammar controller, alongside insertcategoryrecord and
	 * insertprojectrecord, which use the same header pair.
	 */
	@Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
	@POST("/api/textbook/v50/grammarcontrollerapi/addstudynumber")
	Call<JSONObject> addstudynumber(@Body RequestBody body);//语法

	/**
	 * The Java parameter type goes out under userQuestionType, and reviewStatus goes out under
	 * type. Matching arguments by their Java names would therefore send the wrong filter. pageNo
	 * and pageSize are ints rendered as decimal text.
	 */
	@GET("/api/question/v50/errorsubject/listerrorquestionpage")
	@Headers({"url_name:newhost"})
	Call<JsonObject> listErrorQuestionPage(@Query("puserId") String puserId, @Query("userQuestionType") String type,@Query("pageNo") int pageNo,
		@Query("pageSize") int pageSize,@Query("type") String reviewStatus,@Query("moduleId") String moduleId);//分页查询错题

	/**
	 * Takes chapterId rather than a module config id and returns Gson JsonObject, like the other
	 * classicsrecite calls around it.
	 */
	@GET("/studymodules-api/api/interest/v50/classicsrecite/listreciteuserresult")
	@Headers({"url_name:newhost"})
	Call<JsonObject> listReciteUserResult2(@Query("userId") String userId, @Query("chapterId") String chapterId, @Query("reciteType") String reciteType);//课内文背诵记录

	/**
	 * Two keys, puserId and moduleId, under the question prefix. The result is a Gson JsonObject.
	 */
	@GET("/api/question/v50/errorsubject/unifiedtestlist")
	@Headers({"url_name:newhost"})
	Call<JsonObject> unifiedtestlist(@Query("puserId") String puserId, @Query("moduleId") String moduleId);//查询单元测试

	@GET("/studymodules-api/api/interest/v50/classicsrecite/listrecitechapter")
	@Headers({"url_name:newhost"})
	Call<JsonObject> listReciteChapter(@Query("seriesId") String seriesId);//课内文篇章列表

	/**
	 * Posts the form fields userId and loginToken with no url_name header. Because the path starts
	 * with a slash, it resolves against the host root of the base URL rather than its path.
	 */
	@FormUrlEncoded
	@POST("/business/OAuth2/getLoginToken")
	Call<JSONObject> getLoginToken(@Field("userId") String userId, @Field("loginToken") String loginToken);//验证token

	/**
	 * Sends the same two form fields as getLoginToken to a different path and returns a Gson
	 * JsonObject instead of JSONObject.
	 */
	@FormUrlEncoded
	@POST("/business/OAuth2/getLoginTokenForMoblie")
	Call<JsonObject> getLoginTokenForMoblie(@Field("userId") String userId, @Field("loginToken") String loginToken);//验证token

	/**
	 * A single userLevel key. The other classicsrecite lookups below it are keyed by chapterId
	 * instead.
	 */
	@GET("/studymodules-api/api/interest/v50/classicsrecite/listreciteseries")
	@Headers({"url_name:newhost"})
	Call<JsonObject> listReciteSeries(@Query("userLevel") String userLevel);//课内文目录

	@GET("/studymodules-api/api/interest/v50/classicsrecite/listrecitepart")
	@Headers({"url_name:newhost"})
	Call<JsonObject> listRecitePart(@Query("chapterId") String chapterId);//课内文段落列表

	/**
	 * The chapter lookups that follow (analyze, translate, word list) each send only chapterId and
	 * differ by path alone.
	 */
	@GET("/studymodules-api/api/interest/v50/classicsrecite/getchapteranalyze")
	@Headers({"url_name:newhost"})
	Call<JsonObject> getchapteranalyze(@Query("chapterId") String chapterId);//课内文赏析

	@GET("/studymodules-api/api/interest/v50/classicsrecite/getchaptertranslate")
	@Headers({"url_name:newhost"})
	Call<JsonObject> getchaptertranslate(@Query("chapterId") String chapterId);//课内文词句翻译

	@GET("/studymodules-api/api/interest/v50/classicsrecite/listchapterword")
	@Headers({"url_name:newhost"})
	Call<JsonObject> listchapterword(@Query("chapterId") String chapterId);//课内文生词列表

	@GET("/textbook-api/api/yyb/v1/recite/api/getRecite")
	@Headers({"url_name:newhost"})
	Call<JsonObject> getRecite(@Query("moduleUnitConfigId") String moduleUnitConfigId);//流利阅读--材料

	/**
	 * The header name is written Content-type. Retrofit matches it without regard to case, so it
	 * still replaces the body's media type.
	 */
	@Headers({"url_name:newhost", "Content-type:application/json;charset=UTF-8"})
	@POST("/textbook-api/api/yyb/v1/recite/api/saveReciteUserResult")
	Call<JsonObject> saveReciteUserResult(@Body RequestBody body);//流利阅读--上传记录

	/**
	 * Same header pair and body type as saveReciteUserResult, but on the classicsrecite path, so
	 * each must be paired with the read call from its own prefix.
	 */
	@Headers({"url_name:newhost", "Content-type:application/json;charset=UTF-8"})
	@POST("/studymodules-api/api/interest/v50/classicsrecite/savereciteuserresult")
	Call<JsonObject> saveReciteUserResult2(@Body RequestBody body);//流利阅读--上传记录

	/**
	 * Sends the body as UTF-8 JSON under the classicsrecite prefix and returns a Gson JsonObject.
	 */
	@Headers({"url_name:newhost", "Content-type:application/json;charset=UTF-8"})
	@POST("/studymodules-api/api/interest/v50/classicsrecite/savereadnum")
	Call<JsonObject> savereadnum(@Body RequestBody body);//增加阅读量

	/**
	 * Four keys in order: seriesId, chapterId, userId, type. Null values are omitted.
	 */
	@GET("/studymodules-api/api/interest/v50/classicsrecite/listarticle")
	@Headers({"url_name:newhost"})
	Call<JsonObject> listarticle(@Query("seriesId") String seriesId, @Query("chapterId") String chapterId, @Query("userId") String userId, @Query("type") String type);//课内文文章列表

	/**
	 * The oral evaluation submits (read, talk, spellread, wordgroup, sentencepattern, letter,
	 * recite) all label their body as UTF-8 JSON. Their new-suffixed counterparts do not.
	 */
	@Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
	@POST("/studyrecord-api/api/oralunit/v70/info/readresult")
	Call<JSONObject> readresult(@Body RequestBody body);//英语口语-朗读-点击停止得评测结果

	@Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
	@POST("/studyrecord-api/api/oralunit/v70/info/talkresult")
	Call<JSONObject> talkresult(@Body RequestBody body);//英语口语-对话-点击停止得评测结果

	@Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
	@POST("/studyrecord-api/api/oralunit/v70/info/spellreadresult")
	Call<JSONObject> spellreadresult(@Body RequestBody body);//英语口语-自拼自读-点击停止得评测结果

	/**
	 * Unlike readresult, this declares no Content-Type, so the media type of the caller's
	 * RequestBody is what the server sees.
	 */
	@Headers({"url_name:newhost"})
	@POST("/studyrecord-api/api/oralunit/v70/info/readresultnew")
	Call<JSONObject> saveNewSpeechReadTryAgainResult(@Body RequestBody body);//英语口语-朗读-点击停止得评测结果-再试一次

	@Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
	@POST("/studyrecord-api/api/oralunit/v70/info/wordgroupresult")
	Call<JSONObject> wordgroupresult(@Body RequestBody body);//英语口语-词组-提交

	/**
	 * Keeps the body's own media type, as the other new-suffixed submissions do.
	 */
	@Headers({"url_name:newhost"})
	@POST("/studyrecord-api/api/oralunit/v70/info/wordgroupresultnew")
	Call<JSONObject> saveNewSpeechWordGroupTryAgainResult(@Body RequestBody body);//英语口语-词组-提交-再试一次

	@Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
	@POST("/studyrecord-api/api/oralunit/v70/info/sentencepatternresult")
	Call<JSONObject> sentencepatternresult(@Body RequestBody body);//英语口语-句型-提交

	/**
	 * Same rule as the other new-suffixed submissions: no Content-Type override.
	 */
	@Headers({"url_name:newhost"})
	@POST("/studyrecord-api/api/oralunit/v70/info/sentencepatternresultnew")
	Call<JSONObject> saveNewSpeechSentencePatternTryAgainResult(@Body RequestBody body);//英语口语-句型-提交-再试一次

	@Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
	@POST("/studyrecord-api/api/oralunit/v70/info/letterresult")
	Call<JSONObject> letterresult(@Body RequestBody body);//英语口语-字母-提交

	/**
	 * Reads the current best recite score by oralunitId and userId. reciteresult is the matching
	 * submit.
	 */
	@GET("/studyrecord-api/api/oralunit/v70/info/queryreciteresultinfo")
	@Headers({"url_name:newhost"})
	Call<JSONObject> queryreciteresultinfo(@Query("oralunitId") String oralunitId, @Query("userId") String userId);//英语口语-背诵评测后-当前背诵最高分

	@Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
	@POST("/studyrecord-api/api/oralunit/v70/info/reciteresult")
	Call<JSONObject> reciteresult(@Body RequestBody body);//英语口语-背诵-点击停止得评测结果

	/**
	 * A POST under the order prefix that keeps the body's media type. The response is a
	 * JSONObject.
	 */
	@Headers({"url_name:newhost"})
	@POST("/order-api/api/yyb/clicklearn/v1/redeemClickLearnTicket")
	Call<JSONObject> redeemClickLearnTicket(@Body RequestBody body);// 点读卡激活兑换码

	/**
	 * The Java names isUse and isOver are sent under the keys useFlag and overdueFlag, so the
	 * server only ever sees the annotation names.
	 */
	@GET("/order-api/api/yyb/clicklearn/v1/queryClickLearnTicket")
	@Headers({"url_name:newhost"})
	Call<JSONObject> queryClickReadTicketInfo(@Query("userId") String userId, @Query("bookId") String bookId, @Query("useFlag") String isUse, @Query("overdueFlag") String isOver);//查询点读卡

	/**
	 * Retrofit repeats an array query key once per element and skips null elements. For example,
	 * clazzIds {"a","b"} gives ...&clazzIds=a&clazzIds=b.
	 */
	@GET("/studymodules-api/api/yyb/v1/bilingual/phone/listBilingualByHomeworkNew")
	@Headers({"url_name:newhost"})
	Call<JSONObject> listBilingualByHomework(@Query("userId") String userId, @Query("grade") String grade, @Query("clazzIds") String[] clazzIds);

	@POST("/studyrecord-api/api/v760/bookunit/receivepoint")
	@Headers({"url_name:newhost"})
	Call<JSONObject> receivepoint(@Body RequestBody body);//英语口语-完成-领取得金币

	/**
	 * Sends only type. The response is a JSONObject.
	 */
	@GET("/api/textbook/v50/independent/findindependenttype")
	@Headers({"url_name:newhost"})
	Call<JSONObject> findindependenttype(@Query("type") String type);//独立式点读--目录接口

	/**
	 * Seven keys in declaration order, ending with type. segment sits between grade and fascicule.
	 */
	@GET("/api/textbook/v50/textread/getreadintroduce")
	@Headers({"url_name:newhost"})
	Call<JSONObject> queryEnClickReadIntroduce(@Query("userId") String userId, @Query("subject") String subject, @Query("version") String version, @Query("grade") String grade, @Query("segment") String segment, @Query("fascicule") String fascicule, @Query("type") String type);//点读简介

	/**
	 * Posts the body to the studyguide prefix with its own media type.
	 */
	@Headers({"url_name:newhost"})
	@POST("/api/studyguide/v50/czstudyrank/addstudytaskpro")
	Call<JSONObject> saveSiYuClockInModuleRecord(@Body RequestBody body);//记录模块学习

	/**
	 * Four keys: userId, type, moduleId, moduleUnitId.
	 */
	@GET("/api/recommend/v50/mdpro/querymdpro")
	@Headers({"url_name:newhost"})
	Call<JSONObject> queryCZReviewSubmitPracticeInfo(@Query("userId") String userId, @Query("type") String type, @Query("moduleId") String moduleId, @Query("moduleUnitId") String moduleUnitId);

	/**
	 * Reads by bookId. reportClickReadGzbOrKjbCopyrightInfo posts to the sibling report path under
	 * the same thirdcontent prefix.
	 */
	@GET("/thirdcontent-api/api/yyb/v50/copyright/getactivateinfo")
	@Headers({"url_name:newhost"})
	Call<JSONObject> queryClickReadGzbOrKjbCopyrightInfo(@Query("bookId") String bookId);//查询点读包版权信息

	@Headers({"url_name:newhost"})
	@POST("/thirdcontent-api/api/yyb/v50/copyright/report")
	Call<JSONObject> reportClickReadGzbOrKjbCopyrightInfo(@Body RequestBody body);//上报点读包版权信息

	/**
	 * listenArticleId is the only key. submitListenTextChapterAnswer is the matching POST and
	 * labels its body as UTF-8 JSON.
	 */
	@GET("/api/studyrecord/v50/listenarticleinside/queryquestioninfo")
	@Headers({"url_name:newhost"})
	Call<JSONObject> queryListenTextChapterQuestions(@Query("listenArticleId") String listenArticleId);//听课文章-获取题目列表

	@Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
	@POST("/api/studyrecord/v50/listenarticleinside/submitanswer")
	Call<JSONObject> submitListenTextChapterAnswer(@Body RequestBody body);//听课文章-提交答案

	/**
	 * saveEnClickReadUseRecord and saveEnClickReadVideoRecord keep the body's media type and
	 * differ only in the final path segment.
	 */
	@Headers({"url_name:newhost"})
	@POST("/api/textbook/v50/textread/saverecord")
	Call<JSONObject> saveEnClickReadUseRecord(@Body RequestBody body);

	@Headers({"url_name:newhost"})
	@POST("/api/textbook/v50/textread/savevideorecord")
	Call<JSONObject> saveEnClickReadVideoRecord(@Body RequestBody body);

	/**
	 * Labels the body as UTF-8 JSON and posts it to the user prefix under the usehead path.
	 */
	@Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
	@POST("/api/user/v50/user/api/usehead")
	Call<JSONObject> redeemEasyWordSuperKingAvatar(@Body RequestBody body);

	/**
	 * Overrides Content-Type, while the two knowledgeproject calls after it do not, even though
	 * all three sit under the same prefix.
	 */
	@Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
	@POST("/api/studyrecord/v50/knowledgeproject/adduserponit")
	Call<JSONObject> addUserPoint(@Body RequestBody body);

	@Headers({"url_name:newhost"})
	@POST("/api/studyrecord/v50/knowledgeproject/addknowledgeprojectuser")
	Call<JSONObject> addknowledgeprojectuser(@Body RequestBody body);//达到课意项目里程碑时积分

	@Headers({"url_name:newhost"})
	@POST("/api/studyrecord/v50/knowledgeproject/addknowledgepassinguser")
	Call<JSONObject> addknowledgepassinguser(@Body RequestBody body);//完成课意项目要点时积分

	/**
	 * addGrammarUserNum and addgrammarpassinguser both keep the body's media type under the
	 * grammar prefix.
	 */
	@Headers({"url_name:newhost"})
	@POST("/api/studyrecord/v50/grammar/addgrammarusernum")
	Call<JSONObject> addGrammarUserNum(@Body RequestBody body);//语法打卡数据

	@Headers({"url_name:newhost"})
	@POST("/api/studyrecord/v50/grammar/addgrammarpassinguser")
	Call<JSONObject> addgrammarpassinguser(@Body RequestBody body);

	/**
	 * A POST used as a list query. All filters travel in the body, not the query string.
	 */
	@Headers({"url_name:newhost"})
	@POST("/api/textbook/v50/hkunit/ptlistsybookread")
	Call<JSONObject> queryBzzyNewPictureBookList(@Body RequestBody body);//班主任课堂绘本查询列表

	/**
	 * Three keys: userId, areaCode, schoolId.
	 */
	@GET("/api/textbook/v50/hk/checkonlyoverall")
	@Headers({"url_name:newhost"})
	Call<JSONObject> queryBzzyOverallHomeworkFlag(@Query("userId") String userId, @Query("areaCode") String areaCode, @Query("schoolId") String schoolId);//班主任课堂查询是否有作业

	/**
	 * versionNum is an int and is sent as its decimal text, for example 3 becomes versionNum=3.
	 * The other four keys are Strings.
	 */
	@GET("/advertise-api/api/advertise/v50/recommend/queryrecommendList")
	@Headers({"url_name:newhost"})
	Call<JSONObject> queryrecommendList(@Query("subject") String subject, @Query("recommendPoint") String recommendPoint, @Query("bookId") String bookId,@Query("grade") String grade, @Query("versionNum") int versionNum);//查询推荐主题

	/**
	 * Sends positionId, userLevelCode and appInnerVersion, and returns a Gson JsonObject rather
	 * than a JSONObject.
	 */
	@GET("/advertise-api/api/yyb/v1/advertise/info/api/queryAvailableList")
	@Headers({"url_name:newhost"})
	Call<JsonObject> queryAdList(@Query("positionId") String positionId, @Query("userLevelCode") String userLevelCode, @Query("appInnerVersion") String appInnerVersion);//查询开屏海报

	/**
	 * Takes the same positionId and appInnerVersion as queryAdList but has no userLevelCode, and
	 * returns a JSONObject.
	 */
	@GET("/advertise-api/api/yyb/v1/advertise/info/api/queryavailablewhitelist")
	@Headers({"url_name:newhost"})
	Call<JSONObject> queryAdvertiseInfoByWhite(@Query("positionId") String positionId, @Query("appInnerVersion") String appInnerVersion);//查询主页弹窗白名单

	/**
	 * Returns Gson JsonObject, unlike the other errorqn posts that follow, which return
	 * JSONObject.
	 */
	@Headers({"url_name:newhost"})
	@POST("/api/questionrecord/v50/errorqn/addpubquestionpro")
	Call<JsonObject> addpubquestionpro(@Body RequestBody body);//普通题试做成功推送到错题

	@Headers({"url_name:newhost"})
	@POST("/api/questionrecord/v50/errorqn/submiterrorquestions")
	Call<JSONObject> submiterrorquestions(@Body RequestBody body);//错题-强化练习-提交

	@Headers({"url_name:newhost"})
	@POST("/api/questionrecord/v50/errorqn/submithighqnpro")
	Call<JSONObject> submithighqnpro(@Body RequestBody body);//尖子生题进步推送

	/**
	 * Another POST used for a query. The filters are carried in the body.
	 */
	@Headers({"url_name:newhost"})
	@POST("/api/questionrecord/v50/errorqn/queryrevisionerrorqn")
	Call<JSONObject> queryrevisionerrorqn(@Body RequestBody body);//错题-查询强化练习

	@Headers({"url_name:newhost"})
	@POST("/api/questionrecord/v50/errorqn/submitweekqnpro")
	Call<JSONObject> submitweekqnpro(@Body RequestBody body);//提交周末限时考试进步推送

	/**
	 * Two keys, userId and id.
	 */
	@GET("/api/questionrecord/v50/errorqn/queryweekqn")
	@Headers({"url_name:newhost"})
	Call<JSONObject> queryweekqn(@Query("userId") String userId, @Query("id") String id);//查询周末限时考

	/**
	 * Takes a body rather than query keys, so a list of ids can be sent without repeating a query
	 * parameter.
	 */
	@Headers({"url_name:newhost"})
	@POST("/api/questionrecord/v50/errorqn/validids")
	Call<JSONObject> queryAiErrorQuestionIds(@Body RequestBody body);//判断小题是否错题

	@GET("/api/questionrecord/v50/errorqn/querytodayerrorqn")
	@Headers({"url_name:newhost"})
	Call<JSONObject> querytodayerrorqn(@Query("subject") String subject, @Query("userId") String userId);//错题-今日错题订阅题目

	/**
	 * Same pattern as the other v760 completion saves: body only, own media type, distinct final
	 * path segment.
	 */
	@Headers({"url_name:newhost"})
	@POST("/studyrecord-api/api/v760/bookunit/saveuserjcegcompletionprog")
	Call<JSONObject> saveuserjcegcompletionprog(@Body RequestBody body);

	@Headers({"url_name:newhost"})
	@POST("/studyrecord-api/api/v760/bookunit/saveuserjtkwcompletionprog")
	Call<JSONObject> saveuserjtkwcompletionprog(@Body RequestBody body);

	@Headers({"url_name:newhost"})
	@POST("/studyrecord-api/api/v760/bookunit/saveuserdctxpletionprog")
	Call<JSONObject> saveuserdctxpletionprog(@Body RequestBody body);

	@Headers({"url_name:newhost"})
	@POST("/studyrecord-api/api/v760/bookunit/saveuserzsggpletionprog")
	Call<JSONObject> saveuserzsggpletionprog(@Body RequestBody body);

	@Headers({"url_name:newhost"})
	@POST("/studyrecord-api/api/v760/bookunit/saveuserkbddcompletionprog")
	Call<JSONObject> saveuserkbddcompletionprog(@Body RequestBody body);

	@Headers({"url_name:newhost"})
	@POST("/studyrecord-api/api/v760/bookunit/saveuserzmrmcompletionprog")
	Call<JSONObject> saveuserzmrmcompletionprog(@Body RequestBody body);

	@Headers({"url_name:newhost"})
	@POST("/studyrecord-api/api/v760/bookunit/saveuseryypccompletionprog")
	Call<JSONObject> saveuseryypccompletionprog(@Body RequestBody body);

	@Headers({"url_name:newhost"})
	@POST("/studyrecord-api/api/v760/bookunit/saveuserkwpypletionprog")
	Call<JSONObject> saveuserkwpypletionprog(@Body RequestBody body);

	@Headers({"url_name:newhost"})
	@POST("/studyrecord-api/api/v760/bookunit/saveuserkwdhcompletionprog")
	Call<JSONObject> saveuserkwdhcompletionprog(@Body RequestBody body);

	@Headers({"url_name:newhost"})
	@POST("/studyrecord-api/api/v760/bookunit/saveuseryfjjcompletionprog")
	Call<JSONObject> saveuseryfjjcompletionprog(@Body RequestBody body);

	@Headers({"url_name:newhost"})
	@POST("/studyrecord-api/api/v760/bookunit/saveusertlzxpletionprog")
	Call<JSONObject> saveusertlzxpletionprog(@Body RequestBody body);

	@Headers({"url_name:newhost"})
	@POST("/studyrecord-api/api/v760/bookunit/saveuserdyzjcompletionprog")
	Call<JSONObject> saveuserdyzjcompletionprog(@Body RequestBody body);

	/**
	 * The single key is bookAnswerVideoId, even though the path ends in getunits.
	 */
	@GET("/textbook-api/api/textbook/v61/textpractice/getunits")
	@Headers({"url_name:newhost"})
	Call<JSONObject> queryBTAnswersUnitInfo(@Query("bookAnswerVideoId") String bookAnswerVideoId);//宝典答案-查询单元

	/**
	 * Labels the body as UTF-8 JSON. openbox uses the same header pair under the same icebreaker
	 * prefix.
	 */
	@Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
	@POST("/api/recommend/v50/hkicebreaker/submiticebreakerdata")
	Call<JSONObject> submiticebreakerdata(@Body RequestBody body);//沪科-保存破冰完成记录

	/**
	 * Five keys in order: userId, clazzId, homeworkId, timeStr, memberId. timeStr is passed
	 * through as the caller formats it.
	 */
	@GET("/api/recommend/v50/hkicebreaker/queryhkicebreaker")
	@Headers({"url_name:newhost"})
	Call<JSONObject> queryhkicebreaker(@Query("userId") String userId, @Query("clazzId") String clazzId,
					   @Query("homeworkId") String homeworkId, @Query("timeStr") String timeStr, @Query("memberId") String memberId);//沪科-查询破冰

	/**
	 * Uses the same four keys as findjsonicebreaker (userId, id, qryType, timeStr) but a different
	 * path.
	 */
	@GET("/api/recommend/v50/hkicebreaker/queryicreport")
	@Headers({"url_name:newhost"})
	Call<JSONObject> queryicreport(@Query("userId") String userId, @Query("id") String id, @Query("qryType") String qryType, @Query("timeStr") String timeStr);//破冰游戏页面--查询积分报告

	@Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
	@POST("/api/recommend/v50/hkicebreaker/openbox")
	Call<JSONObject> openbox(@Body RequestBody body);//上报自管理破冰-开启宝箱

	@GET("/api/recommend/v50/hkicebreaker/findjsonicebreaker")
	@Headers({"url_name:newhost"})
	Call<JSONObject> findjsonicebreaker(@Query("userId") String userId, @Query("id") String id, @Query("qryType") String qryType, @Query("timeStr") String timeStr);//破冰游戏页面--查询破冰状态

	/**
	 * The brainmemoryword posts here all label their body as UTF-8 JSON.
	 */
	@Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
	@POST("/api/course/v50/brainmemoryword/addCourseKnowledgeLearn")
	Call<JSONObject> addCourseKnowledgeLearn(@Body RequestBody body);//记忆单词-记忆视频课程

	@Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
	@POST("/api/course/v50/brainmemoryword/updateSuggestVideoDate")
	Call<JSONObject> updateSuggestVideoDate(@Body RequestBody body);//上报记忆单词点开的视频

	/**
	 * Looks up by wordName. URL-encoding of the value is handled by Retrofit.
	 */
	@GET("/api/course/v50/brainmemoryword/getWordExpendResult")
	@Headers({"url_name:newhost"})
	Call<JSONObject> getWordExpendResult(@Query("wordName") String wordName);//记忆单词-词语记忆

	@Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
	@POST("/api/course/v50/brainmemoryword/addPeriodKnowlegeMark")
	Call<JSONObject> addPeriodKnowlegeMark(@Body RequestBody body);//记忆单词-题目自测

	/**
	 * Identical request to queryNewSpeechTalkResultInfo. Same path, keys and response type.
	 */
	@GET("/studyrecord-api/api/oralunit/v70/info/querytalkresultinfo")
	@Headers({"url_name:newhost"})
	Call<JSONObject> querytalkresultinfo(@Query("oralunitId") String oralunitId, @Query("userId") String userId);//对话最高分

	/**
	 * Reads progress by userId and reviewModuleId. savestudyplanquestionprogress is the matching
	 * write and returns a Gson JsonObject.
	 */
	@GET("/api/grow/v50/studyplan/getstudyplanquestionprogress")
	@Headers({"url_name:newhost"})
	Call<JSONObject> getstudyplanquestionprogress(@Query("userId") String userId, @Query("reviewModuleId") String reviewModuleId);

	@Headers({"url_name:newhost", "Content-type:application/json;charset=UTF-8"})
	@POST("/api/grow/v50/studyplan/savestudyplanquestionprogress")
	Call<JsonObject> savestudyplanquestionprogress(@Body RequestBody body);

	/**
	 * listreciteword, listreciteuser and savereciteuser form the textrecite trio. All three return
	 * Gson JsonObject.
	 */
	@GET("/api/textbook/v50/textrecite/listreciteword")
	@Headers({"url_name:newhost"})
	Call<JsonObject> listreciteword(@Query("moduleUnitConfigId") String moduleUnitConfigId);

	@GET("/api/textbook/v50/textrecite/listreciteuser")
	@Headers({"url_name:newhost"})
	Call<JsonObject> listreciteuser(@Query("userId") String userId, @Query("moduleUnitConfigId") String moduleUnitConfigId);//针对文本的背诵交互-查询背诵状态

	@Headers({"url_name:newhost", "Content-type:application/json;charset=UTF-8"})
	@POST("/api/textbook/v50/textrecite/savereciteuser")
	Call<JsonObject> savereciteuser(@Body RequestBody body);//针对文本的背诵交互-提交背诵状态

	/**
	 * Form-encoded with no url_name header, on a relative v2 path. idList becomes one field per
	 * element, for example {"7","9"} gives idList=7&idList=9, and status is written as its decimal
	 * value.
	 */
	@FormUrlEncoded
	@POST("v2/error/subject/remove")
	Call<JSONObject> removeError(@Field("status")int status,@Field("puserId") String puserId,
	@Field("idList") String[] idList);//从错题收藏夹删除错题

	/**
	 * A single grade key under the interest prefix.
	 */
	@GET("/api/interest/v50/bookread/listennewcolumndata")
	@Headers({"url_name:newhost"})
	Call<JSONObject> queryHomeTextbookClassifyInfo(@Query("grade") String grade);//趣味语文-教材分类

	/**
	 * Relative v2 path. pageIndex and pageSize are ints and order is a String, all sent in the
	 * query.
	 */
	@GET("v2/error/subject/queryMyCollectList")
	Call<JSONObject> queryMyCollectList(@Query("type") String type,@Query("puserId") String puserId,@Query("pageIndex") int pageIndex,
										@Query("pageSize") int pageSize,@Query("order") String order);//查询收藏夹的错题记录

	/**
	 * Keyed by bookId and userId. queryChineseBookChapterDetails then takes a chapterId with the
	 * same userId.
	 */
	@GET("/api/textbook/v50/unit/intg/getunitintginfo")
	@Headers({"url_name:newhost"})
	Call<JSONObject> queryChineseBookCatalogInfo(@Query("bookId") String bookId, @Query("userId") String userId);//课意目录详情

	@GET("/api/textbook/v50/unit/intg/querydetailscontent")
	@Headers({"url_name:newhost"})
	Call<JSONObject> queryChineseBookChapterDetails(@Query("chapterId") String chapterId, @Query("userId") String userId);//课意详情

	/**
	 * Two keys, id and subject. querypartoralmtestpro uses the same pair on a different path.
	 */
	@GET("/api/textbook/v50/breakthrough/queryoralmtestprodata")
	@Headers({"url_name:newhost"})
	Call<JSONObject> queryoralmtestprodata(@Query("id") String id, @Query("subject") String subject);//口语考试查询答题进度

	/**
	 * A single examId key under the question-api prefix. The result is a Gson JsonObject.
	 */
	@GET("/question-api/api/yyb/v1/examApi/queryQuestionbyExamId")
	@Headers({"url_name:newhost"})
	Call<JsonObject> queryQuestionbyExamId(@Query("examId") String examId);//查询试卷题目详情

	/**
	 * Keyed by bookId. getReviewInfoByUnitId takes a unitId and queryReviewInfoDetails takes a
	 * reviewId.
	 */
	@GET("/question-api/api/yyb/v1/reviewApi/queryUnitList")
	@Headers({"url_name:newhost"})
	Call<JsonObject> queryUnitList(@Query("bookId") String bookId);//查询单元练习-单元列表

	@GET("/question-api/api/yyb/v1/reviewApi/getReviewInfoByUnitId")
	@Headers({"url_name:newhost"})
	Call<JsonObject> getReviewInfoByUnitId(@Query("unitId") String unitId);//查询单元练习-练习卷列表

	@GET("/question-api/api/yyb/v1/reviewApi/queryReviewInfoDetails")
	@Headers({"url_name:newhost"})
	Call<JsonObject> queryReviewInfoDetails(@Query("reviewId") String reviewId);//查询练习题目详情

	/**
	 * Uses the same four query keys as getMistakesDetailList, but this one goes to the
	 * question-api path with the newhost header, while that one uses the relative v2 path with no
	 * header.
	 */
	@GET("/question-api/api/yyb/v1/errorSubject/errorListByUser")
	@Headers({"url_name:newhost"})
	Call<JsonObject> errorListByUser(@Query("puserId") String puserId,@Query("moduleId") String moduleId,
									@Query("bookId") String bookId,@Query("parentId") String parentId);

	/**
	 * Form-encoded POST that also carries the url_name header. The fields are written in the order
	 * puserId, status, then one idList field per array element.
	 */
	@Headers({"url_name:newhost"})
	@FormUrlEncoded
	@POST("/question-api/api/yyb/v1/errorSubject/removeErrorSub")
	Call<JsonObject> unitTestRemoveErrorSub(@Field("puserId") String puserId, @Field("status") int status,@Field("idList") String[] idList);

	/**
	 * The header name Content-type matches without regard to case, so the body is sent as UTF-8
	 * JSON.
	 */
	@Headers({"url_name:newhost", "Content-type:application/json;charset=UTF-8"})
	@POST("/question-api/api/yyb/v1/errorSubject/removeErrorUserQuestion")
	Call<JsonObject> removeErrorUserQuestion(@Body RequestBody body);//收藏集删除错题

	@GET("/question-api/api/yyb/v1/examApi/queryUnitExam")
	@Headers({"url_name:newhost"})
	Call<JsonObject> queryUnitExam(@Query("bookId") String bookId);//查联考试卷列表

	/**
	 * The five textbook keys here match getWinterHolidayUnitListAnswer exactly, so the same
	 * arguments can feed both calls.
	 */
	@GET("/api/textbook/v50/vacation/findvacationexerciselist")
	@Headers({"url_name:newhost"})
	Call<JSONObject> winterHolidayExerciseList(@Query("segment") String segment, @Query("subject")String subject,
			@Query("version")String version, @Query("grade")String grade, @Query("fascicule")String fascicule);//获取假期刷题卷列表-寒假首页

	@GET("/api/textbook/v50/vacation/findvacationexercisequestion")
	@Headers({"url_name:newhost"})
	Call<JSONObject> winterHolidayExerciseDetail(@Query("exerciseId") String exerciseId);//获取假期刷题卷题目列表

	@GET("/api/textbook/v50/vacation/findvacationanswerlist")
	@Headers({"url_name:newhost"})
	Call<JSONObject> getWinterHolidayUnitListAnswer(@Query("segment") String segment, @Query("subject")String subject,
			 @Query("version")String version, @Query("grade")String grade, @Query("fascicule")String fascicule);//暑寒假刷题卷 作业详情

	/**
	 * queryPeiShengQuestionProgressInfo, queryPeiShengPartExamProgressInfo and
	 * savePeiShengQuestionInfo share the pearson prefix. The two reads take only id.
	 */
	@GET("/studymodules-api/api/studymodule/v50/pearson/getprogressdata")
	@Headers({"url_name:newhost"})
	Call<JSONObject> queryPeiShengQuestionProgressInfo(@Query("id") String id);//查询答题总进度

	@GET("/studymodules-api/api/studymodule/v50/pearson/getpartexamprogress")
	@Headers({"url_name:newhost"})
	Call<JSONObject> queryPeiShengPartExamProgressInfo(@Query("id") String id);//查询部分学习进度

	@Headers({"url_name:newhost"})
	@POST("/studymodules-api/api/studymodule/v50/pearson/saveprogress")
	Call<JSONObject> savePeiShengQuestionInfo(@Body RequestBody body);//保存答题进度

	/**
	 * A single id key under the activity prefix.
	 */
	@GET("/activity-api/api/activity/v50/unifiedtestsum/querypartunifiedtestprogress")
	@Headers({"url_name:newhost"})
	Call<JSONObject> querypartunifiedtestprogress(@Query("id") String id);

	/**
	 * Sends only the two paging ints. No user id appears among the query keys.
	 */
	@GET("/studymodules-api/api/yyb/v1/expModule/api/findWordListByUserId")
	@Headers({"url_name:newhost"})
	Call<JSONObject> findWordListByUserId(@Query("pageNo") int pageNo,@Query("pageSize") int pageSize);

	/**
	 * Retrofit does not keep the two arrays aligned. It writes every non-null expModuleIds entry
	 * and then every non-null resourceIds entry, each as a repeated key.
	 */
	@GET("/studymodules-api/api/yyb/v1/expModule/api/isCollection")
	@Headers({"url_name:newhost"})
	Call<JSONObject> queryUserCollects(@Query("type") String type, @Query("expModuleIds")String[] expModuleId, @Query("resourceIds")String[] resourceIds);//查询是否收藏

	@Headers({"url_name:newhost", "Content-type:application/json;charset=UTF-8"})
	@POST("/studymodules-api/api/yyb/v1/expModule/api/removeCollect")
	Call<JSONObject> removeCollect(@Body RequestBody body);//取消收藏

	/**
	 * Overloaded with the saveCollect below. Java chooses by argument types: three Strings reach
	 * this relative v2 GET without a header, and a RequestBody reaches the newhost POST.
	 */
	@GET("v2/error/subject/saveCollect")
	Call<JSONObject> saveCollect(@Query("resourceId") String resourceId, @Query("type") String type, @Query("puserId") String puserId);//收藏

	@Headers({"url_name:newhost", "Content-type:application/json;charset=UTF-8"})
	@POST("/studymodules-api/api/yyb/v1/expModule/api/saveCollection")
	Call<JSONObject> saveCollect(@Body RequestBody body);//收藏

	/**
	 * The request carries only a RequestBody with its own media type. The path name suggests a
	 * file path is referenced, but the body is whatever the caller builds.
	 */
	@Headers({"url_name:newhost"})
	@POST("/textbook-api/api/yyb/v1/oralunitApi/uploadRecordByPath")
	Call<JSONObject> uploadRecord(@Body RequestBody body);//上传录音

	/**
	 * Carries url_name asset with a relative v2 path. The methods tagged asset below all follow
	 * this form except moduleDubbingList.
	 */
	@GET("v2/moduleCoursetrain/list")
	@Headers("url_name:asset")
	Call<JSONObject> getmoduleCoursetrain(@Query("bookId") String bookId);//科学试验列表

	@GET("v2/moduleVideo/listByMicro")
	@Headers("url_name:asset")
	Call<JSONObject> moduleMicroList(@Query("bookId") String bookId);//微课列表

	/**
	 * The Java name id is sent under the key unitId.
	 */
	@GET("v2/moduleWord/wordDetailList")
	@Headers("url_name:asset")
	Call<JSONObject> wordDetailList(@Query("unitId") String id);//趣味语文-字词

	@GET("v2/moduleOralunit/detailList")
	@Headers("url_name:asset")
	Call<JSONObject> modulemOduleDetail(@Query("oralunitId") String id);//趣味语文-口语交际

	/**
	 * Sends puserId and exerciseId under the asset header on the v2 path.
	 */
	@GET("v2/moduleExerciseEn/quesitonList")
	@Headers("url_name:asset")
	Call<JSONObject> moduleExerciseDetail(@Query("puserId")String puserId,@Query("exerciseId")String exerciseId);//复习与检测

	/**
	 * Has no v2 segment and no url_name header. The path is appended directly to the base URL's
	 * path, unlike moduleExerciseDetail.
	 */
	@GET("moduleExerciseEn/quesitonList")
	Call<JSONObject> moduleExerciseDetail2(@Query("puserId")String puserId,@Query("exerciseId")String exerciseId);//复习与检测

	/**
	 * Tagged asset but uses bookDubbing/list with no v2 segment, so it resolves directly under the
	 * base path.
	 */
	@GET("bookDubbing/list")
	@Headers("url_name:asset")
	Call<JSONObject> moduleDubbingList(@Query("puserId")String puserId,@Query("bookId")String bookId);//配音

	/**
	 * Six keys starting with bookId. moduleListenList takes the same keys without bookId.
	 */
	@GET("/api/textbook/v50/textread/list")
	@Headers("url_name:newhost")
	Call<JSONObject> moduleClickList(@Query("bookId")String bookId,@Query("segment")String segment,@Query("subject")String subject,
									 @Query("version")String version,@Query("grade")String grade,@Query("fascicule")String fascicule);//语文大读书点读

	@GET("/api/textbook/v50/textread/listenlist")
	@Headers("url_name:newhost")
	Call<JSONObject> moduleListenList(@Query("segment")String segment,@Query("subject")String subject,
									 @Query("version")String version,@Query("grade")String grade,@Query("fascicule")String fascicule);//语文大读书听写

	@GET("v2/error/subject/list")
	Call<JSONObject> getMistakesDetailList(
			@Query("bookId") String bookId,
			@Query("puserId") String puserId,
			@Query("moduleId") String moduleId,
			@Query("parentId") String parentId);
	/**
	 * Relative v2 path, no header. It carries the same two keys as getMistakesChepListNew2.
	 */
	@GET("v2/error/subject/chepListNew")
	Call<JSONObject> getMistakesChepListNew(@Query("puserId") String puserId, @Query("moduleId") String moduleId);

	@GET("/question-api/api/yyb/v1/errorSubject/chepListNew")
	@Headers("url_name:newhost")
	Call<JSONObject> getMistakesChepListNew2(@Query("puserId") String puserId, @Query("moduleId") String moduleId);

	/**
	 * Takes only resourceId. oldModuleListenGetRectInfo also needs puserId and uses the asset v2
	 * path.
	 */
	@GET("/textbook-api/api/yyb/v1/moduleResourceRead/phone/getRectInfo")
	@Headers("url_name:newhost")
	Call<JSONObject> moduleListenGetRectInfo(@Query("resourceId")String resourceId);//趣味语文-听写

	@GET("v2/moduleListen/getRectInfo")
	@Headers("url_name:asset")
	Call<JSONObject> oldModuleListenGetRectInfo(@Query("puserId")String puserId,@Query("resourceId")String resourceId);//趣味语文-听写

	/**
	 * Two keys, clazzName then userId. The class name is URL-encoded by Retrofit.
	 */
	@GET("/user-api/api/yyb/v1/clazzTeacher/queryMyClassByTeacher")
	@Headers("url_name:newhost")
	Call<JSONObject> queryMyClassByTeacher2(@Query("clazzName")String clazzName,@Query("userId")String userId);//根据班级姓名搜索学生在的班级

	/**
	 * Shares its path with moduleExerciseList and moduleOralunitList. All three send bookId,
	 * parentId and moduleType, so they produce the same request.
	 */
	@GET("/textbook-api/api/yyb/moduleConfigApi/findAppModuleUnitList")
	@Headers("url_name:newhost")
	Call<JSONObject> findAppModuleUnitList(@Query("bookId")String bookId, @Query("parentId")String parentId, @Query("moduleType")String moduleType);//获取语文专属口语交际单元列表

	@GET("/textbook-api/api/yyb/v1/animation/api/listhappypractice")
	@Headers("url_name:newhost")
	Call<JSONObject> listhappypractice(@Query("bookId")String bookId);//单词闯关

	/**
	 * The Java parameter type goes out under moduleType. Key order is userId, parentId,
	 * moduleType, bookId.
	 */
	@GET("/textbook-api/api/textbook/v70/oralunit/oralunitindexlist")
	@Headers("url_name:newhost")
	Call<JSONObject> oralunitindexlist(@Query("userId") String userId, @Query("parentId")String parentId,
	   @Query("moduleType")String type, @Query("bookId")String bookId);//语文-获取口语单元列表信息

	@GET("/textbook-api/api/textbook/v70/oralunit/oralunitindexmyscore")
	@Headers("url_name:newhost")
	Call<JSONObject> oralunitindexmyscore(@Query("userId") String userId);//语文-获取英语口语个人信息

	/**
	 * The oral unit list lookups below each take oralunitId plus one group-style id.
	 */
	@GET("/textbook-api/api/textbook/v70/oralunit/oralunitwordgrouplist")
	@Headers("url_name:newhost")
	Call<JSONObject> oralunitwordgrouplist(@Query("oralunitId")String oralunitId, @Query("wordGroupId")String wordGroupId);//趣世界-词组列表

	@GET("/textbook-api/api/textbook/v70/oralunit/oralunitsentencepatternlist")
	@Headers("url_name:newhost")
	Call<JSONObject> oralunitsentencepatternlist(@Query("oralunitId")String oralunitId, @Query("reviewCategoryId")String reviewCategoryId);//趣世界-句型列表

	@GET("/textbook-api/api/textbook/v70/oralunit/oralunitspellreadlist")
	@Headers("url_name:newhost")
	Call<JSONObject> oralunitspellreadlist(@Query("oralunitId")String oralunitId, @Query("spellReadId")String spellReadId);//趣世界-自拼自读列表

	@GET("/textbook-api/api/textbook/v70/oralunit/correct/oralunitletter")
	@Headers("url_name:newhost")
	Call<JSONObject> oralunitletter(@Query("oralunitId")String oralunitId,@Query("letterId")String letterId);//趣世界-字母列表

	/**
	 * Keeps the body's media type under the reslibrary prefix.
	 */
	@Headers("url_name:newhost")
	@POST("/reslibrary-api/api/yyb/v51/courseware/makeplaycode")
	Call<JSONObject> pcMakePlayCode(@Body RequestBody body); //获取互动编程出码

	/**
	 * A GET with a Content-type header and no body. Retrofit then sends that header as written,
	 * and resourceIds is repeated once per element.
	 */
	@GET("/studymodules-api/api/interest/v60/classicsrecite/querylistbyids")
	@Headers({"url_name:newhost","Content-type:application/json;charset=UTF-8"})
	Call<JSONObject> listArticleByIds(@Query("resourceIds") String[] resourceIds);

	@GET("/api/textbook/v50/discourse/finddiscourseword")
	@Headers("url_name:newhost")
	Call<JSONObject> finddiscourseword(@Query("id") String id);//查询课文字词

	@GET("/api/textbook/v50/discourse/finddiscoursegr")
	@Headers("url_name:newhost")
	Call<JSONObject> finddiscoursegr(@Query("id") String id);//查询课文语法知识点

	/**
	 * Three keys: id, moduleConfigId, hourId.
	 */
	@GET("/api/textbook/v50/hkunit/oneoveralldata")
	@Headers("url_name:newhost")
	Call<JSONObject> oneoveralldata(@Query("id") String id,@Query("moduleConfigId") String moduleConfigId, @Query("hourId") String hourId);//云平台 整体感知详情

	@GET("/api/textbook/v50/hkunit/oneinterestdata")
	@Headers("url_name:newhost")
	Call<JSONObject> oneinterestdata(@Query("id") String id);//云平台 趣味表达详情

	/**
	 * Keyed by id and moduleConfigId plus userId, like oneoveralldata but with userId in place of
	 * hourId.
	 */
	@GET("/api/textbook/v50/hkunit/listoverallhour")
	@Headers("url_name:newhost")
	Call<JSONObject> listoverallhour(@Query("id") String id,@Query("moduleConfigId") String moduleConfigId, @Query("userId") String userId);//云平台 课时单元列表

	@GET("/question-api/api/yyb/v1/screeningQuestionApi/queryScreeningQuestion")
	@Headers("url_name:newhost")
	Call<JSONObject> queryScreeningQuestion(@Query("id") String id);//筛选试卷题目

	@Headers({"url_name:newhost"})
	@POST("/advertise-api/api/advertise/v50/recommend/clickRecommend")
	Call<JSONObject> clickRecommendModule(@Body RequestBody body);

	/**
	 * Five keys in order: bookId, id, terminalType, userId, type. The result is a Gson JsonObject.
	 */
	@GET("/api/textbook/v50/textrecite/listtextread")
	@Headers("url_name:newhost")
	Call<JsonObject> listtextrecite(@Query("bookId") String bookId,@Query("id") String id,
											@Query("terminalType") String terminalType, @Query("userId") String userId,
											@Query("type") String type);

	/**
	 * The Java name id is sent under the key unitConfigId, as in newModuleExerciseDetail.
	 */
	@GET("/textbook-api/api/yyb/v1/moduleUnitWordApi/queryWordAppList")
	@Headers("url_name:newhost")
	Call<JSONObject> newWordDetailList(@Query("unitConfigId") String id);

	@GET("/textbook-api/api/yyb/v1/listenApi/queryListenQuestion")
	@Headers("url_name:newhost")
	Call<JSONObject> newModuleExerciseDetail(@Query("unitConfigId") String id);

	/**
	 * Tagged loghost rather than newhost. All three behavior-api posts here label their body as
	 * UTF-8 JSON and return Gson JsonObject.
	 */
	@Headers({"url_name:loghost", "Content-type:application/json;charset=UTF-8"})
	@POST("/behavior-api/api/yyb/v1/record/api/addSentenceRecord")
	Call<JsonObject> addSentenceRecord(@Body RequestBody body);

	@Headers({"url_name:loghost", "Content-type:application/json;charset=UTF-8"})
	@POST("/behavior-api/api/yyb/v1/record/api/addUnitRecord")
	Call<JsonObject> addUnitRecord(@Body RequestBody body);

	@Headers({"url_name:loghost", "Content-type:application/json;charset=UTF-8"})
	@POST("/behavior-api/api/behavior/v50/module/addmoduleclicknum")
	Call<JsonObject> addmoduleclicknum(@Body RequestBody body);

	/**
	 * The usersemester posts that keep the body's media type include this one and
	 * receivesemesterpublish.
	 */
	@Headers({"url_name:newhost"})
	@POST("/api/homework/v50/usersemester/addsharenum")
	Call<JSONObject> addsharenum(@Body RequestBody body);

	@Headers({"url_name:newhost"})
	@POST("/api/textbook/v50/hkunit/addteacherhour")
	Call<JSONObject> addteacherhour(@Body RequestBody body);

	/**
	 * Labels the body as UTF-8 JSON. The matching reset call is resetManagerPwd.
	 */
	@Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
	@POST("/user-api/api/yyb/v1/user/api/changeManagePass")
	Call<JSONObject> changeManagerPwd(@Body RequestBody body);

	@Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
	@POST("/user-api/api/yyb/v1/user/api/closeManagePass")
	Call<JSONObject> closeManagerPwd(@Body RequestBody body);

	@Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
	@POST("/api/homework/v50/usersemester/drawusersemester")
	Call<JSONObject> drawusersemester(@Body RequestBody body);

	/**
	 * Two keys: earId and resourceId.
	 */
	@GET("/api/textbook/v50/resource/earquestion")
	@Headers({"url_name:newhost"})
	Call<JSONObject> earQuestion(@Query("earId") String earId, @Query("resourceId") String resourceId);

	/**
	 * Note the key order: pageSize comes before pageIndex, both ints sent as decimal text.
	 */
	@GET("/question-api/api/yyb/v1/errorSubject/listErrorQuestionQiaoxue")
	@Headers({"url_name:newhost"})
	Call<JSONObject> errorWordQueList(@Query("puserId") String puserId, @Query("userQuestionType") String userQuestionType,
			@Query("pageSize") int pageSize, @Query("pageIndex") int pageIndex);

	/**
	 * A GET with a Content-Type header and no body, so the header is sent as written. wordIds is
	 * repeated once per element before id.
	 */
	@GET("/api/textbook/v50/knowledgeproject/findwordsdata")
	@Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
	Call<JSONObject> findByIds(@Query("wordIds") String[] wordIds, @Query("id") String id);

	/**
	 * order is a String and the paging values are ints. No user id is among the keys.
	 */
	@GET("/word-api/api/yyb/v1/qiaoxue/phone/findUserErrorWord")
	@Headers({"url_name:newhost"})
	Call<JSONObject> findUserErrorWord(@Query("order") String order, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

	@GET("/api/textbook/v50/grammar/findappgrammarresourceslist")
	@Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
	Call<JSONObject> findappgrammarresourceslist(@Query("moduleUnitConfigId") String moduleUnitConfigId, @Query("userId") String userId);

	@GET("/api/textbook/v50/knowledgeproject/findappknowledgedetailed")
	@Headers({"url_name:newhost"})
	Call<JSONObject> findappknowledgedetailed(@Query("id") String id);

	/**
	 * Seven keys. clazzIds is expanded into one query entry per non-null element, appended after
	 * userId.
	 */
	@GET("/api/textbook/v50/textpractice/findjfunitdata")
	@Headers({"url_name:newhost"})
	Call<JSONObject> findjfunitdata(@Query("assistBookId") String assistBookId, @Query("bookId") String bookId,
			@Query("unitId") String unitId, @Query("unitName") String unitName, @Query("moduleName") String moduleName,
			@Query("userId") String userId, @Query("clazzIds") String[] clazzIds);

	/**
	 * A POST used for lookup. Filters travel in the body with its own media type.
	 */
	@Headers({"url_name:newhost"})
	@POST("/api/textbook/v50/syncquestion/findsyncquestionlist")
	Call<JSONObject> findsyncquestionlist(@Body RequestBody body);

	@GET("/api/textbook/v50/unitword/findworddata")
	@Headers({"url_name:newhost"})
	Call<JSONObject> findworddata(@Query("wordName") String wordName, @Query("unitId") String unitId);

	@Headers({"url_name:newhost"})
	@POST("/api/grow/v50/studyplan/new/finish-plan")
	Call<JSONObject> finishPlan(@Body RequestBody body);

	/**
	 * The same five keys as queryWordCount, in the same order.
	 */
	@GET("/word-api/api/yyb/v1/qiaoxue/phone/getMyRankings")
	@Headers({"url_name:newhost"})
	Call<JSONObject> getMyRankings(@Query("version") String version, @Query("subject") String subject, @Query("grade") String grade,
			@Query("fascicule") String fascicule, @Query("clazzId") String clazzId);

	@GET("/api/textbook/v70/book/getbook")
	@Headers({"url_name:newhost"})
	Call<JSONObject> getPocketBook(@Query("bookId") String bookId, @Query("userId") String userId);

	@Headers({"url_name:newhost"})
	@POST("/api/question/v50/homeworkre/oneunithomework")
	Call<JSONObject> getUnitHomework(@Body RequestBody body);

	/**
	 * Tagged asset on a relative v2 path, keyed by bookId.
	 */
	@GET("v2/moduleTrain/unitList")
	@Headers("url_name:asset")
	Call<JSONObject> getUnitListAnswer(@Query("bookId") String bookId);

	/**
	 * Sends userCode and resolves against the host root because of the leading slash.
	 */
	@GET("/api/yyb/v1/user/api/getUserIdByCode")
	@Headers({"url_name:newhost"})
	Call<JSONObject> getUserIdByCode(@Query("userCode") String userCode);

	@GET("/textbook-api/api/textbook/v50/english/unit/intg/getcourselist")
	@Headers({"url_name:newhost"})
	Call<JSONObject> getcourselist(@Query("studyId") String studyId);

	@GET("/api/homework/v50/student/gethomeworkdetaildata")
	@Headers({"url_name:newhost"})
	Call<JSONObject> gethomeworkdetaildata(@Query("id") String id, @Query("moduleId") String moduleId);

	/**
	 * Five keys in order: typeId, tfRate, columnId, type, userId.
	 */
	@GET("/api/textbook/v50/grammarcontrollerapi/getpointbyid")
	@Headers({"url_name:newhost"})
	Call<JSONObject> getpointbyid(@Query("typeId") String typeId, @Query("tfRate") String tfRate, @Query("columnId") String columnId,
			@Query("type") String type, @Query("userId") String userId);

	@GET("/textbook-api/api/textbook/v50/english/unit/intg/getunitintginfo")
	@Headers({"url_name:newhost"})
	Call<JSONObject> getunitintginfo(@Query("bookId") String bookId, @Query("id") String id);

	@Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
	@POST("/api/textbook/v50/grammarcontrollerapi/insertcategoryrecord")
	Call<JSONObject> insertcategoryrecord(@Body RequestBody body);

	@Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
	@POST("/api/textbook/v50/grammarcontrollerapi/insertprojectrecord")
	Call<JSONObject> insertprojectrecord(@Body RequestBody body);

	/**
	 * A single userId key under the news prefix.
	 */
	@GET("/news-api/api/az/v1/api/task/listStudentTask")
	@Headers({"url_name:newhost"})
	Call<JSONObject> listStudentTask(@Query("userId") String userId);

	/**
	 * Two keys: bookId and terminalType. The result is a Gson JsonObject.
	 */
	@GET("/api/textbook/v50/textrecite/listtextreadunit")
	@Headers({"url_name:newhost"})
	Call<JsonObject> listUnitRecite(@Query("bookId") String bookId, @Query("terminalType") String terminalType);

	@GET("/api/question/v50/exampaper/listexampaperqns")
	@Headers({"url_name:newhost"})
	Call<JSONObject> listexampaperqns(@Query("id") String id, @Query("openStatus") String openStatus);

	@GET("/api/question/v50/exampaper/listexamreqns")
	@Headers({"url_name:newhost"})
	Call<JSONObject> listexamreqns(@Query("paperId") String paperId, @Query("subQuestionId") String subQuestionId);

	/**
	 * Six String keys. pageNum and pageSize are Strings here, so the caller supplies formatted
	 * numbers.
	 */
	@GET("/api/grow/v50/studyplan/listhearingplanresource")
	@Headers({"url_name:newhost"})
	Call<JSONObject> listhearingplanresource(@Query("userId") String userId, @Query("planModuleId") String planModuleId,
			@Query("moduleType") String moduleType, @Query("reviewId") String reviewId, @Query("pageNum") String pageNum,
			@Query("pageSize") String pageSize);

	@GET("/api/grow/v50/studyplan/listpersonalstereoresource")
	@Headers({"url_name:newhost"})
	Call<JSONObject> listpersonalstereoresource(@Query("planModuleId") String planModuleId, @Query("moduleType") String moduleType);

	@GET("/api/grow/v50/studyplan/listreviewplanresourcequestion")
	@Headers({"url_name:newhost"})
	Call<JSONObject> listreviewplanresourcequestion(@Query("reviewModuleId") String reviewModuleId);

	/**
	 * endDateStr is passed through as text. Its format is whatever the caller builds.
	 */
	@GET("/api/homework/v50/holiday/listseriesgear")
	@Headers({"url_name:newhost"})
	Call<JSONObject> listseriesgear(@Query("version") String version, @Query("grade") String grade, @Query("subject") String subject,
			@Query("holidayType") String holidayType, @Query("type") String type, @Query("endDateStr") String endDateStr);

	@GET("/api/homework/v50/usersemester/listuserdraw")
	@Headers({"url_name:newhost"})
	Call<JSONObject> listuserdraw(@Query("academicYear") String academicYear, @Query("fascicule") String fascicule,
			@Query("version") String version, @Query("grade") String grade, @Query("userId") String userId);

	/**
	 * Two keys: puserId and moduleId. The result is a Gson JsonObject.
	 */
	@GET("/api/question/v50/errorsubject/modulecountsnew")
	@Headers({"url_name:newhost"})
	Call<JsonObject> moduleCounts(@Query("puserId") String puserId, @Query("moduleId") String moduleId);

	@GET("/textbook-api/api/yyb/moduleConfigApi/findAppModuleUnitList")
	@Headers({"url_name:newhost"})
	Call<JSONObject> moduleExerciseList(@Query("bookId") String bookId, @Query("parentId") String parentId,
			@Query("moduleType") String moduleType);

	@GET("/textbook-api/api/yyb/moduleConfigApi/findAppModuleUnitList")
	@Headers({"url_name:newhost"})
	Call<JSONObject> moduleOralunitList(@Query("bookId") String bookId, @Query("parentId") String parentId,
			@Query("moduleType") String moduleType);

	@GET("/textbook-api/api/yyb/v1/animation/api/listFunnyPractice")
	@Headers({"url_name:newhost"})
	Call<JSONObject> moduleQwList(@Query("bookId") String bookId);

	@GET("/textbook-api/api/yyb/v1/animation/api/listAnimation")
	@Headers({"url_name:newhost"})
	Call<JSONObject> moduleVideoList(@Query("bookId") String bookId);

	/**
	 * Two keys: oralunitId and letterGroupId.
	 */
	@GET("/textbook-api/api/textbook/v70/oralunit/oralunitletterlist")
	@Headers({"url_name:newhost"})
	Call<JSONObject> oralunitletterlist(@Query("oralunitId") String oralunitId, @Query("letterGroupId") String letterGroupId);

	@Headers({"url_name:newhost"})
	@POST("/api/homework/v50/usersemester/ptfindfinishdraw")
	Call<JSONObject> ptfindfinishdraw(@Body RequestBody body);

	/**
	 * ptlistphonemedata and ptoralunitsubdatahk label their body as UTF-8 JSON. ptfindfinishdraw
	 * does not.
	 */
	@Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
	@POST("/api/textbook/v50/hk/ptlistphonemedata")
	Call<JSONObject> ptlistphonemedata(@Body RequestBody body);

	@Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
	@POST("/api/textbook/v50/hk/ptoralunitsubdatahk")
	Call<JSONObject> ptoralunitsubdatahk(@Body RequestBody body);

	@Headers({"url_name:newhost"})
	@POST("/api/homework/v50/teacher/ptoverallarranged")
	Call<JSONObject> ptoverallarranged(@Body RequestBody body);

	@Headers({"url_name:newhost"})
	@POST("/api/homework/v50/usersemester/ptqueryreceivesrpackage")
	Call<JSONObject> ptqueryreceivesrpackage(@Body RequestBody body);

	/**
	 * queryCheckpointList and queryMyCheckpointList send the same four keys to different paths.
	 */
	@GET("/word-api/api/yyb/v1/qiaoxue/phone/queryCheckpointList")
	@Headers({"url_name:newhost"})
	Call<JSONObject> queryCheckpointList(@Query("version") String version, @Query("subject") String subject,
			@Query("grade") String grade, @Query("fascicule") String fascicule);

	@Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
	@POST("/api/textbook/v50/hk/ptoralunitdetail")
	Call<JSONObject> queryEvaluatingContentInfo(@Body RequestBody body);

	/**
	 * A single userId key.
	 */
	@GET("/user-api/api/yyb/v1/user/api/getUserWithOtherInfoForH5")
	@Headers({"url_name:newhost"})
	Call<JSONObject> queryManagerPwdInfo(@Query("userId") String userId);

	@GET("/word-api/api/yyb/v1/qiaoxue/phone/queryUserCheckpointRecord")
	@Headers({"url_name:newhost"})
	Call<JSONObject> queryMyCheckpointList(@Query("version") String version, @Query("subject") String subject,
			@Query("grade") String grade, @Query("fascicule") String fascicule);

	@GET("/word-api/api/yyb/v1/qiaoxue/phone/queryQuestionList")
	@Headers({"url_name:newhost"})
	Call<JSONObject> queryQuestionList(@Query("checkpointId") String checkpointId);

	@GET("/appconfig-api/api/yyb/v1/explain/phone")
	@Headers({"url_name:newhost"})
	Call<JSONObject> queryRuleContentByType(@Query("type") String type);

	/**
	 * resourceIds is repeated once per non-null element in the query.
	 */
	@GET("/word-api/api/yyb/v6/unitword/api/liststudyplanwords")
	@Headers({"url_name:newhost"})
	Call<JSONObject> queryStudyPlanWordsList(@Query("resourceIds") String[] resourceIds);

	@GET("/course-api/api/yyb/v1/courseApi/queryUserCollection")
	@Headers({"url_name:newhost"})
	Call<JSONObject> queryUserCollection(@Query("userId") String userId);

	@GET("/word-api/api/yyb/v1/qiaoxue/phone/queryWordCount")
	@Headers({"url_name:newhost"})
	Call<JSONObject> queryWordCount(@Query("version") String version, @Query("subject") String subject, @Query("grade") String grade,
			@Query("fascicule") String fascicule, @Query("clazzId") String clazzId);

	@GET("/word-api/api/yyb/v1/qiaoxue/phone/queryWords")
	@Headers({"url_name:newhost"})
	Call<JSONObject> queryWordList(@Query("checkpointId") String checkpointId);

	@GET("/api/question/v50/exampaper/queryappexampaper")
	@Headers({"url_name:newhost"})
	Call<JSONObject> queryappexamPaper(@Query("id") String id);

	@GET("/api/textbook/v50/grammar/queryappgrammarrequestion")
	@Headers({"url_name:newhost"})
	Call<JSONObject> queryappgrammarrequestion(@Query("moduleUnitConfigId") String moduleUnitConfigId, @Query("userId") String userId);

	@GET("/api/textbook/v50/knowledgeproject/queryappknowledgeproject")
	@Headers({"url_name:newhost"})
	Call<JSONObject> queryappknowledgeproject(@Query("id") String id, @Query("userId") String userId,
			@Query("bookId") String bookId, @Query("unitId") String unitId);

	/**
	 * questionNum is a String, so the caller sends the count as text.
	 */
	@GET("/api/textbook/v50/breakthrough/queryapplevelquestion")
	@Headers({"url_name:newhost"})
	Call<JSONObject> queryapplevelquestion(@Query("id") String id, @Query("userId") String userId,
			@Query("questionNum") String questionNum);

	@GET("/api/textbook/v50/knowledgeproject/queryappprojectquestion")
	@Headers({"url_name:newhost"})
	Call<JSONObject> queryappprojectquestion(@Query("id") String id, @Query("userId") String userId);

	@GET("/api/textbook/v50/breakthrough/querybreakthroughlevel")
	@Headers({"url_name:newhost"})
	Call<JSONObject> querybreakthroughlevel(@Query("id") String id, @Query("userId") String userId,
			@Query("moduleId") String moduleId);

	@GET("/api/questionrecord/v50/errorqn/querycityhigherrorqn")
	@Headers({"url_name:newhost"})
	Call<JSONObject> querycityhigherrorqn(@Query("resourceId") String resourceId, @Query("userId") String userId);

	@GET("/textbook-api/api/textbook/v50/english/unit/intg/queryintgunitlist")
	@Headers({"url_name:newhost"})
	Call<JSONObject> queryintgunitlist(@Query("bookId") String bookId);

	@GET("/api/studyrecord/v50/breakthrough/querypartexamprogress")
	@Headers({"url_name:newhost"})
	Call<JSONObject> querypartexamprogress(@Query("id") String id, @Query("subject") String subject);

	@GET("/api/textbook/v50/breakthrough/querypartoralmtestpro")
	@Headers({"url_name:newhost"})
	Call<JSONObject> querypartoralmtestpro(@Query("id") String id, @Query("subject") String subject);

	@GET("/textbook-api/api/textbook/v50/english/unit/intg/querypersonalcomplete")
	@Headers({"url_name:newhost"})
	Call<JSONObject> querypersonalcomplete(@Query("userId") String userId, @Query("id") String id);

	@GET("/api/studyrecord/v50/breakthrough/queryprogressdata")
	@Headers({"url_name:newhost"})
	Call<JSONObject> queryprogressdata(@Query("id") String id, @Query("type") String type, @Query("subject") String subject);

	@GET("/api/studyrecord/v50/podcast/queryquestioninfo")
	@Headers({"url_name:newhost"})
	Call<JSONObject> queryquestioninfo(@Query("chapterId") String chapterId);

	/**
	 * Seven keys in declaration order, ending with academicType.
	 */
	@GET("/api/homework/v50/usersemester/queryreceivedatas")
	@Headers({"url_name:newhost"})
	Call<JSONObject> queryreceivedatas(@Query("academicYear") String academicYear, @Query("fascicule") String fascicule,
			@Query("userId") String userId, @Query("subject") String subject, @Query("homeworkGearId") String homeworkGearId,
			@Query("adjNum") String adjNum, @Query("academicType") String academicType);

	/**
	 * Six keys. oneScore is sent as text.
	 */
	@GET("/api/recommend/v50/resourcessell/querysellcontent")
	@Headers({"url_name:newhost"})
	Call<JSONObject> querysellcontent(@Query("subject") String subject, @Query("segment") String segment,
			@Query("qryType") String qryType, @Query("sellType") String sellType, @Query("setupType") String setupType,
			@Query("oneScore") String oneScore);

	@GET("/api/homework/v50/semester/querysemestercontent")
	@Headers({"url_name:newhost"})
	Call<JSONObject> querysemestercontent(@Query("academicYear") String academicYear, @Query("fascicule") String fascicule,
			@Query("homeworkGearId") String homeworkGearId);

	@GET("/api/homework/v50/semester/querysemesterdata")
	@Headers({"url_name:newhost"})
	Call<JSONObject> querysemesterdata(@Query("userId") String userId, @Query("subject") String subject);

	@GET("/api/homework/v50/semester/querysemestertextbooksel")
	@Headers({"url_name:newhost"})
	Call<JSONObject> querysemestertextbooksel(@Query("academicYear") String academicYear, @Query("fascicule") String fascicule);

	@GET("/api/homework/v50/teacher/querystageqns")
	@Headers({"url_name:newhost"})
	Call<JSONObject> querystageqns(@Query("homeworkId") String homeworkId, @Query("resourceId") String resourceId,
			@Query("clazzId") String clazzId);

	@GET("/api/textbook/v50/textrecite/querytextreciteinfo")
	@Headers({"url_name:newhost"})
	Call<JSONObject> querytextreciteinfo(@Query("moduleUnitConfigId") String moduleUnitConfigId, @Query("userId") String userId);

	@GET("/activity-api/api/activity/v50/unifiedtestsum/queryunifiedtestexam")
	@Headers({"url_name:newhost"})
	Call<JSONObject> queryunifiedtestexam(@Query("id") String id, @Query("examPaperId") String examPaperId);

	@GET("/activity-api/api/activity/v50/unifiedtestsum/queryunifiedtestprogressdata")
	@Headers({"url_name:newhost"})
	Call<JSONObject> queryunifiedtestprogressdata(@Query("id") String id);

	@GET("/activity-api/api/activity/v50/unifiedtestsum/queryunifiedtestquestion")
	@Headers({"url_name:newhost"})
	Call<JSONObject> queryunifiedtestquestion(@Query("id") String id, @Query("questionId") String questionId);

	@GET("/textbook-api/api/yyb/v1/moduleUnitWordApi/queryworddictationresult")
	@Headers({"url_name:newhost"})
	Call<JSONObject> queryworddictationresult(@Query("userId") String userId, @Query("unitConfigId") String unitConfigId);

	@Headers({"url_name:newhost"})
	@POST("/api/homework/v50/usersemester/receivesemesterpublish")
	Call<JSONObject> receivesemesterpublish(@Body RequestBody body);

	@Headers({"url_name:newhost", "Content-type:application/json;charset=UTF-8"})
	@POST("/word-api/api/yyb/v1/qiaoxue/phone/deleteErrorWord")
	Call<JSONObject> removeErrorWord(@Body RequestBody body);

	@Headers({"url_name:newhost", "Content-type:application/json;charset=UTF-8"})
	@POST("/question-api/api/yyb/v1/errorSubject/removeErrorQuestionQiaoxue")
	Call<JSONObject> removeQuestion(@Body RequestBody body);

	/**
	 * Shares its path with savestudyrecord. This one overrides Content-Type to UTF-8 JSON, while
	 * savestudyrecord keeps the body's media type.
	 */
	@Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
	@POST("/api/textbook/v50/unit/intg/savestudyrecord")
	Call<JSONObject> saveChapterLearningRecord(@Body RequestBody body);

	@Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
	@POST("/api/textbook/v50/unit/intg/savemodulestudyrecord")
	Call<JSONObject> saveChapterModuleLearningRecord(@Body RequestBody body);

	@Headers({"url_name:newhost", "Content-type:application/json;charset=UTF-8"})
	@POST("/word-api/api/yyb/v1/qiaoxue/phone/saveMyCheckpoint")
	Call<JSONObject> saveMyCheckpoint(@Body RequestBody body);

	@Headers({"url_name:newhost", "Content-type:application/json;charset=UTF-8"})
	@POST("/word-api/api/yyb/v1/qiaoxue/phone/saveMyStudyWord")
	Call<JSONObject> saveMyStudyWord(@Body RequestBody body);

	@Headers({"url_name:newhost"})
	@POST("/api/textbook/v50/resource/earquestionuser")
	Call<JSONObject> saveQuestionUser(@Body RequestBody body);

	@Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
	@POST("/word-api/api/yyb/v1/qiaoxue/phone/saveErrorWord")
	Call<JSONObject> saveUserErrorWord(@Body RequestBody body);

	@Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
	@POST("/api/homework/v50/trnew/savereviewkindpro")
	Call<JSONObject> savereviewkindpro(@Body RequestBody body);

	/**
	 * Same path as saveChapterLearningRecord, but without the Content-Type override.
	 */
	@Headers({"url_name:newhost"})
	@POST("/api/textbook/v50/unit/intg/savestudyrecord")
	Call<JSONObject> savestudyrecord(@Body RequestBody body);

	/**
	 * Three keys: breakthroughId, examId, userId.
	 */
	@GET("/api/textbook/v50/manmachinetalkapi/selectexamreport")
	@Headers({"url_name:newhost"})
	Call<JSONObject> selectexamreport(@Query("breakthroughId") String breakthroughId, @Query("examId") String examId,
			@Query("userId") String userId);

	/**
	 * Four keys, with practiceId last.
	 */
	@GET("/api/textbook/v50/manmachinetalkapi/selectpracticereport")
	@Headers({"url_name:newhost"})
	Call<JSONObject> selectpracticereport(@Query("breakthroughId") String breakthroughId, @Query("unitId") String unitId,
			@Query("userId") String userId, @Query("practiceId") String practiceId);

	@GET("/api/textbook/v50/grammarcontrollerapi/selectquestionbysecond")
	@Headers({"url_name:newhost"})
	Call<JSONObject> selectquestionbysecond(@Query("secondId") String secondId, @Query("userId") String userId);

	@GET("/api/grow/v50/classmatenew/selectquestioninfobydayid")
	@Headers({"url_name:newhost"})
	Call<JSONObject> selectquestioninfobydayid(@Query("studyPlanId") String studyPlanId, @Query("id") String id,
			@Query("contentType") String contentType);

	@GET("/api/textbook/v50/grammarcontrollerapi/selectsecondandquestion")
	@Headers({"url_name:newhost"})
	Call<JSONObject> selectsecondandquestion(@Query("firstId") String firstId, @Query("userId") String userId);

	@GET("/api/textbook/v50/grammarcontrollerapi/selectsecondbysearch")
	@Headers({"url_name:newhost"})
	Call<JSONObject> selectsecondbysearch(@Query("searchStr") String searchStr);

	@GET("/api/textbook/v50/grammarcontrollerapi/selectspecialquestion")
	@Headers({"url_name:newhost"})
	Call<JSONObject> selectspecialquestion(@Query("firstId") String firstId, @Query("userId") String userId);

	@GET("/api/grow/v50/classmatenew/selectwordcardinfobyid")
	@Headers({"url_name:newhost"})
	Call<JSONObject> selectwordcardinfobyid(@Query("studyPlanId") String studyPlanId, @Query("classmateDayId") String classmateDayId,
			@Query("contentType") String contentType);

	/**
	 * Labels the body as UTF-8 JSON under the news prefix.
	 */
	@Headers({"url_name:newhost", "Content-type:application/json;charset=UTF-8"})
	@POST("/api/yyb/news/v4_1/sendMsgCode")
	Call<JSONObject> sendMsgCode(@Body RequestBody body);

	@Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
	@POST("/api/studyrecord/v50/podcast/submitanswer")
	Call<JSONObject> submitMoorListenChapterAnswer(@Body RequestBody body);

	/**
	 * The breakthrough submits here (submitexam, submitoralmtest, submitpractice) return Gson
	 * JsonObject and label their body as UTF-8 JSON.
	 */
	@Headers({"url_name:newhost", "Content-type:application/json;charset=UTF-8"})
	@POST("/api/studyrecord/v50/breakthrough/submitexam")
	Call<JsonObject> submitexam(@Body RequestBody body);

	@Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
	@POST("/api/textbook/v50/manmachinetalkapi/submitexaminfo")
	Call<JSONObject> submitexaminfo(@Body RequestBody body);

	@Headers({"url_name:newhost", "Content-type:application/json;charset=UTF-8"})
	@POST("/api/homework/v50/student/submitfiveexam")
	Call<JsonObject> submitfiveexam(@Body RequestBody body);

	@Headers({"url_name:newhost", "Content-type:application/json;charset=UTF-8"})
	@POST("/api/studyrecord/v50/breakthrough/submitoralmtest")
	Call<JsonObject> submitoralmtest(@Body RequestBody body);

	@Headers({"url_name:newhost", "Content-type:application/json;charset=UTF-8"})
	@POST("/api/studyrecord/v50/breakthrough/submitpractice")
	Call<JsonObject> submitpractice(@Body RequestBody body);

	@Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
	@POST("/api/studyrecord/v50/textrecite/submitreciteresult")
	Call<JSONObject> submitreciteresult(@Body RequestBody body);

	@Headers({"url_name:newhost", "Content-type:application/json;charset=UTF-8"})
	@POST("/activity-api/api/activity/v50/unifiedtestsum/submitunifiedtestexam")
	Call<JsonObject> submitunifiedtestexam(@Body RequestBody body);

	@Headers({"url_name:newhost"})
	@POST("/api/question/v50/homeworkre/syncstrengunithomework")
	Call<JSONObject> syncstrengunithomework(@Body RequestBody body);

	@Headers({"url_name:newhost"})
	@POST("/api/textbook/v50/syncquestion/updateappstatus")
	Call<JSONObject> updateappstatus(@Body RequestBody body);

	@Headers({"url_name:newhost"})
	@POST("/api/questionrecord/v50/hkrevision/updatetfresults")
	Call<JSONObject> updatetfresults(@Body RequestBody body);

	/**
	 * Takes no parameters. The request carries only the url_name header.
	 */
	@GET("/api/textbook/v50/textpractice/verify")
	@Headers({"url_name:newhost"})
	Call<JSONObject> verify();

	@FormUrlEncoded
	@POST("/user-api/api/yyb/v1/user/api/verifyManagePassword")
	@Headers({"url_name:newhost"})
	Call<JSONObject> verifyManagerPwd(@Field("userId") String userId, @Field("password") String password,
			@Field("enpassword") String enpassword);

}
