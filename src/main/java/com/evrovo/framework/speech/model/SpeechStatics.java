package com.evrovo.framework.speech.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of the "statics" list in an evaluation result. The results only carry the list along
 * (parcel and JSON); nothing reads an entry, so it holds no fields.
 */
public class SpeechStatics implements Parcelable {

    public SpeechStatics() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected SpeechStatics(Parcel in) {
    }

    public static final Parcelable.Creator<SpeechStatics> CREATOR = new Parcelable.Creator<SpeechStatics>() {
        @Override
        public SpeechStatics createFromParcel(Parcel source) {
            return new SpeechStatics(source);
        }

        @Override
        public SpeechStatics[] newArray(int size) {
            return new SpeechStatics[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
