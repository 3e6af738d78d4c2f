package com.evrovo.activities.api;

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

public interface ApiService {




	/**
	 * 提交活动配音用户答案信息
	 * @param userId
	 * @param city
	 * @param grade
	 * @param activityId
	 * @return
	 */
	@FormUrlEncoded
	@POST("v2/pyx2018/addDubbingRegistration")
	Call<JSONObject> addDubbingRegistration(@Field("userId")String userId, @Field("city")String city,
											@Field("grade")String grade, @Field("activityId")String activityId);

	/**
	 * 提交活动配音用户答案信息
	 * @param jsonObject
	 * @return
	 */
	@Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
	@POST("/activity-api/api/yyb/v1/activity/api/dubbing/submitAnsersInfo")
	Call<JSONObject> submitAnsersInfo(@Body RequestBody jsonObject);

	/**
	 * 更新结果文件地址
	 * @param jsonObject
	 * @return
	 */
	@Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
	@POST("/activity-api/api/yyb/v1/activity/api/dubbing/updateResultPath")
	Call<JSONObject> updateResultPath(@Body RequestBody jsonObject);

	/**
	 * 查询配音活动列表
	 * @param states
	 * @param clazzId
	 * @return
	 */
	@GET("v2/pyx2018/queryActivity")
	Call<JSONObject> queryActivity(@Query("states")String[] states, @Query("parentId")String clazzId);

	/**
	 * 查询活动信息
	 * @param activityId
	 * @return
	 */
	@GET("v2/pyx2018/queryActivityInfo")
	Call<JSONObject> queryActivityInfo(@Query("activityId")String activityId);

	/**
	 * 查询单个活动部门列表
	 * @param activityId
	 * @return
	 */
	@GET("v2/pyx2018/queryActivityDivision")
	Call<JSONObject> queryActivityDivision(@Query("divisionId")String divisionId,@Query("activityId")String activityId);

	/**
	 * 查询用户的所属部门
	 * @param userId
	 * @param activityId
	 * @return
	 */
	@GET("v2/pyx2018/queryUserRoleDivision")
	Call<JSONObject> queryUserRoleDivision(@Query("userId")String userId, @Query("activityId")String activityId);

	/**
	 * 查询部门下面的所有参与用户列表
	 * @param activityId
	 * @param pageSize
	 * @param pageIndex
	 * @param city
	 * @param grade
	 * @return
	 */
	@GET("v2/pyx2018/queryUserActivity")
	Call<JSONObject> queryUserActivity(@Query("activityId")String activityId, @Query("pageSize")int pageSize, @Query("pageIndex")int pageIndex,
									   @Query("keyworks")String keywords,@Query("city")String city,@Query("grade")String grade);

	/**
	 * 查询报名统计列表(包含评论)
	 * @param statisticsId
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 */
	@GET("v2/peiyinxiu/queryReviewList")
	Call<JSONObject> queryReviewList(@Query("statisticsId")String statisticsId, @Query("pageIndex")int pageIndex, @Query("pageSize")int pageSize);

	/**
	 * 根据参与用户编号统计ID查询配音活动设置信息
	 * @param statisticsId
	 * @return
	 */
	@GET("v2/pyx2018/getUserActivityDubbing")
	Call<JSONObject> getUserActivityDubbing(@Query("statisticsId")String statisticsId);

	/**
	 * 根据用户编号及活动编号获取统计信息
	 * @param userId
	 * @param activityId
	 * @return
	 */
	@GET("v2/pyx2018/getStatisticsInfo")
	Call<JSONObject> getStatisticsInfo(@Query("userId")String userId, @Query("activityId")String activityId, @Query("keywords")String keywords);

	/**
	 * 根据用户编号及资源编号获取配音统计信息
	 * @param userId
	 * @param resourceId
	 * @return
	 */
	@GET("v2/dubbing/getMyRankings")
	Call<JSONObject> getMyRankings(@Query("userId")String userId, @Query("resourceId")String resourceId);

