/*
 * Holds one student's name and score as strings. The object is Parcelable, so a list of results
 * can be put into an Intent or Bundle and rebuilt on the other side.
 */
package com.evrovo.book.questionbank.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一个学生的作答明细: the student's name and score (a number as text, may be empty).
 */
public class AnswerDetailsBean implements Parcelable {

    private String name;
    private String score;

    public AnswerDetailsBean() {
    }

    /**
     * Fields are read in the order writeToParcel writes them, name then score; a new field must
     * take the same position in both methods.
     */
    protected AnswerDetailsBean(Parcel in) {
        name = in.readString();
        score = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(score);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by the platform to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Creator<AnswerDetailsBean> CREATOR = new Creator<AnswerDetailsBean>() {
        @Override
        public AnswerDetailsBean createFromParcel(Parcel in) {
            return new AnswerDetailsBean(in);
        }

        @Override
        public AnswerDetailsBean[] newArray(int size) {
            return new AnswerDetailsBean[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
