/*
 * Holds one exam entry and carries it through a Parcel as two strings and an int, read back by the
 * Parcel constructor in the same order. CREATOR rebuilds objects and arrays.
 */
package com.evrovo.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 单元的一份试卷 (examList of a module): its id, its name and how many questions it has.
 */
public class ExamListBean implements Parcelable {

    private String examId;
    private String examName;
    /**
     * A plain int that defaults to 0 when never set, so such an entry reads as having 0 questions.
     */
    private int questionNum;

    public ExamListBean() {
    }

    protected ExamListBean(Parcel in) {
        examId = in.readString();
        examName = in.readString();
        // The only int read, placed after both strings just as writeToParcel writes it.
        questionNum = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(examId);
        dest.writeString(examName);
        dest.writeInt(questionNum);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ExamListBean> CREATOR = new Creator<ExamListBean>() {
        @Override
        public ExamListBean createFromParcel(Parcel in) {
            return new ExamListBean(in);
        }

        @Override
        public ExamListBean[] newArray(int size) {
            return new ExamListBean[size];
        }
    };

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public int getQuestionNum() {
        return questionNum;
    }

    public void setQuestionNum(int questionNum) {
        this.questionNum = questionNum;
    }
}
