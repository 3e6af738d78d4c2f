/*
 * Holds one theme course entry (id, name, background image, play count and play rule) and lets
 * Android pass it between components as a Parcelable. TeachingThemeCourseResp relies on this to
 * carry its list of entries.
 */
package com.evrovo.yyb.expand.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TeachingThemeCourseInfo implements Parcelable {

    private String mId;
    private String mName;
    private String mBgkImg;
    private int mPlayTimes;
    private String mPlayRule;

    public TeachingThemeCourseInfo() {
    }



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the Parcel constructor must read back the same
        // way; a new field has to go in at the same position in both.
        dest.writeString(this.mId);
        dest.writeString(this.mName);
        dest.writeString(this.mBgkImg);
        dest.writeInt(this.mPlayTimes);
        dest.writeString(this.mPlayRule);
    }

    protected TeachingThemeCourseInfo(Parcel in) {
        // Reads in exactly the order writeToParcel wrote; the int comes fourth, between the image
        // string and the rule string.
        this.mId = in.readString();
        this.mName = in.readString();
        this.mBgkImg = in.readString();
        this.mPlayTimes = in.readInt();
        this.mPlayRule = in.readString();
    }

    /**
     * TeachingThemeCourseResp uses this through createTypedArrayList to rebuild each list element.
     */
    public static final Creator<TeachingThemeCourseInfo> CREATOR = new Creator<TeachingThemeCourseInfo>() {
        @Override
        public TeachingThemeCourseInfo createFromParcel(Parcel source) {
            return new TeachingThemeCourseInfo(source);
        }

        @Override
        public TeachingThemeCourseInfo[] newArray(int size) {
            return new TeachingThemeCourseInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBgkImg() {
        return mBgkImg;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getPlayRule() {
        return mPlayRule;
    }

    public int getPlayTimes() {
        return mPlayTimes;
    }

    public void setBgkImg(String bgkImg) {
        mBgkImg = bgkImg;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setPlayRule(String playRule) {
        mPlayRule = playRule;
    }

    public void setPlayTimes(int playTimes) {
        mPlayTimes = playTimes;
    }
}
