/*
 * Wraps the app's user-account HTTP calls: SMS and password login, account info lookup,
 * registration, password reset and change, phone binding and rebinding, third-party phone binding,
 * account cancellation, and the per-device saved-account list with switching and removal. Each
 * public method follows the same pattern: check required arguments and report code "1000" through
 * onError on failure, RSA-encrypt any password, build a fastjson JSONObject body, and enqueue a
 * Retrofit call. The call is enqueued with an OnBaseLoadSuccessData handler that turns the
 * response into the listener's item type. Results come back asynchronously through the
 * BaseHttpModelListener, so callers must not expect a value when the method returns.
 */
package com.evrovo.yyb.user.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.rsa.RSAUtils;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.user.model.bean.LoginAccountInfo;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * Holds no fields of its own; every method reads shared state such as the current user id, app id,
 * teacher/student flag and RSA public key from GloableParams. It reads device identity from Utils
 * and BaseApp, so these must be set up before any call is made.
 */
public class UserModel extends BaseModel {


    /**
     * 短信验证码登录
     *
     * @param phone
     * @param verifyCode
     * @param modelListener
     */
    public void loginBySmsCode(String appId,String phone, String verifyCode, boolean havSwitch, final BaseHttpModelListener<String[]> modelListener){
        // Only loadJsonData fills the result here, while loadData is left empty. This matches the
        // true flag passed to getBaseHttpCallback3 below; updatePwd is the only other method using
        // that pairing.
        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem netData) {

            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject allJsonObject) {
                if (null != modelListener) {
                    // Builds a two-element array in fixed order, index 0 "havNew" and index 1
                    // "tk". For a response object {"havNew":"1","tk":"abc"} the listener gets
                    // {"1","abc"}. A missing key yields a null element, and a null jsonObject
                    // yields a null array.
                    modelListener.setItem((null != jsonObject) ? new String[]{jsonObject.getString("havNew"), jsonObject.getString("tk")} : null);
                }
            }
        };
        JSONObject jsonObject = new JSONObject();
        // Unlike the other builders, the puts are wrapped so any Throwable while gathering values
        // (for example the device id lookup) is only logged. The request is still sent with
        // whatever keys were put before the failure.
        try {
            // Sends the id of the user currently held in GloableParams, which may differ from the
            // account being logged into.
            jsonObject.put("lastUserId", GloableParams.getCurrUserId());
            jsonObject.put("loginName", phone);
            jsonObject.put("verifyCode", verifyCode);
            // The switch flag is encoded as the string "1" when true and an empty string when
            // false, not as a JSON boolean.
            jsonObject.put("havSwitch", havSwitch ? "1" : "");
            jsonObject.put("appId",appId);
            // appSource is "0" for the teacher app and "1" otherwise; note the reverse-looking
            // mapping used for userType and type in other methods.
            jsonObject.put("appSource", GloableParams.isIsTeacherApp() ? "0" : "1");
            jsonObject.put("deviceId", Utils.getDeviceId(BaseApp.getInstance()));
        } catch (Throwable e) {
            LogUtils.e(e);
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        // This login goes through the V2 request builder, as does cancelledAccount, while the
        // other calls use createReq.
        Call<org.json.JSONObject> call = HttpUtil.createV2Req().loginBySmsCode(body);
        call.enqueue(getBaseHttpCallback3(true, modelListener, loadSuccessData));

    }

    /**
     * 账号登录
     *
     * @param loginName
     * @param pwd
     * @param modelListener
     */
    public void loginByAccount(String appId,String loginName, String pwd, boolean havSwitch, final BaseHttpModelListener<String> modelListener) {
        // Both login name and password must be non-empty. Otherwise the listener gets code "1000"
        // ("missing required parameters") and no request is made.
        if (TextUtils.isEmpty(loginName) || TextUtils.isEmpty(pwd)) {
            if (null != modelListener) {
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
            return;
        }
        final String pwdEncreapted;
        try {
            // The plain password is RSA-encrypted with the public key from the base constants
            // before it leaves the device, so only ciphertext goes into loginPwd.
            pwdEncreapted = (!TextUtils.isEmpty(pwd)) ? RSAUtils.encryptData(pwd, GloableParams.getBaseConstants().getRSAPublicKey()) : "";
        } catch (Throwable e) {

            // Any encryption error, including a missing key, is reported with the same code "1000"
            // but a message asking the user to re-enter the password, and the request is skipped.
            if (null != modelListener) {
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("密码加密失败，请重新输入密码登录"));
            }
            return;
        }
        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem netData) {
                if (null != modelListener) {
                    // Passes the raw obj string of the response through unchanged, or an empty
                    // string when there is no response item.
                    modelListener.setItem((null != netData) ? netData.obj : "");
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject allJsonObject) {

            }
        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("lastUserId", GloableParams.getCurrUserId());
        jsonObject.put("loginName", loginName);
        jsonObject.put("loginPwd", pwdEncreapted);
        jsonObject.put("havSwitch", havSwitch ? "1" : "");
        jsonObject.put("deviceId", Utils.getDeviceId(BaseApp.getInstance()));
        // The platform literal here is "Android", while thirdBindPhone sends "ANDROID".
        jsonObject.put("phonePlatform", "Android");
        jsonObject.put("appSource", GloableParams.isIsTeacherApp() ? "0" : "1");
        // appId comes from the caller here, whereas resetLoginPwd, register and registerExister
        // read it from GloableParams.
        jsonObject.put("appId", appId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        Call<org.json.JSONObject> call = HttpUtil.createReq().newLogin(body);
        call.enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));

    }

    /**
     * 查询用户信息通过登录接口
     *
     * @param modelListener
     */
    public void queryUserInfoByLogin(final BaseHttpModelListener<User> modelListener){
        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem netData) {
                if (null != modelListener) {
                    // Parses obj with fastjson into a User. The listener gets null when the
                    // response item is missing or its obj is empty, so callers must null-check.
                    modelListener.setItem((null != netData) && (!TextUtils.isEmpty(netData.getObj())) ? JSON.parseObject(netData.obj, User.class) : null);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject allJsonObject) {

            }
        };

        // This request carries no body and no arguments.
        Call<org.json.JSONObject> call = HttpUtil.createReq().getUserInfo();
        call.enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }

    /**
     * 设置密码
     *
     * @param username
     * @param pwd
     * @param verifyCode
     * @param modelListener
     */
    public void resetLoginPwd(String username, String pwd,String verifyCode,final BaseHttpModelListener<Boolean> modelListener) {
        // Only username and password are checked; verifyCode may be empty and is still sent.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(pwd)) {
            if (null != modelListener) {
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
            return;
        }
        final String pwdEncreapted;
        try {
            pwdEncreapted = (!TextUtils.isEmpty(pwd)) ? RSAUtils.encryptData(pwd, GloableParams.getBaseConstants().getRSAPublicKey()) : "";
        } catch (Throwable e) {

            if (null != modelListener) {
                // The encryption failure message differs from loginByAccount's only in wording;
                // the code stays "1000".
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("密码加密失败，请重新输入密码"));
            }
            return;
        }

        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem netData) {
                if (null != modelListener) {
                    // Reports true whenever loadData is reached and does not inspect netData.
                    // Unlike cancelledAccount, success here is decided entirely by when the
                    // callback invokes loadData.
                    modelListener.setItem(true);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject allJsonObject) {

            }
        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("username", username);
        jsonObject.put("password", pwdEncreapted);
        jsonObject.put("verifyCode", verifyCode);
        jsonObject.put("appId", GloableParams.getAppId());
        // userType is "2" for the teacher app and "1" otherwise. A teacher build therefore sends
        // appSource "0" in login but userType "2" here.
        jsonObject.put("userType", GloableParams.isIsTeacherApp() ? "2" : "1");

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        Call<org.json.JSONObject> call = HttpUtil.createReq().verifyResetPass(body);
        call.enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }

    /**
     * 绑定手机
     * @param mobile
     * @param verifyCode
     * @param modelListener
     */
    public void bindPhone(String mobile,String verifyCode,final BaseHttpModelListener<Boolean> modelListener){
        // Both the phone number and the verification code are required.
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(verifyCode)) {
            if (null != modelListener) {
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
            return;
        }

        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject allJsonObject) {

            }

            @Override
            public void loadData(BaseCallModelItem netData) {
                if (null != modelListener) {
                    modelListener.setItem(true);
                }
            }
        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phone", mobile);
        jsonObject.put("verifyCode", verifyCode);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        // Uses the same verifyNewPhone endpoint and body shape as updateUserPhone. The two differ
        // only in how the result is judged: true on any loadData versus netData.isSuccess().
        Call<org.json.JSONObject> call = HttpUtil.createReq().verifyNewPhone(body);
        call.enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }

    /**
     * 注册
     *
     * @param phone
     * @param pwd
     * @param userType
     * @param verifyCode
     * @param modelListener
     */
    public void register(String phone, String pwd, String userType,String verifyCode, final BaseHttpModelListener<String> modelListener) {
        // Registration needs phone, password and verification code. userType is not checked and is
        // sent as given, including null or empty.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(pwd)  || TextUtils.isEmpty(verifyCode)) {
            if (null != modelListener) {
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
            return;
        }
        final String pwdEncreapted;
        try {
            pwdEncreapted = (!TextUtils.isEmpty(pwd)) ? RSAUtils.encryptData(pwd, GloableParams.getBaseConstants().getRSAPublicKey()) : "";
        } catch (Throwable e) {

            if (null != modelListener) {
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("密码加密失败，请重新输入密码"));
            }
            return;
        }

        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject allJsonObject) {

            }

            @Override
            public void loadData(BaseCallModelItem netData) {
                if (null != modelListener) {
                    // Returns obj converted with TextTools.toString, or "" when there is no
                    // response item.
                    modelListener.setItem((null != netData) ? TextTools.toString(netData.getObj()) : "");
                }
            }
        };
        JSONObject jsonObject = new JSONObject();
        // The phone number is sent under the key "username", matching the key the reset and
        // existence-check bodies use.
        jsonObject.put("username", phone);
        jsonObject.put("password", pwdEncreapted);
        jsonObject.put("deviceId", Utils.getDeviceId(BaseApp.getInstance()));
        jsonObject.put("phonePlatform", "Android");
        jsonObject.put("appSource", GloableParams.isIsTeacherApp() ? "0" : "1");
        jsonObject.put("appId", GloableParams.getAppId());
        jsonObject.put("verifyCode", verifyCode);
        jsonObject.put("userType", userType);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        Call<org.json.JSONObject> call = HttpUtil.createReq().register(body);
        call.enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }

    /**
     * 判断账号是否存在
     *
     * @param phone
     * @param userType
     * @param modelListener
     */
    public void registerExister(String phone,  String userType, final BaseHttpModelListener<String> modelListener) {
        // Only the phone is required; userType is passed through unchecked.
        if (TextUtils.isEmpty(phone)) {
            if (null != modelListener) {
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
            return;
        }
        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject allJsonObject) {

            }

            @Override
            public void loadData(BaseCallModelItem netData) {
                if (null != modelListener) {
                    modelListener.setItem((null != netData) ? TextTools.toString(netData.getObj()) : "");
                }
            }
        };
        JSONObject jsonObject = new JSONObject();
        // Carries the same device, platform, source and app fields as register but no password or
        // code, so it can run before the user has entered them.
        jsonObject.put("username", phone);
        jsonObject.put("deviceId", Utils.getDeviceId(BaseApp.getInstance()));
        jsonObject.put("phonePlatform", "Android");
        jsonObject.put("appSource", GloableParams.isIsTeacherApp() ? "0" : "1");
        jsonObject.put("appId", GloableParams.getAppId());
        jsonObject.put("userType", userType);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        Call<org.json.JSONObject> call = HttpUtil.createReq().registerExist(body);
        call.enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }


    /**
     * 注销帐号
     * @param password
     * @param modelListener
     */
    public void cancelledAccount(String password,final BaseHttpModelListener<Boolean> modelListener) {
        // The account password is required, and it is encrypted before sending just as the login
        // password is.
        if (TextUtils.isEmpty(password)) {
            if (null != modelListener) {
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
            return;
        }
        final String pwdEncreapted;
        try {
            pwdEncreapted = (!TextUtils.isEmpty(password)) ? RSAUtils.encryptData(password, GloableParams.getBaseConstants().getRSAPublicKey()) : "";
        } catch (Throwable e) {

            if (null != modelListener) {
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("密码加密失败，请重新输入密码"));
            }
            return;
        }
        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject allJsonObject) {

            }

            @Override
            public void loadData(BaseCallModelItem netData) {
                if (null != modelListener) {
                    // Returns true only when a response item exists and reports isSuccess(); a
                    // null item yields false rather than null.
                    modelListener.setItem((null != netData)&&(netData.isSuccess()));
                }
            }
        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("password", pwdEncreapted);
        // The body holds only the encrypted password; the account being cancelled is not named in
        // the body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString());
        Call<org.json.JSONObject> call = HttpUtil.createV2Req().cancellationAccount(body);
        call.enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }


    /**
     * 修改密码
     * @param oldPwd
     * @param pwd
     * @param modelListener
     */
    public void updatePwd(String oldPwd, String pwd,final BaseHttpModelListener<String> modelListener){
        // Both the old and the new password must be non-empty before either is encrypted.
        if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(pwd)) {
            if (null != modelListener) {
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
            return;
        }
        final String oldPwdEncreapted;
        final String pwdEncreapted;
        try {
            // Each password has its own try block, so the error message tells the user whether the
            // old or the new password failed to encrypt. If the old one fails, the new one is
            // never encrypted.
            oldPwdEncreapted = (!TextUtils.isEmpty(oldPwd)) ? RSAUtils.encryptData(oldPwd, GloableParams.getBaseConstants().getRSAPublicKey()) : "";
        } catch (Throwable e) {

            if (null != modelListener) {
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("旧密码加密失败，请重新输入密码"));
            }
            return;
        }
        try {
            pwdEncreapted = (!TextUtils.isEmpty(pwd)) ? RSAUtils.encryptData(pwd, GloableParams.getBaseConstants().getRSAPublicKey()) : "";
        } catch (Throwable e) {

            if (null != modelListener) {
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("新密码加密失败，请重新输入密码"));
            }
            return;
        }
        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject allJsonObject) {
                if (null != modelListener) {
                    // The result is the "pass" field of the response object converted to a string,
                    // or "" when that object is null.
                    modelListener.setItem((null != jsonObject) ?  TextTools.toString(jsonObject.getString("pass")) : "");
                }
            }

            @Override
            public void loadData(BaseCallModelItem netData) {

            }
        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("oldPass", oldPwdEncreapted);
        // The same encrypted new password is sent as both "password" and "resPassword", so any
        // confirmation comparison is done by the caller before this method is invoked.
        jsonObject.put("password", pwdEncreapted);
        jsonObject.put("resPassword", pwdEncreapted);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        Call<org.json.JSONObject> call = HttpUtil.createReq().userChangePass(body);
        // Passes true, like loginBySmsCode, which pairs with reading the result in loadJsonData
        // above.
        call.enqueue(getBaseHttpCallback3(true, modelListener, loadSuccessData));
    }


    /**
     * 判断手机是否可用
     *
     * @param phone
     * @param verifyCode
     * @param modelListener
     */
    public void verifyOldPhone(String phone, String verifyCode, final BaseHttpModelListener<Boolean> modelListener) {
        // Phone and code are both required; the body is just these two fields.
        if (TextUtils.isEmpty(phone)||TextUtils.isEmpty(verifyCode)) {
            if (null != modelListener) {
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
            return;
        }
        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject allJsonObject) {

            }

            @Override
            public void loadData(BaseCallModelItem netData) {
                if (null != modelListener) {
                    // Success is read from netData.isSuccess(), so a missing response item yields
                    // false.
                    modelListener.setItem((null != netData)&&(netData.isSuccess()));
                }
            }
        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phone", phone);
        jsonObject.put("verifyCode", verifyCode);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        Call<org.json.JSONObject> call = HttpUtil.createReq().verifyOldPhone(body);
        call.enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }
    /**
     * 修改帐号绑定的手机号
     * @param phone
     * @param verifyCode
     * @param modelListener
     */
    public void updateUserPhone(String phone,String verifyCode,final BaseHttpModelListener<Boolean> modelListener){
        // Same checks and body as bindPhone, but the boolean result reflects isSuccess() rather
        // than always being true.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(verifyCode)) {
            if (null != modelListener) {
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
            return;
        }

        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject allJsonObject) {

            }

            @Override
            public void loadData(BaseCallModelItem netData) {
                if (null != modelListener) {
                    modelListener.setItem((null != netData)&&(netData.isSuccess()));
                }
            }
        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phone", phone);
        jsonObject.put("verifyCode", verifyCode);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        Call<org.json.JSONObject> call = HttpUtil.createReq().verifyNewPhone(body);
        call.enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }

    /**
     * 第三方登录绑定手机号
     * @param loginType
     * @param openId
     * @param unionId
     * @param mobile
     * @param verifyCode
     * @param modelListener
     */
    public void thirdBindPhone(String loginType,String openId,String unionId,String mobile,String verifyCode,final BaseHttpModelListener<String[]> modelListener){
        // Performs no argument checks, so null or empty third-party ids and phone values are sent
        // as they are.
        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject allJsonObject) {

            }

            @Override
            public void loadData(BaseCallModelItem netData) {
                if (null != modelListener) {
                    // Returns the response code at index 0 and the obj string at index 1, letting
                    // the caller branch on the code. A missing response item gives a null array.
                    modelListener.setItem((null != netData) ? new String[]{netData.getCode(), netData.getObj()} : null);
                }
            }
        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("loginType", loginType);
        // The mobile number goes under "loginName", as in loginBySmsCode.
        jsonObject.put("loginName", mobile);
        jsonObject.put("verifyCode", verifyCode);
        jsonObject.put("openId", openId);
        jsonObject.put("unionId", unionId);
        // "type" follows the same teacher "2" / other "1" mapping as userType in resetLoginPwd.
        jsonObject.put("type", GloableParams.isIsTeacherApp() ? "2" : "1");
        jsonObject.put("appId", GloableParams.getAppId());
        jsonObject.put("deviceId", Utils.getDeviceId(BaseApp.getInstance()));
        // Sends the platform in upper case, "ANDROID", unlike the "Android" literal in the other
        // bodies.
        jsonObject.put("phonePlatform", "ANDROID");
        jsonObject.put("appSource", GloableParams.isIsTeacherApp() ? "0" : "1");
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        Call<org.json.JSONObject> call = HttpUtil.createReq().thirdBindPhone(body);
        call.enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }

    /**
     * 查询账号列表
     * @param appId
     */
    public void queryLoginAccountListByDevice(String appId,String deviceID,final BaseHttpModelListener<LoginAccountInfo> modelListener){
        // Only appId is required; deviceID is passed on even if empty.
        if (TextUtils.isEmpty(appId)) {
            if (null != modelListener) {
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
            return;
        }

        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject allJsonObject) {

            }

            @Override
            public void loadData(BaseCallModelItem netData) {
                if (null != modelListener) {
                    // Parses obj as a JSON array of LoginAccountInfo and hands it to setListData
                    // with 0 as the second argument. An item whose obj is null gives a null list;
                    // only null, not empty, is checked before parsing.
                    modelListener.setListData(null != netData && null != netData.getObj() ? JSON.parseArray(netData.getObj(), LoginAccountInfo.class) : null, 0);
                }
            }
        };


        // appId and deviceID go as call arguments rather than a JSON body.
        Call<org.json.JSONObject> call = HttpUtil.createReq().queryLoginAccountListByDevice(appId,deviceID);
        call.enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }

    /**
     * 切换账号
     * @param appId
     * @param deviceID
     * @param userId
     * @param modelListener
     */
    public void loginAccountSwitch(String appId,String deviceID,String userId,final BaseHttpModelListener<String> modelListener){
        // Has no argument checks; the result is the obj string of the response, or "" when no item
        // comes back.
        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject allJsonObject) {

            }

            @Override
            public void loadData(BaseCallModelItem netData) {
                if (null != modelListener) {
                    modelListener.setItem((null != netData) ? TextTools.toString(netData.getObj()) : "");
                }
            }
        };
        JSONObject jsonObject = new JSONObject();
        // The currently logged-in user id is sent as lastUserId alongside the target userId, so
        // the current user in GloableParams must still be set when switching.
        jsonObject.put("lastUserId", GloableParams.getCurrUserId());
        jsonObject.put("appId", appId);
        jsonObject.put("deviceId",deviceID);
        jsonObject.put("userId", userId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        Call<org.json.JSONObject> call = HttpUtil.createReq().loginAccountSwitch(body);
        call.enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));

    }

    /**
     * 移除设备上的登录账号
     * @param userId
     * @param modelListener
     */
    public void removeLoginAccount(String userId,String deviceId,final BaseHttpModelListener<Boolean> modelListener){
        // Has no argument checks; userId and deviceId are sent as given.
        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject allJsonObject) {

            }

            @Override
            public void loadData(BaseCallModelItem netData) {
                if (null != modelListener) {
                    // Removal is reported as true only when a response item exists and isSuccess()
                    // holds.
                    modelListener.setItem((null != netData)&&(netData.isSuccess()));
                }
            }
        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", userId);
        jsonObject.put("deviceId",deviceId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        Call<org.json.JSONObject> call = HttpUtil.createReq().removeLoginAccount(body);
        call.enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));

    }
}
