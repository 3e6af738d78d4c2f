/*
 * Carries four integer progress values for one course section and passes them between Android
 * components as a Parcelable. The write method and the Parcel constructor move the four ints in
 * the same fixed order: watch, spell, practice, read. Getters and setters store the values without
 * checks.
 */
package com.evrovo.yyb.trainingcamp.phonics.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description:自然拼读课程环节进度实体类
 */
public class TCPhonicsCourseSectionProgressInfo implements Parcelable {

    /**
     * All four fields are ints. If two of them were swapped in only one of the two parcel methods,
     * nothing would fail; their values would simply be exchanged.
     */
    private int mWatchSpeed;
    private int mSpellSpeed;
    private int mPracticeSpeed;
    private int mReadSpeed;

    /**
     * All four values start at zero.
     */
    public TCPhonicsCourseSectionProgressInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mWatchSpeed);
        dest.writeInt(this.mSpellSpeed);
        dest.writeInt(this.mPracticeSpeed);
        dest.writeInt(this.mReadSpeed);
    }

    /**
     * Must match the writeToParcel order exactly.
     */
    protected TCPhonicsCourseSectionProgressInfo(Parcel in) {
        this.mWatchSpeed = in.readInt();
        this.mSpellSpeed = in.readInt();
        this.mPracticeSpeed = in.readInt();
        this.mReadSpeed = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Looked up by the name CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<TCPhonicsCourseSectionProgressInfo> CREATOR = new Creator<TCPhonicsCourseSectionProgressInfo>() {
        @Override
        public TCPhonicsCourseSectionProgressInfo createFromParcel(Parcel source) {
            return new TCPhonicsCourseSectionProgressInfo(source);
        }

        @Override
        public TCPhonicsCourseSectionProgressInfo[] newArray(int size) {
            return new TCPhonicsCourseSectionProgressInfo[size];
        }
    };

    public int getPracticeSpeed() {
        return mPracticeSpeed;
    }

    public int getReadSpeed() {
        return mReadSpeed;
    }

    public int getSpellSpeed() {
        return mSpellSpeed;
    }

    public int getWatchSpeed() {
        return mWatchSpeed;
    }

    /**
     * Any int is accepted, including negative values.
     */
    public void setPracticeSpeed(int practiceSpeed) {
        mPracticeSpeed = practiceSpeed;
    }

    public void setReadSpeed(int readSpeed) {
        mReadSpeed = readSpeed;
    }

    public void setSpellSpeed(int spellSpeed) {
        mSpellSpeed = spellSpeed;
    }

    public void setWatchSpeed(int watchSpeed) {
        mWatchSpeed = watchSpeed;
    }
}
