/*
 * Sends the account requests behind sign-in, registration, password reset, WeiXin sign-in and user
 * setup, and reports each outcome through an OnLoginListener. Most methods build a fastjson
 * JSONObject body, wrap it as a UTF-8 JSON RequestBody, enqueue the call asynchronously through
 * HttpUtil, and pass an OnBaseLoadSuccessData to getBaseHttpCallback; its loadData receives the
 * decoded BaseCallModelItem, whose obj string is forwarded or parsed. The WeiXin steps instead go
 * through HttpNoVerifyUtil with a plain Retrofit Callback and read the raw response JSON. Sign-in
 * paths deliver only a token through setToken; the User arrives separately through getUserInfo and
 * doLogin.
 */
package com.evrovo.yyb.base.loginModel;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.network.HttpNoVerifyUtil;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.framework.model.Host;
import com.evrovo.yyb.framework.server.HttpUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginModel extends BaseModel {

    /**
     * Result sink for every request here; failures reach it through onFailed and onError, which it
     * inherits rather than declares.
     */
    public interface OnLoginListener extends BaseModelListener {
        /**
         * 登录成功
         *
         * @param item
         */
        void doLogin(User item);

        /**
         * 设置Token
         */
        void setToken(String token);

        /**
         * 设置微信Token
         */
        void setWeiXinAccessToken(String accessToken, String refreshToken, String openId, String unionid);

        /**
         * 设置微信用户信息
         *
         * @param openId
         * @param nickname
         * @param headimgUrl
         * @param sex
         */
        void setWeiXinUserInfo(String openId, String nickname, String headimgUrl, String sex, String unionid);

        /***
         * 去绑定手机号
         *
         * @param loginType
         * @param openId
         */
        void thirdBindPhone(String loginType, String openId, String unionid);


        /**
         * Receives the Host parsed by get6mokuaiHost, the only callback that method can trigger.
         */
        void getHost(Host item);

        /**
         * Receives the DuoDianLogin flag from loginValidate's response.
         */
        void loginValidate(boolean hasStudent);

        void register(User user);

        /**
         * 保存用户类型
         */
        void saveType(User user);

        /**
         * 保存地址
         */
        void saveAddress(User user);

        /**
         * 修改密码
         */
        void verifyResetPass();
    }

    /**
     * 登录验证
     *
     * @param userId
     * @param appId
     * @param callback
     */
    public void loginValidate(String userId, String appId, final OnLoginListener callback) {
        // The result is read in loadJsonData from the response's DuoDianLogin field; loadData is
        // left empty, so the obj string is not used here.
        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
            }

            @Override
            public void loadJsonData(JSONObject array, JSONObject object) {
                callback.loginValidate(object.getBoolean("DuoDianLogin"));
            }
        };

        // Of the getBaseHttpCallback calls in this class, the only one passing true as its first
        // argument.
        HttpUtil.createReq().loginValidate(userId, appId).enqueue(getBaseHttpCallback(true,
                callback, successData));
    }

    public void register(Context context, String username, String password, String userType, String verifyCode, int appSource,
                         final OnLoginListener callback) {
        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                String token = item.obj;
                callback.setToken(token);
            }

            @Override
            public void loadJsonData(JSONObject array, JSONObject object) {

            }
        };

        // The device id is computed here from the Context, appId comes from GloableParams, and
        // userType is sent as the caller's string, while appSource stays an int.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("username", username);
        jsonObject.put("password", password);
        jsonObject.put("deviceId", Utils.getDeviceId(context));
        jsonObject.put("phonePlatform", "Android");
        jsonObject.put("appSource", appSource);
        jsonObject.put("appId", GloableParams.getAppId());
        jsonObject.put("verifyCode", verifyCode);
        jsonObject.put("userType", userType);
        // Every JSON body in this class is sent as application/json with a UTF-8 charset.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());

        HttpUtil.createReq().register(requestBody).enqueue(getBaseHttpCallback(false,
                callback, successData));
    }

    /**
     * 获取新的host
     *
     * @param callback
     */
    public void get6mokuaiHost(final OnLoginListener callback) {
        // Uses the V2 request builder and its own HttpCallback: success parses obj into a Host
        // with fastjson, while onMyError and onMyFailure do nothing, so a failed request produces
        // no listener callback.
        HttpUtil.createV2Req().get6mokuaiHost().enqueue(new HttpCallback<org.json.JSONObject>() {

            @Override
            public void onMySuccess(BaseCallModelItem item) throws JSONException {
                Host host = JSON.parseObject(item.obj, Host.class);
                callback.getHost(host);
            }

            @Override
            public void onMyError(String error) {
            }

            @Override
            public void onMyFailure(BaseCallModelItem baseCallModelItem) {
            }
        });
    }

    /**
     * 修改密码
     *
     * @param email
     * @param password
     * @param verifyCode
     * @param callback
     */
    public void verifyResetPass(String email, String password, String verifyCode, final OnLoginListener callback) {
        // On success the listener gets verifyResetPass with no data; only completion is reported.
        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                callback.verifyResetPass();
            }

            @Override
            public void loadJsonData(JSONObject array, JSONObject object) {

            }
        };


        JSONObject jsonObject = new JSONObject();
        // The email argument is sent under the username key.
        jsonObject.put("username", email);
        jsonObject.put("password", password);
        jsonObject.put("verifyCode", verifyCode);
        jsonObject.put("appId", GloableParams.getAppId());
        // userType is derived rather than passed in: "2" in the teacher app, "1" otherwise.
        jsonObject.put("userType", GloableParams.isIsTeacherApp() ? "2" : "1");

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());

        HttpUtil.createReq().verifyResetPass(requestBody).enqueue(getBaseHttpCallback(false,
                callback, successData));
    }

    //微信登录
    //1.获取微信token
    public void getWeiXinAccessToken(String appId, String secret, String code, String grantType,
                                     final OnLoginListener callback) {
        // HttpUtil.getInstance().desctroy() is called before the request and again in both
        // onResponse and onFailure.
        HttpUtil.getInstance().desctroy();
        HttpNoVerifyUtil.createReq().getWeiXinAccessToken(appId, secret, code, grantType).enqueue(new Callback<org.json.JSONObject>() {
            @Override
            public void onResponse(Call<org.json.JSONObject> call, Response<org.json.JSONObject> response) {
                HttpUtil.getInstance().desctroy();
                // Retrofit leaves body null for unsuccessful responses, so that case reports the
                // HTTP status message through onFailed.
                if (response.body() == null) {
                    callback.onFailed(response.message());
                    return;
                }
                // The org.json body is turned back into text and re-parsed with fastjson; fields
                // missing from the JSON come back as null and are passed on as such.
                JSONObject jsonObject = JSON.parseObject(response.body().toString());

                String accessToken = jsonObject.getString("access_token");
                String refreshToken = jsonObject.getString("refresh_token");
                String openId = jsonObject.getString("openid");
                String unionid = jsonObject.getString("unionid");

                callback.setWeiXinAccessToken(accessToken, refreshToken, openId, unionid);
            }

            @Override
            public void onFailure(Call<org.json.JSONObject> call, Throwable t) {
                HttpUtil.getInstance().desctroy();
                callback.onFailed(t.getMessage());
            }
        });
    }

    //2.获取微信用户资料
    public void getWeiXinUserInfo(String accessToken, String openId, String language, String subscribe, String unionid,
                                  final OnLoginListener callback) {
        HttpUtil.getInstance().desctroy();

        // Only accessToken, openId, language and subscribe are sent; the unionid argument is not
        // part of the request.
        HttpNoVerifyUtil.createReq().getWeiXinUserInfo(accessToken, openId, language, subscribe).enqueue(new Callback<org.json.JSONObject>() {
            @Override
            public void onResponse(Call<org.json.JSONObject> call, Response<org.json.JSONObject> response) {
                HttpUtil.getInstance().desctroy();

                if (response.body() == null) {
                    callback.onFailed(response.message());
                    return;
                }
                JSONObject jsonObject = JSON.parseObject(response.body().toString());

                // openId here is read from the response and shadows the method parameter of the
                // same name.
                String openId = jsonObject.getString("openid");
                String nickname = jsonObject.getString("nickname");
                String headimgurl = jsonObject.getString("headimgurl");
                String sex = jsonObject.getString("sex");


                // unionid is the caller's argument, carried through unchanged to the listener.
                callback.setWeiXinUserInfo(openId, nickname, headimgurl, sex, unionid);
            }

            @Override
            public void onFailure(Call<org.json.JSONObject> call, Throwable t) {
                HttpUtil.getInstance().desctroy();
                callback.onFailed(t.getMessage());
            }
        });
    }

    /**
     * 保存用户类型
     */
    public void saveType(final User user, final OnLoginListener callback) {

        // Success returns the same User instance passed in, not one parsed from the response.
        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                callback.saveType(user);
            }

            @Override
            public void loadJsonData(JSONObject array, JSONObject object) {

            }
        };
        // The type is turned into text by concatenating an empty string, so type 2 is sent as "2",
        // alongside the user's uid.
        HttpUtil.createReq().saveType(user.getType() + "", user.getUid()).enqueue(getBaseHttpCallback(
                false, callback, successData));
    }

    /**
     * 保存地址
     */
    public void saveAddress(final User user, String province, String city, String region, String address, final OnLoginListener callback) {

        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                callback.saveAddress(user);
            }

            @Override
            public void loadJsonData(JSONObject array, JSONObject object) {

            }
        };
    }

    /**
     * @param context     上下文
     * @param loginName   登录账号
     * @param loginPwd    登录密码
     * @param appSource   用户来源
     * @param appId       应用Id
     * @param callback
     */
    public void newLogin(Context context, String loginName, String loginPwd, 
    		int appSource, String appId, final OnLoginListener callback) {
        // This body uses loginName and loginPwd keys, unlike register's username and password, and
        // takes appId from the caller instead of GloableParams.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("loginName", loginName);
        jsonObject.put("loginPwd", loginPwd);
        jsonObject.put("deviceId", Utils.getDeviceId(context));
        jsonObject.put("phonePlatform", "Android");
        jsonObject.put("appSource", appSource);
        jsonObject.put("appId", appId);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());

        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                callback.setToken(item.obj);
            }

            @Override
            public void loadJsonData(JSONObject array, JSONObject object) {

            }
        };

        HttpUtil.createReq().newLogin(requestBody).enqueue(getBaseHttpCallback(false, callback, successData));
    }

    //获取用户资料
    public void getUserInfo(final OnLoginListener callback) {
        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                // fastjson maps the obj JSON text onto User; the listener then receives it through
                // doLogin.
                User user = JSON.parseObject(item.obj, User.class);
                callback.doLogin(user);
            }

            @Override
            public void loadJsonData(JSONObject array, JSONObject object) {

            }
        };

        HttpUtil.createReq().getUserInfo().enqueue(getBaseHttpCallback(false, callback, successData));
    }

    /*第三方登录*/

    /**
     * @param context     上下文
     * @param openId
     * @param nickname
     * @param headImgurl
     * @param gender      性别
     * @param loginType   登录方式
     * @param unionId
     * @param callback
     */
    public void associatedLogin(Context context, final String openId, String nickname, String headImgurl, String gender,
                                final String loginType, final String unionId, final OnLoginListener callback) {
        // type is 2 when Common.isTeacherOrVip holds and 1 otherwise, and appSource is the string
        // "0" in the teacher app or "1" otherwise, unlike register's int appSource.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("loginType", loginType);
        jsonObject.put("type", Common.isTeacherOrVip() ? 2 : 1);
        jsonObject.put("openId", openId);
        jsonObject.put("nickname", nickname);
        jsonObject.put("headImgurl", headImgurl);
        jsonObject.put("gender", gender);
        jsonObject.put("appId", GloableParams.getAppId());
        jsonObject.put("deviceId", Utils.getDeviceId(context));
        jsonObject.put("appSource", GloableParams.isIsTeacherApp() ? "0" : "1");
        jsonObject.put("unionId",  unionId);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        // Uses its own HttpCallback instead of getBaseHttpCallback so that a failure code can be
        // routed to thirdBindPhone.
        HttpUtil.createReq().associatedLogin2(requestBody).enqueue(new HttpCallback<org.json.JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem item) throws JSONException {
                callback.setToken(item.obj);
            }

            @Override
            public void onMyError(String error) {
                // onMyError is reported as an HttpErrorItem with code 0 and the error text,
                // distinct from the server failures below, which use code 1.
                callback.onError(new HttpErrorItem(0, "", error));
            }

            @Override
            public void onMyFailure(BaseCallModelItem baseCallModelItem) {
                // Code "7003" asks the listener to bind a phone, using the loginType, openId and
                // unionId captured from this call; any other failure code becomes an HttpErrorItem
                // with code 1 and the server's msg.
                if ("7003".equals(baseCallModelItem.getCode()))
                    callback.thirdBindPhone(loginType, openId, unionId);
                else
                    callback.onError(new HttpErrorItem(1, "", baseCallModelItem.msg));
            }
        });
    }


    /**
     * Takes a generic BaseHttpModelListener<String> instead of OnLoginListener and goes through
     * the V2 builder and getBaseHttpCallback3; the obj string of a successful response is passed
     * to setItem.
     */
    public void changePuserToken(final BaseHttpModelListener<String> callback) {
        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                callback.setItem(item.obj);
            }

            @Override
            public void loadJsonData(JSONObject array, JSONObject object) {

            }
        };
        HttpUtil.createV2Req().changePuserToken().enqueue(getBaseHttpCallback3(false, callback, successData));
    }

    /**
     * Registers without a password or verification code; deviceId and appId come from the caller
     * rather than Utils and GloableParams, and appSource is a string.
     */
    public void registerExister(String username, String appSource, String userType, String appId, String deviceId, final OnLoginListener callback) {
        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                String token = item.obj;
                callback.setToken(token);
            }

            @Override
            public void loadJsonData(JSONObject array, JSONObject object) {

            }
        };

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("username", username);
        jsonObject.put("deviceId", deviceId);
        jsonObject.put("phonePlatform", "Android");
        jsonObject.put("appSource", appSource);
        jsonObject.put("appId", appId);
        jsonObject.put("userType", userType);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());

        // Success hands the obj string to setToken, as register does.
        HttpUtil.createReq().registerExist(requestBody).enqueue(getBaseHttpCallback(false, callback, successData));
    }
}
