/*
 * Holds a content string and a corrected string for one grammar entry and carries them through an
 * Android Parcel, content first and corrected second, read back in that order through CREATOR.
 */
package com.evrovo.yyb.clazz.student.aiteacher.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description: 语法信息
 */
public class AiTStudyReportGrammarInfo implements Parcelable {

    private String mContent;

    /**
     * Set independently of mContent; nothing here checks that the two differ or that either is
     * non-null.
     */
    private String mCorrected;

    public AiTStudyReportGrammarInfo() {

    }

    public String getContent() {
        return mContent;
    }

    public String getCorrected() {
        return mCorrected;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public void setCorrected(String corrected) {
        this.mCorrected = corrected;
    }

    public static final Creator<AiTStudyReportGrammarInfo> CREATOR = new Creator<AiTStudyReportGrammarInfo>() {
        @Override
        public AiTStudyReportGrammarInfo createFromParcel(Parcel in) {
            return new AiTStudyReportGrammarInfo(in);
        }

        @Override
        public AiTStudyReportGrammarInfo[] newArray(int size) {
            return new AiTStudyReportGrammarInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both fields are Strings, so swapping them on one side only would exchange their values
        // without failing.
        dest.writeString(this.mContent);
        dest.writeString(this.mCorrected);
    }

    protected AiTStudyReportGrammarInfo(Parcel in) {
        this.mContent = in.readString();
        this.mCorrected = in.readString();
    }
}
