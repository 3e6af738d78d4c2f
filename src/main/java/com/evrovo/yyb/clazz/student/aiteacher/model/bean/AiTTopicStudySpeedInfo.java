/*
 * Parcelable holder for two string ids and a star count, written and read in the order mId,
 * mAnswerId, mStarNum, with CREATOR rebuilding it from a Parcel.
 */
package com.evrovo.yyb.clazz.student.aiteacher.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AiTTopicStudySpeedInfo implements Parcelable {

    private String mId;
    private String mAnswerId;
    /**
     * Stays 0 unless it is set or read from a Parcel; no range is enforced on it.
     */
    private int mStarNum;

    /**
     * The two strings come first and the int last, matching writeToParcel.
     */
    protected AiTTopicStudySpeedInfo(Parcel in) {
        mId = in.readString();
        mAnswerId = in.readString();
        mStarNum = in.readInt();
    }

    public AiTTopicStudySpeedInfo() {

    }

    public static final Creator<AiTTopicStudySpeedInfo> CREATOR = new Creator<AiTTopicStudySpeedInfo>() {
        @Override
        public AiTTopicStudySpeedInfo createFromParcel(Parcel in) {
            return new AiTTopicStudySpeedInfo(in);
        }

        @Override
        public AiTTopicStudySpeedInfo[] newArray(int size) {
            return new AiTTopicStudySpeedInfo[size];
        }
    };

    public String getAnswerId() {
        return mAnswerId;
    }

    public String getId() {
        return mId;
    }

    public int getStarNum() {
        return mStarNum;
    }

    public void setAnswerId(String answerId) {
        this.mAnswerId = answerId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public void setStarNum(int starNum) {
        this.mStarNum = starNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mAnswerId);
        dest.writeInt(mStarNum);
    }
}
