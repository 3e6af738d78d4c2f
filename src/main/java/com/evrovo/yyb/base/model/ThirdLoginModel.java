/*
 * Issues the third-party account requests: binding a phone number after a third-party login,
 * setting a password, reading, adding and removing binds, and exchanging a code for an access
 * token. Each method builds a JSON request body or passes plain arguments, enqueues the call and
 * translates the outcome into setSuccess or setError on a BaseHttpViewListener. Server failures
 * and transport errors are both wrapped in an HttpErrorItem whose first value is 1. getBindStatus
 * produces a ThirdBindStatusInfo, and getWeiXinAccessToken produces a WeiXinAccessTokenBean.
 */
package com.evrovo.yyb.base.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.network.HttpNoVerifyUtil;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.framework.model.BaseModel;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Extends the yyb framework BaseModel, whose getContext supplies the context used for the device
 * id.
 */
public class ThirdLoginModel extends BaseModel {


    /**
     * 绑定手机号码的接口
     *
     * @param loginType  第三方登录类型0 微信 1 QQ
     * @param openId     第三方用户唯一id
     * @param unionId    第三方用户唯一UnionId
     * @param loginName  手机号
     * @param verifyCode 验证码
     */
    public void thirdBindPhone(String loginType, String openId, String unionId, String loginName, String verifyCode, final BaseHttpViewListener<String> listener) {

        // params is a fastjson JSONObject, while the callbacks are typed on org.json.JSONObject,
        // which is why that type is written fully qualified.
        JSONObject params = new JSONObject();
        params.put("loginType", loginType);
        params.put("loginName", loginName);
        params.put("verifyCode", verifyCode);
        params.put("openId", openId);
        params.put("unionId", unionId);
        // The two app-kind fields map the teacher app in opposite directions. type is "2" for the
        // teacher app and "1" otherwise, while appSource is "0" for the teacher app and "1"
        // otherwise.
        params.put("type", GloableParams.isIsTeacherApp() ? "2" : "1");
        params.put("appId", GloableParams.getAppId());
        // deviceId is read through getContext from the base model.
        params.put("deviceId", Utils.getDeviceId(getContext()));
        params.put("phonePlatform", "ANDROID");
        params.put("appSource", GloableParams.isIsTeacherApp() ? "0" : "1");

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), params.toString());


        HttpUtil.createReq().thirdBindPhone(requestBody).enqueue(new HttpCallback<org.json.JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem item) throws JSONException {
                // Success gives the listener no data object but a two-element list: index 0 is the
                // response object and index 1 is the response code, so callers must read both by
                // position.
                List<String> datas = new ArrayList<>();
                datas.add(item.getObj());
                datas.add(item.getCode());
                listener.setSuccess(null, datas, 0);

            }

            @Override
            public void onMyFailure(BaseCallModelItem item) {
                // A server failure keeps the server's code, while a transport error below uses the
                // fixed code "1".
                listener.setError(new HttpErrorItem(1, item.getCode(), item.msg));
            }

            @Override
            public void onMyError(String error) {
                listener.setError(new HttpErrorItem(1, "1", error));
            }
        });
    }

    /**
     * 第三方登录之后设置密码接口
     *
     * @param password
     * @param resPassword
     * @param listener
     */
    public void thirdLoginSetPwd(String password, String resPassword, final BaseHttpViewListener<Boolean> listener) {
        JSONObject params = new JSONObject();
        params.put("password", password);
        params.put("resPassword", resPassword);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), params.toString());
        HttpUtil.createReq().thirdLoginSetPwd(requestBody).enqueue(new HttpCallback<org.json.JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem item) throws JSONException {
                // The response body is not read; success is reported only as true.
                listener.setSuccess(true, null, 0);
            }

            @Override
            public void onMyFailure(BaseCallModelItem item) {
                listener.setError(new HttpErrorItem(1, "", item.msg));
            }

            @Override
            public void onMyError(String error) {
                listener.setError(new HttpErrorItem(1, "", error));
            }
        });
    }


    public void getBindStatus(final BaseHttpViewListener<ThirdBindStatusInfo> listener) {
        HttpUtil.createReq().getBindStatus().enqueue(new HttpCallback<org.json.JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem item) throws JSONException {
                ThirdBindStatusInfo statusInfo;
                // With no object in the response, a default instance reports both flags as "0".
                if (item.getObj() != null) {
                    statusInfo = JSON.parseObject(item.getObj(), ThirdBindStatusInfo.class);
                } else {
                    statusInfo = new ThirdBindStatusInfo();
                }
                listener.setSuccess(statusInfo, null, 0);

            }

            @Override
            public void onMyFailure(BaseCallModelItem item) {
                listener.setError(new HttpErrorItem(1, "", item.msg));
            }

            @Override
            public void onMyError(String error) {
                listener.setError(new HttpErrorItem(1, "", error));
            }
        });
    }


    /**
     * 解除第三方绑定的接口
     *
     * @param openId
     * @param loginType
     * @param listener
     */
    public void removeBind(String openId, String loginType, final BaseHttpViewListener<Boolean> listener) {
        JSONObject params = new JSONObject();
        params.put("openId", openId);
        params.put("appId", GloableParams.getAppId());
        params.put("loginType", loginType);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), params.toString());

        HttpUtil.createReq().removeBind(requestBody).enqueue(new HttpCallback<org.json.JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem item) throws JSONException {
                // As with the password call, the response body is ignored and success is reported
                // as true.
                listener.setSuccess(true, null, 0);
            }

            @Override
            public void onMyFailure(BaseCallModelItem item) {
                listener.setError(new HttpErrorItem(1, "", item.getMsg()));
            }

            @Override
            public void onMyError(String error) {
                listener.setError(new HttpErrorItem(1, "", error));
            }
        });

    }


    public void getWeiXinAccessToken(String appId, String secret, String code, String grant_type, final BaseHttpViewListener<WeiXinAccessTokenBean> callback) {
        // desctroy is called on the shared HttpUtil instance before the request and again in both
        // callback branches. The request itself goes through HttpNoVerifyUtil with a plain
        // Retrofit Callback instead of HttpCallback.
        HttpUtil.getInstance().desctroy();
        HttpNoVerifyUtil.createReq().getWeiXinAccessToken(appId, secret, code, grant_type).enqueue(new Callback<org.json.JSONObject>() {
            @Override
            public void onResponse(Call<org.json.JSONObject> call, Response<org.json.JSONObject> response) {
                HttpUtil.getInstance().desctroy();
                // Retrofit leaves body null for non-2xx responses, so that case is reported as an
                // error carrying the HTTP status message.
                if (response.body() == null) {
                    callback.setError(new HttpErrorItem(1, "", response.message()));
                    return;
                }
                // 响应体字段: access_token, refresh_token, openid, unionid
                JSONObject bodyObject = JSON.parseObject(response.body().toString());
                // The org.json body is written out as text and reparsed with fastjson. getString
                // returns null for a missing key, so an absent field leaves the matching bean
                // field null.
                String access_token = bodyObject.getString("access_token");
                String refresh_token = bodyObject.getString("refresh_token");
                String openid = bodyObject.getString("openid");
                String unionid = bodyObject.getString("unionid");

                WeiXinAccessTokenBean bean = new WeiXinAccessTokenBean();
                bean.setAccessToken(access_token);
                bean.setRefresh_token(refresh_token);
                bean.setOpenid(openid);
                bean.setUnionid(unionid);
                // Only these four fields are copied into the bean; any other field in the reply is
                // dropped.
                callback.setSuccess(bean, null, 0);

            }

            @Override
            public void onFailure(Call<org.json.JSONObject> call, Throwable t) {
                HttpUtil.getInstance().desctroy();
                // A transport failure reports the throwable's message, which can be null.
                callback.setError(new HttpErrorItem(1, "", t.getMessage()));
            }
        });
    }

    /**
     * 添加第三方绑定的接口
     *
     * @param openId     第三方的id
     * @param unionid    第三方的Unionid
     * @param loginType  第三方登录类型: 0 微信 1 QQ
     * @param listListener
     */
    public void addThirdBind(String openId, String unionid, String loginType, BaseHttpViewListener<Boolean> listListener) {
        JSONObject params = new JSONObject();
        params.put("openId", openId);
        params.put("appId", GloableParams.getAppId());
        params.put("loginType", loginType);
        params.put("unionId", unionid);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), params.toString());

        HttpUtil.createReq().addThirdBind(requestBody).enqueue(new HttpCallback<org.json.JSONObject>() {

            @Override
            public void onMySuccess(BaseCallModelItem item) throws JSONException {
                // Unlike the other methods here, every callback path checks the listener for null,
                // so this call may be made without one.
                if (listListener != null) {
                    listListener.setSuccess(true, null, 0);
                }
            }

            @Override
            public void onMyFailure(BaseCallModelItem item) {
                if (listListener != null) {
                    listListener.setError(new HttpErrorItem(1, "", item.getMsg()));
                }
            }

            @Override
            public void onMyError(String error) {
                if (listListener != null) {
                    listListener.setError(new HttpErrorItem(1, "", error));
                }
            }
        });
    }
}
