/*
 * Holds one entry of the filter list returned by PoetryModel.pagepoetryscreen: a query value and a
 * lock marker, both kept as strings. It is parceled with queryVal first and havLock second.
 */
package com.evrovo.yyb.main.chinese.poetry.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PoetryScreenBean implements Parcelable {

    private String queryVal; //查询参数
    private String havLock; //是否设置解锁值

    public PoetryScreenBean() {
    }

    /**
     * The read order must match writeToParcel, with queryVal before havLock.
     */
    protected PoetryScreenBean(Parcel in) {
        queryVal = in.readString();
        havLock = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(queryVal);
        dest.writeString(havLock);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds instances from a Parcel for Android.
     */
    public static final Creator<PoetryScreenBean> CREATOR = new Creator<PoetryScreenBean>() {
        @Override
        public PoetryScreenBean createFromParcel(Parcel in) {
            return new PoetryScreenBean(in);
        }

        @Override
        public PoetryScreenBean[] newArray(int size) {
            return new PoetryScreenBean[size];
        }
    };

    public String getHavLock() {
        return havLock;
    }

    public String getQueryVal() {
        return queryVal;
    }

    public void setHavLock(String havLock) {
        this.havLock = havLock;
    }

    public void setQueryVal(String queryVal) {
        this.queryVal = queryVal;
    }
}
