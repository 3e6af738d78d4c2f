/*
 * Holds a practice question type's name and its list of resource ids, and implements Parcelable so
 * it can be passed between Android components. The parcel carries name first, then the id list.
 */
package com.evrovo.yyb.trainingcamp.phonics.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * 一种练习题型: 名称和它的题目资源 id
 */
public class TCPhonicsQuestionTypeInfo implements Parcelable {

    private String name;
    /**
     * Null until set. A null list written with writeStringList reads back as null through
     * createStringArrayList.
     */
    private List<String> resourceId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getResourceId() {
        return resourceId;
    }

    public void setResourceId(List<String> resourceId) {
        this.resourceId = resourceId;
    }

    public TCPhonicsQuestionTypeInfo() {
    }

    /**
     * Must read in the same order that writeToParcel writes: name first, then the list.
     */
    protected TCPhonicsQuestionTypeInfo(Parcel in) {
        name = in.readString();
        resourceId = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeStringList(resourceId);
    }

    @Override
    public int describeContents() {
        // 0 because nothing written to the parcel is a file descriptor.
        return 0;
    }

    public static final Creator<TCPhonicsQuestionTypeInfo> CREATOR = new Creator<TCPhonicsQuestionTypeInfo>() {
        @Override
        public TCPhonicsQuestionTypeInfo createFromParcel(Parcel in) {
            return new TCPhonicsQuestionTypeInfo(in);
        }

        @Override
        public TCPhonicsQuestionTypeInfo[] newArray(int size) {
            return new TCPhonicsQuestionTypeInfo[size];
        }
    };
}
