/*
 * Holds one comment and moves it through a Parcel as four strings: name, photo, date and content.
 * writeToParcel writes them, and the Parcel constructor reads them back in that order. CREATOR
 * rebuilds objects and arrays for Android.
 */
package com.evrovo.activities.dubbingshow.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 作品的一条评论。
 */
public class ReviewListBean implements Parcelable {

    private String name;
    private String userPhoto;
    /**
     * Kept as the string received; no date parsing happens here.
     */
    private String createDate;
    private String content;

    public ReviewListBean() {
    }

    protected ReviewListBean(Parcel in) {
        // All four fields are strings, so a reordering here would not fail but would put, say, the
        // date into name.
        name = in.readString();
        userPhoto = in.readString();
        createDate = in.readString();
        content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This is the layout order that the Parcel constructor must mirror.
        dest.writeString(name);
        dest.writeString(userPhoto);
        dest.writeString(createDate);
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ReviewListBean> CREATOR = new Creator<ReviewListBean>() {
        @Override
        public ReviewListBean createFromParcel(Parcel in) {
            return new ReviewListBean(in);
        }

        @Override
        public ReviewListBean[] newArray(int size) {
            return new ReviewListBean[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
