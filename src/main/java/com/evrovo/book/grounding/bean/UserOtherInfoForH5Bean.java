/*
 * Parcelable holder for one string, the management password value, written to and read from a
 * Parcel as a single string. Besides CREATOR, readFromParcel can refill an existing instance from
 * a Parcel.
 */
package com.evrovo.book.grounding.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserOtherInfoForH5Bean implements Parcelable{


    /**
     * 关于管理后台的管理密码
     */
    private String mManagePassword;


    public UserOtherInfoForH5Bean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mManagePassword);
    }

    /**
     * Expects the parcel to be positioned at data written by writeToParcel, and overwrites the
     * current value.
     */
    public void readFromParcel(Parcel source) {
        this.mManagePassword = source.readString();
    }

    /**
     * Used by CREATOR; reads the same single string writeToParcel writes.
     */
    protected UserOtherInfoForH5Bean(Parcel in) {
        this.mManagePassword = in.readString();
    }

    public static final Creator<UserOtherInfoForH5Bean> CREATOR = new Creator<UserOtherInfoForH5Bean>() {
        @Override
        public UserOtherInfoForH5Bean createFromParcel(Parcel source) {
            return new UserOtherInfoForH5Bean(source);
        }

        @Override
        public UserOtherInfoForH5Bean[] newArray(int size) {
            return new UserOtherInfoForH5Bean[size];
        }
    };

    public String getManagePassword() {
        return mManagePassword;
    }

    public void setManagePassword(String managePassword) {
        this.mManagePassword = managePassword;
    }
}
