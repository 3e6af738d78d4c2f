/*
 * Carries one question type of a unit test, a name plus its ExListBean questions, between Android
 * components as a Parcelable; writeToParcel and the Parcel constructor handle the two fields in
 * the same order.
 */
package com.evrovo.yyb.main.holidayhomework.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 单元测试的一个题型: its type name and its questions (exList).
 */
public class UnitTestBean implements Parcelable {

    private String questionTypeName;
    private List<ExListBean> exList = new ArrayList<>();

    public UnitTestBean() {
    }

    protected UnitTestBean(Parcel in) {
        questionTypeName = in.readString();
        // createTypedArrayList returns null when a null list was written, so exList read back from
        // a Parcel can be null even though a new bean starts with an empty list.
        exList = in.createTypedArrayList(ExListBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(questionTypeName);
        dest.writeTypedList(exList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UnitTestBean> CREATOR = new Creator<UnitTestBean>() {
        @Override
        public UnitTestBean createFromParcel(Parcel in) {
            return new UnitTestBean(in);
        }

        @Override
        public UnitTestBean[] newArray(int size) {
            return new UnitTestBean[size];
        }
    };

    public String getQuestionTypeName() {
        return questionTypeName;
    }

    public void setQuestionTypeName(String questionTypeName) {
        this.questionTypeName = questionTypeName;
    }

    public List<ExListBean> getExList() {
        return exList;
    }

    public void setExList(List<ExListBean> exList) {
        this.exList = exList;
    }
}
