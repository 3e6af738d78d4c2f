/*
 * Carries the four token fields that getWeiXinAccessToken extracts from the token reply, and can
 * be passed between Android components as a Parcelable.
 */
package com.evrovo.yyb.base.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WeiXinAccessTokenBean implements Parcelable {

    private String accessToken;
    private String refresh_token;
    private String openid;
    private String unionid;


    /**
     * An explicit no-argument constructor is needed because the Parcel constructor below would
     * otherwise be the only one. All fields start null.
     */
    public WeiXinAccessTokenBean(){

    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenid() {
        return openid;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order of accessToken, refresh_token, openid, unionid must match the reads in
        // the Parcel constructor, since Parcel values are positional.
        dest.writeString(this.accessToken);
        dest.writeString(this.refresh_token);
        dest.writeString(this.openid);
        dest.writeString(this.unionid);
    }

    protected WeiXinAccessTokenBean(Parcel in) {
        this.accessToken = in.readString();
        this.refresh_token = in.readString();
        this.openid = in.readString();
        this.unionid = in.readString();
    }

    /**
     * Static CREATOR that Parcelable unmarshalling uses to rebuild single instances and arrays.
     */
    public static final Parcelable.Creator<WeiXinAccessTokenBean> CREATOR = new Parcelable.Creator<WeiXinAccessTokenBean>() {
        @Override
        public WeiXinAccessTokenBean createFromParcel(Parcel source) {
            return new WeiXinAccessTokenBean(source);
        }

        @Override
        public WeiXinAccessTokenBean[] newArray(int size) {
            return new WeiXinAccessTokenBean[size];
        }
    };
}
