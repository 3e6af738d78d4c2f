/*
 * A Parcelable with no fields. writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so passing it through a Parcel just yields a new empty instance via CREATOR.
 */
package com.evrovo.activities.words.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 活动的参赛条件。
 */
public class ConditionBean implements Parcelable {


    public ConditionBean() {
    }

    /**
     * Reads nothing, matching the empty writeToParcel.
     */
    protected ConditionBean(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ConditionBean> CREATOR = new Creator<ConditionBean>() {
        @Override
        public ConditionBean createFromParcel(Parcel in) {
            return new ConditionBean(in);
        }

        @Override
        public ConditionBean[] newArray(int size) {
            return new ConditionBean[size];
        }
    };
}
