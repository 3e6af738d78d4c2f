/*
 * Base Retrofit callback that turns each HTTP response or transport failure into one of three
 * subclass hooks: onMySuccess with the parsed envelope, onMyFailure with an envelope whose msg is
 * meant for display, or onMyError with a plain message. A 200 response is parsed into
 * BaseCallModelItem. When the status flag is set, its obj is AES-decrypted. Results of non-POST
 * requests are written to the disk cache, and a positive point value is broadcast to a receiver. A
 * DuoDianLogin msg, a code starting with LOGIN_CODE, or HTTP 401 instead sends a force-offline
 * broadcast through the top activity from ActivityCollector, and no hook is called.
 */
package com.evrovo.framework.network;

import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.crash.CrashHandler;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.utils.AES;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.Request;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * CallBack 统一拦截操作类
 */

public abstract class HttpCallback<T> implements Callback<T> {

    /**
     * Requests with this method are never written to the response cache.
     */
    private static final String STR_POST = "POST";
    private static final int HTTP_SUCCESS_CODE = 200;

    /**
     * Server codes that merely start with this prefix, such as "61" or "6102", are all treated as
     * a login from elsewhere.
     */
    private static final String LOGIN_CODE = "61";     //其他地方登陆错误码


    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Logs the body's toString when there is a body; otherwise it logs the HTTP message, or a
        // placeholder when that is empty too.
        LogUtils.printJson(response.body() != null ? response.body().toString() : TextUtils.isEmpty(response.message()) ? "返回空" : response.message());
        // Only the raw HTTP status picks the branch, so a 200 can still carry a business failure
        // in the envelope's success flag.
        if (response.raw().code() == HTTP_SUCCESS_CODE) {
            try {
                // A 200 with no body becomes a failure, so subclasses never get a null envelope
                // from this path.
                if (response.body() == null) {
                    LogUtils.e("接口返回null");
                    // The error report needs a current activity as context, so it is skipped when
                    // the collector has none.
                    if (ActivityCollector.INSTANCE.peek() != null && ActivityCollector.INSTANCE.peek() != null) {
                        Umeng.getInstance().reportError(ActivityCollector.INSTANCE.peek(), "接口返回null:" + response.raw().request().url().url().toString());
                    }
                    BaseCallModelItem baseCallModelItem = new BaseCallModelItem();
                    baseCallModelItem.success = false;
                    baseCallModelItem.msg = "数据解析失败";
                    onMyFailure(baseCallModelItem);
                    return;
                }
                // The body passes through Utils.string2Emoji before parsing; if parsing yields
                // null, the field access below throws and the outer catch reports "解析失败".
                BaseCallModelItem baseCallModelItem = JSON.parseObject(Utils.string2Emoji(response.body().toString()), BaseCallModelItem.class);
                if (baseCallModelItem.success) {           //请求成功
                    Request request = call.request();
                    // point is saved here because the field is blanked before caching, but it must
                    // still drive the broadcast further down.
                    String point = baseCallModelItem.point;
                    String decryptStr = "";
                    // obj is treated as ciphertext only when status is set; an empty obj is passed
                    // on unchanged.
                    if (baseCallModelItem.status) {
                        try {
                            if (!TextUtils.isEmpty(baseCallModelItem.obj)) {
                                decryptStr = AES.getInstance().decrypt(baseCallModelItem.obj);            //解码
                                LogUtils.e("解密：" + decryptStr);
                            } else {
                                decryptStr = baseCallModelItem.obj;
                            }
                        } catch (Exception e) {
                            LogUtils.e("解密失败:" + Log.getStackTraceString(e));
                            // No constant is named "解密失败", so getMsg returns it unchanged;
                            // returning here means nothing is cached and onMySuccess is not
                            // called.
                            baseCallModelItem.msg = eError.getMsg("解密失败");
                            onMyFailure(baseCallModelItem);
                            return;
                        }
                    }
                    // Caching runs while obj still holds the undecrypted text and point is
                    // blanked, so cached entries keep the server form and no point; errors here
                    // are only logged and do not stop delivery.
                    try {                                                                 //保存接口缓存(POST不存)
                        if (!STR_POST.equals(request.method())) {
                            if (NetWorkCacheUtils.getInstance().getDiskLruCacheHelper() != null) {
                                String url = response.raw().request().url().url().toString();
                                // The key is the full request URL, query included, and the old
                                // entry is removed before the new one is stored.
                                NetWorkCacheUtils.getInstance().getDiskLruCacheHelper().remove(url);
                                baseCallModelItem.point = "";          //还原积分显示
                                NetWorkCacheUtils.getInstance().getDiskLruCacheHelper().put(url, JSON.toJSONString(baseCallModelItem));
                                // The cacheSeconds response header is passed to addCacheDate for
                                // this URL, or an empty string when the header is absent.
                                String timeStr = response.raw().header("cacheSeconds", "");
                                NetWorkCacheUtils.getInstance().addCacheDate(url, timeStr);
                                LogUtils.i(timeStr+":缓存时间（"+url+"）");
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.e("缓存错误：" + Log.getStackTraceString(e));
                    }
                    if (baseCallModelItem.status) {
                        // Decrypted text replaces obj only after caching, so subclasses receive
                        // plaintext while the cache holds the server text.
                        baseCallModelItem.obj = decryptStr;
                    }
                    if (!TextUtils.isEmpty(point) && ActivityCollector.INSTANCE.peek() != null) {
                        try {
                            // Only a numeric value above zero sends the broadcast: "5" sends it,
                            // while "0" or "abc" does not; any exception here is swallowed so
                            // success delivery still happens.
                            if (Utils.isNumeric(point) && Integer.parseInt(point) > 0) {                //修改积分数显示 来自onSuccess 方便可以获取到积分数
                                Intent intent = new Intent();
                                intent.putExtra("point", point);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setAction("com.evrovo.yyb.broadcastbestpractice.POINTDIALOGRECEIVER");
                                // The explicit component aims the broadcast at this one receiver
                                // class inside the package returned by GloableParams.
                                intent.setComponent(new ComponentName(GloableParams.getPackName(), "com.evrovo.yyb.framework.receiver.PointDialogReceiver"));
                                ActivityCollector.INSTANCE.peek().sendBroadcast(intent);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    // Exceptions thrown by onMySuccess, including JSONException, reach the outer
                    // catch, which then also calls onMyFailure.
                    onMySuccess(baseCallModelItem);
                } else {//请求失败
                    // For example, msg "DuoDianLogin" or code "610" takes this branch, which calls
                    // no failure hook.
                    if ("DuoDianLogin".equals(baseCallModelItem.msg) || !TextUtils.isEmpty(baseCallModelItem.code) && baseCallModelItem.code.startsWith(LOGIN_CODE)) {//登录失效跳到登录页面
                        // The flag is cleared after sending, so later login failures send nothing
                        // until the flag is set to true again.
                        if (GloableParams.isNeedShowOtherLogin() && ActivityCollector.INSTANCE.peek() != null) {
                            Intent intent = new Intent();
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction("com.evrovo.yyb.broadcastbestpractice.FORCE_OFFLINE");
                            intent.setComponent(new ComponentName(GloableParams.getPackName(), "com.evrovo.yyb.framework.receiver.ForceOfflineReceiver"));
                            ActivityCollector.INSTANCE.peek().sendBroadcast(intent);
                            GloableParams.setNeedShowOtherLogin(false);
                        }
                    } else {
                        // Server msg keys are mapped to display text, so "password_error" becomes
                        // "密码错误"; text mentioning certificate is first swapped for a system-time
                        // hint, and an unknown key is kept as it is.
                        if (!TextUtils.isEmpty(baseCallModelItem.msg)) {
                            String msg = baseCallModelItem.msg;
                            if (msg.contains("certificate")) {
                                msg = "系统时间异常，请调整系统时间跟当前时间一致再次重试！";
                            }
                            String s = eError.getMsg(msg);
                            if (s.length() != 0) {
                                baseCallModelItem.msg = s;
                            } else {
                                baseCallModelItem.msg = msg;
                            }
                        }
                        onMyFailure(baseCallModelItem);
                    }
                }
            } catch (Exception e) {
                // Any exception from parsing, decrypted-value handling, broadcasting or
                // onMySuccess ends up here: it is logged, reported, passed to CrashHandler and
                // turned into a "解析失败" failure.
                LogUtils.e(Log.getStackTraceString(e));
                if (ActivityCollector.INSTANCE.peek() != null && ActivityCollector.INSTANCE.peek() != null) {
                    Umeng.getInstance().reportError(ActivityCollector.INSTANCE.peek(), e);
                }
                CrashHandler.handleException(BaseApp.getInstance(), "throwable", e, "HttpCallBack");
                BaseCallModelItem baseCallModelItem = new BaseCallModelItem();
                baseCallModelItem.success = false;
                baseCallModelItem.msg = "解析失败";
                onMyFailure(baseCallModelItem);
            }
        } else if (response.raw().code() == 400) {                                                //请求失败
            // A 400 is only logged; no hook is called for it.
            LogUtils.e(response.raw().toString());
        } else if (response.raw().code() == 401) {                                                //登录过期，跳转到登陆界面

            // A 401 sends a force-offline broadcast with an error_info extra when an activity
            // exists; no hook is called.
            if(ActivityCollector.INSTANCE.peek() != null) {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("com.evrovo.yyb.broadcastbestpractice.FORCE_OFFLINE");
                intent.putExtra("error_info", "您的账号长期未登录，请重新登录");
                intent.setComponent(new ComponentName(GloableParams.getPackName(), "com.evrovo.yyb.framework.receiver.ForceOfflineReceiver"));
                ActivityCollector.INSTANCE.peek().sendBroadcast(intent);
            }
        } else {
            LogUtils.e(response.raw().toString());
            // Any other status goes to onMyError; for example, 500 gives "解析错误(500)".
            onMyError("解析错误(" + response.raw().code() + ")");
        }
    }


    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Checks run in order and the first matching type wins; a null throwable maps to "未知异常".
        if (t == null) {
            onMyError("未知异常");
            return;
        }
        LogUtils.e("接口访问异常:" + t.getMessage());
        // An SSLHandshakeException whose message mentions CertPathValidatorException makes
        // YYBDomainMgr record the domain time and then reports a certificate error; other
        // handshake failures fall through to the message branch.
        if (t instanceof SocketTimeoutException) {
            onMyError("连接超时");
        } else if (t instanceof ConnectException) {
            onMyError("连接超时");
        } else if (t instanceof RuntimeException) {
            // Any RuntimeException, whatever its cause, is shown as a prompt to connect to the
            // network.
            onMyError("请连接网络");
        } else if (t instanceof UnknownHostException) {
            onMyError("请连接网络");
        } else if (t instanceof SSLHandshakeException
                && TextTools.toString(t.getMessage()).contains("CertPathValidatorException")) {
            //CertPathValidatorException:系统时间不在证书有效期范围内
            YYBDomainMgr.getInstance().saveEnableServerDomainTime();
            //SSL Handshake failed : SSL 握手失败
            onMyError("证书错误, 请退出App重新启动");
        }else if(t.getMessage() != null){
            String msg = t.getMessage();
            // A message mentioning certificate is replaced with the system-time hint; any other
            // message is shown word for word.
            if (msg.contains("certificate")) {
                msg = "系统时间异常，请调整系统时间跟当前时间一致再次重试！";
            }
            onMyError(msg);
        }else{
            onMyError("未知异常");
        }
    }


    /**
     * Called only after success is true; obj is already decrypted when status was set.
     */
    public abstract void onMySuccess(BaseCallModelItem<T> data) throws JSONException;

    /**
     * Receives a display string for transport failures and for unexpected HTTP statuses.
     */
    public abstract void onMyError(String error);

    /**
     * success is not always false here: a decryption failure arrives with success still true from
     * the server.
     */
    public abstract void onMyFailure(BaseCallModelItem<T> baseCallModelItem);

    /**
     * Constant names are matched exactly against server msg keys, and each one carries the text
     * shown to users.
     */
    public enum eError {
        oldPassError("原密码错误"),
        teacherDoing("用户申请教师处理中"),
        parentDoing("用户申请家长处理中"),
        invalidIsbn("无效的书号！"),
        bookDisable("非常抱歉，您查看的图书已被禁用~"),
        bookNoPublish("非常抱歉，您查看的图书还未发布~"),
        bookAdded("图书已收藏过"),
        notFullParams("不完整的参数"),
        loginname_exsits("登录名已存在"),
        loginname_notexsits("登录名不存在"),
        password_error("密码错误"),
        email_error("邮箱地址错误"),
        email_exsits("邮箱地址已存在"),
        over_studentnums("超过最大接纳学生数"),
        over_currencycycle("超过最大每周期货币数"),
        over_ordercycle("超过最大订阅周期"),
        not_exists("不存在的数据"),
        exists("已存在的数据"),
        not_sign_teacher("未申请图书资质的教师"),
        currency_lack("货币数不足"),
        noEmail("用户还未绑定邮箱地址"),
        noFile("该模块没有文件"),
        noUser("用户不存在"),
        hasParise("已对该评论点赞"),
        machUserEmail("邮箱被多人使用"),
        verify_sended("短信验证码已发送"),
        send_fail("短信验证码发送失败"),
        verify_code_error("短信验证码错误"),
        verify_code_invaild("请输入正确的短信验证码"),
        phone_has_register("手机号码已注册"),
        DuoDianLogin("多点登录"),
        already_evaluate("您已经评论过了"),
        not_enough_point("积分不足"),
        clazz_delete("班级已删除"),
        member_existed("已加入别的班级"),
        approved("申请已被批准"),
        unapproved("申请已被拒绝"),
        no_applys("没有申请记录"),
        clazz_not_exist("班级不存在"),
        fileNotExist("参赛表不存在"),
        teacher_user("老师用户不能加入班级"),
        no_homework("暂无班级练习"),
        max_clazzs("最多创建十个班级"),
        homework_is_deleted("练习已被删除"),
        field_too_long("超过文字限制"),
        student_canceled_apply("学生已取消申请"),
        entry_exsits("已收藏"),
        visitor_login_error("游客不支持账号密码登陆"),
        login_from_teacher("教师账号请从教师端登录"),
        login_from_student("学生账号请从学生端登录"),
        phone_has_other_user_type("存在另一身份注册信息");




        private String value;

        eError(String value) {
            this.value = value;
        }

        /**
         * A linear, case-sensitive search over constant names: "noUser" gives "用户不存在", while "foo"
         * comes back as "foo"; msg must not be null, since equals is called on it.
         */
        public static String getMsg(String msg) {
            eError[] values = eError.values();
            String result = "";
            for (eError s : values) {
                if (msg.equals(s.name())) {
                    result = s.value;
                    break;
                }
            }
            return result.length() != 0 ? result : msg;
        }
    }
}
