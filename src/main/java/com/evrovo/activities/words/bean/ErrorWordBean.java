/*
 * Holds a word's id and name and moves them through a Parcel as two strings, written and read back
 * in the same order, with CREATOR rebuilding objects.
 */
package com.evrovo.activities.words.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 保存错词时提交的一个字词。
 */
public class ErrorWordBean implements Parcelable {

    /**
     * Either field may be null; Parcel writes and reads a null string as null.
     */
    private String wordId;
    private String name;

    public ErrorWordBean() {
    }

    protected ErrorWordBean(Parcel in) {
        // wordId comes first. Swapping these two reads would not fail, but it would exchange the
        // id and the name.
        wordId = in.readString();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(wordId);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ErrorWordBean> CREATOR = new Creator<ErrorWordBean>() {
        @Override
        public ErrorWordBean createFromParcel(Parcel in) {
            return new ErrorWordBean(in);
        }

        @Override
        public ErrorWordBean[] newArray(int size) {
            return new ErrorWordBean[size];
        }
    };

    public String getWordId() {
        return wordId;
    }

    public void setWordId(String wordId) {
        this.wordId = wordId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
