package com.evrovo.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The label object of a word's label entry (WrodLabelListBean.label); no field of it is read by the app.
 */
public class LabelBean implements Parcelable {

    public LabelBean() {
    }

    protected LabelBean(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LabelBean> CREATOR = new Creator<LabelBean>() {
        @Override
        public LabelBean createFromParcel(Parcel source) {
            return new LabelBean(source);
        }

        @Override
        public LabelBean[] newArray(int size) {
            return new LabelBean[size];
        }
    };
}