	/**
	 * 新增用户点赞数
	 * @param userId
	 * @param statisticsId
	 * @param type
	 * @return
	 */
	@FormUrlEncoded
	@POST("v2/pyx2018/addUserLikes")
	Call<JSONObject> addUserLikes(@Field("userId")String userId, @Field("statisticsId")String statisticsId, @Field("type")String type);

	/**
	 * 查询点赞状态
	 * @param userId
	 * @param statisticsId
	 * @param type
	 * @return
	 */
	@GET("v2/pyx2018/queryMylikes")
	Call<JSONObject> queryMylikes(@Query("userId")String userId, @Query("activityId")String statisticsId, @Query("type")String type);

	/**
	 * 提交活动配音用户答案信息
	 * @param id
	 * @param name
	 * @param teacher
	 * @param phone
	 * @param school
	 * @param address
	 * @param dubbingInfo
	 * @param guidePhone
	 * @param machineScore
	 * @param totalScore
	 * @return
	 */
	@FormUrlEncoded
	@POST("v2/pyx2018/submitStatistics")
	Call<JSONObject> submitStatistics(@Field("id")String id, @Field("name")String name, @Field("teacher")String teacher, @Field("phone")String phone,
										 @Field("school")String school, @Field("address")String address, @Field("dubbingInfo")String dubbingInfo,
										 @Field("guidePhone")String guidePhone, @Field("machineScore")String machineScore, @Field("totalScore")String totalScore);

	
	/**
	 * 查询活动信息
	 * @param activityId
	 * @return
	 */
	@GET("v2/peiyinxiu/getActivityInfo")
	Call<JSONObject> getActivityInfo(@Query("activityId")String activityId);

	/**
	 * 查询活动部门
	 * @param activityId
	 * @return
	 */
	@GET("v2/peiyinxiu/queryDivision")
	Call<JSONObject> queryDivision(@Query("activityId")String activityId);

	/**
	 * 查询班级活动列表
	 * @param teacherId
	 * @param clazzId
	 * @return
	 */
	@GET("v2/peiyinxiu/queryClazzDubbingList")
	Call<JSONObject> queryClazzDubbingList(@Query("teacherId")String teacherId, @Query("activityId")String clazzId);
	
	/**
	 * 根据老师编号获取参与活动老师排名(最高分)
	 * @param teacherId
	 * @param activityId
	 * @return
	 */
	@GET("v2/peiyinxiu/getTeacherMyRankings")
	Call<JSONObject> getTeacherMyRankings(@Query("teacherId")String teacherId, @Query("activityId")String activityId);
	
	/**
	 * 根据学生编号获取参与活动学生排名
	 * @param userId
	 * @param activityId
	 * @param orderby
	 * @return
	 */
	@GET("v2/peiyinxiu/getStudentMyRankings")
	Call<JSONObject> getStudentMyRankings(@Query("userId")String userId, @Query("activityId")String activityId, @Query("orderby")String orderby);
	
	
	/**
	 * 获取用户的参与信息
	 * @param activityId
	 * @param userId
	 * @return
	 */
	@GET("v2/peiyinxiu/getUserMatchInfo")
	Call<JSONObject> getUserMatchInfo(@Query("activityId")String activityId, @Query("userId")String userId);
	
	
	/**
	 * 八社活动
	 * @param activityId
	 * @param userId
	 * @return
	 */
	@GET("v2/peiyinxiu/getDubbingRoll")
	Call<JSONObject> getDubbingRoll(@Query("activityId")String activityId, @Query("userId")String userId);

	/**
	 * 获取全国活动老师列表
	 * @param city
	 * @param activityId
	 * @return
	 */
	@GET("v2/peiyinxiu/getCity")
	Call<JSONObject> getCity(@Query("city")String city,@Query("activityId")String activityId);

	/**
	 * 根据用户编号和当前活动编号查询用户活动信息
	 * @param city
	 * @param grade
	 * @param activityId
	 * @return
	 */
	@GET("v2/peiyinxiu/getUserDivisionSource")
	Call<JSONObject> getUserDivisionSource(@Query("city")String city, @Query("grade")String grade, @Query("activityId")String activityId);

