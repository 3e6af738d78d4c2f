/*
 * Carries a user name and a user photo string as a Parcelable. Both strings are written in that
 * order and read back in the same order by the Parcel constructor and readFromParcel.
 */
package com.evrovo.yyb.clazz.teacher.trlive.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TRLiveWelfareOfficialAccountInfo implements Parcelable {
    private String mUserName ;
    private String mUserPhoto ;

    public static final Creator<TRLiveWelfareOfficialAccountInfo> CREATOR = new Creator<TRLiveWelfareOfficialAccountInfo>() {
        @Override
        public TRLiveWelfareOfficialAccountInfo createFromParcel(Parcel in) {
            return new TRLiveWelfareOfficialAccountInfo(in);
        }

        @Override
        public TRLiveWelfareOfficialAccountInfo[] newArray(int size) {
            return new TRLiveWelfareOfficialAccountInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both values are strings, so swapping these two writes without changing both readers
        // raises no error and silently exchanges name and photo.
        dest.writeString(this.mUserName);
        dest.writeString(this.mUserPhoto);
    }

    public void readFromParcel(Parcel source) {
        this.mUserName = source.readString();
        this.mUserPhoto = source.readString();
    }

    /**
     * Both strings stay null until set or read from a parcel.
     */
    public TRLiveWelfareOfficialAccountInfo() {
    }

    protected TRLiveWelfareOfficialAccountInfo(Parcel in) {
        this.mUserName = in.readString();
        this.mUserPhoto = in.readString();
    }

    public String getUserName() {
        return mUserName;
    }

    public String getUserPhoto() {
        return mUserPhoto;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public void setUserPhoto(String userPhoto) {
        mUserPhoto = userPhoto;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
