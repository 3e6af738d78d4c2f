/*
 * Declares Retrofit endpoints for app configuration, behaviour logging, login validation, wallet
 * data, H5 domain and package lookups, and WeChat OAuth token and user-info requests. Retrofit
 * generates the implementation, and each method returns a Call that is not sent until the caller
 * executes or enqueues it. Paths beginning with a slash replace the base URL's path, and
 * loginValidate's relative path resolves against the base URL. The two WeChat methods give full
 * URLs, so the base URL is not used for them. Most methods add a url_name header naming a host key
 * such as loghost or payhost, and the logging POSTs take a prebuilt RequestBody and also set a
 * JSON content type.
 */
package com.evrovo.framework.network;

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
 * Return types are split between org.json's JSONObject and Gson's JsonObject, so how each body is
 * parsed depends on the converters registered on the Retrofit instance that creates this service.
 */
public interface ApiNoVerifyService {
    /**
     * 获取app配置的版本号和版本描述
     */
    @GET("/appconfig-api/api/yyb/v1/set/phone/findByAppId")
    @Headers({"url_name:confighost"})
    Call<JSONObject> findByAppId(@Query("version") String version,
                                 @Query("memberId") String memberid);

    /**
     * 行为分析--增加用户启动次数
     */
    @Headers({"url_name:loghost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/behavior-api/api/yyb/v1/startthe/save")
    Call<JSONObject> saveUserlauncher(@Body RequestBody requestBody);

    /**
     * 行为分析--增加点击次数
     */
    @Headers({"url_name:loghost", "Content-type:application/json;charset=UTF-8"})
    @POST("/behavior-api/api/behavior/v50/module/addmoduleclicknum")
    Call<JsonObject> addmoduleclicknum(@Body RequestBody requestBody);

    /**
     * 行为分析--增加学习时间
     */
    @Headers({"url_name:loghost", "Content-type:application/json;charset=UTF-8"})
    @POST("/record-api/api/yyb/v1/record/api/addBookReadRecord")
    Call<JSONObject> addBookReadRecord(@Body RequestBody requestBody);


    /**
     * 行为分析--打点上传功能 (v50)
     */
    @Headers({"url_name:loghost", "Content-Type:application/json;charset=UTF-8"})
    @POST("/api/behavior/v50/action/addactionlog")
    Call<JSONObject> addactionlog(@Body RequestBody requestBody);


    /**
     * 单词句子行为路径--新增学习记录
     */
    @Headers({"url_name:loghost", "Content-type:application/json;charset=UTF-8"})
    @POST("/behavior-api/api/yyb/v1/record/api/addSentenceRecord")
    Call<JsonObject> addSentenceRecord(@Body RequestBody requestBody);

    /**
     * 单点登录
     */
    @FormUrlEncoded
    @POST("login/loginValidate")
    @Headers({"url_name:user"})
    Call<JSONObject> loginValidate(@Field("username") String username,
                                   @Field("password") String password);

    /**
     * 获取易呀呀个人中心数据
     */
    @GET("/pay-api/api/yyb/v1/usermoney/api/findWallet")
    @Headers({"url_name:payhost"})
    Call<JSONObject> findWallet(@Query("userId") String userId);

    /**
     * H5--域名接口
     */
    @GET("/domain")
    @Headers({"url_name:domainhost", "Content-type:application/json;charset=UTF-8"})
    Call<JsonObject> queryYYBDomainInfo();

    /**
     * H5--获取最新的app目录是哪一个
     */
    @GET("/v2/eyyb_app/eyyb_app_version.json")
    @Headers({"url_name:webhost"})
    Call<JSONObject> getHtmlZip(@Query("timeStamp") String timeStamp);

    /**
     * 微信登录授权：获取用户信息和access_token
     */
    @GET("https://api.weixin.qq.com/sns/oauth2/access_token")
    Call<JSONObject> getWeiXinAccessToken(@Query("appid") String appid,
                                          @Query("secret") String secret,
                                          @Query("code") String code,
                                          @Query("grant_type") String grant_type);

    /**
     * 微信登录授权：获取用户信息
     * @param access_token 调用凭证
     * @param openid 普通用户的标识，对当前开发者帐号唯一
     * @param lang 返回国家地区语言版本，zh_CN 简体，zh_TW 繁体，en 英语，默认为en
     */
    @GET("https://api.weixin.qq.com/sns/userinfo")
    Call<JSONObject> getWeiXinUserInfo(@Query("access_token") String access_token,
                                       @Query("openid") String openid,
                                       @Query("lang") String lang,
                                       @Query("grant_type") String grant_type);
}
