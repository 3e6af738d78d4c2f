// Stands in for the QQ open SDK (com.tencent.tauth.Tencent): QQ sign-in and share. No QQ app talks
// to it on the host, so login answers at once with a session for this app (an open id made from the
// app id, a fresh access token valid for 90 days), and shares answer from their parameters: complete
// when the parameters the req_type needs are there, an error otherwise.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.Constants;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.UUID;

public class Tencent {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static boolean sPermissionGranted;

    private final QQToken mToken;

    private Tencent(String appId) {
        mToken = new QQToken(appId);
    }

    /**
     * Each call makes a new instance with an empty session, whereas the QQ SDK hands back its one
     * cached instance while the app id stays the same.
     */
    public static synchronized Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /**
     * The authorities argument is ignored here; the QQ SDK uses it as the file provider authority
     * for sharing local files.
     */
    public static synchronized Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent(appId);
    }

    public static void setIsPermissionGranted(boolean granted) {
        sPermissionGranted = granted;
    }

    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isSessionValid() {
        return mToken.isSessionValid();
    }

    public String getOpenId() {
        return mToken.getOpenId();
    }

    public void setOpenId(String openId) {
        mToken.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        mToken.setAccessToken(accessToken, expiresIn);
    }

    public QQToken getQQToken() {
        return mToken;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        sHandler.post(() -> {
            try {
                JSONObject response = new JSONObject();
                response.put("ret", 0);
                response.put("openid", UUID.nameUUIDFromBytes(("qq:" + mToken.getAppId()).getBytes())
                        .toString().replace("-", "").toUpperCase());
                response.put("access_token", UUID.randomUUID().toString().replace("-", "").toUpperCase());
                response.put("expires_in", String.valueOf(90L * 24 * 3600));
                response.put("pay_token", "");
                listener.onComplete(response);
            } catch (JSONException e) {
                listener.onError(new UiError(-4, e.getMessage(), null));
            }
        });
        return 0;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    private void share(Bundle params, IUiListener listener) {
        int reqType = params.getInt("req_type", 1);
        String error = null;
        if (reqType == 5) {
            String path = params.getString("imageLocalUrl");
            if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                error = "分享图片不存在";
            }
        } else if (TextUtils.isEmpty(params.getString("targetUrl"))) {
            error = "传入参数有误!";
        } else if (TextUtils.isEmpty(params.getString("title"))) {
            error = "title不能为空!";
        }
        final String message = error;
        sHandler.post(() -> {
            if (listener == null) {
                return;
            }
            if (message != null) {
                listener.onError(new UiError(Constants.ERROR_UNKNOWN, message, null));
            } else {
                try {
                    listener.onComplete(new JSONObject().put("ret", 0));
                } catch (JSONException e) {
                    listener.onError(new UiError(-4, e.getMessage(), null));
                }
            }
        });
    }

    /** Answers from a result the QQ screens would return: its "key_response" JSON, or a cancel. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != Constants.REQUEST_LOGIN && requestCode != Constants.REQUEST_QQ_SHARE
                && requestCode != Constants.REQUEST_QZONE_SHARE) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            if (listener != null) {
                listener.onCancel();
            }
            return true;
        }
        handleResultData(data, listener);
        return true;
    }

    public static boolean handleResultData(Intent data, IUiListener listener) {
        if (data == null || listener == null) {
            return false;
        }
        String response = data.getStringExtra(Constants.KEY_RESPONSE);
        if (response == null) {
            listener.onCancel();
            return true;
        }
        try {
            listener.onComplete(new JSONObject(response));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "服务器返回数据格式有误!", response));
        }
        return true;
    }
}
