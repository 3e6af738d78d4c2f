/*
 * Records one navigation or action step: page, action, parameters, session id, data and a long id.
 * It passes them through Android Parcels in a fixed order that CREATOR's protected constructor and
 * readFromParcel both follow. The two-argument constructor stamps the current session id from
 * GloableParams when the object is created. Later changes to that session value do not affect
 * existing instances.
 */
package com.evrovo.framework.database.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.GloableParams;

/**
 * 日志轨迹实体类
 */

public class StatsPathInfo implements Parcelable {

    /**
     * A long starting at -1, so the parcel writes and reads it with writeLong and readLong.
     */
    private long mId = -1;
    private String mPage;
    private String mAction;
    private String mParams;
    private String mSessionId;
    private String mData;

    public StatsPathInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order: id, page, action, params, session id, data. Both readers below depend on it.
        dest.writeLong(this.mId);
        dest.writeString(this.mPage);
        dest.writeString(this.mAction);
        dest.writeString(this.mParams);
        dest.writeString(this.mSessionId);
        dest.writeString(this.mData);
    }

    /**
     * Refills this instance in place, with the same order and types as the protected constructor.
     */
    public void readFromParcel(Parcel source) {
        this.mId = source.readLong();
        this.mPage = source.readString();
        this.mAction = source.readString();
        this.mParams = source.readString();
        this.mSessionId = source.readString();
        this.mData = source.readString();
    }

    protected StatsPathInfo(Parcel in) {
        this.mId = in.readLong();
        this.mPage = in.readString();
        this.mAction = in.readString();
        this.mParams = in.readString();
        this.mSessionId = in.readString();
        this.mData = in.readString();
    }

    public static final Creator<StatsPathInfo> CREATOR = new Creator<StatsPathInfo>() {
        @Override
        public StatsPathInfo createFromParcel(Parcel source) {
            return new StatsPathInfo(source);
        }

        @Override
        public StatsPathInfo[] newArray(int size) {
            return new StatsPathInfo[size];
        }
    };

    /**
     * Takes the session id once at construction. mParams and mData stay null and mId stays -1
     * until their setters run.
     */
    public StatsPathInfo(String page, String action) {
        mPage = page;
        mAction = action;
        mSessionId = GloableParams.getAppSessionId();
    }

    public String getAction() {
        return mAction;
    }

    public String getData() {
        return mData;
    }

    public long getId() {
        return mId;
    }

    public String getPage() {
        return mPage;
    }

    public String getParams() {
        return mParams;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public void setAction(String action) {
        mAction = action;
    }

    public void setData(String data) {
        mData = data;
    }

    public void setId(long id) {
        mId = id;
    }

    public void setPage(String page) {
        mPage = page;
    }

    public void setParams(String params) {
        mParams = params;
    }

    public void setSessionId(String sessionId) {
        mSessionId = sessionId;
    }
}
