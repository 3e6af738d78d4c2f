/*
 * A Parcelable with no state. Writing puts nothing into the parcel and reading takes nothing out,
 * so every instance that comes back through CREATOR is a fresh empty object.
 */
package com.evrovo.yyb.main.englishlisten.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 单词词义 WordAttrVoMeaningVO
 */
public class MoorListenAttrVoMeaningInfo implements Parcelable {

    public MoorListenAttrVoMeaningInfo() {
    }

    /**
     * Reads nothing, which matches writeToParcel writing nothing; if a field is added, both
     * methods must add it in the same order.
     */
    protected MoorListenAttrVoMeaningInfo(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MoorListenAttrVoMeaningInfo> CREATOR = new Creator<MoorListenAttrVoMeaningInfo>() {
        @Override
        public MoorListenAttrVoMeaningInfo createFromParcel(Parcel in) {
            return new MoorListenAttrVoMeaningInfo(in);
        }

        @Override
        public MoorListenAttrVoMeaningInfo[] newArray(int size) {
            return new MoorListenAttrVoMeaningInfo[size];
        }
    };
}
