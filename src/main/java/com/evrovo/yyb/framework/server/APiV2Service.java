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

/**
 * 网络请求接口
 * 新接口地址使用请求头url_name:newhost区分
 * */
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

}
