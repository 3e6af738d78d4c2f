/*
 * Wraps a list of QuestionItem so it can be passed through a Parcel, using QuestionItem.CREATOR to
 * rebuild the elements.
 */
package com.evrovo.yyb.dubbing.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.book.bean.QuestionItem;

import java.util.List;

/**
 * 配音问题的实体数据
 */
public class DubbingQuestions implements Parcelable {
    private List<QuestionItem> question;

    public DubbingQuestions() {}
    public static final Creator<DubbingQuestions> CREATOR = new Creator<DubbingQuestions>() {
        public DubbingQuestions createFromParcel(Parcel source) {
            return new DubbingQuestions(source);
        }

        public DubbingQuestions[] newArray(int size) {
            return new DubbingQuestions[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Android's typed-list writing records a null list as a marker, and createTypedArrayList
        // reads it back as null rather than as an empty list.
        dest.writeTypedList(this.question);
    }

    /**
     * Replaces the current list with a new ArrayList read from the Parcel, using the same format
     * as the Parcel constructor.
     */
    public void readFromParcel(Parcel source) {
        this.question = source.createTypedArrayList(QuestionItem.CREATOR);
    }

    protected DubbingQuestions(Parcel in) {
        this.question = in.createTypedArrayList(QuestionItem.CREATOR);
    }

    public List<QuestionItem> getQuestion() {
        return question;
    }

    public void setQuestion(List<QuestionItem> question) {
        this.question = question;
    }
}
