/*
 * Wraps one work id so it can be passed in a Parcel. writeToParcel writes the single string, the
 * Parcel constructor reads it back, and CREATOR rebuilds objects.
 */
package com.evrovo.activities.dubbingshow.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户点赞过的作品。
 */
public class MylikesBean implements Parcelable {

    /**
     * Shares its name with the statisticsId field of ClazzRegisteredListBean.
     */
    private String statisticsId;

    public MylikesBean() {
    }

    protected MylikesBean(Parcel in) {
        statisticsId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(statisticsId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MylikesBean> CREATOR = new Creator<MylikesBean>() {
        @Override
        public MylikesBean createFromParcel(Parcel in) {
            return new MylikesBean(in);
        }

        @Override
        public MylikesBean[] newArray(int size) {
            return new MylikesBean[size];
        }
    };

    public String getStatisticsId() {
        return statisticsId;
    }

    public void setStatisticsId(String statisticsId) {
        this.statisticsId = statisticsId;
    }
}
