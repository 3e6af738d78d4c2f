package com.evrovo.yyb.framework.server;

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
import com.google.gson.JsonObject;

/**
 * 网络请求接口
 * 新接口地址使用请求头url_name:newhost区分
 *
 * Retrofit service interface. Each method only builds a Call, and nothing is sent until the caller
 * runs execute or enqueue. Paths that start with "/" replace the base URL's whole path. Paths
 * without a leading slash, like "v2/...", are resolved under the base URL's path instead.
 *
 * 基础信息获取相关
 *
 * Every call returns a Retrofit Call, so nothing is sent until execute() or enqueue() is invoked
 * on it. Each method is parsed separately, so overloads that share a name (queryByStudent,
 * queryByTeacher) can use different paths and parameters. Paths starting with "/" resolve against
 * the host root and drop any path in the base URL. "v2/..." paths are appended to the base URL's
 * path. The element type picks the converter: org.json JSONObject and Gson JsonObject are not
 * interchangeable, so changing one needs a converter that produces the new type. Retrofit leaves
 * out a String query parameter passed as null, but an int parameter is always sent.
 *
 * Retrofit service methods for the homework, weiClass, book, live, textbook, dubbing and
 * podcast endpoints. Each method maps one HTTP request to a call that returns a JSON result.
 *
 * Retrofit interface. A returned Call sends nothing until execute() or enqueue() is called, and
 * each Call can run only once, so a retry needs clone(). A leading "/" in a path replaces the base
 * URL's path, while a path without one is appended to it.
 *
 * Paths that start with "/" are resolved against the root of the base URL's host, so any path
 * segment in the configured base URL is dropped for them. The paths without a leading slash, like
 * "v2/..." and "currencyChange/...", are appended to the base URL's path instead. Adding or
 * removing that slash changes which URL a call reaches.
 */
public interface APiV2Service {

    /**
     * 批量删除发布的作业
     * */
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/homework-api/api/yyb/v1/homeworkTeApi/batchDelClazzHomework")
    Call<JSONObject> batchDelClazzHomework(@Body RequestBody bodyStr);

    /**
     * 标注进度
     * */
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/homework-api/api/yyb/v1/homeworkTeApi/addMarkProgress")
    Call<JSONObject> addMarkProgress(@Body RequestBody bodyStr);

    /**
     * 新增课程点读
     * */
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/course-api/api/yyb/v1/courseApi/addPeriodMark")
    Call<JSONObject> addPeriodMark(@Body RequestBody bodyStr);

    /**
     * 新增课程点读统计
     * */
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/course-api/api/yyb/v1/courseApi/addPeriodCensus")
    Call<JSONObject> addPeriodCensus(@Body RequestBody bodyStr);

    /**
     * 新增课时标注信息
     * */
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/api/course/v50/brainmemoryword/addPeriodMarkInfo")
    Call<JSONObject> addPeriodMarkInfo(@Body RequestBody bodyStr);

    /**
     * 修改用户积分类型
     * */
    @Headers("url_name:newhost")
    @POST("/api/textbook/v50/walkman/updateuserscoretype")
    Call<JSONObject> addPanListenEBean(@Body RequestBody bodyStr);

    /**
     * 保存用户积分记录
     * */
    @Headers("url_name:newhost")
    @POST("/api/textbook/v50/walkman/saveuserscore")
    Call<JSONObject> addPanListenEBeanGenerateRecord(@Body RequestBody bodyStr);

    /**
     * 课程点赞
     * */
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/course-api/api/yyb/v1/courseApi/addPeriodLikes")
    Call<JSONObject> addPeriodLikes(@Body RequestBody bodyStr);

    /**
     * 保存绘本配音信息
     * */
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/api/interest/v50/bookread/savebookreaddubbinginfo")
    Call<JSONObject> addPictureBookAudioRecord(@Body RequestBody bodyStr);

    /**
     * 保存绘本阅读信息
     * */
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/api/interest/v50/bookread/savebookreadreadinfo")
    Call<JSONObject> addPictureBookReadRecord(@Body RequestBody bodyStr);

    /**
     * 领取奖励积分
     * */
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/api/homework/v50/student/addrewardpoint")
    Call<JSONObject> addrewardpoint(@Body RequestBody bodyStr);

    /**
     * 领取分享奖励
     * */
    @Headers("url_name:newhost")
    @POST("/api/homework/v50/student/addreceiveholidayshare")
    Call<JSONObject> addreceiveholidayshare(@Body RequestBody bodyStr);

    /**
     * 新增我的积分
     * */
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/api/homework/v50/studentmonth/addminepoint")
    Call<JSONObject> addminepoint(@Body RequestBody bodyStr);

    /**
     * 新增学期标记
     * */
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/api/homework/v50/usersemester/addmarksemester")
    Call<JSONObject> addmarksemester(@Body RequestBody bodyStr);

    /**
     * 新增诗词铜币
     * */
    @Headers("url_name:newhost")
    @POST("/api/interest/v50/poetry/addcutpoetrycopper")
    Call<JSONObject> addcutpoetrycopper(@Body RequestBody bodyStr);

    /**
     * 同步学习单元领取积分
     * */
    @Headers("url_name:newhost")
    @POST("/studyrecord-api/api/studyrecord/v50/820/bookunit/receivepoint")
    Call<JSONObject> addEnSyncStudyReceivePoint(@Body RequestBody bodyStr);

    /**
     * 配音点赞
     * */
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/studymodules-api/api/yyb/v1/dubbingApi/addUserLikes")
    Call<JSONObject> addDubbingUserLikes(@Body RequestBody bodyStr);

    /**
     * 配音分享次数
     * */
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/report-api/api/report/v50/dubbing/adddubbingsharenum")
    Call<JSONObject> addDubbingShareNum(@Body RequestBody bodyStr);

    /**
     * 新增课程评价
     * */
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/course-api/api/yyb/v1/courseApi/addCourseEvaluate")
    Call<JSONObject> addCourseEvaluate(@Body RequestBody bodyStr);

    /**
     * 课程评价分享
     * */
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/course-api/api/yyb/v1/courseApi/live/addCourseEvaluateShare")
    Call<JSONObject> addCourseEvaluateShare(@Body RequestBody bodyStr);

    /**
     * 合作配音点赞
     * */
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/api/interest/v50/cooperate/addcooperaterlikes")
    Call<JSONObject> addCooperaterLikes(@Body RequestBody bodyStr);

    /**
     * 添加学校
     * */
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/school-api/api/yyb/v1/schoolApi/addApiSchool")
    Call<JSONObject> addApiSchool(@Body RequestBody bodyStr);

    /**
     * 新增课时知识点标记
     * */
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/api/course/v50/brainmemoryword/addPeriodKnowlegeMark")
    Call<JSONObject> addPeriodKnowlegeMark(@Body RequestBody bodyStr);

    /**
     * 新增课程知识点答题
     * */
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/api/course/v50/brainmemoryword/addCourseKnowledgeAnswer")
    Call<JSONObject> addCourseKnowledgeAnswer(@Body RequestBody bodyStr);

    /**
     * 新增课程用户信息
     * */
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/api/course/v50/brainmemoryword/addCourseUserInfo")
    Call<JSONObject> addCourseUserInfo(@Body RequestBody bodyStr);

    /**
     * 关联家长和学生信息
     * */
    @Headers("url_name:newhost")
    @POST("/api/user/v50/student/addstudentfamily")
    Call<JSONObject> addMyFamilyMember(@Body RequestBody bodyStr);

    /**
     * 移除家长学生关联关系
     * */
    @Headers("url_name:newhost")
    @POST("/api/user/v50/student/delstudentfamily")
    Call<JSONObject> delMyFamilyMember(@Body RequestBody bodyStr);

    /**
     * 新增答题结果
     * */
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/api/course/v50/brainmemoryword/addPointResult")
    Call<JSONObject> addPointResult(@Body RequestBody bodyStr);

    /**
     * 取消安装
     * */
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/reslibrary-api/api/reslibrary/v50/speed/cencelinstall")
    Call<JSONObject> cencelinstall(@Body RequestBody bodyStr);

    /**
     * 获取助教信息
     * */
    @GET("/advertise-api/api/news/v50/advertise/findusherdata")
    @Headers("url_name:newhost")
    Call<JSONObject> addAssistantTeacher(@Query("id") String id);

    /**
     * 提醒打卡
     * */
    @GET("/api/clock/v50/teacher/remind")
    @Headers("url_name:newhost")
    Call<JSONObject> clockinReminder(@Query("id") String id, @Query("date") String date);

    /**
     * 提交意见反馈
     * */
    @Headers("url_name:newhost")
    @POST("/api/comments/v50/advice/addadvice")
    Call<JSONObject> addAdvice(@Body RequestBody bodyStr);

    /**
     * 打卡进度
     * */
    @GET("/api/clock/v50/student/clockrate")
    @Headers("url_name:newhost")
    Call<JSONObject> clockrate(@Query("id") String id);

    /**
     * 绑定登录手机号
     * */
    @Headers({"url_name:newhost", "Content-type:application/json;charset=UTF-8"})
    @POST("/api/yyb/v1/user/api/bandLoginPhone")
    Call<JSONObject> bandLoginPhone(@Body RequestBody bodyStr);

    /**
     * 按学生学号申请加入班级
     * */
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/user-api/api/yyb/v1/clazzStudent/applyjoinclazzstudentnumber")
    Call<JSONObject> applyjoinclazzstudentnumber(@Body RequestBody bodyStr);

    /**
     * 添加业务消息
     * */
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/api/yyb/news/v3_6/addToBusinessMessage")
    Call<JSONObject> addToBusinessMessage(@Body RequestBody bodyStr);

    /**
     * 新增句子测评用户记录
     * */
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/word-api/api/yyb/v1/evaluating/api/addevaluatingsentenceuser")
    Call<JSONObject> addEvaluatingSentenceUser(@Body RequestBody bodyStr);

    /**
     * 新增交互收藏
     * */
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/studymodules-api/api/yyb/v1/expModule/api/addInteractiveCollection")
    Call<JSONObject> addInteractiveCollection(@Body RequestBody bodyStr);

