/*
 * Holds an info string and a list of FriendListBean entries. The list is parcelled through
 * FriendListBean.CREATOR so each entry rebuilds its own fields.
 */
package com.evrovo.activities.dubbingshow.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 邀请好友弹框的bean
 */
public class FriendBean implements Parcelable {

    public FriendBean(){

    }

    protected FriendBean(Parcel in) {
        info = in.readString();
        // The list must follow info, mirroring writeToParcel. A null list stays null after the
        // round trip.
        friendListBeanList = in.createTypedArrayList(FriendListBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(info);
        // writeTypedList writes a count (-1 for null), then each element's own fields.
        dest.writeTypedList(friendListBeanList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FriendBean> CREATOR = new Creator<FriendBean>() {
        @Override
        public FriendBean createFromParcel(Parcel in) {
            return new FriendBean(in);
        }

        @Override
        public FriendBean[] newArray(int size) {
            return new FriendBean[size];
        }
    };

    public List<FriendListBean> getFriendListBeanList() {
        return friendListBeanList;
    }

    public String getInfo() {
        return info;
    }

    /**
     * Keeps the caller's list reference rather than a copy.
     */
    public void setFriendListBeanList(List<FriendListBean> friendListBeanList) {
        this.friendListBeanList = friendListBeanList;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    private String info;
    private List<FriendListBean> friendListBeanList;
}
