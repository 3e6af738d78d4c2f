/*
 * Pairs a progress record (PeiShengAnswerInfo) with a list of QuestionItem objects as the parsed
 * result of PeiShengModel's query, and lets the pair travel as a Parcelable.
 */
package com.evrovo.yyb.english.peisheng.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.book.bean.QuestionItem;

import java.util.List;

public class PeiShengReportInfo implements Parcelable {

    private PeiShengAnswerInfo mProgress;
    private List<QuestionItem> mQuestion;

    public PeiShengAnswerInfo getProgress() {
        return mProgress;
    }

    public void setProgress(PeiShengAnswerInfo progress) {
        mProgress = progress;
    }

    public List<QuestionItem> getQuestion() {
        return mQuestion;
    }

    public void setQuestion(List<QuestionItem> question) {
        mQuestion = question;
    }

    public PeiShengReportInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The list is written before the progress object, and the Parcel constructor reads them in
     * that same order. writeTypedList writes each QuestionItem's own contents, so the list is
     * rebuilt with QuestionItem.CREATOR rather than with a class loader.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.mQuestion);
        dest.writeParcelable(this.mProgress, flags);
    }

    protected PeiShengReportInfo(Parcel in) {
        this.mQuestion = in.createTypedArrayList(QuestionItem.CREATOR);
        // readParcelable needs a class loader to find PeiShengAnswerInfo's CREATOR, and a null
        // progress that was written earlier reads back as null.
        this.mProgress = in.readParcelable(PeiShengAnswerInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<PeiShengReportInfo> CREATOR = new Parcelable.Creator<PeiShengReportInfo>() {
        @Override
        public PeiShengReportInfo createFromParcel(Parcel source) {
            return new PeiShengReportInfo(source);
        }

        @Override
        public PeiShengReportInfo[] newArray(int size) {
            return new PeiShengReportInfo[size];
        }
    };
}
