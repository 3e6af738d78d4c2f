/*
 * Turns Retrofit callbacks for the AI speaking calls into three outcomes: onMySuccess, onMyFailure
 * and onMyError. A response with HTTP 200 and a body is parsed into BaseCallModelItem and routed
 * by its msg field. A 200 with no body, or any throwable during parsing or inside onMySuccess,
 * becomes onMyFailure with a locally built item. Every other status and every transport failure
 * reach onMyError with a short Chinese message.
 */
package com.evrovo.yyb.clazz.student.aiteacher.http;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.crash.CrashHandler;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class AiTHttpCallback<T> implements Callback<T> {
    private final static int HTTP_SUCCESS_CODE = 200;

    /**
     * 执行成功
     *
     * @param data 服务器返回数据
     * @throws JSONException e
     */
    public abstract void onMySuccess(BaseCallModelItem data) throws JSONException;

    /**
     * 服务器返回异常
     *
     * @param data 服务器返回数据
     */
    public abstract void onMyFailure(BaseCallModelItem data);

    /**
     * 发生错误
     *
     * @param errorMsg 错误信息
     */
    public abstract void onMyError(String errorMsg);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Logs the body text first. If there is no body it logs the HTTP reason phrase, or a fixed
        // placeholder when that is empty too.
        LogUtils.printJson(response.body() != null ? response.body().toString() : (TextUtils.isEmpty(response.message()) ? "返回空" : response.message()));

        // Only exactly 200 counts as success, so 201 or 204 go to onMyError just as 404 does,
        // which gives "解析错误(404)".
        if (response.raw().code() == HTTP_SUCCESS_CODE) {
            try {
                if (response.body() != null) {
                    final String serverBack = Utils.string2Emoji(response.body().toString());

                    // Success depends on msg, not on the success flag. "ok", "OK" and "Ok" all
                    // call onMySuccess, and any other msg calls onMyFailure with the parsed item.
                    final BaseCallModelItem baseItem = JSON.parseObject(serverBack, BaseCallModelItem.class);
                    //成功解析服务器返回数据
                    if ("ok".equalsIgnoreCase(baseItem.msg)) {
                        //执行成功
                        onMySuccess(baseItem);
                    } else {
                        //服务器返回异常
                        onMyFailure(baseItem);
                    }
                } else {
                    final String serverBack = "接口返回null";
                    LogUtils.e(serverBack);

                    // The report is made only when peek returns an activity.
                    if (ActivityCollector.INSTANCE.peek() != null) {
                        Umeng.getInstance().reportError(ActivityCollector.INSTANCE.peek(), "AiT-" + serverBack + ":" + response.raw().request().url().url().toString());
                    }

                    final BaseCallModelItem baseItem = new BaseCallModelItem();
                    baseItem.success = false;
                    baseItem.msg = "数据解析失败";
                    onMyFailure(baseItem);
                }
            } catch (Throwable e) {
                // This also catches a JSONException thrown by onMySuccess itself. In that case a
                // crash is reported and onMyFailure then runs for the same response.
                LogUtils.e(e);

                if (ActivityCollector.INSTANCE.peek() != null) {
                    Umeng.getInstance().reportError(ActivityCollector.INSTANCE.peek(), e);
                }

                CrashHandler.handleException(BaseApp.getInstance(), "throwable", e, "AiT_HttpCallBack");

                final BaseCallModelItem baseItem = new BaseCallModelItem();
                baseItem.success = false;
                baseItem.msg = "AiT-解析失败";
                onMyFailure(baseItem);
            }
        } else {
            LogUtils.e(response.raw().toString());

            onMyError("解析错误(" + response.raw().code() + ")");
        }
    }

    @Override
    public void onFailure(Call<T> call, @NonNull Throwable t) { //发生错误
        // Checks run in order and the first matching type wins. Only throwables matching none of
        // the four types fall through to the message test.
        if (t instanceof SocketTimeoutException) {
            onMyError("连接超时");
        } else if (t instanceof ConnectException) {
            onMyError("连接超时");
        } else if (t instanceof RuntimeException) {
            onMyError("请连接网络");
        } else if (t instanceof UnknownHostException) {
            onMyError("请连接网络");
        } else if (t.getMessage() != null) {
            final String message = t.getMessage();
            // For example, a TLS error whose message contains "certificate" gets the prompt to
            // correct the system time, while other messages are passed on unchanged.
            if (message.contains("certificate")) {
                onMyError("系统时间异常，请调整系统时间跟当前时间一致再次重试！");
            } else {
                onMyError(message);
            }
        } else {
            onMyError("未知异常");
        }
    }
}
