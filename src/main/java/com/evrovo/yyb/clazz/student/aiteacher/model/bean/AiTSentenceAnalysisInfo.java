/*
 * Holds a title and content string pair and carries it through an Android Parcel, writing the
 * title then the content and reading them back in that order through CREATOR.
 */
package com.evrovo.yyb.clazz.student.aiteacher.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description: 句式解析
 */
public class AiTSentenceAnalysisInfo implements Parcelable {

    private String mContent;

    private String mTitle;

    public String getContent() {
        return mContent;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public AiTSentenceAnalysisInfo() {

    }

    /**
     * Takes the title first and then the content, which is the reverse of the field declaration
     * order but matches the parcel order.
     */
    public AiTSentenceAnalysisInfo(String title, String content) {
        this.mTitle = title;
        this.mContent = content;
    }

    public static final Creator<AiTSentenceAnalysisInfo> CREATOR = new Creator<AiTSentenceAnalysisInfo>() {
        @Override
        public AiTSentenceAnalysisInfo createFromParcel(Parcel in) {
            return new AiTSentenceAnalysisInfo(in);
        }

        @Override
        public AiTSentenceAnalysisInfo[] newArray(int size) {
            return new AiTSentenceAnalysisInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The title goes before the content, and the Parcel constructor reads them in the same
        // order; changing one side alone would swap the two strings without any error.
        dest.writeString(this.mTitle);
        dest.writeString(this.mContent);
    }

    protected AiTSentenceAnalysisInfo(Parcel in) {
        this.mTitle = in.readString();
        this.mContent = in.readString();
    }
}
