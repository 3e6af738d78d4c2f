/*
 * Groups a unit's id and name with its list of topics and makes the whole group parcelable, so a
 * unit and its topics travel together. Writing sends the two strings and then the list, and both
 * read paths rebuild them in that same order.
 */
package com.evrovo.book.btanswers.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BTAnswersUnitInfo implements Parcelable {

    private String mUnitId;
    private String mUnitName;

    private List<BTAnswersTopicInfo> mQuestionList;

    public BTAnswersUnitInfo() {

    }

    public BTAnswersUnitInfo(String unitId, String unitName, List<BTAnswersTopicInfo> questionList) {
        this.mUnitId = unitId;
        this.mUnitName = unitName;
        this.mQuestionList = questionList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mUnitId);
        dest.writeString(this.mUnitName);
        // writeList stores each element with writeValue, which relies on BTAnswersTopicInfo being
        // Parcelable to write the topics.
        dest.writeList(this.mQuestionList);
    }

    public void readFromParcel(Parcel source) {
        this.mUnitId = source.readString();
        this.mUnitName = source.readString();
        // A fresh ArrayList is made before reading, so after unparceling the list is an ArrayList
        // whatever List type was set before. The topic class loader is passed so the parcel can
        // find BTAnswersTopicInfo when it rebuilds the elements.
        this.mQuestionList = new ArrayList<BTAnswersTopicInfo>();
        source.readList(this.mQuestionList, BTAnswersTopicInfo.class.getClassLoader());
    }

    protected BTAnswersUnitInfo(Parcel dest) {
        this.mUnitId = dest.readString();
        this.mUnitName = dest.readString();
        this.mQuestionList = new ArrayList<BTAnswersTopicInfo>();
        dest.readList(this.mQuestionList, BTAnswersTopicInfo.class.getClassLoader());
    }

    public static final Creator<BTAnswersUnitInfo> CREATOR = new Creator<BTAnswersUnitInfo>() {
        @Override
        public BTAnswersUnitInfo createFromParcel(Parcel source) {
            return new BTAnswersUnitInfo(source);
        }

        @Override
        public BTAnswersUnitInfo[] newArray(int size) {
            return new BTAnswersUnitInfo[size];
        }
    };

    public String getUnitId() {
        return mUnitId;
    }

    public void setUnitId(String unitId) {
        this.mUnitId = unitId;
    }

    public String getUnitName() {
        return mUnitName;
    }

    public void setUnitName(String unitName) {
        this.mUnitName = unitName;
    }

    /**
     * Returns the stored list itself, so a caller that edits it changes this unit's topics.
     */
    public List<BTAnswersTopicInfo> getQuestionList() {
        return mQuestionList;
    }

    public void setQuestionList(List<BTAnswersTopicInfo> questionList) {
        this.mQuestionList = questionList;
    }
}