    /**
     * 收藏资源
     * */
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/studymodules-api/api/yyb/v1/expModule/api/saveCollection")
    Call<JSONObject> collectionResources(@Body RequestBody bodyStr);

    /**
     * 作业优秀数据添加
     * */
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/homework-api/api/yyb/v1/homeworkTeApi/addHomeworkDetailExcellent")
    Call<JSONObject> addHomeworkDetailExcellent(@Body RequestBody bodyStr);

    /**
     * 新增直播互动消息数
     * */
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/live-api/api/yyb/live/api/liveinfocontroller/insertmessagenumbyid")
    Call<JSONObject> addTRLiveInteractiveNum(@Body RequestBody bodyStr);

    /**
     * 添加评审视频信息
     * */
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/api/activity/v50/teacherstar/addreviewervideos")
    Call<JSONObject> addTchVideoReviewInfo(@Body RequestBody bodyStr);

    /**
     * 添加教师评审数据
     * */
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/api/activity/v50/teacherstar/addteacherreviewerdata")
    Call<JSONObject> addTchSignUpVideoReview(@Body RequestBody bodyStr);

    /**
     * 回填直播证书信息
     * */
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/live-api/api/yyb/live/api/liveinfocontroller/backcertificatebyid")
    Call<JSONObject> addTRLiveCert(@Body RequestBody bodyStr);

    /**
     * 新增题目学习次数
     * */
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/api/textbook/v50/mathanalysiscontrollerapi/insertquestioncount")
    Call<JSONObject> addTTQuestionStudyCount(@Body RequestBody bodyStr);

    /**
     * 新增直播观看信息
     * */
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/live-api/api/yyb/v1/live/addWatchInfo")
    Call<JSONObject> addTRLiveWatchHistory(@Body RequestBody bodyStr);

    /**
     * 更新直播观看时长
     * */
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/live-api/api/yyb/live/api/liveinfocontroller/updatecertificateinfo")
    Call<JSONObject> addTRLiveWatchTime(@Body RequestBody bodyStr);

    /**
     * 校验数据
     * */
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/sensitivity-api/api/sensitivity/v50/sy/checksydata")
    Call<JSONObject> checksydata(@Body RequestBody bodyStr);

    /**
     * 统计模块的点击次数
     * */
    @Headers("url_name:newhost")
    @POST("/behavior-api/api/behavior/v50/module/addconsultmoduleclicknum")
    Call<JSONObject> addconsultmoduleclicknum(@Body RequestBody bodyStr);

    /**
     * 增加文章播放次数
     * */
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/api/textbook/v50/listenarticleinside/incrarticleplaycount")
    Call<JSONObject> addListenTextChapterPlayCount(@Body RequestBody bodyStr);

    /**
     * 教师申请开通会员
     * */
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/user-api/api/yyb/v1/userTeacherVipApply/api/applyVIP")
    Call<JSONObject> applyVIP(@Body RequestBody bodyStr);

    /**
     * 教师认证申请开通会员
     * */
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/user-api/api/yyb/v1/userTeacherVipApply/api/applycertificationvip")
    Call<JSONObject> applyVIP2(@Body RequestBody bodyStr);

    /**
     * 添加直播记录
     * */
    @POST("v2/live/addRecord")
    @FormUrlEncoded
    Call<JSONObject> addRecord(@Field("userId") String userId);

    /**
     * 短视频点赞
     * */
    @Headers("url_name:newhost")
    @POST("/api/course/v50/shortvideo/saveshortvideolike")
    Call<JSONObject> addShortVideoLike(@Body RequestBody bodyStr);

    /**
     * 短视频播放
     * */
    @Headers("url_name:newhost")
    @POST("/api/course/v50/shortvideo/addshortvideoclick")
    Call<JSONObject> addShortVideoPlay(@Body RequestBody bodyStr);

    /**
     * 短视频分享
     * */
    @Headers("url_name:newhost")
    @POST("/api/course/v50/shortvideo/addshortvideoshare")
    Call<JSONObject> addShortVideoShare(@Body RequestBody bodyStr);

    /**
     * 设置管理者
     * */
    @FormUrlEncoded
    @POST("v2/clazz/changeAdmin")
    Call<JSONObject> changeAdmin(@Field("userId") String userId, @Field("clazzId") String clazzId, @Field("puserId") String puserId);

    /**
     * 切换用户token
     * */
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/api/yyb/v1/user/api/changePuserToken")
    Call<JSONObject> changePuserToken();

    /**
     * 统计直播记录
     * */
    @GET("v2/live/countRecords")
    Call<JSONObject> countRecords();

    /**
     * 统计课程学习进度
     * */
    @GET("v2/weiClass/countProgress")
    Call<JSONObject> countProgress(@Query("weiClassIds") String []weiClassIds, @Query("userId") String userId);

    /**
     * 添加观看量
     * */
    @FormUrlEncoded
    @POST("v2/weiClass/addViewNum")
    Call<JSONObject> addViewNum(@Field("userId") String userId, @Field("weiClassId") String weiClassId, @Field("chapterId") String chapterId);

    /**
     * 取消收藏
     * */
    @FormUrlEncoded
    @POST("v2/weiClass/cancelCollectClass")
    Call<JSONObject> cancelCollectClass(@Field("userId") String userId, @Field("weiClassId") String weiClassId);

    /**
     * 收藏课程
     * */
    @FormUrlEncoded
    @POST("v2/weiClass/collectClass")
    Call<JSONObject> collectClass(@Field("userId") String userId, @Field("weiClassId") String weiClassId);

    /**
     * 新建班级
     * */
    @FormUrlEncoded
    @POST("v2/clazz/createClazz")
    Call<JSONObject> createClazz(@Field("teacherId") String teacherId, @Field("clazzStrs") String clazzStrs);

    /**
     * 新建班级
     * */
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/user-api/api/yyb/v1/clazzTeacher/createClazz")
    Call<JSONObject> createClazz2(@Body RequestBody bodyStr);

    /**
     * 创建购买订单
     * */
    @Headers("url_name:newhost")
    @POST("/order-api/api/yyb/v1/order/api/createOrder")
    Call<JSONObject> createAiTPurchaseOrder(@Body RequestBody bodyStr);

    /**
     * 创建支付宝支付
     * */
    @Headers("url_name:newhost")
    @POST("/pay-api/api/yyb/v1/pay/api/createPayByAli")
    Call<JSONObject> createPayByAli(@Body RequestBody bodyStr);

    /**
     * 创建微信支付
     * */
    @Headers("url_name:newhost")
    @POST("/pay-api/api/yyb/v1/pay/api/createPayByWeixin")
    Call<JSONObject> createPayByWeixin(@Body RequestBody bodyStr);

    /**
     * 取消申请加入班级
     * */
    @FormUrlEncoded
    @POST("v2/clazz/cancelApply")
    Call<JSONObject> cancelApply(@Field("clazzId") String clazzId, @Field("userId") String userId);

    /**
     * 取消申请加入班级
     * */
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/user-api/api/yyb/v1/clazzTeacher/cancelApplyJoinClazz")
    Call<JSONObject> cancelApplyClazz(@Body RequestBody bodyStr);

    /**
     * 同意加入班级申请
     * */
    @FormUrlEncoded
    @POST("v2/clazz/agreeApply")
    Call<JSONObject> agreeApply(@Field("clazzId") String clazzId, @Field("studentId") String studentId);

    /**
     * 支付宝充值
     * */
    @FormUrlEncoded
    @POST("currencyChange/alipayAdd")
    Call<JSONObject> alipayAdd(@Field("params") String params);

    /**
     * 创建作业
     * */
    @FormUrlEncoded
    @POST("v2/homework/create")
    Call<JSONObject> create(@Field("teacherId") String teacherId,
                            @Field("title")String title,
                            @Field("content")String content,
                            @Field("canSubmitAudio")String canSubmitAudio,
                            @Field("canSubmitPic")String canSubmitPic,
                            @Field("canSubmitVedio")String canSubmitVedio,
                            @Field("audios")String[] audios,
                            @Field("pics")String[] pics,
                            @Field("vedios")String[] vedios);

    /**
     * 删除班级动态
     * */
    @POST("/datacenter-api/api/datacenter/v50/dynamic/delclazzdynamic")
    @Headers("url_name:newhost")
    Call<JSONObject> deleteClazzDynamicInfo(@Body RequestBody bodyStr);

    /**
     * 新增班级动态点赞
     * */
    @POST("/datacenter-api/api/datacenter/v50/dynamic/uplike")
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    Call<JSONObject> addClazzDynamicLike(@Body RequestBody bodyStr);

    /**
     * 删除班级分组信息
     * */
    @POST("/api/user/v50/grouping/delgrouping")
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    Call<JSONObject> delClazzGroupInfo(@Body RequestBody bodyStr);

    /**
     * 申请加入班级
     * */
    @POST("/user-api/api/yyb/v1/clazzStudent/applyJoinClazz")
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    Call<JSONObject> applyJoinClazz(@Body RequestBody bodyStr);

    /**
     * 点击推荐
     * */
    @POST("/advertise-api/api/advertise/v50/recommend/clickRecommend")
    @Headers("url_name:newhost")
    Call<JSONObject> clickRecommend(@Body RequestBody bodyStr);

    /**
     * 新增练习标注
     * */
    @POST("/api/studyrecord/v50/listenexercise/addmarkexercise")
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    Call<JSONObject> addmarkexercise(@Body RequestBody bodyStr);

    /**
     * 用户注销账户接口
     * */
    @POST("/api/yyb/v1/login/api/close")
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    Call<JSONObject> cancellationAccount(@Body RequestBody bodyStr);

    /**
     * 新增练习分享
     * */
    @POST("/api/homework/v50/teacher/addpracticeshare")
    @Headers("url_name:newhost")
    Call<JSONObject> addPracticeShare(@Body RequestBody bodyStr);

    /**
     * 同意教师加入班级申请
     * */
    @POST("/user-api/api/yyb/v1/clazzTeacher/agreeTeacherApplyJoin")
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    Call<JSONObject> agreeTeacherApply(@Body RequestBody bodyStr);

    /**
     * 新增课时浏览记录
     * */
    @POST("/course-api/api/yyb/v1/courseApi/live/addCoursePeriodView")
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    Call<JSONObject> addReadHistory(@Body RequestBody bodyStr);

