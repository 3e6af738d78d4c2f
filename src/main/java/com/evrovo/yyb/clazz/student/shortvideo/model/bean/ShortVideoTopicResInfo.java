/*
 * Pairs a series id with a name for one resource linked to a short video, as held in
 * ShortVideoInfo's resource list. Its parcel order is series id then name, the reverse of the
 * declaration order, and both readers follow it.
 */
package com.evrovo.yyb.clazz.student.shortvideo.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ShortVideoTopicResInfo implements Parcelable {

    private String mName;
    private String mSeriesId;

    public ShortVideoTopicResInfo() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mSeriesId);
        dest.writeString(this.mName);
    }

    /**
     * Overwrites both fields of an existing instance, reading the series id before the name.
     */
    public void readFromParcel(Parcel source) {
        this.mSeriesId = source.readString();
        this.mName = source.readString();
    }

    protected ShortVideoTopicResInfo(Parcel in) {
        this.mSeriesId = in.readString();
        this.mName = in.readString();
    }

    /**
     * ShortVideoInfo passes this CREATOR to createTypedArrayList to rebuild its resource list.
     */
    public static final Parcelable.Creator<ShortVideoTopicResInfo> CREATOR = new Parcelable.Creator<ShortVideoTopicResInfo>() {
        @Override
        public ShortVideoTopicResInfo createFromParcel(Parcel source) {
            return new ShortVideoTopicResInfo(source);
        }

        @Override
        public ShortVideoTopicResInfo[] newArray(int size) {
            return new ShortVideoTopicResInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return mName;
    }

    public String getSeriesId() {
        return mSeriesId;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setSeriesId(String seriesId) {
        mSeriesId = seriesId;
    }
}