	/**
	 * 根据部门编号查询所有用户的参与信息列表
	 * @param activityId
	 * @param divisionId
	 * @param orderby
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 */
	@GET("v2/peiyinxiu/queryAllUserActivity")
	Call<JSONObject> queryAllUserActivity(@Query("city")String city, @Query("grade")String grade, @Query("orderby")String orderby,
											 @Query("keywords")String keywords, @Query("activityId")String divisionId,
											 @Query("pageIndex")int pageIndex, @Query("pageSize")int pageSize);

	/**
	 * 查询陪练员点赞状态
	 * @param city
	 * @param grade
	 * @return
	 */
	@GET("v2/peiyinxiu/queryMylikes")
	Call<JSONObject> queryMylikes(@Query("userId")String userId,@Query("activityId")String activityId,
								  @Query("city")String city,@Query("type")String type,@Query("grade") String grade);

	/**
	 * 查询陪练员集合
	 * @param keywords
	 * @param orderby
	 * @param activityId
	 * @return
	 */
	@GET("v2/peiyinxiu/queryInstructorList")
	Call<JSONObject> queryInstructorList(@Query("keywords")String keywords, @Query("orderby")String orderby, @Query("activityId")String activityId,
										 @Query("pageIndex")int pageIndex, @Query("pageSize")int pageSize);

	/**
	 * 根据老师编号获取老师参与活动信息
	 * @param teacherId
	 * @return
	 */
	@GET("v2/peiyinxiu/queryCertificateList")
	Call<JSONObject> queryCertificateList(@Query("userId")String teacherId);

	/**
	 * 获取配音证书申请
	 * @param activityId
	 * @param phone
	 * @param name
	 * @param address
	 * @param userId
	 * @return
	 */
	@FormUrlEncoded
	@POST("v2/peiyinxiu/submitCertificateApply")
	Call<JSONObject> submitCertificateApply(@Field("certificateId")String activityId, @Field("phone")String phone,
								  @Field("name")String name, @Field("address")String address, @Field("userId")String userId);

	/**
	 * 根据老师编号获取老师参与活动信息
	 * @param teacherId
	 * @return
	 */
	@GET("v2/peiyinxiu/queryCouponList")
	Call<JSONObject> queryCouponList(@Query("userId")String teacherId);

	/**
	 * 获取8社到会名单列表
	 * @param userId
	 * @return
	 */
	@GET("v2/peiyinxiu/queryClazzRegisteredList")
	Call<JSONObject> queryClazzRegisteredList(@Query("clazzId")String userId, @Query("activityId")String activityId, @Query("bigActivityId")String bigActivityId);

	/**
	 * 获取8社到会名单列表
	 * @param userId
	 * @return
	 */
	@GET("v2/peiyinxiu/queryFriendsList")
	Call<JSONObject> queryFriendsList(@Query("userId")String userId, @Query("activityId")String activityId);

	/**
	 * 查询八社奖券
	 * @param userId
	 * @return
	 */
	@GET("v2/peiyinxiu/queryTicketList")
	Call<JSONObject> queryTicketList(@Query("userId")String userId);

	/**
	 * 查询八社奖券
	 * @param userId
	 * @return
	 */
	@GET("v2/peiyinxiu/queryCardVoucher")
	Call<JSONObject> queryCardVoucher(@Query("userId")String userId);

	/**
	 * 提交配音统计信息
	 * @param dubbingInfo
	 * @param totalScore
	 * @param activityId
	 * @param userId
	 * @param code
	 * @return
	 */
	@FormUrlEncoded
	@POST("v2/peiyinxiu/submitStatistics")
	Call<JSONObject> submitStatistics(@Field("dubbingInfo")String dubbingInfo, @Field("totalScore")String totalScore,
									  @Field("activityId")String activityId, @Field("userId")String userId, @Field("code")String code);

	/**
	 * 提交评论
	 * @param content
	 * @param statisticsId
	 * @param userId
	 * @return
	 */
	@FormUrlEncoded
	@POST("v2/peiyinxiu/submitReview")
	Call<JSONObject> submitReview(@Field("content")String content, @Field("statisticsId")String statisticsId, @Field("userId")String userId);