    /**
     * 新增单词掌握记录
     * */
    @POST("/word-api/api/yyb/v1/qiaoxue/phone/addmasterrecord")
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    Call<JSONObject> addEasyWordMasterRecord(@Body RequestBody bodyStr);

    /**
     * 新增用户单词学习记录
     * */
    @POST("/word-api/api/yyb/v1/qiaoxue/phone/insertuserwordrecord")
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    Call<JSONObject> addEasyWordStudyRecord(@Body RequestBody bodyStr);

    /**
     * 新增单词学习记录
     * */
    @POST("/word-api/api/yyb/v1/qiaoxue/phone/addstudyrecord")
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    Call<JSONObject> addEasyWordWordStudyRecord(@Body RequestBody bodyStr);

    /**
     * 更新用户积分
     * */
    @POST("/word-api/api/yyb/v1/qiaoxue/phone/updateuserpoint")
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    Call<JSONObject> addEasyWordUserPoint(@Body RequestBody bodyStr);

    /**
     * 添加单词本
     * */
    @POST("/word-api/api/yyb/v1/qiaoxue/phone/addwordbookinfo")
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    Call<JSONObject> addEasyWordGlossary(@Body RequestBody bodyStr);

    /**
     * 新增直播证书登记信息
     * */
    @POST("/live-api/api/yyb/live/api/liveinfocontroller/addlivecertificate")
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    Call<JSONObject> addTRLiveRegisterInfo(@Body RequestBody bodyStr);

    /**
     * 保存点读积分
     * */
    @POST("/textbook-api/api/textbook/v50/resourcerecite/saveuserpoint")
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    Call<JSONObject> addChinesePointReadPoints(@Body RequestBody bodyStr);

    /**
     * 添加班级名单学生
     * */
    @POST("/user-api/api/yyb/v1/clazzTeacher/addroster")
    @Headers("url_name:newhost")
    Call<JSONObject> addClazzRosterStudentInfo(@Body RequestBody bodyStr);

    /**
     * 批量添加班级名单学生
     * */
    @POST("/user-api/api/yyb/v1/clazzTeacher/batchaddroster")
    @Headers("url_name:newhost")
    Call<JSONObject> addClazzRosterStudentInfoByBatch(@Body RequestBody bodyStr);

    /**
     * 删除班级名单
     * */
    @POST("/user-api/api/yyb/v1/clazzTeacher/delroster")
    @Headers("url_name:newhost")
    Call<JSONObject> delClazzRosterStudent(@Body RequestBody bodyStr);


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

