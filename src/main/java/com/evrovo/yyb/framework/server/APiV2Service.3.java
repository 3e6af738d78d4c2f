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
 * 基础信息获取相关
 */
public interface APiV2Service {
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
}