	/**
	 * 获取用户参与活动信息
	 * @param name
	 * @param phone
	 * @param school
	 * @param grade
	 * @param city
	 * @param address
	 * @param code
	 * @param activityId
	 * @param userId
	 * @return
	 */
	@FormUrlEncoded
	@POST("v2/peiyinxiu/submitUserMatchInfo")
	Call<JSONObject> submitUserMatchInfo(@Field("name")String name, @Field("phone")String phone,
										 @Field("school")String school,
										 @Field("grade")String grade,
										 @Field("city")String city,
										 @Field("address")String address,
										 @Field("code")String code,
										 @Field("activityId")String activityId,
										 @Field("userId")String userId, @Field("schoolAddress")String schoolAddress,
										 @Field("guideTeacher")String guideTeacher, @Field("guidePhone")String guidePhone);

	/**
	 * 更新用户参与活动信息
	 * @param statisticsId
	 * @param phone
	 * @param name
	 * @param school
	 * @param schoolAddress
	 * @param guideTeacher
	 * @param guidePhone
	 * @return
	 */
	@FormUrlEncoded
	@POST("v2/peiyinxiu/updateUserMatchInfo")
	Call<JSONObject> updateUserMatchInfo(@Field("statisticsId")String statisticsId, @Field("phone")String phone,
										 @Field("name")String name, @Field("school")String school,
										 @Field("schoolAddress")String schoolAddress, @Field("guideTeacher")String guideTeacher,
										 @Field("guidePhone")String guidePhone);


	/**
	 * 获取app后台配置表中下载地址
	 * @return
	 */
	@GET("http://www.eduapp.example/phone/common/getPyxByAndroid")
	Call<JSONObject> getPyxByAndroid();
	

	/*************************************通用区域接口*******************************************/

	/**
	 * 通过userid 和resourceId获得学生数据
	 * @param userId
	 * @param resourceId
	 * @return
	 */
	@GET("v2/dubbing/getResourceIdCode")
	Call<JSONObject> getResourceIdCode(@Query("userId")String userId, @Query("resourceId")String resourceId);


	/**
	 * 根据不同的资源进行配音 v2/dubbing/submitStatistics
	 * @param statisticsId
	 * @param dubbingInfo
	 * @param artificialScore
	 * @param totalScore
	 * @return
	 */
	@FormUrlEncoded
	@POST("v2/dubbing/submitStatistics")
	Call<JSONObject> submitDubbingStatistics(@Field("statisticsId")String statisticsId, @Field("dubbingInfo")String dubbingInfo, @Field("artificialScore")String artificialScore,
										@Field("totalScore")String totalScore);

	/**
	 * 提交配音评论
	 * @param content
	 * @param dubbingId
	 * @param userId
	 * @return
	 */
	@FormUrlEncoded
	@POST("v2/dubbing/submitReview")
	Call<JSONObject> submitSubbingReview(@Field("content")String content, @Field("dubbingId")String dubbingId, @Field("userId")String userId);

	/**
	 * 根据老师编号查询班级活动列表
	 * @param clazzName
	 * @param userId
	 * @return
	 */
	@GET("v2/clazz/queryMyClassByTeacher")
	Call<JSONObject> queryMyClassByTeacher(@Query("clazzName")String clazzName, @Query("userId")String userId);

	/**
	 * 查询微课列表
	 * @param keywords
	 * @param orderby
	 * @param activityId
	 * @return
	 */
	@GET("v2/ad/queryWeiClass")
	Call<JSONObject> queryWeiClass(@Query("bookIds")String keywords, @Query("grades")String orderby, @Query("investigateAbilities")String activityId);

	/**
	 * 获取配音资源列表-搜索
	 * @return
	 */
	@GET("v2/dubbing/queryResourceList")
	Call<JSONObject> queryResourceList(@Query("status")int status, @Query("grade")String grade,@Query("difficulty")int difficulty,@Query("authority")int authority,@Query("scene")String scene,
									   @Query("keywords")String keywords, @Query("pageIndex")int pageIndex, @Query("pageSize")int pageSize);