    @GET("v2/weiClass/queryMyClass")
    Call<JSONObject> queryMyClass(@Query("userId") String userId, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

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

    //region 首页
    /**
     * 获取首页模块 区分老师或者学生
     *
     * @param type 用户类型
     */
    @Headers({"url_name:newhost"})
    @GET("/api/yyb/index/v3_6/indexModule")
    Call<JSONObject> indexModule(@Query("type") String type);

    /**
     * 获取「我的」信息
     */
    @Headers({"url_name:newhost"})
    @GET("/api/yyb/v1/user/api/getMyInfo")
    Call<JSONObject> newGetMyInfo(
            @Query("userId") String userId // 用户Id
    );

    /**
     * 获取培训中心列表
     *
     * @param courseIds 课程id
     * @param subject   科目
     * @param grade     年级
     * @param recommend 是否首页推荐
     */
    @Headers({"url_name:newhost"})
    @GET("/api/course/v50/courseInfo/queryCourseLivePage")
    Call<JSONObject> newQueryCourseLivePage(
            @Query("courseIds") String[] courseIds,
            @Query("subject") String subject,
            @Query("grade") String grade,
            @Query("recommend") String recommend
    );


    /**
     * 广告请求
     *
     * @param positionId      广告位 id
     * @param userId          用户 id
     * @param appInnerVersion 应用版本
     */
    @GET("/advertise-api/api/v50/advertise/ai/queryadvertise")
    @Headers({"url_name:newhost"})
    Call<JSONObject> queryAdvertiseList(
            @Query("positionId") String positionId,
            @Query("userId") String userId,
            @Query("appInnerVersion") String appInnerVersion
    );

    //endregion

    //region ai-学习家
    /**
     * ai-学习家-首页-数据
     *
     * @param userId 用户 id
     */
    @GET("/api/math/v50/aipartner/queryuserstatistic")
    @Headers({"url_name:newhost"})
    Call<JSONObject> queryAiStudyHomePageStudyDataInfo(
            @Query("userId") String userId
    );

    /**
     * ai-学习家-首页-签到记录
     *
     * @param userId 用户 id
     */
    @GET("/api/math/v50/mathreviewcontrollerapi/selectstudydaybum")
    @Headers({"url_name:newhost"})
    Call<JsonObject> queryAiStudySignRecordInfo(
            @Query("userId") String userId
    );

    /**
     * ai-学习家-首页-模块列表
     *
     * @param userId 用户 id
     */
    @GET("/api/textbook/v50/aipartner/index")
    @Headers({"url_name:newhost"})
    Call<JSONObject> queryAiStudyHomePageModuleList(
            @Query("userId") String userId
    );


    /**
     * AI 音频
     *
     * @param traceId 语料id
     * @param xfToken 讯飞语音合成token
     */
    @GET("/api-hub/apihub/api/v50/aispeak/chataudio")
    @Headers({"url_name:newhost"})
    Call<JSONObject> queryAiTChatAudioUrl(
            @Query("traceId") String traceId,
            @Query("xfToken") String xfToken
    );

    //endregion

    //region ai-学习家-口语-闯关

    /**
     * ai-口语-闯关首页-章节列表
     *
     * @param detailId 资源详情id
     */
    @GET("/api/textbook/v50/aispeak/chapterlistnew")
    @Headers({"url_name:newhost"})
    Call<JSONObject> queryAiTHomeChapterInfoList(@Query("detailId") String detailId);

    //endregion

    //region 账号降级
    /**
     * 查询用户账号降级
     *
     * @param userId 用户 id
     */
    @Headers({"url_name:newhost"})
    @GET("/user-api/api/user/v50/user/api/queryuserrelegatenotify")
    Call<JsonObject> queryAccountDowngrade(@Query("userId") String userId);

    //endregion

    //region 处理设备的接口
    /**
     * 检测后台是否还有设备存在, 用于用户绑定验证
     */
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/learn-machine-api/tablet/api/yyb/v1/auth/existDevice")
    Call<JSONObject> jxwKDXXJVerify(
            @Body RequestBody body
    );

    //endregion

    //region 短信验证码 -登录
    /**
     * 验证码登录
     */
    @Headers({"url_name:newhost"})
    @POST("/api/yyb/v1/login/api/loginbycode")
    Call<JSONObject> loginBySmsCode(
            @Body RequestBody body
    );

    //endregion

    //region 班级
    /**
     * 老师加入班级
     */
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/user-api/api/yyb/v1/clazzTeacher/joinClazz")
    Call<JSONObject> joinClazz(
            @Body RequestBody body
    );

    /**
     * 学生退出班级
     */
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/user-api/api/yyb/v1/clazzStudent/exitClazz")
    Call<JSONObject> outClazz(
            @Body RequestBody body
    );

    /**
     * 老师审核通过学生加入班级花名册
     */
    @Headers({"url_name:newhost"})
    @POST("/user-api/api/yyb/v1/clazzTeacher/passtoroster")
    Call<JSONObject> passClazzRosterStudentApproved(
            @Body RequestBody body
    );

    //endregion

    //region 流程
    @GET("v2/book/judgePower")
    public Call<JSONObject> judgePower(@Query("bookId") String id,
                                       @Query("userId") String userId,
                                       @Query("moduleId") String moduleId);

    //endregion

    //region 教师作业 ---publish

    /**
     * 老师发布作业
     *
     * @param contentJson 作业内容(json)
     */
    @FormUrlEncoded
    @POST("v2/homework/publish")
    Call<JSONObject> publish(
            @Field("userId") String userId,
            @Field("type") String type,
            @Field("contentJson") String contentJson,
            @Field("clazzIds") String[] clazzIds,
            @Field("leaveMessages") String[] leaveMessages,
            @Field("start_time") String submit_start_time,
            @Field("end_time") String deadline);

    /**
     * 批量批阅作业
     *
     * @param homeworkFinishIds 作业id
     */
    @GET("v2/homework/markHomework")
    Call<JSONObject> markHomework(
            @Query("homeworkFinishIds") String[] homeworkFinishIds
    );

    /**
     * 老师布置综合作业
     *
     * @param body
     */
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/api/homework/v50/teacher/publishoverall")
    Call<JSONObject> publishoverall(
            @Body RequestBody body
    );

    /**
     * 老师发布其他作业
     */
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/homework-api/api/yyb/v1/homeworkTeApi/publishOther")
    Call<JSONObject> publishOther(
            @Body RequestBody body
    );

    /**
     * 查询学生作业完成数据
     *
     * @param userIds    学生id
     * @param clazzId    班级id
     * @param homeworkId 作业id
     */
    @Headers({"url_name:newhost"})
    @GET("/api/homework/v50/teacher/queryfinishsdata")
    Call<JSONObject> listFinishsData(
            @Query("userIds") String[] userIds,
            @Query("clazzId") String clazzId,
            @Query("homeworkId") String homeworkId
    );

    /**
     * 老师查询练习列表
     *
     * @param type 类型
     */
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/api/homework/v50/teacher/ptquerybyteacher")
    Call<JSONObject> listTeachPractice(
            @Query("type") String type,
            @Body RequestBody body
    );

    /**
     * 班级周报分页查询
     */
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/api/homework/v50/clazzreport/ptpageclazzreport")
    Call<JSONObject> listTeachWeekly(
            @Body RequestBody body
    );

    //endregion

    //region 获取听力音频列表
    /**
     * 查询班级中的学生
     *
     * @param clazzId 班级id
     */
    @Headers({"url_name:newhost"})
    @GET("/api/user/v50/student/listclazzstudents")
    Call<JSONObject> listclazzstudents(
            @Query("clazzId") String clazzId
    );

    /**
     * 查询关联老师(单元)
     *
     * @param exerciseBookId
     * @param gradeId
     * @param studentId
     */
    @Headers({"url_name:newhost"})
    @GET("/api/user/v50/relatedteacher/listerciserelated")
    Call<JSONObject> listerciserelated(
            @Query("userId") String studentId,
            @Query("grade") String gradeId,
            @Query("exerciseBookId") String exerciseBookId
    );

    /**
     * 获取试卷的试题列表
     *
     * @param paperId:试卷id
     * @param openStatus:开放状态
     */
    @Headers({"url_name:newhost"})
    @GET("/api/question/v50/exampaper/listexampaperqns")
    Call<JSONObject> listexampaperqns(
            @Query("id") String paperId,
            @Query("openStatus") String openStatus
    );

    /**
     * 学生端听力图标点击出列表
     *
     * @param id          用户id
     * @param exerciseIds 听力题单元id
     * @param studentId   练习册id
     * @param grade       年级
     */
    @GET("/api/user/v50/relatedteacher/listexerciseclazzs")
    @Headers({"url_name:newhost"})
    Call<JSONObject> listexerciseclazzs(
            @Query("userId") String id,
            @Query("exerciseUnitId") String exerciseIds,
            @Query("exerciseBookId") String studentId,
            @Query("grade") String grade
    );

    /**
     * 查询听力单元的版本
     *
     * @param userId 学生id
     */
    @Headers({"url_name:newhost"})
    @GET("/api/textbook/v50/listenexerciseunit/listexerciseversion")
    Call<JSONObject> listexerciseversion(@Query("userId") String userId);


    //endregion


    //region 作业

    /**
     * 作业布置在首页的请求
     */
    @Headers({"url_name:newhost"})
    @GET("/api/homework/v50/arrange/oneasactivity")
    Call<JSONObject> oneasactivity(
            @Query("userId") String userId);

    /**
     * 学生最近的一条作业
     *
     * @param userId 用户id
     */
    @Headers({"url_name:newhost"})
    @GET("/api/homework/v50/student/lastonehomework")
    Call<JSONObject> lastonehomework(
            @Query("userId") String userId
    );

    /**
     * 学生周报列表
     *
     * @param userId   用户id
     * @param pageNo   分页页数
     * @param pageSize 分页条数
     * @param qryType  查询类型
     */
    @Headers({"url_name:newhost"})
    @GET("/api/homework/v50/studentweek/liststudentweekly")
    Call<JSONObject> liststudentweekly(
            @Query("userId") String userId,
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize,
            @Query("qryType") String qryType
    );

    /**
     * 铅笔盒作业详情查看作业详情
     *
     * @param homeworkId 作业id
     * @param moduleId   模块id
     */
    @GET("/api/homework/v50/usersemester/getsemesterhkdetaildata")
    @Headers({"url_name:newhost"})
    Call<JSONObject> getsemesterhkdetaildata(
            @Query("id") String homeworkId,
            @Query("moduleId") String moduleId
    );

    /**
     * 获取学期信息
     *
     * @param homeworkId   作业id
     * @param academicYear 学年
     * @param fascicule    册别
     * @param userId       用户id：当前登录用户id
     */
    @Headers({"url_name:newhost"})
    @GET("/api/homework/v50/usersemester/getsemesterdatabystudent")
    Call<JSONObject> getsemesterdatabystudent(
            @Query("homeworkId") String homeworkId,
            @Query("academicYear") String academicYear,
            @Query("fascicule") String fascicule,
            @Query("userId") String userId
    );

    /**
     * 学期作业 班级列表
     *
     * @param academicYear      学年
     * @param fascicule         册别
     * @param userId            用户id
     * @param grade             年级
     * @param homeworkPackageId 作业包id
     */
    @Headers({"url_name:newhost"})
    @GET("/api/user/v50/semesterteacher/listsemesterclazzs")
    Call<JSONObject> listsemesterclazzs(
            @Query("academicYear") String academicYear,
            @Query("fascicule") String fascicule,
            @Query("userId") String userId,
            @Query("grade") String grade,
            @Query("homeworkPackageId") String homeworkPackageId
    );

    /**
     * 学期作业 关联老师
     *
     * @param userId       用户id
     * @param academicYear 学年
     * @param fascicule    册别
     */
    @Headers({"url_name:newhost"})
    @GET("/api/user/v50/semesterteacher/listsemesterrelated")
    Call<JSONObject> listsemesterrelated(
            @Query("userId") String userId,
            @Query("academicYear") String academicYear,
            @Query("fascicule") String fascicule
    );

    /**
     * 学期作业 单元列表
     *
     * @param academicYear   学年
     * @param fascicule      册别
     * @param homeworkGearId 作业档位id
     */
    @Headers({"url_name:newhost"})
    @GET("/api/homework/v50/semester/listunitsemester")
    Call<JSONObject> listunitsemester(
            @Query("academicYear") String academicYear,
            @Query("fascicule") String fascicule,
            @Query("homeworkGearId") String homeworkGearId
    );

    /**
     * 作业破冰列表
     */
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/api/recommend/v50/hkicebreaker/ptlisthkicebreaker")
    Call<JSONObject> ptlisthkicebreaker(
            @Body RequestBody body
    );

    /**
     * 查询单个精选练习
     */
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/api/textbook/v50/hkunit/ptoneselpractice")
    Call<JSONObject> ptoneselpractice(
            @Body RequestBody body
    );

    /**
     * 根据id批量查询单词
     */
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/api/textbook/v50/unitword/ptquerywordbyids")
    Call<JSONObject> ptquerywordbyids(
            @Body RequestBody body
    );

    /**
     * 查询单篇作业语篇
     *
     * @param id 语篇id
     */
    @Headers({"url_name:newhost"})
    @GET("/api/textbook/v50/discourse/onehkdiscourse")
    Call<JSONObject> onehkdiscourse(
            @Query("id") String id
    );

    //endregion

    //region 学生分享单词大赛
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/api/question/v50/homeworkre/ptwordqndata")
    Call<JSONObject> ptwordqndata(@Body RequestBody body);

    //endregion

    //region 学生，教师类型的分享
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/api/homework/v50/teacher/publishtwo")
    Call<JSONObject> publish2(
            @Body RequestBody body
    );

    /**
     * Retrofit sends each clazzIds element as its own repeated query parameter, so two ids a and b
     * give clazzIds=a&clazzIds=b. Null elements are skipped, and an empty or null array sends no
     * clazzIds at all, just as a null subject is left out. The path starts with "/", so Retrofit
     * resolves it from the root of the base URL and drops any path the base URL carries, unlike
     * relative paths such as "v2/homework/publish".
     */
    @Headers({"url_name:newhost"})
    @GET("/api/homework/v50/clazzreport/hasclazzwkandmh")
    Call<JSONObject> hasclazzwkandmh(
            @Query("subject") String subject,
            @Query("clazzIds") String[] clazzIds
    );

    //endregion

    //region 打卡
    /**
     * 老师给学生打卡点赞(送小红花)
     */
    @Headers({"url_name:newhost"})
    @POST("/api/clock/v50/teacher/progressliked")
    Call<JSONObject> giveLittleRedFlower(
            @Body RequestBody body
    );

    /**
     * 老师批量送小红花
     */
    @Headers({"url_name:newhost"})
    @POST("/api/clock/v50/teacher/batchgiftcksafflower")
    Call<JSONObject> giveLittleRedFlowerByBatch(
            @Body RequestBody body
    );

    /**
     * 老师发布打卡任务
     */
    @Headers({"url_name:newhost"})
    @POST("/api/clock/v50/teacher/publishclock")
    Call<JSONObject> publishClockinTask(
            @Body RequestBody body
    );

    /**
     * 打卡某日结果统计
     *
     * @param id       打卡id
     * @param year     年
     * @param month    月
     * @param day      日
     * @param pageNo   分页页数
     * @param pageSize 分页条数
     * @param reqKey   请求标识
     */
    @Headers({"url_name:newhost"})
    @GET("/api/clock/v50/teacher/clockstatistics")
    Call<JSONObject> listClockinDayResultsStats(
            @Query("id") String id,
            @Query("year") int year,
            @Query("month") int month,
            @Query("day") int day,
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize,
            @Query("reqKey") String reqKey
    );

    /**
     * 打卡某日人数统计
     *
     * @param id     打卡id
     * @param year   年
     * @param month  月
     * @param day    日
     * @param type   类型
     * @param reqKey 请求标识
     */
    @Headers({"url_name:newhost"})
    @GET("/api/clock/v50/teacher/daycount")
    Call<JSONObject> listClockinDayStats(
            @Query("id") String id,
            @Query("year") int year,
            @Query("month") int month,
            @Query("day") int day,
            @Query("type") int type,
            @Query("reqKey") String reqKey
    );

    /**
     * 打卡排行
     *
     * @param id 打卡id
     */
    @Headers({"url_name:newhost"})
    @GET("/api/clock/v50/teacher/rank")
    Call<JSONObject> listClockinRanking(
            @Query("id") String id
    );

    /**
     * 班级打卡列表
     *
     * @param clazzId  班级id
     * @param status   状态
     * @param pageNo   分页页数
     * @param pageSize 分页条数
     */
    @Headers({"url_name:newhost"})
    @GET("/api/clock/v50/teacher/listclock")
    Call<JSONObject> listClockinReport(
            @Query("clazzId") String clazzId,
            @Query("status") int status,
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize
    );

    /**
     * 按科目查询班级打卡列表
     *
     * @param subject  科目
     * @param clazzId  班级id
     * @param status   状态
     * @param pageNo   分页页数
     * @param pageSize 分页条数
     */
    @Headers({"url_name:newhost"})
    @GET("/api/clock/v50/teacher/listclockbysubject")
    Call<JSONObject> listClockinReportBySubject(
            @Query("subject") String subject,
            @Query("clazzId") String clazzId,
            @Query("status") int status,
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize
    );

    /**
     * 打卡进度统计
     *
     * @param id     打卡id
     * @param year   年
     * @param month  月
     * @param day    日
     * @param type   类型
     * @param reqKey 请求标识
     */
    @Headers({"url_name:newhost"})
    @GET("/api/clock/v50/teacher/progresscount")
    Call<JSONObject> listClockinStats(
            @Query("id") String id,
            @Query("year") int year,
            @Query("month") int month,
            @Query("day") int day,
            @Query("type") int type,
            @Query("reqKey") String reqKey
    );

    /**
     * 打卡固定模板列表
     */
    @Headers({"url_name:newhost"})
    @GET("/api/clock/v50/teacher/listfixedtemplate")
    Call<JSONObject> listClockinTemplate();

    /**
     * 打卡计划汇总
     *
     * @param id    打卡id
     * @param year  年
     * @param month 月
     */
    @Headers({"url_name:newhost"})
    @GET("/api/clock/v50/teacher/listplansum")
    Call<JSONObject> listPlanSum(
            @Query("id") String id,
            @Query("year") String year,
            @Query("month") String month
    );

    /**
     * 学生打卡进度
     *
     * @param pageNo   分页页数
     * @param pageSize 分页条数
     * @param id       打卡id
     * @param userId   用户id
     */
    @Headers({"url_name:newhost"})
    @GET("/api/clock/v50/student/listmyprogress")
    Call<JSONObject> listmyprogress(
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize,
            @Query("id") String id,
            @Query("userId") String userId
    );

    /**
     * 学生打卡计划
     *
     * @param id        打卡id
     * @param year      年
     * @param month     月
     * @param studentId 学生id
     */
    @Headers({"url_name:newhost"})
    @GET("/api/clock/v50/student/listplan")
    Call<JSONObject> listplan(
            @Query("id") String id,
            @Query("year") int year,
            @Query("month") int month,
            @Query("studentId") String studentId
    );

    //endregion

    //region 课内听读
    /**
     * 课内听读模块首页
     *
     * @param userLevel 用户等级:
     *                  1:幼儿
     *                  2:小学
     *                  3:初中
     * @param userId    用户id
     */
    @Headers({"url_name:newhost"})
    @GET("/api/interest/v50/ladderread/homepage")
    Call<JSONObject> homepage(
            @Query("userLevel") String userLevel,
            @Query("userId") String userId
    );

    /**
     * 课内听读首页--获取作品列表
     *
     * @param id        作品id
     * @param userId    用户id
     * @param pageNum   分页页数:最小1
     * @param pageSize  分页条数:默认10
     */
    @Headers({"url_name:newhost"})
    @GET("/api/interest/v50/ladderread/listladderarticle")
    Call<JSONObject> listladderarticle(
            @Query("id") String id,
            @Query("userId") String userId,
            @Query("pageNum") String pageNum,
            @Query("pageSize") String pageSize
    );

    /**
     * 点击课内听读单元关卡时, 请求作品列表
     *
     * @param userId     用户id
     * @param seriesType 阶梯听读丛书ID
     * @param pageNum    分页页数 : 最小1
     * @param pageSize   分页条数 : 默认10
     */
    @Headers({"url_name:newhost"})
    @GET("/api/interest/v50/ladderread/listladderreaduser")
    Call<JSONObject> listladderreaduser(
            @Query("userId") String userId,
            @Query("seriesType") String seriesType,
            @Query("pageNum") String pageNum,
            @Query("pageSize") String pageSize
    );

    /**
     * 点击列表中的一项后, 请求作品详情
     *
     * @param userId   用户id
     * @param readTime 阅读天数
     */
    @Headers({"url_name:newhost"})
    @GET("/api/interest/v50/ladderread/listladderreaduserrecord")
    Call<JSONObject> listladderreaduserrecord(
            @Query("userId") String userId,
            @Query("readTime") String readTime
    );

    /**
     * 点击月份时, 请求日历数据
     *
     * @param userId    用户id
     * @param readMonth 打卡阅读日历数据:格式yyyyMM
     */
    @Headers({"url_name:newhost"})
    @GET("/api/interest/v50/ladderread/listladderreadusersign")
    Call<JSONObject> listladderreadusersign(
            @Query("userId") String userId,
            @Query("readMonth") String readMonth
    );

    /**
     * 名言--获取二句名言
     *
     * @param articleId 文章id
     */
    @Headers({"url_name:newhost"})
    @GET("/api/interest/v50/ladderread/listtwoquotations")
    Call<JSONObject> listtwoquotations(
            @Query("articleId") String articleId
    );

    /**
     * 名言--获取音频列表
     *
     * @param userId    用户id
     * @param pageNum   分页页数 : 最小1
     * @param pageSize  分页条数 : 默认10
     */
    @Headers({"url_name:newhost"})
    @GET("/api/interest/v50/ladderread/listuserquotations")
    Call<JSONObject> listuserquotations(
            @Query("userId") String userId,
            @Query("pageNum") String pageNum,
            @Query("pageSize") String pageSize
    );

    /**
     * 点击主题或者年级的列表项时, 请求作品列表
     *
     * @param userId    用户id
     * @param userLevel 用户等级 : 1幼儿、2小学、3初中
     * @param pageNum   分页页数 : 最小1
     * @param pageSize  分页条数 : 默认10
     * @param themeType 主题类型
     * @param grade     年级
     */
    @Headers({"url_name:newhost"})
    @GET("/api/interest/v50/ladderread/listthemeread")
    Call<JSONObject> listthemeread(
            @Query("userId") String userId,
            @Query("userLevel") String userLevel,
            @Query("pageNum") String pageNum,
            @Query("pageSize") String pageSize,
            @Query("themeType") String themeType,
            @Query("grade") String grade
    );

    /**
     * 点击同步读故事列表时, 请求作品列表
     *
     * @param userLevel 用户等级:
     *                  1:幼儿
     *                  2:小学
     *                  3:初中
     */
    @Headers({"url_name:newhost"})
    @GET("/api/interest/v50/ladderread/listsynchroread")
    Call<JSONObject> listsynchroread(
            @Query("userLevel") String userLevel
    );

    /**
     * 获取二级分类列表
     *
     * @param pId   上级分类id
     * @param grade 年级
     */
    @Headers({"url_name:newhost"})
    @GET("/api/interest/v50/bookread/categoryinfo/gettwolevelcategoryinfolist")
    Call<JSONObject> gettwolevelcategoryinfolist(
            @Query("pId") String pId,
            @Query("grade") String grade
    );

    /**
     * 拼音街列表
     *
     * @param userId 用户id
     */
    @Headers({"url_name:newhost"})
    @GET("/api/interest/v50/pinyinstreet/listpinyinstreet")
    Call<JSONObject> listPinyinStreet(
            @Query("userId") String userId
    );

    //endregion

    //region 古诗词
    /**
     * 学习轨迹中的兴趣作业-古诗词
     *
     * @param userId 用户id
     * @param type   类型
     * @param id     查询值
     */
    @Headers({"url_name:newhost"})
    @GET("/api/interest/v50/poetry/poetryinfoapp")
    Call<JSONObject> pagepoetryinfo(
            @Query("userId") String userId,
            @Query("type") String type,
            @Query("queryVal") String id
    );

    /**
     * 学习轨迹中的兴趣作业-古诗词排行
     *
     * @param pageNo
     * @param pageSize
     */
    @Headers({"url_name:newhost"})
    @GET("/api/interest/v50/poetry/pagegkpoetryranking")
    Call<JSONObject> pagepoetryranking(
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize
    );

    /**
     * 根据id获取古诗信息
     */
    @Headers({"url_name:newhost"})
    @GET("/api/interest/v50/poetry/poetryinfobyid")
    Call<JSONObject> poetryinfobyid(
            @Query("id") String id
    );

    /**
     * 获取最近一条古诗排行记录
     *
     * @param userId
     */
    @Headers({"url_name:newhost"})
    @GET("/api/interest/v50/poetry/onegkpoetryranking")
    Call<JSONObject> onepoetryranking(
            @Query("userId") String userId
    );

    /**
     * 古诗筛选列表
     *
     * @param userId 用户id
     * @param type   类型
     */
    @Headers({"url_name:newhost"})
    @GET("/api/interest/v50/poetry/listpoetryscreen")
    Call<JSONObject> listpoetryscreen(
            @Query("userId") String userId,
            @Query("type") String type
    );

    //endregion

    //region 单元检测
    /**
     * 阶段性单元检测册别
     *
     * @param subject 科目
     */
    @Headers({"url_name:newhost"})
    @GET("/api/textbook/v50/metaexercise/listmetafascicule")
    Call<JSONObject> listmetafascicule(
            @Query("subject") String subject
    );

    /**
     * 阶段性单元检测 单元列表
     *
     * @param id             册别ID
     * @param bookUnitId     书单元Id
     */
    @Headers({"url_name:newhost"})
    @GET("/api/textbook/v50/metaexercise/listmetaunits")
    Call<JSONObject> listmetaunits(
            @Query("id") String id,
            @Query("bookUnitId") String bookUnitId
    );

    /**
     * 根据册别获取单元列表
     *
     * @param page 册别id
     */
    @Headers({"url_name:newhost"})
    @GET("/api/textbook/v50/hkunit/listoverallunits")
    Call<JSONObject> listoverallunits(
            @Query("id") String page
    );

    /**
     * 整册单元检测册别
     *
     * @param page 科目
     */
    @Headers({"url_name:newhost"})
    @GET("/api/textbook/v50/hkunit/listoverallfascicule")
    Call<JSONObject> listoverallfascicule(
            @Query("subject") String page
    );

    /**
     * 试卷分卷单元列表
     *
     * @param paperVolumeId 分卷id
     */
    @Headers({"url_name:newhost"})
    @GET("/api/textbook/v50/papervolumeunit/listvolumeunit")
    Call<JSONObject> listvolumeunit(
            @Query("paperVolumeId") String paperVolumeId
    );

    /**
     * 试卷分卷单元数据
     *
     * @param id     分卷单元id
     * @param userId 学生id
     */
    @Headers({"url_name:newhost"})
    @GET("/api/textbook/v50/papervolumeunit/mpvolumeunitmd")
    Call<JSONObject> mpvolumeunitmd(
            @Query("id") String id,
            @Query("userId") String userId
    );

    //endregion

    //region 教学相关接口
    /**
     * 教材分析列表
     *
     * @param moduleType
     * @param subject
     * @param version
     * @param grade
     * @param fascicule
     */
    @Headers({"url_name:newhost"})
    @GET("/textbook-api/api/yyb/v1/bookAnalysisInfo/api/listBookAnalysis")
    Call<JSONObject> listBookAnalysis(
            @Query("moduleId") String moduleType,
            @Query("subject") String subject,
            @Query("version") String version,
            @Query("grade") String grade,
            @Query("fascicule") String fascicule
    );

    //endregion

    //region 下拉刷新
    /**
     * 刷新用户信息
     *
     * @param photo 头像
     */
    @Headers({"url_name:newhost"})
    @GET("/api/user/v50/user/api/listmyhead")
    Call<JSONObject> listmyhead(
            @Query("photo") String photo
    );


    /**
     * 荣誉列表
     *
     * @param userId
     */
    @Headers({"url_name:newhost"})
    @GET("/api/user/v50/glory/list")
    Call<JSONObject> glorylist(
            @Query("photo") String userId
    );

    //endregion

    //region 云盘音频
    /**
     * 学生端录制学习录音
     */
    @POST("/api/grow/v50/audio/user/record")
    @Headers("url_name:newhost")
    public Call<JSONObject> panListenRecord(@Body RequestBody body);

    /**
     * 收藏音频
     */
    @POST("/api/grow/v50/audio/user/favorite")
    @Headers("url_name:newhost")
    public Call<JSONObject> panListenFavorite(@Body RequestBody body);

    /**
     * 取消收藏音频
     */
    @POST("/api/textbook/v50/resource/favoritedetail")
    @Headers("url_name:newhost")
    public Call<JSONObject> panListenFavoriteDetail(@Body RequestBody body);

    //endregion

    //region 播客
    /**
     * 专辑详情
     *
     * @param compilationId 专辑id
     */
    @Headers({"url_name:newhost"})
    @GET("/api/textbook/v50/resource/detail")
    Call<JSONObject> listPLAlbumDetail(
            @Query("compilationId") String compilationId
    );

    /**
     * 每日一听历史精选
     *
     * @param flag 标识
     */
    @Headers({"url_name:newhost"})
    @GET("/api/textbook/v50/resource/listenday")
    Call<JSONObject> listPLHistoryFeatured(
            @Query("flag") Boolean flag
    );

    /**
     * 收听排行榜
     *
     * @param userId 用户id
     */
    @Headers({"url_name:newhost"})
    @GET("/api/textbook/v50/resource/report")
    Call<JSONObject> listPLLeaderboard(
            @Query("userId") String userId
    );

    /**
     * 播客章节播放记录上报
     */
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/api/textbook/v50/podcastchapter/incrplayrecord")
    Call<JSONObject> incrplayrecord(
            @Body RequestBody body
    );

    //endregion

    //region 老师端听力接口
    /**
     * 获取听力题单元列表
     *
     * @param Id      学生id
     * @param bookId  册别id
     * @param userId
     */
    @Headers({"url_name:newhost"})
    @GET("/api/textbook/v50/listenexerciseunit/listunit")
    Call<JSONObject> listunit(
            @Query("userId") String Id,//学生id
            @Query("id") String bookId,//册别id
            @Query("bookId") String userId
    );

    /**
     * 根据单元id查询听力题单元
     *
     * @param id     册别id
     * @param unitId 单元id
     */
    @Headers({"url_name:newhost"})
    @GET("/api/textbook/v50/listenexerciseunit/listunitbyid")
    Call<JSONObject> listunitbyid(
            @Query("id") String id,
            @Query("unitId") String unitId
    );


    /**
     * 学生端获取具体的听力题
     *
     * @param userId  学生id
     * @param id      册别id
     * @param unitIds 单元id
     */
    @Headers({"url_name:newhost"})
    @GET("/api/textbook/v50/listenexerciseunit/mpexerciseunitdata")
    Call<JSONObject> mpexerciseunitdata(
            @Query("userId") String userId,
            @Query("id") String id,
            @Query("unitId") String unitIds
    );

    /**
     * 老师端获取具体的听力题
     *
     * @param Ids    用户id
     * @param bookId
     * @param userId
     */
    @Headers({"url_name:newhost"})
    @GET("/api/textbook/v50/listenexerciseunit/listteacherunit")
    Call<JSONObject> listteacherunit(
            @Query("userId") String Ids,
            @Query("id") String bookId,
            @Query("bookId") String userId
    );

    //endregion

    //region 其他
    /**
     * 新增同学图片记录
     */
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/api/grow/v50/classmatenew/insertclassmateimagerecord")
    Call<JSONObject> insertclassmateimagerecord(
            @Body RequestBody body
    );

    /**
     * 新增用户浏览记录
     */
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/api/math/v50/mathknowledgecontrollerapi/insertuserviewrecord")
    Call<JSONObject> insertuserviewrecord(
            @Body RequestBody body
    );

    /**
     * 短视频分页列表
     *
     * @param userId   用户id
     * @param qryType  查询类型
     * @param pageNo   分页页数
     * @param pageSize 分页条数
     * @param name     名称
     */
    @Headers({"url_name:newhost"})
    @GET("/api/course/v50/shortvideo/pageappshortvideodata")
    Call<JSONObject> listShortVideo(
            @Query("userId") String userId,
            @Query("qryType") int qryType,
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize,
            @Query("name") String name
    );

    //endregion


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

    /**
     * 获取每个题目多次做题正确率
     *
     * @param bookId
     * @param unitId
     * @return
     */
    @GET("/api/math/v50/mathknowledgecontrollerapi/selectuserquestionrecord")
    @Headers("url_name:newhost")
    Call<JSONObject> selectuserquestionrecord(@Query("bookId") String bookId,
                                              @Query("oneUnitId") String unitId,
                                              @Query("userId") String userId,
                                              @Query("pageNum") int pageNum,
                                              @Query("pageSize") int pageSize);


    /**
     * 小组合作配音录音邀请用户
     *
     * @param body
     * @return
     */
    @POST("/api/interest/v50/cooperate/senddubbingusers")
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    Call<JSONObject> sendCooperateInviteUserIds(@Body RequestBody body);

    /**
     * 教师布置的口语作业未完成是否提醒
     *
     * @param body
     * @return
     */
    @POST("/api/homework/v50/teacher/sendnocompleteuser")
    @Headers("url_name:newhost")
    Call<JSONObject> sendNoCompleteReminder(@Body RequestBody body);

    /**
     * 根据教师id查看对应的课件视频信息
     *
     * @return
     */
    @GET("/api/math/v50/mathknowledgecontrollerapi/selectvideoresourcelist")
    @Headers("url_name:newhost")
    Call<JSONObject> selectvideoresourcelist(@Query("bookId") String bookId,@Query("oneUnitId") String unitId,@Query("userId") String userId);

    /**
     * 分享我的配音
     *
     * @param body
     * @return
     */
    @POST("/api/interest/v50/cooperate/sharedubbingpt")
    @Headers({"url_name:newhost","Content-Type:application/json;charset=UTF-8"})
    Call<JSONObject> sendShareMyDubbing(@Body RequestBody body);

    /**
     * 写评语后或点击发奖杯提交评语或奖杯
     *
     * @param params
     * @return
     */
    @POST("/homework-api/api/yyb/v1/homeworkTeApi/sendSubmitCommentsOrAwards")
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    Call<JSONObject> sendSubmitCommentsOrAwards(@Body RequestBody params);

    /**
     * 写评语后或点击发奖杯提交评语或奖杯
     *
     * @param userIds
     * @return
     */
    @FormUrlEncoded
    @POST("v2/homework/sendSubmitCommentsOrAwards")
    Call<JSONObject> sendSubmitCommentsOrAwards(@Field("userIds") String[] userIds, @Field("homeworkId") String homeworkId, @Field("type") String type);

    /**
     * 听练习布置提醒
     *
     * @param body
     * @return
     */
    @POST("/api/studyrecord/v50/listenexercise/sendexerciseunitremind")
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    Call<JSONObject> sendexerciseunitremind(@Body RequestBody body);

    /**
     * 孩子园家校互联改版 教师布置的口语作业未完成是否提醒
     *
     * @param body
     * @return
     */
    @POST("/api/homework/v50/teacher/sendrevisionuserids")
    @Headers("url_name:newhost")
    Call<JSONObject> sendrevisionuserids(@Body RequestBody body);

    /**
     * 孩子园家校互联改版期末规划发送提醒
     *
     * @param body
     * @return
     */
    @POST("/api/homework/v50/usersemester/sendsemesterremind")
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    Call<JSONObject> sendsemesterremind(@Body RequestBody body);


    /**
     * 孩子园假期作业分享时获得详情信息
     *
     *
     * @return
     */
    @GET("/api/homework/v50/student/shareholidayplandata")
    @Headers("url_name:newhost")
    Call<JSONObject> shareholidayplandata(@Query("holidayId") String holidayId,@Query("userId") String userId,@Query("type") String type,
                                          @Query("planNum") String planNum,@Query("idType") String idType,@Query("clazzId") String clazzId,
                                          @Query("userName") String userName,@Query("userPhoto") String userPhoto);

    /**
     * 分级阅读测试点击分享
     *
     * @param body
     * @return
     */
    @POST("/api/interest/v50/ladderread/shareimage")
    @Headers("url_name:newhost")
    Call<JSONObject> shareimage(@Body RequestBody body);

    /**
     * 分级阅读清除测试结果后调用此接口，获得新的用户等级
     *
     * @param body
     * @return
     */
    @POST("/api/interest/v50/ladderread/sharereadusercard")
    @Headers("url_name:newhost")
    Call<JSONObject> sharereadusercard(@Body RequestBody body);

    /**
     * 家长分享阅读记录到成长分享
     *
     * @param body
     * @return
     */
    @POST("/api/grow/v50/task/sharetask")
    @Headers("url_name:newhost")
    Call<JSONObject> sharetask(@Body RequestBody body);


    /**
     * 学生获取班级信息
     *
     * @return
     */
    @GET("v2/clazz/getInfoByStudent")
    Call<JSONObject> studentGetClazz(@Query("clazzId") String clazzId, @Query("clazzNo") String clazzNo);

    /**
     * 学生提交答案
     *
     * @param userId
     * @param images
     * @param vedios
     * @param audios 用回答问题的组合拼接
     * @return
     */
    @FormUrlEncoded
    @POST("v2/homework/submit")
    Call<JSONObject> studentSubmit(
            @Field("type") String type, @Field("userId") String userId, @Field("images") String images, @Field("vedios") String vedios, @Field("audios") String audios,
            @Field("results") String results, @Field("tf") String tf, @Field("detailId") String detailId, @Field("homeworkId") String homeworkId, @Field("moduleId") String moduleId, @Field("rightResults") String rightResults,
            @Field("costSecond") String costSecond);

    /**
     * 查询班级信息
     *
     * @param clazzId
     * @return
     */
    @GET("/user-api/api/yyb/v1/clazzStudent/getClazzInfo")
    @Headers("url_name:newhost")
    Call<JSONObject> studentgetClazzInfo(@Query("clazzId") String clazzId);

    /**
     * 教师安排班级口语活动
     *
     * @param body
     * @return
     */
    @POST("/api/homework/v50/arrange/arrange")
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    Call<JSONObject> submitAssignClazzActivityInfo(@Body RequestBody body);


    /**
     * 教师安排班级活动
     *
     * @param params
     * @return
     */
    @POST("/activity-api/api/activity/v50/unifiedtest/submitexamassigninfo")
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    Call<JSONObject> submitAssignUnifiedTestInfo(@Body RequestBody params);

    /**
     * 家校珍藏本保存复习
     *
     * @param body
     * @return
     */
    @POST("/api/recommend/v50/mdpro/submitmdpro")
    @Headers("url_name:newhost")
    Call<JSONObject> submitCZReviewQuestionRecord(@Body RequestBody body);

    /**
     * 提交评论
     *
     * @param weiClassId
     * @param content
     * @param userId
     * @return
     */
    @FormUrlEncoded
    @POST("v2/weiClass/submitComments")
    Call<JSONObject> submitComments(@Field("weiClassId") String weiClassId, @Field("content") String content, @Field("userId") String userId, @Field("userNick") String userNick, @Field("userName") String userName, @Field("loginName") String loginName, @Field("userPhoto") String userPhoto);

    /**
     * 富文本提交合作配音
     *
     * @param params
     * @return
     */
    @POST("/api/interest/v50/cooperate/submitcooperaterdubbing")
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    Call<JSONObject> submitCooperaterDubbing(@Body RequestBody params);

    /**
     * 提交配音
     *
     * @param mp3Url
     * @param dubbingId
     * @param score
     * @param userId
     * @return
     */
    @FormUrlEncoded
    @POST("v2/znq2018/submitDubbing")
    Call<JSONObject> submitDubbing(@Field("mp3Url") String mp3Url, @Field("dubbingId") String dubbingId, @Field("score") String score, @Field("userId") String userId);

    /**
     * 原生提交配音
     *
     * @param params
     * @return
     */
    @POST("/studymodules-api/api/interest/v50/dubbing/submitdubbing")
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    Call<JSONObject> submitDubbing(@Body RequestBody params);

    /**
     * 配音提交评论
     *
     * @return
     */
    @POST("/sensitivity-api/api/sensitivity/v50/comments/submitpubcomments")
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    Call<JSONObject> submitDubbingReview(@Body RequestBody params);

    /**
     * 提交口语练习
     *
     * @param exerciseId
     * @param chapterId
     * @param puserId
     * @param imageFiles
     * @param userName
     * @param userPhone
     * @param userNick
     * @return
     */
    @FormUrlEncoded
    @POST("v2/weiClass/submitExercise")
    Call<JSONObject> submitExercise(@Field("exerciseId") String exerciseId, @Field("chapterId") String chapterId, @Field("puserId") String puserId, @Field("imageFiles") String[] imageFiles, @Field("userName") String userName, @Field("userPhone") String userPhone, @Field("userNick") String userNick, @Field("loginName") String loginName, @Field("userPhoto") String userPhoto);

    /**
     * 提交答案
     *
     * @return
     */
    @POST("/api/studyrecord/v50/listenarticleinside/submitanswer")
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    Call<JSONObject> submitListenTextChapterAnswer(@Body RequestBody params);

    /**
     * 数学学习视频观看记录
     *
     * @param params
     * @return
     */
    @POST("/api/studyrecord/v50/train/camp/course/submitwatch")
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    Call<JSONObject> submitMathLearnCourseVideoWatchRecord(@Body RequestBody params);

    /**
     * 新绘本提交作业
     *
     * @param params
     * @return
     */
    @POST("/api/homework/v50/student/submitnewbkread")
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    Call<JSONObject> submitNewPictureBookHomework(@Body RequestBody params);

    /**
     * 互动直播提交考试结果
     *
     * @return
     */
    @POST("/course-api/api/yyb/v1/courseApi/live/submitTestNum")
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    Call<JSONObject> submitTestNum(@Body RequestBody params);

    /**
     * 绘本阅读提交答案(新版)
     *
     * @param params
     * @return
     */
    @POST("/api/studyrecord/v50/bookreadquestion/submitanswer")
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    Call<JSONObject> submitanswer(@Body RequestBody params);

    /**
     * 提交我的点灯
     *
     * @param params
     * @return
     */
    @POST("/api/clock/v50/student/submitclock")
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    Call<JSONObject> submitclock(@Body RequestBody params);

    /**
     * 听力课文知识主计划提交
     *
     * @param body
     * @return
     */
    @POST("/api/studyrecord/v50/listenexercise/submitexerciseunitpro")
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    Call<JSONObject> submitexerciseunitpro(@Body RequestBody body);

    /**
     * 提交学生反馈题目对错
     *
     * @param courseId
     * @param periodId
     * @param questionId
     * @param isRight
     * @param userAnswer
     * @param rightAnswer
     * @return
     */
    @GET("/api/course/v50/courseInfo/submithomeworkdetail")
    @Headers("url_name:newhost")
    Call<JSONObject> submithomeworkdetail(@Query("courseId") String courseId, @Query("periodId") String periodId, @Query("questionId") String questionId, @Query("isRight") String isRight, @Query("userAnswer") String userAnswer, @Query("rightAnswer") String rightAnswer);

    /**
     * 直播课程回显详情页提交试卷
     *
     * @param body
     * @return
     */
    @POST("/course-api/api/course/v50/courseInfo/submithomeworkmobile")
    @Headers("url_name:newhost")
    Call<JSONObject> submithomeworkmobile(@Body RequestBody body);

    /**
     * 上传安装口语服务时录音记录
     *
     * @param body
     * @return
     */
    @POST("/reslibrary-api/api/reslibrary/v50/speed/submitinstallrequestrecord")
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    Call<JSONObject> submitinstallrequestrecord(@Body RequestBody body);

    /**
     * 提交个人中心数据
     *
     * @param params
     * @return
     */
    @POST("/api/homework/v50/studentmonth/submitminedata")
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    Call<JSONObject> submitminedata(@Body RequestBody params);

    /**
     * 提交Moor答案
     *
     * @param body
     * @return
     */
    @POST("/api/studyrecord/v50/podcast/submitanswer")
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    Call<JSONObject> submitmooranswer(@Body RequestBody body);

    /**
     * 提交自由口语作业
     *
     * @param params
     * @return
     */
    @POST("/api/homework/v50/student/submitnomusthk")
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    Call<JSONObject> submitnomusthk(@Body RequestBody params);

    /**
     * 晋级闯关 中考/高考记录保存
     *
     * @return
     */
    @POST("/api/studyrecord/v50/breakthrough/submitpapervolumepro")
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    Call<JSONObject> submitpapervolumepro(@Body RequestBody body);

    /**
     * 教师扫码登录
     *
     * @return
     */
    @POST("/api/yyb/v1/login/api/teacherScanCodeLogin")
    @Headers("url_name:newhost")
    Call<JSONObject> teacherScanCodeLogin(@Body RequestBody body);

    /**
     * 教师扫码授权
     *
     * @return
     */
    @POST("/api/yyb/v1/pcdevice/teacherscancodeauth")
    @Headers("url_name:newhost")
    Call<JSONObject> teacherscancodeauth(@Body RequestBody params);

    /**
     * 点赞
     *
     * @param userId
     * @param dubbingUserId
     * @return
     */
    @FormUrlEncoded
    @POST("v2/znq2018/like")
    Call<JSONObject> tercentenaryLike(@Field("userId") String userId, @Field("dubbingUserId") String dubbingUserId);

    /**
     * 监听点赞和点踩
     *
     * @param userId
     * @param dubbingUserId
     * @return
     */
    @FormUrlEncoded
    @POST("v2/znq2018/listen")
    Call<JSONObject> tercentenaryListen(@Field("userId") String userId, @Field("dubbingUserId") String dubbingUserId);


    /**
     * 转移班级
     *
     * @return
     */
    @POST("/user-api/api/yyb/v1/clazzTeacher/transferenceClazzByUserAccount")
    @Headers({"url_name:newhost","Content-type:application/json;charset=UTF-8"})
    Call<JSONObject> transferClazz(@Body RequestBody body);

    /**
     * 转移班级身份确认
     *
     * @return
     */
    @GET("/user-api/api/yyb/v1/clazzTeacher/verifyTeacherBeforeTransferenceClazz")
    @Headers({"url_name:newhost","Content-type:application/json;charset=UTF-8"})
    Call<JSONObject> transferClazzgetInfo(@Query("clazzId") String clazzId, @Query("userAccount") String userAccount,
                                          @Query("verify") String verify);

    /**
     * 移交管理员
     *
     * @param body
     * @return
     */
    @POST("/user-api/api/yyb/v1/clazzTeacher/transferenceAdmin")
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    Call<JSONObject> transferManager(@Body RequestBody body);

    /**
     * 拉动班级增减班级结束发邀请
     *
     * @param body
     * @return
     */
    @POST("/user-api/api/yyb/v1/clazzStudent/upclazzstudentnum")
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    Call<JSONObject> upclazzstudentnum(@Body RequestBody body);


    /**
     * 更新班级
     *
     * @param clazzId
     * @param schoolName
     * @param clazzName
     * @param remarks
     * @param userId
     * @return
     */
    @FormUrlEncoded
    @POST("v2/clazz/update")
    Call<JSONObject> updateClazz(@Field("clazzId") String clazzId, @Field("schoolName") String schoolName, @Field("clazzName") String clazzName, @Field("remarks") String remarks, @Field("userId") String userId, @Field("grade") String grade);

    /**
     * 新更新班级
     *
     * @param body
     * @return
     */
    @POST("/user-api/api/yyb/v1/clazzTeacher/updateClazz")
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    Call<JSONObject> updateClazz(@Body RequestBody body);

    /**
     * 更新班级花名册信息
     *
     * @param body
     * @return
     */
    @POST("/user-api/api/yyb/v1/clazzTeacher/uproster")
    @Headers("url_name:newhost")
    Call<JSONObject> updateClazzRosterInfo(@Body RequestBody body);

    /**
     * 更新配音信息
     *
     * @param params
     * @return
     */
    @POST("/studymodules-api/api/yyb/v1/dubbingApi/updateDubbingInfo")
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    Call<JSONObject> updateDubbingInfo(@Body RequestBody params);

    /**
     * 气泡拼音点赞
     *
     * @param body
     * @return
     */
    @POST("/word-api/api/yyb/v1/qiaoxue/phone/updaterankinginfo")
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    Call<JSONObject> updateEasyWordRankingLike(@Body RequestBody body);

    /**
     * 作业截止时间更改
     *
     * @param homeworkId
     * @param endTime
     * @return
     */
    @FormUrlEncoded
    @POST("v2/homework/updateEndTime")
    Call<JSONObject> updateEndTime(@Field("homeworkId") String homeworkId, @Field("endTime") String endTime);


    /**
     * 更改年级
     *
     * @param clazzId
     * @param grade
     * @return
     */
    @FormUrlEncoded
    @POST("v2/clazz/updateGrade")
    Call<JSONObject> updateGrade(@Field("clazzId") String clazzId, @Field("grade") String grade);

    /**
     * 主计划和复习布置中和批改方式修改
     *
     * @param body
     * @return
     */
    @POST("/homework-api/api/yyb/v1/homeworkTeApi/updateMarkHomework")
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    Call<JSONObject> updateMarkHomework(@Body RequestBody body);

    /**
     * 添加模块布置信息
     *
     * @param params
     * @return
     */
    @POST("/homework-api/api/yyb/v1/commonApi/updateModuleStatus")
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    Call<JSONObject> updateModuleStatus(@Body RequestBody params);

    /**
     * 更新家长资料信息
     *
     * @param body
     * @return
     */
    @POST("/api/user/v50/student/upstudentfamily")
    @Headers("url_name:newhost")
    Call<JSONObject> updateMyFamilyMember(@Body RequestBody body);


    /**
     * 我的中奖记录提交地址
     *
     * @param id
     * @param address
     * @param receiver
     * @param phone
     * @param note
     * @param userId
     * @return
     */
    @FormUrlEncoded
    @POST("v2/activity/submitAddress")
    Call<JSONObject> updateMyLuckRecord(@Field("id") String id, @Field("address") String address, @Field("receiver") String receiver, @Field("phone") String phone, @Field("note") String note, @Field("userId") String userId);

    /**
     * 点击绘本收藏
     *
     * @param body
     * @return
     */
    @POST("/api/interest/v50/bookread/savebookmycollectioninfo")
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    Call<JSONObject> updatePictureBookCollect(@Body RequestBody body);

    /**
     * 点赞绘本，取消点赞绘本
     *
     * @param body
     * @return
     */
    @POST("/api/interest/v50/bookread/bookreaduserlike")
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    Call<JSONObject> updatePictureBookUserLikes(@Body RequestBody body);


    /**
     * 绘本作品可见设置
     *
     * @param body
     * @return
     */
    @POST("/api/interest/v50/bookread/updaterecordingvisibility")
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    Call<JSONObject> updatePictureBookWorksVisible(@Body RequestBody body);

    /**
     * 进入口语评测时 若上次分级阅读已完成的话则开始新的一轮 若未完成啧继续
     *
     * @param userId
     * @return
     */
    @GET("/api/interest/v50/ladderread/updatePointLadderArticle")
    @Headers("url_name:newhost")
    Call<JSONObject> updatePointLadderArticle(@Query("userId") String userId);

    /**
     * 更新优先级
     *
     * @param body
     * @return
     */
    @POST("/user-api/api/yyb/v1/clazzStudent/updatePriority")
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    Call<JSONObject> updatePriority(@Body RequestBody body);


    /**
     * 更新阅读进度
     *
     * @return
     */
    @FormUrlEncoded
    @POST("v2/weiClass/updateProgress")
    Call<JSONObject> updateProgress(@Field("userId") String userId, @Field("chapterId") String chapterId, @Field("weicalssId") String weicalssId, @Field("status") String status, @Field("startDate") String startDate, @Field("times") String times);

    /**
     * 新闻阅读进度上报
     *
     * @param body
     * @return
     */
    @POST("/api/yyb/news/v3_6/updateReadStatus")
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    Call<JSONObject> updateReadStatus(@Body RequestBody body);

    /**
     * 修改学生姓名
     *
     * @param body
     * @return
     */
    @POST("/user-api/api/yyb/v1/clazzTeacher/updateStudentName")
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    Call<JSONObject> updateStudentName(@Body RequestBody body);


    /**
     * 智记词更新建议观看视频日期
     *
     * @param body
     * @return
     */
    @POST("/api/course/v50/brainmemoryword/updateSuggestVideoDate")
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    Call<JSONObject> updateSuggestVideoDate(@Body RequestBody body);

    /**
     * 教师排序结果
     *
     * @param body
     * @return
     */
    @POST("/user-api/api/yyb/v1/clazzTeacher/updateTeacherSort")
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    Call<JSONObject> updateTeacherSort(@Body RequestBody body);

    /**
     * 修改新版作业时间
     *
     * @return
     */
    @POST("/homework-api/api/yyb/v1/homeworkTeApi/updateVacationEndTime")
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    Call<JSONObject> updateVacationEndTime(@Body RequestBody body);

    /**
     * 截止时间更改
     *
     * @param homeworkIds
     * @param endTime
     * @return
     */
    @FormUrlEncoded
    @POST("v2/homework/updateVacationEndTime")
    Call<JSONObject> updateVacationEndTime(@Field("homeworkIds") String[] homeworkIds, @Field("endTime") String endTime);

    /**
     * 更新家长阅读状态
     *
     * @param body
     * @return
     */
    @POST("/api/homework/v50/student/updateconsultstatus")
    @Headers("url_name:newhost")
    Call<JSONObject> updateconsultstatus(@Body RequestBody body);

    /**
     * 练习关联教师
     *
     * @param body
     * @return
     */
    @POST("/api/user/v50/relatedteacher/updateerciserelated")
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    Call<JSONObject> updateerciserelated(@Body RequestBody body);

    /**
     * 更改期末规划状态
     *
     * @param body
     * @return
     */
    @POST("/api/homework/v50/usersemester/updatemarksemester")
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    Call<JSONObject> updatemarksemester(@Body RequestBody body);

    /**
     * 期末规划关联教师
     *
     * @param body
     * @return
     */
    @POST("/api/user/v50/semesterteacher/updatesemesterrelated")
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    Call<JSONObject> updatesemesterrelated(@Body RequestBody body);

    /**
     * 多选复习是否对的结果
     *
     * @param body
     * @return
     */
    @POST("/api/questionrecord/v50/hkrevision/updatetfresults")
    @Headers("url_name:newhost")
    Call<JSONObject> updatetfresults(@Body RequestBody body);

    /**
     * 遇到你的那天更改是否领取了车票字段
     *
     * @param body
     * @return
     */
    @POST("/api/interest/v50/pinyinstreet/updateticketstatus")
    @Headers("url_name:newhost")
    Call<JSONObject> updateticketstatus(@Body RequestBody body);

    /**
     * 孩子园家校互联改版 更改期末规划和假期计划的开始时间 和 结束时间
     *
     * @param params
     * @return
     */
    @POST("/api/homework/v50/teacher/updatstartendtime")
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    Call<JSONObject> updatstartendtime(@Body RequestBody params);

    /**
     * 取消关联老师(练习)
     *
     * @param body
     * @return
     */
    @POST("/api/user/v50/relatedteacher/updelflagerciserelated")
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    Call<JSONObject> updelflagerciserelated(@Body RequestBody body);

    /**
     * 取消关联老师(期末规划)
     *
     * @param body
     * @return
     */
    @POST("/api/user/v50/semesterteacher/updelflagsemesterrelated")
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    Call<JSONObject> updelflagsemesterrelated(@Body RequestBody body);

    /**
     * 家校互联根据module 更改 模块批改状态和布置状态
     *
     * @param params
     * @return
     */
    @POST("/api/homework/v50/teacher/upmarkprogress")
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    Call<JSONObject> upmarkprogress(@Body RequestBody params);

    /**
     * 更新用户地区
     *
     * @return
     */
    @POST("/api/user/v50/user/api/upuserarea")
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    Call<JSONObject> upuserarea(@Body RequestBody body);

    /**
     * 更改家长头像
     *
     * @param body
     * @return
     */
    @POST("/api/user/v50/user/api/usehead")
    @Headers({"url_name:newhost", "Content-Type:application/json;charset=UTF-8"})
    Call<JSONObject> usehead(@Body RequestBody body);

    /**
     * 申请教师认证
     *
     * @return
     */
    @GET("/user-api/api/yyb/v1/userTeacherVipApply/api/applyteachercertification")
    @Headers("url_name:newhost")
    Call<JSONObject> verifyTeacherCertificate(@Query("teacherCertification") String teacherCertification);

    /**
     * 微信下单获取数据
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("currencyChange/wxpayAdd")
    Call<JSONObject> wxpayAdd(@Field("params") String params);

    /**
     * 中奖
     *
     * @param dubbingId
     * @return
     */
    @FormUrlEncoded
    @POST("v2/activity/znqLuckOne")
    Call<JSONObject> znqLuckOne(@Field("userId") String userId, @Field("dubbingId") String dubbingId);
}
