/*
 * Holds one exam paper's descriptive fields (six strings and one int total score) and moves them
 * through Parcel. writeToParcel and the Parcel constructor share a fixed order: paper id, name,
 * total score, type name, joint-exam name, accuracy, category. CREATOR calls that constructor to
 * rebuild instances. Accuracy is kept as a String, so any formatting or parsing is left to
 * callers.
 */
package com.evrovo.yyb.module.syncstudy.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class EnSyncStudyTestVolumeDTOInfo implements Parcelable {

    private String mExamPaperId;

    private String mExamName;

    private int mTotalScore;

    private String mExamTypeName;

    private String mJointExamineName;

    /**
     * Stored and parceled as text, not a number; setAccuracy accepts any string, null included.
     */
    private String mAccuracy;

    private String mCategory;


    public EnSyncStudyTestVolumeDTOInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mExamPaperId);
        dest.writeString(this.mExamName);
        // The single int sits third in the stream. A new field must be added at the same position
        // in both writeToParcel and the Parcel constructor, or every later string shifts.
        dest.writeInt(this.mTotalScore);
        dest.writeString(this.mExamTypeName);
        dest.writeString(this.mJointExamineName);
        dest.writeString(this.mAccuracy);
        dest.writeString(this.mCategory);
    }

    /**
     * Mirrors writeToParcel field for field. The stream holds no names or tags, so position alone
     * decides which value lands in which field.
     */
    protected EnSyncStudyTestVolumeDTOInfo(Parcel in) {
        this.mExamPaperId = in.readString();
        this.mExamName = in.readString();
        this.mTotalScore = in.readInt();
        this.mExamTypeName = in.readString();
        this.mJointExamineName = in.readString();
        this.mAccuracy = in.readString();
        this.mCategory = in.readString();
    }

    public static final Creator<EnSyncStudyTestVolumeDTOInfo> CREATOR = new Creator<EnSyncStudyTestVolumeDTOInfo>() {
        @Override
        public EnSyncStudyTestVolumeDTOInfo createFromParcel(Parcel source) {
            return new EnSyncStudyTestVolumeDTOInfo(source);
        }

        @Override
        public EnSyncStudyTestVolumeDTOInfo[] newArray(int size) {
            return new EnSyncStudyTestVolumeDTOInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAccuracy() {
        return mAccuracy;
    }

    public String getCategory() {
        return mCategory;
    }

    public String getExamName() {
        return mExamName;
    }

    public String getExamPaperId() {
        return mExamPaperId;
    }

    public String getExamTypeName() {
        return mExamTypeName;
    }

    public String getJointExamineName() {
        return mJointExamineName;
    }

    public int getTotalScore() {
        return mTotalScore;
    }

    public void setAccuracy(String accuracy) {
        mAccuracy = accuracy;
    }

    public void setCategory(String category) {
        mCategory = category;
    }

    public void setExamName(String examName) {
        mExamName = examName;
    }

    public void setExamPaperId(String examPaperId) {
        mExamPaperId = examPaperId;
    }

    public void setExamTypeName(String examTypeName) {
        mExamTypeName = examTypeName;
    }

    public void setJointExamineName(String jointExamineName) {
        mJointExamineName = jointExamineName;
    }

    public void setTotalScore(int totalScore) {
        mTotalScore = totalScore;
    }
}
