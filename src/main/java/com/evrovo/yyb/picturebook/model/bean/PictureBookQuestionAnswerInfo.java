/*
 * Bundles a list of QuestionItem questions with one PictureBookAnswerProgressInfo record so both
 * can be passed as a single Parcelable. writeToParcel stores the list first and the progress
 * object second, and the Parcel constructor and readFromParcel read them back in that order.
 */
package com.evrovo.yyb.picturebook.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.book.bean.QuestionItem;

import java.util.List;

/**
 * 答题题目和进度数据
 */
public class PictureBookQuestionAnswerInfo implements Parcelable {

    /**
     * A null list survives the round trip as null through writeTypedList and createTypedArrayList.
     */
    private List<QuestionItem> mQuestion;
    private PictureBookAnswerProgressInfo mProgress;


    public PictureBookQuestionAnswerInfo() {
    }

    protected PictureBookQuestionAnswerInfo(Parcel in) {
        this.mQuestion = in.createTypedArrayList(QuestionItem.CREATOR);
        // readParcelable needs a class loader that can resolve PictureBookAnswerProgressInfo from
        // the class name stored in the parcel; a written null reads back as null.
        this.mProgress = in.readParcelable(PictureBookAnswerProgressInfo.class.getClassLoader());
    }

    public static final Creator<PictureBookQuestionAnswerInfo> CREATOR = new Creator<PictureBookQuestionAnswerInfo>() {
        @Override
        public PictureBookQuestionAnswerInfo createFromParcel(Parcel source) {
            return new PictureBookQuestionAnswerInfo(source);
        }

        @Override
        public PictureBookQuestionAnswerInfo[] newArray(int size) {
            return new PictureBookQuestionAnswerInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public PictureBookAnswerProgressInfo getProgress() {
        return mProgress;
    }

    public List<QuestionItem> getQuestion() {
        return mQuestion;
    }

    public void setProgress(PictureBookAnswerProgressInfo progress) {
        mProgress = progress;
    }

    public void setQuestion(List<QuestionItem> question) {
        mQuestion = question;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.mQuestion);
        // Passes flags on to the progress object, and must stay after the list so the order
        // matches both readers.
        dest.writeParcelable(this.mProgress, flags);
    }

    public void readFromParcel(Parcel source) {
        this.mQuestion = source.createTypedArrayList(QuestionItem.CREATOR);
        this.mProgress = source.readParcelable(PictureBookAnswerProgressInfo.class.getClassLoader());
    }
}