	/**
	 * 获取配音资源列表-全部
	 * @return
	 */
	@GET("v2/dubbing/queryAllUserActivity")
	Call<JSONObject> queryDubbingAllUserActivity(@Query("userId")String userId, @Query("orderby")String orderby,@Query("keywords")String keywords,@Query("resourceId")String resourceId,
									   			@Query("pageIndex")int pageIndex, @Query("pageSize")int pageSize);

	/**
	 * 查询点赞状态
	 * @return
	 */
	@GET("v2/dubbing/queryMylikes")
	Call<JSONObject> queryDubbingMylikes(@Query("userId")String userId, @Query("resourceId")String resourceId, @Query("type")String type);

	/**
	 * 根据用户编号和资源编号查询制定资源排名列表
	 * @param userId
	 * @param resourceId
	 * @return
	 */
	@GET("v2/dubbing/getMyRankings")
	Call<JSONObject> getDubbingMyRankings(@Query("userId")String userId, @Query("resourceId")String resourceId);

	/**
	 * 查询点赞状态
	 * @param userId
	 * @param statisticsId
	 * @param type
	 * @return
	 */
	@GET("v2/dubbing/queryMylikes")
	Call<JSONObject> queryMyDubbinglikes(@Query("userId")String userId, @Query("resourceId")String statisticsId, @Query("type")String type);

	/**
	 * 新增用户点赞数
	 * @param userId
	 * @param statisticsId
	 * @param type
	 * @return
	 */
	@FormUrlEncoded
	@POST("v2/dubbing/addTextUserLikes")
	Call<JSONObject> addTextUserLikes(@Field("userId")String userId, @Field("dubbingId")String statisticsId, @Field("type")String type);

	/**
	 * 查询点赞状态
	 * @param userId
	 * @param statisticsId
	 * @param type
	 * @return
	 */
	@GET("v2/dubbing/queryTextMylikes")
	Call<JsonObject> queryTextMylikes(@Query("userId")String userId, @Query("resourceId")String statisticsId, @Query("type")String type);



	 /********************新配音接口********************/

	/**
	 * 通过用户信息获取固定artsample的资源id和答案id
	 * @return
	 */
	@GET("/studymodules-api/api/yyb/v1/dubbingApi/getUserActivityCode")
	@Headers("url_name:newhost")
	Call<JSONObject> getDubbingUserActivityCode(@Query("resourceId")String resourceId,@Query("userId")String userId);

	/**
	 * 通过aliyun databackid和usereid 获取具体info
	 * @return
	 */
	@GET("/studymodules-api/api/yyb/v1/dubbingApi/getDubbingData")
	@Headers("url_name:newhost")
	Call<JSONObject> getByResourceIdInfo(@Query("userId")String userId,@Query("resourceId")String resourceId);

	/**
	 * 查看用户配音报名信息
	 * @return
	 */
	@GET("/activity-api/api/yyb/v1/activity/api/dubbing/getMyActivityInfo")
	@Headers("url_name:newhost")
	Call<JSONObject> getMyActivityInfo(@Query("activityId")String activityId,@Query("userId")String userId,@Query("answerId")String answerId);

	/**
	 * 获取配音数据的名次
	 * @return
	 */
	@GET("/activity-api/api/yyb/v1/activity/api/dubbing/getUserCurrentRank")
	@Headers("url_name:newhost")
	Call<JSONObject> getUserCurrentRank(@Query("activityId")String activityId,@Query("score")String score,@Query("dubbingId")String dubbingId);

	/**
	 * 获取用户的配音情况
	 * @return
	 */
	@GET("/studymodules-api/api/yyb/v1/dubbingApi/getUserStatistical")
	@Headers("url_name:newhost")
	Call<JSONObject> getUserDubbingInfo(@Query("dubbingId")String dubbingId);

