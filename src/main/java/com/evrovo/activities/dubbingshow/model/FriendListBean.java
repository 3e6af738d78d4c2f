/*
 * Holds one friend entry as three parcelled strings: competition number, name and photo. Only the
 * photo setter converts its input, through Common.getUserImgUrl.
 */
package com.evrovo.activities.dubbingshow.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

public class FriendListBean implements Parcelable {

    public FriendListBean(){

    }

    /**
     * Reads competitionNum, name, userPhoto in write order. The photo comes back already converted
     * and does not pass through Common.getUserImgUrl again.
     */
    protected FriendListBean(Parcel in) {
        competitionNum = in.readString();
        name = in.readString();
        userPhoto = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(competitionNum);
        dest.writeString(name);
        dest.writeString(userPhoto);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FriendListBean> CREATOR = new Creator<FriendListBean>() {
        @Override
        public FriendListBean createFromParcel(Parcel in) {
            return new FriendListBean(in);
        }

        @Override
        public FriendListBean[] newArray(int size) {
            return new FriendListBean[size];
        }
    };

    public String getCompetitionNum() {
        return competitionNum;
    }

    public String getName() {
        return name;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setCompetitionNum(String competitionNum) {
        this.competitionNum = competitionNum;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * getUserPhoto returns the converted value, not the argument. This setter uses
     * Common.getUserImgUrl rather than the Common.getOssUrl used by the coupon and resource beans.
     */
    public void setUserPhoto(String userPhoto) {
        this.userPhoto = Common.getUserImgUrl(userPhoto);
    }

    private String competitionNum;
    private String name;
    private String userPhoto;
}
