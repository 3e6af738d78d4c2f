package com.evrovo.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The example sentence object of a word (WordListBean.sentence); no field of it is read by the app.
 */
public class SentenceBean implements Parcelable {

    public SentenceBean() {
    }

    protected SentenceBean(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SentenceBean> CREATOR = new Creator<SentenceBean>() {
        @Override
        public SentenceBean createFromParcel(Parcel source) {
            return new SentenceBean(source);
        }

        @Override
        public SentenceBean[] newArray(int size) {
            return new SentenceBean[size];
        }
    };
}
