// Stands in for the QQ open SDK (com.tencent.connect.auth.QQToken): app id, open id and access
// token of a session.
package com.tencent.connect.auth;

public class QQToken {
    private final String mAppId;
    private String mOpenId;
    private String mAccessToken;
    private long mExpireTimeInSecond = -1;

    public QQToken(String appId) {
        mAppId = appId;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getOpenId() {
        return mOpenId;
    }

    public void setOpenId(String openId) {
        mOpenId = openId;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        mAccessToken = accessToken;
        mExpireTimeInSecond = -1;
        try {
            mExpireTimeInSecond = System.currentTimeMillis() / 1000 + Long.parseLong(expiresIn);
        } catch (NumberFormatException ignored) {
        }
    }

    public boolean isSessionValid() {
        return mAccessToken != null && mExpireTimeInSecond > System.currentTimeMillis() / 1000;
    }
}
