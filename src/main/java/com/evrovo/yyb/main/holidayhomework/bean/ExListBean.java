/*
 * Parcelable entry for one question, holding its id, the nested QuestionItem, an int sort value
 * and a question type string. The nested object is parceled inline with its own class loader, and
 * the read order matches the write order.
 */
package com.evrovo.yyb.main.holidayhomework.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.book.bean.QuestionItem;

public class ExListBean implements Parcelable {
    private String questionId;
    /**
     * Parceled through writeParcelable, so QuestionItem must itself be Parcelable, and a null
     * value comes back as null.
     */
    private QuestionItem question;
    private int sort;
    private String questionType;

    public ExListBean() {
    }

    /**
     * The order must match writeToParcel: questionId, question, sort, questionType.
     */
    protected ExListBean(Parcel in) {
        this.questionId = in.readString();
        // Uses QuestionItem's class loader so the concrete class named in the Parcel can be found
        // during unmarshalling.
        this.question = in.readParcelable(QuestionItem.class.getClassLoader());
        this.sort = in.readInt();
        this.questionType = in.readString();
    }

    public static final Creator<ExListBean> CREATOR = new Creator<ExListBean>() {
        @Override
        public ExListBean createFromParcel(Parcel in) {
            return new ExListBean(in);
        }

        @Override
        public ExListBean[] newArray(int size) {
            return new ExListBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.questionId);
        dest.writeParcelable(this.question, flags);
        dest.writeInt(this.sort);
        dest.writeString(this.questionType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public QuestionItem getQuestion() {
        return question;
    }

    public void setQuestion(QuestionItem question) {
        this.question = question;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    /**
     * Returned as stored; this class does not sort or compare entries by it.
     */
    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }
}
