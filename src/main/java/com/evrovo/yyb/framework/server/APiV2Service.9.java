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
 * Paths that start with "/" are resolved against the root of the base URL's host, so any path
 * segment in the configured base URL is dropped for them. The paths without a leading slash, like
 * "v2/..." and "currencyChange/...", are appended to the base URL's path instead. Adding or
 * removing that slash changes which URL a call reaches.
 */
public interface APiV2Service {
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
