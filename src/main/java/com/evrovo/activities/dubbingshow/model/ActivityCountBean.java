/*
 * Carries an activity id and a title as a Parcelable, so the pair can be written into and rebuilt
 * from an Android Parcel as two strings.
 */
package com.evrovo.activities.dubbingshow.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 参赛的动态作品
 */
public class ActivityCountBean implements Parcelable {

    public ActivityCountBean(){

    }

    /**
     * Values must be read in exactly the order writeToParcel writes them, activityId then title.
     * Both are strings, so a swap on one side would silently put each value in the other field.
     */
    protected ActivityCountBean(Parcel in) {
        activityId = in.readString();
        title = in.readString();
    }

    private String activityId;
    private String title;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(activityId);
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ActivityCountBean> CREATOR = new Creator<ActivityCountBean>() {
        @Override
        public ActivityCountBean createFromParcel(Parcel in) {
            return new ActivityCountBean(in);
        }

        @Override
        public ActivityCountBean[] newArray(int size) {
            return new ActivityCountBean[size];
        }
    };

    public String getActivityId() {
        return activityId;
    }

    public String getTitle() {
        return title;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
