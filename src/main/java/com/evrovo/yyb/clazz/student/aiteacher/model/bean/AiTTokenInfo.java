/*
 * Parcelable holder for three strings, mOpenId, mToken and mAccessToken, set one by one through
 * setters or restored from a Parcel through CREATOR. Writer and reader share the order mOpenId,
 * mToken, mAccessToken.
 */
package com.evrovo.yyb.clazz.student.aiteacher.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AiTTokenInfo implements Parcelable {

    private String mOpenId;
    private String mToken;
    private String mAccessToken;

    /**
     * All three values are strings, so if this order drifted from writeToParcel nothing would
     * fail; the values would be silently swapped between fields.
     */
    protected AiTTokenInfo(Parcel in) {
        mOpenId = in.readString();
        mToken = in.readString();
        mAccessToken = in.readString();
    }

    public AiTTokenInfo() {

    }

    public static final Creator<AiTTokenInfo> CREATOR = new Creator<AiTTokenInfo>() {
        @Override
        public AiTTokenInfo createFromParcel(Parcel in) {
            return new AiTTokenInfo(in);
        }

        @Override
        public AiTTokenInfo[] newArray(int size) {
            return new AiTTokenInfo[size];
        }
    };

    public String getAccessToken() {
        return mAccessToken;
    }

    public String getOpenId() {
        return mOpenId;
    }

    public String getToken() {
        return mToken;
    }

    public void setAccessToken(String accessToken) {
        this.mAccessToken = accessToken;
    }

    public void setOpenId(String openId) {
        this.mOpenId = openId;
    }

    public void setToken(String token) {
        this.mToken = token;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any value may be null; readString on the receiving side hands null back.
        dest.writeString(mOpenId);
        dest.writeString(mToken);
        dest.writeString(mAccessToken);
    }
}
