/*
 * Holds one login account's user id, login name, nickname, photo, a no-switch string and an update
 * timestamp, and makes it a Parcelable so Android can pass it between components. Plain getters
 * and setters expose each field; the Parcel constructor rebuilds an instance from what
 * writeToParcel wrote.
 */
package com.evrovo.yyb.user.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginAccountInfo implements Parcelable {

    private String mUserId;

    private String mLoginName;

    private String mNickName;

    private String mPhoto;

    private String mNoSwitch;

    /**
     * Stays 0 when built through the no-argument constructor and never set.
     */
    private long mUpdateDate;

    public LoginAccountInfo() {

    }

    /**
     * The write order here is the parcel format: the Parcel constructor reads five strings then
     * the long in this exact sequence, so adding or reordering a field in only one place shifts
     * values into the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mUserId);
        dest.writeString(this.mLoginName);
        dest.writeString(this.mNickName);
        dest.writeString(this.mPhoto);
        dest.writeString(this.mNoSwitch);
        dest.writeLong(this.mUpdateDate);
    }

    /**
     * A null string written by writeString comes back as null from readString.
     */
    protected LoginAccountInfo(Parcel in) {
        this.mUserId = in.readString();
        this.mLoginName = in.readString();
        this.mNickName = in.readString();
        this.mPhoto = in.readString();
        this.mNoSwitch = in.readString();
        this.mUpdateDate = in.readLong();
    }

    /**
     * Android finds this through the public static field named CREATOR when unparcelling, so the
     * name and modifiers must stay as they are.
     */
    public static final Creator<LoginAccountInfo> CREATOR = new Creator<LoginAccountInfo>() {
        @Override
        public LoginAccountInfo createFromParcel(Parcel source) {
            return new LoginAccountInfo(source);
        }

        @Override
        public LoginAccountInfo[] newArray(int size) {
            return new LoginAccountInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the parcel.
        return 0;
    }

    public String getLoginName() {
        return mLoginName;
    }

    public String getNickName() {
        return mNickName;
    }

    public String getNoSwitch() {
        return mNoSwitch;
    }

    public String getPhoto() {
        return mPhoto;
    }

    public long getUpdateDate() {
        return mUpdateDate;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setLoginName(String loginName) {
        mLoginName = loginName;
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    public void setNoSwitch(String noSwitch) {
        mNoSwitch = noSwitch;
    }

    public void setPhoto(String photo) {
        mPhoto = photo;
    }

    public void setUpdateDate(long updateDate) {
        mUpdateDate = updateDate;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }
}
