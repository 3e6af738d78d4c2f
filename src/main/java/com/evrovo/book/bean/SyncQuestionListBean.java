/*
 * Bundles a list of question id strings with a list of QuestionItem objects so both can be passed
 * together through a Parcel, with writeToParcel and the Parcel constructor handling them in the
 * same order.
 */
package com.evrovo.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SyncQuestionListBean implements Parcelable {

    private List<String> questionIds;

    public SyncQuestionListBean() {
    }

    /**
     * The string list is read first and the typed list second, mirroring writeToParcel; either
     * comes back null if a null list was written.
     */
    protected SyncQuestionListBean(Parcel in) {
        questionIds = in.createStringArrayList();
        list = in.createTypedArrayList(QuestionItem.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(questionIds);
        dest.writeTypedList(list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SyncQuestionListBean> CREATOR = new Creator<SyncQuestionListBean>() {
        @Override
        public SyncQuestionListBean createFromParcel(Parcel in) {
            return new SyncQuestionListBean(in);
        }

        @Override
        public SyncQuestionListBean[] newArray(int size) {
            return new SyncQuestionListBean[size];
        }
    };

    public List<String> getQuestionIds() {
        return questionIds;
    }

    public void setQuestionIds(List<String> questionIds) {
        this.questionIds = questionIds;
    }

    /**
     * Declared after the constructor, but written second and read second; any new field must be
     * added to both Parcel methods at the same position.
     */
    private List<QuestionItem> list;

    public List<QuestionItem> getList() {
        return list;
    }

    public void setList(List<QuestionItem> list) {
        this.list = list;
    }
}
