/*
 * Carries one dubbing user and their work between Android components as a Parcelable. Six strings
 * are written in a fixed order, followed by the nested DubbingUploadInfo, and the Parcel
 * constructor reads them back in that same order. The nested object is written with its class name
 * and restored through that class's CREATOR, so the two classes must keep their own parcel orders
 * consistent.
 */
package com.evrovo.yyb.clazz.student.dubbing.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 配音用户及其作品
 */
public class DubbingUserInfo implements Parcelable {

    private String id;
    private String userId;
    private String userName;
    private String userPhoto;
    private String userRoleName;
    /**
     * Held as a String rather than a number, so it is passed through exactly as set.
     */
    private String readPeople;
    private DubbingUploadInfo dubbingInfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getUserRoleName() {
        return userRoleName;
    }

    public void setUserRoleName(String userRoleName) {
        this.userRoleName = userRoleName;
    }

    public String getReadPeople() {
        return readPeople;
    }

    public void setReadPeople(String readPeople) {
        this.readPeople = readPeople;
    }

    public DubbingUploadInfo getDubbingInfo() {
        return dubbingInfo;
    }

    public void setDubbingInfo(DubbingUploadInfo dubbingInfo) {
        this.dubbingInfo = dubbingInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.userPhoto);
        dest.writeString(this.userRoleName);
        dest.writeString(this.readPeople);
        // writeParcelable writes the class name followed by the object's own fields; a null
        // dubbingInfo is written as a null marker and reads back as null.
        dest.writeParcelable(this.dubbingInfo, flags);
    }

    public DubbingUserInfo() {
    }

    /**
     * Must read in exactly the order used by writeToParcel: six strings, then the nested
     * parcelable. A mismatch shifts values between fields or breaks the nested read.
     */
    protected DubbingUserInfo(Parcel in) {
        this.id = in.readString();
        this.userId = in.readString();
        this.userName = in.readString();
        this.userPhoto = in.readString();
        this.userRoleName = in.readString();
        this.readPeople = in.readString();
        // The class loader of DubbingUploadInfo resolves the class name that writeParcelable
        // stored ahead of the nested object.
        this.dubbingInfo = in.readParcelable(DubbingUploadInfo.class.getClassLoader());
    }

    public static final Creator<DubbingUserInfo> CREATOR = new Creator<DubbingUserInfo>() {
        @Override
        public DubbingUserInfo createFromParcel(Parcel source) {
            return new DubbingUserInfo(source);
        }

        @Override
        public DubbingUserInfo[] newArray(int size) {
            return new DubbingUserInfo[size];
        }
    };
}
