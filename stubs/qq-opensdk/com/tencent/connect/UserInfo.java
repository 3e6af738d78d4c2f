// Stands in for the QQ open SDK (com.tencent.connect.UserInfo): a remote service. getUserInfo
// answers from the session's token: ret 0 and a profile named after the open id, or an error when
// the session is not valid.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken mToken;

    public UserInfo(Context context, QQToken token) {
        mToken = token;
    }

    public void getUserInfo(IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mToken == null || !mToken.isSessionValid()) {
                listener.onError(new UiError(100030, "token is invalid", null));
                return;
            }
            try {
                JSONObject info = new JSONObject();
                info.put("ret", 0);
                info.put("msg", "");
                String openId = mToken.getOpenId() != null ? mToken.getOpenId() : "";
                info.put("nickname", "QQ" + openId.substring(0, Math.min(6, openId.length())));
                info.put("gender", "男");
                info.put("figureurl_qq_1", "");
                info.put("figureurl_qq_2", "");
                listener.onComplete(info);
            } catch (JSONException e) {
                listener.onError(new UiError(-4, e.getMessage(), null));
            }
        });
    }
}
