/*
 * Carries an id string and two int counters and lets them be passed between Android components as
 * a Parcel. writeToParcel and the Parcel constructor both handle the id first, then mStudySpeed,
 * then mStarNum. Reading the two ints in swapped order would raise no error but would silently
 * swap their values.
 */
package com.evrovo.yyb.clazz.student.aiteacher.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AiTUnitStudySpeedInfo implements Parcelable {
    private String mId;
    /**
     * Both ints are 0 for an object built with the no-argument constructor, and a parcelled copy
     * keeps whatever value was set.
     */
    private int mStudySpeed;
    private int mStarNum;

    public AiTUnitStudySpeedInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeInt(this.mStudySpeed);
        dest.writeInt(this.mStarNum);
    }

    protected AiTUnitStudySpeedInfo(Parcel in) {
        this.mId = in.readString();
        this.mStudySpeed = in.readInt();
        this.mStarNum = in.readInt();
    }

    public static final Parcelable.Creator<AiTUnitStudySpeedInfo> CREATOR = new Parcelable.Creator<AiTUnitStudySpeedInfo>() {
        @Override
        public AiTUnitStudySpeedInfo createFromParcel(Parcel source) {
            return new AiTUnitStudySpeedInfo(source);
        }

        @Override
        public AiTUnitStudySpeedInfo[] newArray(int size) {
            return new AiTUnitStudySpeedInfo[size];
        }
    };

    public String getId() {
        return mId;
    }

    public int getStarNum() {
        return mStarNum;
    }

    public int getStudySpeed() {
        return mStudySpeed;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setStarNum(int starNum) {
        mStarNum = starNum;
    }

    public void setStudySpeed(int studySpeed) {
        mStudySpeed = studySpeed;
    }
}
