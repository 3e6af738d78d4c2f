/*
 * Wraps a single string so it can pass through a Parcel. The Parcel constructor and writeToParcel
 * each handle just that one field, and CREATOR rebuilds instances from it.
 */
package com.evrovo.activities.dubbingshow.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 赛区的城市，content 为逗号分隔的城市名。
 */
public class CityBean implements Parcelable {

    private String content;

    public CityBean() {
    }

    protected CityBean(Parcel in) {
        // A null written value is read back as null. No splitting of the comma-separated text
        // happens in this class.
        content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CityBean> CREATOR = new Creator<CityBean>() {
        @Override
        public CityBean createFromParcel(Parcel in) {
            return new CityBean(in);
        }

        @Override
        public CityBean[] newArray(int size) {
            return new CityBean[size];
        }
    };

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
