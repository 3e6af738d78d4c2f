/*
 * Parcelable holder for one entry's id, text, translate, readPeople, readSex, readTime, mp3File
 * and sort, with a plain getter and setter per field. Parcel order is id, text, translate,
 * readPeople, readSex, readTime, mp3File, then sort. That order differs from the order the fields
 * are declared in.
 */
package com.evrovo.activities.dubbing.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OralDetailInfoBean implements Parcelable {
    /**
     * Leaves strings null and ints 0 for the setters to fill.
     */
    public OralDetailInfoBean() {
    }
    private int sort;
    private String id;
    private String text;
    private String translate;
    private String readPeople;
    private String readSex;

    /**
     * Mirrors writeToParcel field by field. Reading in declaration order instead would put each
     * value in the wrong field.
     */
    protected OralDetailInfoBean(Parcel in) {
        id = in.readString();
        text = in.readString();
        translate = in.readString();
        readPeople = in.readString();
        readSex = in.readString();
        // readTime is an int read between strings, so the write side must use writeInt at the same
        // spot.
        readTime = in.readInt();
        mp3File = in.readString();
        sort=in.readInt();
    }


    public static final Creator<OralDetailInfoBean> CREATOR = new Creator<OralDetailInfoBean>() {
        @Override
        public OralDetailInfoBean createFromParcel(Parcel in) {
            return new OralDetailInfoBean(in);
        }

        @Override
        public OralDetailInfoBean[] newArray(int size) {
            return new OralDetailInfoBean[size];
        }
    };

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(text);
        dest.writeString(translate);
        dest.writeString(readPeople);
        dest.writeString(readSex);
        dest.writeInt(readTime);
        dest.writeString(mp3File);
        dest.writeInt(sort);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public String getMp3File() {
        return mp3File;
    }

    public String getReadPeople() {
        return readPeople;
    }

    public String getReadSex() {
        return readSex;
    }

    public int getReadTime() {
        return readTime;
    }

    public String getText() {
        return text;
    }

    public String getTranslate() {
        return translate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMp3File(String mp3File) {
        this.mp3File = mp3File;
    }

    public void setReadPeople(String readPeople) {
        this.readPeople = readPeople;
    }

    public void setReadSex(String readSex) {
        this.readSex = readSex;
    }

    public void setReadTime(int readTime) {
        this.readTime = readTime;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTranslate(String translate) {
        this.translate = translate;
    }

    /**
     * Declared after the methods but still ordinary instance fields; where they sit in the class
     * has no effect on parcel order.
     */
    private String mp3File;
    private int readTime;
}