	/**
	 * 根据活动id和userid 获取对应的排名列表
	 * @return
	 */
	@GET("/studymodules-api/api/yyb/v1/dubbingApi/queryDubbingRankingPage")
	@Headers("url_name:newhost")
	Call<JSONObject> queryAllUserActivity(@Query("resourceId")String activityId,@Query("userId")String userId,@Query("pageIndex")int pageIndex,@Query("pageSize")int pageSize);

	/**
	 * 获取所有字典map
	 * @param types
	 * @return
	 */
	@GET("/appconfig-api/api/yyb/v1/dict/phone/getDictMap")
	@Headers("url_name:newhost")
	Call<JSONObject> getDubbingScreen(@Query("types") String[] types);

	/**
	 * 获取趣味配音资源列表
	 * @return
	 */
	@GET("/studymodules-api/api/yyb/v1/dubbingApi/queryFunDubbingPage")
	@Headers("url_name:newhost")
	Call<JSONObject> queryResourceList(@Query("status")String status, @Query("grades")String grades, @Query("difficulty")String difficulty,
									   @Query("videoName")String videoName, @Query("scene")String scene, @Query("pageIndex")int pageIndex,
									   @Query("pageSize")int pageSize, @Query("dialogue")String dialogue);



	/**
	 * 根据resoueid 获取配音的资源
	 * @return
	 */
	@GET("/studymodules-api/api/yyb/v1/dubbingApi/queryDubbingResoureById")
	@Headers("url_name:newhost")
	Call<JSONObject> queryDubbingResoureById(@Query("id")String resourceId);

	/**
	 * 排行榜信息 type 空 0, 1
	 * @param schoolId
	 * @return
	 */
	@GET("/studymodules-api/api/interest/v50/dubbing/querydubbingranking")
	@Headers("url_name:newhost")
	Call<JSONObject> querydubbingranking(@Query("resourceId")String resourceId, @Query("userId")String userId,@Query("pageIndex")int pageIndex,@Query("pageSize")int pageSize, @Query("schoolId")String schoolId,
										 @Query("type")String type);

	/**
	 * 配音排行榜
	 *
	 * @param userId
	 * @param resourceId
	 * @return
	 */
	@GET("/studymodules-api/api/interest/v50/dubbing/getdubbingdatanew")
	@Headers("url_name:newhost")
	Call<JSONObject> getdubbingdatanew(@Query("userId")String userId, @Query("resourceId")String resourceId, @Query("schoolId")String schoolId);

	/**
	 * 排行榜信息
	 *
	 * @param userId
	 * @param resourceId
	 * @param schoolId
	 * @return
	 */
	@GET("/studymodules-api/api/interest/v50/dubbing/querysubmitdubbingranking")
	@Headers("url_name:newhost")
	Call<JSONObject> querysubmitdubbingranking(@Query("userId")String userId, @Query("resourceId")String resourceId, @Query("machineScore")String machineScore, @Query("schoolId")String schoolId);

	/**
	 * 提交作业信息
	 *
	 * @param jsonObject
	 * @return
	 */
	@Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
	@POST("/studymodules-api/api/interest/v50/dubbing/submitdubbing")
	Call<JSONObject> submitdubbing(@Body RequestBody jsonObject);

	/**
	 * 提交视频配音
	 *
	 * @param jsonObject
	 * @return
	 */
	@Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
	@POST("/studymodules-api/api/yyb/v1/dubbingApi/submitDubbing")
	Call<JSONObject> submitDubbing(@Body RequestBody jsonObject);

	/**
	 * 通过id获取评分
	 *
	 * @param id
	 * @return
	 */
	@GET("/api/textbook/v50/oraltest/getoraldetailinfo")
	@Headers("url_name:newhost")
	Call<JSONObject> getoraldetailinfo(@Query("detailId")String id,@Query("content")String content);

	/**
	 * 查询单词
	 *
	 * @param wordName
	 * @return
	 */
	@GET("/word-api/api/yyb/v1/word/api/findByName")
	@Headers("url_name:newhost")
	Call<JSONObject> findByName(@Query("wordName")String wordName);

