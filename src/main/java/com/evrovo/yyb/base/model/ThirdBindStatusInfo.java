/*
 * Holds a user's third-party bind flags, stored as the strings "1" and "0", and can travel between
 * Android components as a Parcelable.
 */
package com.evrovo.yyb.base.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ThirdBindStatusInfo implements Parcelable {

    private String qqIsBind;//是否已经绑定了QQ,1 是，0 否
    private String userId;
    private String wxIsBind;//是否已经绑定了微信,1 是，0 否

    /**
     * Both flags start as "0", so an instance built without server data reads as not bound. userId
     * stays null.
     */
    public ThirdBindStatusInfo(){
        qqIsBind = "0";
        wxIsBind = "0";
    }

    public String getQqIsBind() {
        return qqIsBind;
    }

    public String getUserId() {
        return userId;
    }

    public String getWxIsBind() {
        return wxIsBind;
    }

    public void setQqIsBind(String qqIsBind) {
        this.qqIsBind = qqIsBind;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWxIsBind(String wxIsBind) {
        this.wxIsBind = wxIsBind;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel is positional. This write order of wxIsBind, userId, qqIsBind must match the read
        // order in the Parcel constructor exactly, or values land in the wrong fields.
        dest.writeString(this.wxIsBind);
        dest.writeString(this.userId);
        dest.writeString(this.qqIsBind);
    }

    protected ThirdBindStatusInfo(Parcel in) {
        this.wxIsBind = in.readString();
        this.userId = in.readString();
        this.qqIsBind = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<ThirdBindStatusInfo> CREATOR = new Parcelable.Creator<ThirdBindStatusInfo>() {
        @Override
        public ThirdBindStatusInfo createFromParcel(Parcel source) {
            return new ThirdBindStatusInfo(source);
        }

        @Override
        public ThirdBindStatusInfo[] newArray(int size) {
            return new ThirdBindStatusInfo[size];
        }
    };
}
