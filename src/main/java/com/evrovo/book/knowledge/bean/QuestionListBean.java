/*
 * Wraps a single list of QuestionItem entries so the whole list can be passed as one Parcelable.
 * writeToParcel hands the list to writeTypedList, and the Parcel constructor rebuilds it with
 * QuestionItem.CREATOR.
 */
package com.evrovo.book.knowledge.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.book.bean.QuestionItem;

import java.util.List;

public class QuestionListBean implements Parcelable{
    private List<QuestionItem> questionItems;

    public List<QuestionItem> getQuestionItems() {
        return questionItems;
    }

    public void setQuestionItems(List<QuestionItem> questionItems) {
        this.questionItems = questionItems;
    }

    public QuestionListBean(){
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // For example, three items are written as a size of 3 followed by each item's own fields.
        // A null list is written as a null marker.
        dest.writeTypedList(this.questionItems);
    }

    protected QuestionListBean(Parcel in) {
        // Returns a new list with one element per written item, or null when a null list was
        // written.
        this.questionItems = in.createTypedArrayList(QuestionItem.CREATOR);
    }

    public static final Creator<QuestionListBean> CREATOR = new Creator<QuestionListBean>() {
        @Override
        public QuestionListBean createFromParcel(Parcel source) {
            return new QuestionListBean(source);
        }

        @Override
        public QuestionListBean[] newArray(int size) {
            return new QuestionListBean[size];
        }
    };
}