	/**
	 * 到了录制环节修改成文件路径
	 * @param jsonObject
	 * @return
	 */
	@Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
	@POST("/studymodules-api/api/yyb/v1/dubbingApi/updateDubbingInfo")
	Call<JSONObject> updateDubbingInfo(@Body RequestBody jsonObject);

	/**
	 * 新增科技配音点赞数
	 * @param jsonObject
	 * @return
	 */
	@Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
	@POST("/studymodules-api/api/yyb/v1/dubbingApi/addUserLikes")
	Call<JSONObject> addDubbingUserLikes(@Body RequestBody jsonObject);

	/**
	 * 新增科技配音分享数
	 * @param jsonObject
	 * @return
	 */
	@Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
	@POST("/report-api/api/report/v50/dubbing/adddubbingsharenum")
	Call<JSONObject> adddubbingsharenum(@Body RequestBody jsonObject);

	/**收藏录音*/
	@Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
	@POST("/studymodules-api/api/yyb/v1/expModule/api/saveCollection")
	Call<JSONObject> collectionResources(@Body RequestBody jsonObject);

	/**
	 * 通过用户id查询所收藏的资源
	 * @param type
	 * @param start
	 * @param limit
	 * @return
	 */
	@GET("/studymodules-api/api/yyb/v1/expModule/api/queryCollectionPage")
	@Headers("url_name:newhost")
	Call<JSONObject> getCollectionList(@Query("type")String type,
									   @Query("pageNo")int start,@Query("pageSize")int limit);

	/** 查询点评、赞、阅读统计 */
	@Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
	@POST("/api/homework/v50/teacher/upmarkprogress")
	Call<JSONObject> upmarkprogress(@Body RequestBody jsonObject);

	/** 配音评论会手机 */
	@Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
	@POST("/sensitivity-api/api/sensitivity/v50/comments/submitpubcomments")
	Call<JSONObject> submitDubbingReview(@Body RequestBody jsonObject);

	/** 查询评论状态 */
	@GET("/sensitivity-api/api/sensitivity/v50/comments/querypubcommentspage")
	@Headers("url_name:newhost")
	Call<JSONObject> queryDubbingReviewList(@Query("userId")String userId,
											@Query("type")String type,@Query("resourceId")String resourceId,
											@Query("pageIndex")int pageIndex, @Query("pageSize")int pageSize);

	/**
	 * 查找配音是否需要评论
	 * @return
	 */
	@GET("/appconfig-api/api/appconfig/v50/appset/findcommentsbytype")
	@Headers("url_name:newhost")
	Call<JSONObject> queryShowComment(@Query("moduleType")String moduleType);

	/**
	 * 查询登陆用户的排行信息
	 * @param userId
	 * @param resourceId
	 * @param score
	 * @return
	 */
	@GET("/studymodules-api/api/yyb/v1/dubbingApi/querySubmitDubbingRanking")
	@Headers("url_name:newhost")
	Call<JSONObject> querySubmitDubbingRanking(@Query("userId")String userId,
											   @Query("resourceId")String resourceId,@Query("machineScore")String score);

	/**
	 * Retrofit does not care about the order of these annotations. Like the other JSON posts, this
	 * sends the caller's RequestBody as the entire request body, tagged for the newhost entry. The
	 * leading slash makes the path start at the host root.
	 */
	@POST("/homework-api/api/yyb/v1/homeworkTeApi/addMarkProgress")
	@Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
	Call<JSONObject> addMarkProgress(@Body RequestBody body);

	/**
	 * This path begins with /api rather than a service prefix such as /activity-api, and the
	 * leading slash resolves it from the host root with nothing in front. The body goes out
	 * exactly as the caller built it, with the Content-Type fixed to JSON UTF-8 by the header.
	 */
	@Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
	@POST("/api/yyb/news/v3_6/addToBusinessMessage")
	Call<JSONObject> addToBusinessMessage(@Body RequestBody jsonObject);


	/**
	 * 回显的字图片
	 * @return
	 */
	@GET("bookDubbing/pictureList")
	Call<JSONObject> dubbingGetPictureList(@Query("puserId")String puserId,
										   @Query("resourceId")String resourceId);


}
