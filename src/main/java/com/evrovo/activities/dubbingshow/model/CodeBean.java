/*
 * Carries a single string through a Parcel. writeToParcel writes it, the Parcel constructor reads
 * it back, and CREATOR lets Android build the object or an array of them.
 */
package com.evrovo.activities.dubbingshow.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 参加配音的口令。
 */
public class CodeBean implements Parcelable {

    private String code;

    public CodeBean() {
    }

    protected CodeBean(Parcel in) {
        // A null code is written and read back as null.
        code = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CodeBean> CREATOR = new Creator<CodeBean>() {
        @Override
        public CodeBean createFromParcel(Parcel in) {
            return new CodeBean(in);
        }

        @Override
        public CodeBean[] newArray(int size) {
            return new CodeBean[size];
        }
    };

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
