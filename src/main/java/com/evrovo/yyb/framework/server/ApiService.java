/*
 * Describes, as Retrofit annotations, the HTTP requests the app sends to its backend;
 * Retrofit.create builds the working implementation at runtime, so no request logic lives here.
 * Each method turns its arguments into a request in one of three shapes: form-encoded fields
 * (@FormUrlEncoded with @Field), a caller-built JSON RequestBody (@Body, often with an explicit
 * Content-Type header), or multipart uploads (@Multipart with @Part). Paths that start with a
 * slash keep only the host of the configured base URL, paths without one are appended to the base
 * URL's path, and full https URLs replace the base URL entirely. Many methods add a static
 * url_name header, which Retrofit sends as an ordinary request header. The interface holds no
 * state, and nothing is sent until a returned Call is executed or enqueued.
 */
package com.evrovo.yyb.framework.server;

import com.google.gson.JsonObject;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ApiService {

    /*********************  首次登录上报用户基本信息  *******************/

    @FormUrlEncoded
    @POST("userActivity/addActivityInfo")
    Call<JSONObject> addActivityInfo(
            @Field("userid") String userId,
            @Field("appVersion") String appVersion,
            @Field("phoneName") String phoneName,
            @Field("platformName") String platformName,
            @Field("platformVersion") String platformVersion);

    /*********************  版本升级  *******************/
    /**
     * 应用版本检查更新 userId version
     */
    @GET("systemCheck/checkVersion")
    Call<JSONObject> checkVersion(@Query("userId") String userId, @Query("version") String version);

    /*********************  登陆相关  *******************/
    // 登录验证
    @FormUrlEncoded
    @Headers({
            "url_name:user"
    })
    @POST("login/loginValidate")
    Call<JSONObject> loginValidate(@Field("username") String userName, @Field("password") String password);

    /**
     * The relative path, with no leading slash, is appended to the base URL's own path rather than
     * replacing it. The header sends url_name with value user, the same tag that loginValidate
     * carries. Both type and openId travel as fields of an application/x-www-form-urlencoded body,
     * and Retrofit omits a field entirely when the value passed for it is null.
     */
    @FormUrlEncoded
    @Headers({
            "url_name:user"
    })
    @POST("v2/login/saveType")
    Call<JSONObject> saveType(@Field("type") String type, @Field("openId") String openId);

    // 获取登录令牌
    @FormUrlEncoded
    @POST("/business/OAuth2/getLoginToken")
    Call<JSONObject> getLoginToken(@Field("userId") String userId, @Field("loginToken") String loginToken);

    /*********************  新登陆注册相关接口  *******************/

    @Headers({
            "url_name:newhost",
            "Content-type:application/json;charset=UTF-8"
    })
    @POST("/api/yyb/news/v4_1/sendMsgCode")
    Call<JSONObject> sendMsgCode(@Body RequestBody route);
    // 验证码登录
    @Headers({
            "url_name:newhost",
            "Content-type:application/json;charset=UTF-8"
    })
    @POST("/api/user/v50/login/app/registerByJverification")
    Call<JsonObject> registerByJverification(@Body RequestBody route);
    // 密码登录
    @Headers({
            "url_name:newhost",
            "Content-type:application/json;charset=UTF-8"
    })
    @POST("/user-api/api/yyb/v1/login/api/login")
    Call<JSONObject> newLogin(@Body RequestBody route);

    // 登录绑定已有账号
    @Headers({
            "url_name:newhost",
            "Content-type:application/json;charset=UTF-8"
    })
    @POST("/api/yyb/v1/login/api/existUserRegister")
    Call<JSONObject> registerExist(@Body RequestBody route);

    // 完成注册
    @Headers({
            "url_name:newhost",
            "Content-Type:application/json;charset=UTF-8"
    })
    @POST("/api/yyb/v1/login/api/register")
    Call<JSONObject> register(@Body RequestBody route);

    // 查询头像列表
    @GET("/api/yyb/v1/login/api/queryHeadPortraitList")
    @Headers({
            "url_name:newhost"
    })
    Call<JSONObject> queryHeadPortraitList(@Query("userLevel") String userLevel);



    /*********************  新的绑定微信相关接口  *******************/
    // 设置密码
    @Headers({
            "url_name:newhost",
            "Content-type:application/json;charset=UTF-8"
    })
    @POST("/api/yyb/v1/user/api/setNewPass")
    Call<JSONObject> thirdLoginSetPwd(@Body RequestBody route);

    // 绑定登录
    @Headers({
            "url_name:newhost",
            "Content-type:application/json;charset=UTF-8"
    })
    @POST("/api/yyb/v1/third/api/login")
    Call<JSONObject> associatedLogin2(@Body RequestBody route);

    // 绑定手机号
    @Headers({
            "url_name:newhost",
            "Content-type:application/json;charset=UTF-8"
    })
    @POST("/api/yyb/v1/third/api/bindPhone")
    Call<JSONObject> thirdBindPhone(@Body RequestBody route);


    // 绑定
    @Headers({
            "url_name:newhost",
            "Content-type:application/json;charset=UTF-8"
    })
    @POST("/api/yyb/v1/third/api/addBind")
    Call<JSONObject> addThirdBind(@Body RequestBody route);

    // 解除绑定
    @Headers({
            "url_name:newhost",
            "Content-type:application/json;charset=UTF-8"
    })
    @POST("/api/yyb/v1/third/api/removeBind")
    Call<JSONObject> removeBind(@Body RequestBody route);

    // 查询绑定
    @Headers({
            "url_name:newhost"
    })
    @GET("/api/yyb/v1/third/api/getBindStatus")
    Call<JSONObject> getBindStatus();

    /*********************  微信登陆获取用户信息相关  *******************/
    /**
     * 获取微信 access_token appId, secret,code,grant_type
     */
    @GET("https://api.weixin.qq.com/sns/oauth2/access_token")
    Call<JSONObject> getWeiXinAccessToken(@Query("appid") String appId, @Query("secret") String secret,
                                          @Query("code") String code, @Query("grant_type") String grant_type);

    /**
     * 获取用户微信信息 access_token, openid, lang, grant_type
     */
    @GET("https://api.weixin.qq.com/sns/userinfo")
    Call<JSONObject> getWeiXinUserInfo(@Query("access_token") String access_token, @Query("openid") String openid,
                                       @Query("lang") String lang, @Query("grant_type") String grant_type);

    /*********************  系统参数相关  *******************/

    /**
     * 官网控制开关 跳转商城
     */
    @GET("http://www.vendor.example/phone/common/getyxshop")
    Call<JSONObject> getyxshop();

    /**
     * 获取模块列表 puserId type
     */
    @GET("exp/getNewModules")
    Call<JSONObject> expGetModules(@Query("puserId") String puserId, @Query("type") String type);

    /**
     * 获取各界面版本控制信息 version memberId
     */
    @GET("/appconfig-api/api/yyb/v1/set/phone/findByAppId")
    @Headers({
            "url_name:confighost"
    })
    Call<JSONObject> findByAppId(@Query("version") String version, @Query("memberId") String memberId);

    /**
     * 查询模块是否可用 userId moduleType
     */
    @GET("/api/appconfig/v50/appset/user/findmoduletype")
    @Headers({
            "url_name:newhost"
    })
    Call<JSONObject> queryModuleEnableSwitch(@Query("userId") String userId, @Query("moduleType") String moduleType);

    // 检查是否显示新手任务
    @GET("/api/interest/v50/expmodule/checkrookiecoupon")
    @Headers({
            "url_name:newhost"
    })
    Call<JSONObject> checkShowNewbieTask(@Query("userId") String userId);

    /**
     * H5版本获取
     */
    @GET("/v2/eyyb_app/eyyb_app_version.json")
    @Headers({"url_name:webhost"})
    Call<JSONObject> getHtmlZip();

    /**
     * 上报用户位置及设备信息
     */
    @FormUrlEncoded
    @POST("appDistribution/update")
    Call<JSONObject> updateLocation(@Field("userId") String userId, @Field("province") String province,
                                    @Field("city") String city, @Field("address") String address,
                                    @Field("appVersion") String appVersion, @Field("phoneName") String phoneName,
                                    @Field("platformName") String platformName, @Field("platformVersion") String platformVersion);

    /**
     * 获取用户协议和服务条款 type
     */
    @GET("/appconfig-api/api/yyb/v1/explain/phone")
    @Headers({
            "url_name:newhost"
    })
    Call<JSONObject> queryRuleContentByType(@Query("type") String type);

    /*********************  切换账号相关  *************************/

    @Headers({
            "url_name:newhost"
    })
    @POST("/user-api/api/yyb/v1/login/api/loginswitch")
    Call<JSONObject> loginAccountSwitch(@Body RequestBody route);


    /**
     * Unlike most JSON endpoints in this interface, this one declares no Content-Type header, so
     * the media type on the wire comes from the RequestBody the caller builds. The caller must
     * therefore create that body with the correct media type, for example application/json, or the
     * server receives whatever type the body was created with.
     */
    @Headers({
            "url_name:newhost"
    })
    @POST("/user-api//api/yyb/v1/login/api/delswitch")
    Call<JSONObject> removeLoginAccount(@Body RequestBody route);


    /**
     * A GET whose two arguments become query parameters, for instance userId=42&type=1 for the
     * values "42" and "1". When either argument is null, Retrofit leaves that parameter out of the
     * URL instead of sending an empty value. The leading slash means only the host of the base URL
     * is kept.
     */
    @GET("/api/user/v50/user/api/listswitchuser")
    @Headers({
            "url_name:newhost"
    })
    Call<JSONObject> queryLoginAccountListByDevice(@Query("userId") String userId, @Query("type") String type);

    /*********************  用户信息相关  *********************/
    // 获取用户信息
    @GET("/api/yyb/v1/user/api/getPuserInfo")
    @Headers({
            "url_name:newhost"
    })
    Call<JSONObject> getUserInfo();

    // 获取指定人信息
    @GET("/api/yyb/v1/user/api/getUserWithOtherInfo")
    @Headers({
            "url_name:newhost"
    })
    Call<JSONObject> getUserWithOtherInfo(@Query("userId") String userId);

    // 获取签到配置
    @GET("/api/user/v50/sign/getsignconfig")
    @Headers({
            "url_name:newhost",
            "Content-type:application/json;charset=UTF-8"
    })
    Call<JSONObject> getsignconfig();

    // 修改密码
    @Headers({
            "url_name:newhost",
            "Content-Type:application/json;charset=UTF-8"
    })
    @POST("/api/yyb/v1/user/api/changePass")
    Call<JSONObject> userChangePass(@Body RequestBody route);

    // 修改登录手机号
    @FormUrlEncoded
    @POST("user/changeLoginPhone")
    Call<JSONObject> changeLoginPhone(@Field("puserId") String puserId, @Field("newPhone") String newPhone,
                                      @Field("password") String password, @Field("verifyCode") String verifyCode);

    /**
     * The sex value and the mpassword value are sent together in one form-encoded POST to a path
     * relative to the base URL. The server receives exactly the strings the caller passes, with no
     * conversion here, so any encoding of sex (such as a code or a label) is decided entirely by
     * the caller.
     */
    @FormUrlEncoded
    @POST("user/changeSex")
    Call<JSONObject> userChangeSex(@Field("userId") String userId, @Field("sex") String sex,
                                   @Field("mpassword") String mpassword);

    // 修改手机号码
    @FormUrlEncoded
    @POST("user/changePhone")
    Call<JSONObject> userChangePhone(@Field("userId") String userId, @Field("phone") String phone,
                                     @Field("mpassword") String mpassword);

    /**
     * password and enpassword both go into the form body of a POST. Each is left out when null,
     * so callers can send either one.
     */
    @FormUrlEncoded
    @POST("user/verifyManagePassword")
    Call<JSONObject> verifyManagerPwd(@Field("userId") String userId, @Field("password") String password,
                                      @Field("enpassword") String enpassword);

    /**
     * 修改管理密码
     */
    @FormUrlEncoded
    @POST("user/changeManagePass")
    Call<JSONObject> changeManagerPwd(@Field("userId") String userId, @Field("oldPass") String oldPass,
                                      @Field("password") String password);

    /**
     * 检查验证码是否正确
     */
    @Headers({
            "url_name:newhost",
            "Content-type:application/json;charset=UTF-8"
    })
    @POST("/api/yyb/v1/user/api/verifyOldPhone")
    Call<JSONObject> verifyOldPhone(@Body RequestBody route);

    /**
     * 设置密码
     */
    @Headers({
            "url_name:newhost",
            "Content-type:application/json;charset=UTF-8"
    })
    @POST("/api/yyb/v1/user/api/verifyResetPass")
    Call<JSONObject> verifyResetPass(@Body RequestBody route);

    /**
     * 检查验证码是否正确
     */
    @Headers({
            "url_name:newhost",
            "Content-type:application/json;charset=UTF-8"
    })
    @POST("/api/yyb/v1/user/api/verifyNewPhone")
    Call<JSONObject> verifyNewPhone(@Body RequestBody route);

    /**
     * 找回密码
     */
    @Headers({
            "url_name:newhost",
            "Content-Type:application/json;charset=UTF-8"
    })
    @POST("/user-api/api/yyb/v1/user/api/verifyResetManagePass")
    Call<JSONObject> resetManagerPwd(@Body RequestBody route);



    /**
     * The form fields are userId, name and mpassword, matching the layout of userChangeSex and
     * userChangePhone, so the caller supplies the same three kinds of value and only the middle
     * field's name changes.
     */
    @FormUrlEncoded
    @POST("user/changeName")
    Call<JSONObject> userChangeName(@Field("userId") String userId, @Field("name") String name,
                                    @Field("mpassword") String mpassword);

    /**
     * Unlike the name, sex and phone change calls, which send a field named mpassword, this
     * request names its password field npassword. A caller copying one of those calls must keep
     * this exact field name, because Retrofit uses the annotation text literally as the form key.
     */
    @FormUrlEncoded
    @POST("user/changeEmail")
    Call<JSONObject> userChangeEmail(@Field("userId") String userId, @Field("email") String email,
                                     @Field("npassword") String npassword);

    @Multipart
    @Headers({
            "url_name:newhost"
    })
    @POST("/user-api/api/yyb/v1/user/api/headUpload")
    Call<JSONObject> userUploadHeadImage(@Query("userId") String userId, @Part MultipartBody.Part file);

    /**
     * This sends a caller-built JSON body instead of a multipart part, so any image data must
     * already be encoded into that body by the caller. The Content-type header names
     * application/json with UTF-8, which should agree with the media type of the RequestBody that
     * is passed in.
     */
    @Headers({
            "url_name:newhost",
            "Content-type:application/json;charset=UTF-8"
    })
    @POST("/api/yyb/v1/user/api/headUploadNew")
    Call<JSONObject> headUploadNew(@Body RequestBody route);

    /*********************  消息中心  *********************/
    /**
     * 获取消息公告列表
     */
    @GET("/studymodules-api/api/yyb/v1/bilingual/phone/list")
    @Headers({
            "url_name:newhost"
    })
    Call<JSONObject> getNewsList(@Query("pageSize") int pageSize, @Query("pageNo") int pageNo);

    /**
     * Fetches one entry by bilingualId with a single GET query parameter. A null bilingualId
     * removes the parameter from the URL entirely rather than sending an empty value, so the
     * server sees no id at all in that case.
     */
    @Headers({
            "url_name:newhost"
    })
    @GET("/studymodules-api/api/yyb/v1/bilingual/phone/get")
    Call<JSONObject> getBilingualDetail(@Query("bilingualId") String bilingualId);

    // 资讯列表
    @GET("appNews/list")
    Call<JSONObject> newsGetList(@Query("puserId") String puserId, @Query("pageSize") int pageSize,
                                 @Query("pageIndex") int pageIndex, @Query("type") String type);

    // 资讯详情
    @GET("appNews/get")
    Call<JSONObject> newsGetDetail(@Query("id") String id);

    // 资讯回复列表
    @GET("appNews/getReplyList")
    Call<JSONObject> newsGetReplyList(@Query("id") String id, @Query("pageSize") int pageSize,
                                      @Query("pageIndex") int pageIndex);

    // 添加资讯回复
    @FormUrlEncoded
    @POST("appNews/addNewsReply")
    Call<JSONObject> newsAddNewsReply(@Field("puserId") String puserId, @Field("content") String content,
                                      @Field("newsId") String newsId);

    /*********************  首页推荐课程接口  *********************/
    // 课程训练模块列表
    @GET("v2/moduleCoursetrain/list")
    @Headers({"url_name:asset"})
    Call<JSONObject> getmoduleCoursetrain(@Query("bookId") String bookId);

    // 全部配音列表
    @GET("bookDubbing/getAllDubbingList")
    Call<JSONObject> dubbingGetAllList(@Query("puserId") String puserId);

    /*********************  绘本剧场  *********************/
    // 书本详情
    @GET("book/get")
    Call<JSONObject> bookInfoList(@Query("id") String id, @Query("puserId") String puserId);

    // 增加点击量
    @FormUrlEncoded
    @POST("userFavorite/addHits")
    Call<JSONObject> bookInfoAddHits(@Field("puserId") String puserId, @Field("moduleId") String moduleId, @Field("bookId") String bookId, @Field("type") String type);

    // 配音列表
    @GET("bookDubbing/list")
    Call<JSONObject> moduleDubbingList(@Query("puserId") String puserId, @Query("bookId") String bookId);

    // 获取配音场景图列表
    @GET("bookDubbing/pictureList")
    Call<JSONObject> dubbingGetPictureList(@Query("puserId") String puserId, @Query("resourceId") String resourceId);

    // 获取已有配音用户列表
    @GET("bookDubbing/userList")
    Call<JSONObject> dubbingGetUserList(@Query("puserId") String puserId, @Query("resourceId") String resourceId, @Query("searchKey") String searchKey, @Query("pageSize") int pageSize, @Query("pageIndex") int pageIndex);

    // 获取指定用户的配音
    @GET("bookDubbing/getUserDubbingAudio")
    Call<JSONObject> dubbingGetUserAudio(@Query("puserId") String puserId, @Query("userId") String userId, @Query("resourceId") String resourceId);

    // 配音点赞
    @FormUrlEncoded
    @POST("bookDubbing/addLikes")
    Call<JSONObject> dubbingAddLikes(@Field("puserId") String puserId, @Field("userId") String userId, @Field("resourceId") String resourceId);

    // 上传配音音频
    @Multipart
    @POST("bookDubbing/audioUpload")
    Call<JSONObject> dubbingAudioUpload(@Query("puserId") String puserId, @Query("pictureId") String pictureId, @Part MultipartBody.Part file);

    // 配音提交
    @FormUrlEncoded
    @POST("bookDubbing/addDubbingUser")
    Call<JSONObject> dubbingAddUser(@Field("puserId") String puserId, @Field("resourceId") String resourceId, @Field("type") String type, @Field("audioInfo") String audioInfo);

    /**
     * The url_name header here has the value loghost, unlike the newhost value used by the
     * neighbouring book-read calls. Whatever consumes that header therefore sees a separate tag
     * for this request, while the absolute path still keeps only the host of the base URL. The
     * body is a JSON RequestBody the caller builds.
     */
    @Headers({"url_name:loghost", "Content-type:application/json;charset=UTF-8"})
    @POST("/record-api/api/yyb/v1/record/api/addBookReadRecord")
    Call<JSONObject> addBookReadRecord(@Body RequestBody route);

    /**
     * This posts a JSON body to the bookread service, while dubbingAddUser posts the same kind of
     * submission as four form fields to a relative path. The two take differently shaped input, so
     * a caller switching between them has to rebuild the payload rather than reuse the argument
     * values.
     */
    @Headers({"url_name:newhost", "Content-type:application/json;charset=UTF-8"})
    @POST("/studymodules-api/api/yyb/v1/bookread/api/addDubbingUser")
    Call<JSONObject> addDubbingUser(@Body RequestBody route);

    // 配音提交v50
    @Headers({"url_name:newhost", "Content-type:application/json;charset=UTF-8"})
    @POST("/api/course/v50/brainmemoryword/addBookReadAudioResult")
    Call<JSONObject> addBookReadAudioResult(@Body RequestBody route);

    // 获取配音用户评论
    @GET("bookDubbing/evaluateList")
    Call<JSONObject> getEvaluateList(@Query("puserId") String puserId, @Query("userId") String userId, @Query("resourceId") String resourceId, @Query("pageSize") int pageSize, @Query("pageIndex") int pageIndex);

    // 配音评论
    @FormUrlEncoded
    @POST("bookDubbing/addComment")
    Call<JSONObject> addComment(@Field("puserId") String puserId, @Field("userId") String userId, @Field("resourceId") String resourceId, @Field("star") String star, @Field("content") String content);

    // 配音分享
    @FormUrlEncoded
    @POST("bookDubbing/addShare")
    Call<JSONObject> addShare(@Field("puserId") String puserId, @Field("userId") String userId, @Field("resourceId") String resourceId);

    // 获取配音个人信息
    @GET("bookDubbing/getDubbingUserContactInfo")
    Call<JSONObject> getDubbingUserContactInfo(@Query("puserId") String puserId);

    // 添加配音个人信息
    @FormUrlEncoded
    @POST("bookDubbing/addDubbingUserContactInfo")
    Call<JSONObject> addDubbingUserContactInfo(@Field("puserId") String puserId, @Field("name") String name, @Field("phone") String phone, @Field("provinceCode") String provinceCode, @Field("provinceName") String provinceName, @Field("cityCode") String cityCode, @Field("cityName") String cityName, @Field("districtCode") String districtCode, @Field("districtName") String districtName, @Field("address") String address, @Field("guideTeacher") String guideTeacher, @Field("schoolName") String schoolName, @Field("dubbingId") String dubbingId);

    // 发送比赛报名表到邮箱
    @GET("bookDubbing/sendCompetitionTable")
    Call<JSONObject> sendCompetitionTable(@Query("userId") String userId, @Query("email") String email);


    // 绘本剧场（云里书）

    // 绘本剧场-获取所有绘本列表（对客户端）

    @GET("/studymodules-api/api/yyb/v1/bookread/api/listBookReadPage")
    @Headers({
            "url_name:newhost"
    })
    Call<JSONObject> listBookRead(@Query("puserId") String puserId,
                                  @Query("readDifficulty") String readDifficulty,
                                  @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    // 获取我每日阅读的绘本列表
    @GET(" /studymodules-api/api/yyb/v1/bookread/api/listMyBookRead")
    @Headers({
            "url_name:newhost"
    })
    Call<JSONObject> listBookRead(@Query("puserId") String puserId, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * Retrofit expands the clazzIds array into one repeated query parameter per element. For
     * example {"7","9"} with grade "3" produces grade=3&clazzIds=7&clazzIds=9 after userId. Null
     * elements are skipped, and an empty or null array adds no clazzIds parameter at all, so the
     * server cannot tell those two cases apart.
     */
    @GET("/studymodules-api/api/yyb/v1/bookread/api/listBookReadByHomeworkNew")
    @Headers({
            "url_name:newhost"
    })
    Call<JSONObject> listBookReadByHomework(@Query("userId") String userId,
            @Query("grade") String grade,
                                            @Query("clazzIds") String[] clazzIds);

    // 绘本剧场-获取绘本明细
    @GET("/studymodules-api/api/yyb/v1/bookread/api/getBookRead")
    @Headers({
            "url_name:newhost"
    })
    Call<JSONObject> getBookRead(@Query("puserId") String puserId, @Query("bookReadId") String bookReadId);

    // 绘本剧场-获取指定绘本的配音用户列表

    @GET("/studymodules-api/api/yyb/v1/bookread/api/listDubbingUsers")
    @Headers({
            "url_name:newhost"
    })
    Call<JSONObject> listDubbingUsers(@Query("puserId") String puserId,
                                      @Query("bookReadId") String bookReadId,
                                      @Query("username") String username,
                                      @Query("pageSize") int pageSize,
                                      @Query("pageNum") int pageNum);

    /**
     * The leading slash on the path keeps only the base URL's host, unlike dubbingAddLikes, which
     * sends form fields to a relative path. The like data must be packed into the JSON RequestBody
     * by the caller, because no parameter of this method adds anything to the request.
     */
    @Headers({
            "url_name:newhost",
            "Content-type:application/json;charset=UTF-8"
    })
    @POST("/studymodules-api/api/yyb/v1/bookread/api/addLikes")
    Call<JSONObject> addLikes(@Body RequestBody route);

    @Headers({
            "url_name:newhost"
    })
    @Multipart
    @POST("/studymodules-api/api/yyb/v1/bookread/api/audioUpload")
    Call<JSONObject> audioUpload(@Query("puserId") String puserId,
                                 @Query("pictureId") String pictureId, @Part MultipartBody.Part file);

    /**
     * A GET identified by two query values. Passing null for bookReadId sends only puserId,
     * because Retrofit omits null query parameters, so the server cannot distinguish a missing
     * bookReadId from one that was never supplied.
     */
    @GET("/studymodules-api/api/yyb/v1/bookread/api/getUserDubbingAudio")
    @Headers({
            "url_name:newhost"
    })
    Call<JSONObject>  getUserDubbingAudio(@Query("puserId") String puserId,
                                          @Query("bookReadId") String bookReadId);

    /*********************
     * 词句管理
     *******************/

    // 更新词句点击量

    @Headers({
            "url_name:newhost"
    })
    @POST("/textbook-api/api/yyb/v1/everyday/phone/updateHits")
    Call<JSONObject> sentenceUpdateHits(@Body RequestBody route);

    // 获取词句列表
    @GET("/textbook-api/api/yyb/v1/everyday/phone/getSentences")
    @Headers({
            "url_name:newhost"
    })
    Call<JSONObject> getSentences(@Query("publishDate") String publishDate, @Query("content") String content,
                                  @Query("pageSize") int pageSize, @Query("pageIndex") int pageIndex);

    /*********************
     * 签到和积分管理
     *******************/
    // 获取签到信息
    @GET("/user-api/api/yyb/v1/sign/api/getSignInfo")
    @Headers({
            "url_name:newhost"
    })
    Call<JSONObject> getSignInfo(@Query("userId") String userId, @Query("years") String years);

    // 执行签到
    @Headers({
            "url_name:newhost",
            "Content-Type:application/json;charset=UTF-8"
    })
    @POST("/user-api/api/yyb/v1/sign/api/sign")
    Call<JSONObject> sign(@Body RequestBody route);

    /*********************
     * 体验模块
     *******************/

    // 获取模块入口列表

    @Headers({
            "url_name:newhost"
    })
    @GET("/studymodules-api/api/yyb/v1/expModule/api/getModuleEntrys")
    Call<JSONObject> expGetModuleEntrys(@Query("parentId") String parentId, @Query("puserId") String puserId,
                                        @Query("pageSize") int pageSize, @Query("pageIndex") int pageIndex);

    // 获取模块主题列表

    @Headers({
            "url_name:newhost"
    })
    @GET("/studymodules-api/api/yyb/v1/expModule/api/queryThemes")
    Call<JSONObject> expGetModuleThemes(@Query("userLevel") String userLevel, @Query("parentId") String parentId,
                                        @Query("pageSize") int pageSize, @Query("pageIndex") int pageIndex);

    // 保存播放记录

    @Headers({
            "url_name:newhost",
            "Content-Type:application/json;charset=UTF-8"
    })
    @POST("/studymodules-api/api/yyb/v1/expModule/api/savePlayAction")
    Call<JSONObject> expSavePlayAction(@Body RequestBody route);

    // 获取观看记录

    @GET("exp/getPlayHis")
    Call<JSONObject> expGetPlayHis(@Query("puserId") String puserId, @Query("pageSize") int pageSize,
                                   @Query("pageIndex") int pageIndex);

    // 获取我的收藏记录

    @GET("/studymodules-api/api/yyb/v1/expModule/api/getUserCollectResource")
    @Headers({
            "url_name:newhost"
    })
    Call<JSONObject> expGetUserCollectResource(@Query("puserId") String puserId, @Query("pageSize") int pageSize,
                                               @Query("pageIndex") int pageIndex);

    // 增加收藏

    @Headers({
            "url_name:newhost",
            "Content-Type:application/json;charset=UTF-8"
    })
    @POST("/studymodules-api/api/yyb/v1/expModule/api/collectResourceAction")
    Call<JSONObject> expCollectResourceAction(@Body RequestBody route);

    // 取消收藏

    @Headers({
            "url_name:newhost",
            "Content-Type:application/json;charset=UTF-8"
    })
    @POST("/studymodules-api/api/yyb/v1/expModule/api/cancelUserCollection")
    Call<JSONObject> expCancelUserCollection(@Body RequestBody route);

    /*********************
     * 意见反馈
     *******************/
    // 获取我的意见反馈列表
    @GET("feedback/getFeedbackList")
    Call<JSONObject> getFeedbackList(@Query("puserId") String puserId);

    // 添加意见反馈
    @FormUrlEncoded
    @POST("feedback/add")
    Call<JSONObject> addFeedback(@Field("puserId") String puserId, @Field("content") String content, @Field("contact") String contact);

    /*********************
     * 班级管理
     *******************/
    // 检查学生申请状态
    @FormUrlEncoded
    @POST("clazz/getStudentApplyStatus")
    Call<JSONObject> getStudentApplyStatus(@Field("clazzNo") String clazzNo, @Field("userId") String userId);

    /*********************
     * 作业管理
     *******************/
    // 作业列表
    @GET("homework/getHomeworkList")
    Call<JSONObject> getHomeworkList(@Query("userId") String userId, @Query("clazzId") String clazzId, @Query("pageSize") int pageSize, @Query("pageIndex") int pageIndex);

    // 获取作业详情
    @GET("homework/getHomeworkDetail")
    Call<JSONObject> getHomeworkDetail(@Query("userId") String userId, @Query("homeworkId") String homeworkId);

    // 获取作业积分结算
    @GET("homework/findChallengeDetailList")
    Call<JSONObject> findChallengeDetail(@Query("recordId") String id);

    // 获取钱包信息
    @GET("/pay-api/api/yyb/v1/usermoney/api/findWallet")
    @Headers({"url_name:payhost"})
    Call<JSONObject> findWallet(@Query("userId") String id);

    @Multipart
    @POST("homework/submitHomework")
    Call<JSONObject> submitHomework(@Part("userId") String userId,
                                    @Part("homeworkId") String homeworkId,
                                    @Part("clazzId") String clazzId,
                                    @Part("resourceId") String resourceId,
                                    @Part("chapterNo") String chapterNo,
                                    @Part("chapterPage") String chapterPage,
                                    @Part("listenTimes") String listenTimes,
                                    @Part("status") String status,
                                    @Part("voicetestTimes") String voicetestTimes,
                                    @Part("challengeTimes") String challengeTimes,
                                    @Part("detailId") String detailId,
                                    @Part("unitId") String unitId,
                                    @Part("unitDetailIds") String unitDetailIds,
                                    @Part("scores") String scores,
                                    @Part List<MultipartBody.Part> audios,
                                    @Part("tf") String tf);

    // 作业完成状态
    @GET("homework/getHomeworkReport")
    Call<JSONObject> getHomeworkReport(@Query("homeworkId") String homeworkId, @Query("userId") String userId);

    // 作业完成情况
    @GET("homework/getHomeworkFinishInfo")
    Call<JSONObject> getHomeworkFinishInfo(@Query("homeworkId") String homeworkId, @Query("clazzId") String clazzId);

    // 删除作业
    @FormUrlEncoded
    @POST("homework/deleteHomework")
    Call<JSONObject> deleteHomework(@Field("userId") String userId, @Field("homeworkId") String homeworkId, @Field("clazzId") String clazzId);

    /*********************
     * 商城
     *******************/
    // 获取商品兑换信息
    @GET("product/getExchangeContactInfo")
    Call<JSONObject> getExchangeContactInfo(@Query("userId") String userId, @Query("productId") String productId);

    // 获取商品列表
    @GET("product/lists")
    Call<JSONObject> getProductList(@Query("userId") String userId);

    // 按分类获取商品列表
    @GET("product/listByType")
    Call<JSONObject> getProductClassList(@Query("typeId") String typeId, @Query("userId") String userId, @Query("pageSize") int pageSize, @Query("pageIndex") int pageIndex);

    // 兑换商品
    @FormUrlEncoded
    @POST("product/exchange")
    Call<JSONObject> productExchange(@Field("userId") String userId, @Field("productId") String productId,
                                     @Field("receiver") String receiver, @Field("provinceCode") String provinceCode, @Field("provinceName") String provinceName,
                                     @Field("cityCode") String cityCode, @Field("cityName") String cityName, @Field("districtCode") String districtCode,
                                     @Field("districtName") String districtName, @Field("address") String address, @Field("phone") String phone,
                                     @Field("note") String note, @Field("productCount") int productCount);

    // 获取兑换日志
    @GET("product/exchangeLog")
    Call<JSONObject> productExchangeLog(@Query("userId") String userId, @Query("pageSize") int pageSize, @Query("pageIndex") int pageIndex);


    /*********************
     * 手机充值
     *******************/
    // 支付宝充值
    @FormUrlEncoded
    @POST("currencyChange/alipayAdd")
    Call<JSONObject> payalipay(@Field("params") String type);

    // 微信充值
    @FormUrlEncoded
    @POST("currencyChange/wxpayAdd")
    Call<JSONObject> payWXPay(@Field("params") String type);

    // 早鸟计划批量支付使用微信
    @FormUrlEncoded
    @POST("v2/wysPay/wxpayAdd")
    Call<JSONObject> wysPayWXPay(@Field("params") String type);

    // 早鸟计划批量支付使用支付宝
    @FormUrlEncoded
    @POST("v2/wysPay/alipayAdd")
    Call<JSONObject> wysPayalipay(@Field("params") String type);

    // 支付宝充值以外
    @FormUrlEncoded
    @POST("currencyChange/alipayAddRecharge")
    Call<JSONObject> alipayAddRecharge(@Field("params") String type);

    // 微信充值以外
    @FormUrlEncoded
    @POST("currencyChange/wxpayAddRecharge")
    Call<JSONObject> wxpayAddRecharge(@Field("params") String type);

    // 商品购买
    @FormUrlEncoded
    @POST("currencyChange/commodityBuy")
    Call<JSONObject> commodityBuy(@Field("params") String params);

    /*********************
     * 积分商城
     *******************/
    // 积分列表
    @GET("/user-api/api/yyb/v2/point/api/pointRecordlist")
    @Headers({
            "url_name:newhost"
    })
    Call<JSONObject> pointRecordlist(@Query("puserId") String userId, @Query("pageSize") int pageSize,
                                     @Query("pageNo") int pageNo, @Query("recordMonth") String recordMonth);

    // 增加积分

    @Headers({
            "url_name:newhost",
            "Content-type:application/json;charset=UTF-8"
    })
    @POST("/api/yyb/v2/point/api/updatePoint")
    Call<JSONObject> updatePoint(@Body RequestBody route);

    /**
     * Compared with updatePoint, this variant has no url_name header, no Content-type header and a
     * relative path, so the request goes under the base URL's path and its media type comes only
     * from the RequestBody the caller supplies.
     */
    @POST("v2/point/updatePoint")
    Call<JSONObject> pointUpdatePoint(@Body RequestBody route);

    // 活动

    @Multipart
    @POST("activity/addActivityUserFile")
    Call<JSONObject> addActivityUserFile(@Query("puserId") String userId, @Query("gradeId") String gradeId,
                                         @Part MultipartBody.Part file);

    /**
     * Paging is controlled by pageSize and pageIndex, which Retrofit converts from int to their
     * decimal text in the query string, for example pageSize=20&pageIndex=1. The server, not this
     * method, decides whether the first page is 0 or 1.
     */
    @GET("activity/getEvaluateList")
    Call<JSONObject> getWritingContestEvaluateList(@Query("puserId") String puserId, @Query("gradeId") String gradeId,
                                                   @Query("userId") String userId, @Query("pageSize") int pageSize,
                                                   @Query("pageIndex") int pageIndex);

    /**
     * A form-encoded comment submission. Star travels as a String field, so the caller converts a
     * numeric rating to text before the call, for instance "5". The field order in the body
     * follows the parameter order, although a form body does not depend on that order.
     */
    @FormUrlEncoded
    @POST("activity/addComment")
    Call<JSONObject> addWritingContestComment(@Field("puserId") String puserId, @Field("userId") String userId,
                                              @Field("gradeId") String gradeId, @Field("content") String content,
                                              @Field("star") String star);

    /**
     * Sends three identifiers as form fields. Because any null argument is dropped from the body,
     * a call that passes only some of the values still reaches the server, which then receives
     * fewer than the three fields.
     */
    @FormUrlEncoded
    @POST("activity/addShare")
    Call<JSONObject> addActivityShare(@Field("puserId") String puserId, @Field("gradeId") String gradeId,
                                      @Field("userId") String userId);


    /**
     * The form fields sent are puserId, userId and gradeId. It is the activity counterpart of
     * dubbingAddLikes, which sends resourceId in place of gradeId.
     */
    @FormUrlEncoded
    @POST("activity/addLikes")
    Call<JSONObject> writingAddLikes(@Field("puserId") String puserId, @Field("userId") String userId,
                                     @Field("gradeId") String gradeId);

    /**
     * Every argument is an optional query value. Retrofit leaves out any that are null, so the URL
     * carries only the values that were supplied.
     */
    @GET("activity/getUserWorks")
    Call<JSONObject> getUserWorks(@Query("puserId") String puserId, @Query("gradeId") String gradeId,
                                  @Query("userId") String userId);

    /**
     * This request takes no parameters, so every call produces the same GET to a path relative to
     * the base URL. Any filtering or paging of the returned activities has to happen after the
     * response arrives.
     */
    @GET("activity/getActivities")
    Call<JSONObject> getActivitis();

    /**
     * searchKey is URL-encoded by Retrofit when it is added to the query string, so spaces or
     * non-ASCII text in a search term need no escaping by the caller. A null searchKey drops the
     * parameter entirely instead of sending an empty filter.
     */
    @GET("activity/getActivityUsers")
    Call<JSONObject> getActivityUsers(@Query("puserId") String puserId, @Query("gradeId") String gradeId,
                                      @Query("searchKey") String searchKey, @Query("pageSize") int pageSize,
                                      @Query("pageIndex") int pageIndex);

    /**
     * Thirteen form fields describe the contact and mailing details. Each province, city and
     * district appears as both a code and a name, and the caller must keep the two in step,
     * because the request sends both exactly as given without checking that they match. The field
     * set mirrors addDubbingUserContactInfo except that gradeId takes the place of dubbingId.
     */
    @FormUrlEncoded
    @POST("activity/addActivityNotifyUser")
    Call<JSONObject> addActivityNotifyUser(@Field("puserId") String puserId,
                                           @Field("name") String name,
                                           @Field("phone") String phone,
                                           @Field("provinceCode") String provinceCode,
                                           @Field("provinceName") String provinceName,
                                           @Field("cityCode") String cityCode,
                                           @Field("cityName") String cityName,
                                           @Field("districtCode") String districtCode,
                                           @Field("districtName") String districtName,
                                           @Field("address") String address,
                                           @Field("guideTeacher") String guideTeacher,
                                           @Field("schoolName") String schoolName,
                                           @Field("gradeId") String gradeId);

    /**
     * Reads back the contact details that addActivityNotifyUser submits, keyed only by puserId,
     * with no grade or activity parameter.
     */
    @GET("activity/getActivityUserContactInfo")
    Call<JSONObject> getActivityUserContactInfo(@Query("puserId") String puserId);


    /**
     * Lists the grades for one activityId. The returned gradeId values are the ones the other
     * activity calls take, such as getActivityUsers, addActivityShare and getUserWorks.
     */
    @GET("activity/getActivityGrades")
    Call<JSONObject> getActiveGrades(@Query("activityId") String activityId);


    // 获取我的收藏列表
    @GET("userFavorite/list")
    Call<JSONObject> userFavoriteGetList(@Query("puserId") String puserId, @Query("searchType") String searchType);

    // 获取商城书本列表
    @GET("shopBook/getBooks")
    Call<JSONObject> mallGetBooks(@Query("title") String title, @Query("subject") String subject, @Query("grade") String grade, @Query("version") String version,  @Query("type") String type, @Query("pageSize") int pageSize,@Query("pageIndex") int pageIndex);

    /**
     * This targets the same listMyBookRead path as the three-argument listBookRead overload, with
     * the same puserId, pageNum and pageSize query parameters in the same order. The two methods
     * therefore send equivalent requests, and a change on the server affects both.
     */
    @GET("/studymodules-api/api/yyb/v1/bookread/api/listMyBookRead")
    @Headers({
            "url_name:newhost"
    })
    Call<JSONObject> myListbookRead(@Query("puserId") String puserId, @Query("pageNum") int pageNum,@Query("pageSize") int pageSize);

    // 打卡列表
    @GET("/api/clock/v50/student/listclock")
    @Headers({
            "url_name:newhost"
    })
    Call<JSONObject> listclock(@Query("pageNo") int pageNo,@Query("pageSize") int pageSize);
}
