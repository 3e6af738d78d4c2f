/*
 * Sits at the top of a nested Parcelable tree made of a long value, a list of TRLiveWelfareInfo
 * (each with its own detail list) and one TRLiveWelfareOfficialAccountInfo. writeToParcel writes
 * them in that order and both readers read them in the same order, so the whole tree crosses a
 * parcel in one call.
 */
package com.evrovo.yyb.clazz.teacher.trlive.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TRLiveWelfareResp implements Parcelable {
    private long mNowDateStr ;
    private List<TRLiveWelfareInfo> mList ;
    private TRLiveWelfareOfficialAccountInfo mHostData ;

    public TRLiveWelfareResp() {
    }

    public static final Creator<TRLiveWelfareResp> CREATOR = new Creator<TRLiveWelfareResp>() {
        @Override
        public TRLiveWelfareResp createFromParcel(Parcel in) {
            return new TRLiveWelfareResp(in);
        }

        @Override
        public TRLiveWelfareResp[] newArray(int size) {
            return new TRLiveWelfareResp[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.mNowDateStr);
        dest.writeTypedList(this.mList);
        // writeParcelable records the class name before the content, and the readers pass that
        // class's loader so readParcelable can resolve it. A null mHostData is written as a null
        // marker and read back as null.
        dest.writeParcelable(this.mHostData, flags);
    }

    public void readFromParcel(Parcel source) {
        this.mNowDateStr = source.readLong();
        this.mList = source.createTypedArrayList(TRLiveWelfareInfo.CREATOR);
        this.mHostData = source.readParcelable(TRLiveWelfareOfficialAccountInfo.class.getClassLoader());
    }

    protected TRLiveWelfareResp(Parcel in) {
        this.mNowDateStr = in.readLong();
        this.mList = in.createTypedArrayList(TRLiveWelfareInfo.CREATOR);
        this.mHostData = in.readParcelable(TRLiveWelfareOfficialAccountInfo.class.getClassLoader());
    }

    public TRLiveWelfareOfficialAccountInfo getHostData() {
        return mHostData;
    }

    /**
     * Returns the stored list, or null if none was set or a null list was parcelled.
     */
    public List<TRLiveWelfareInfo> getList() {
        return mList;
    }

    public long getNowDateStr() {
        return mNowDateStr;
    }

    public void setHostData(TRLiveWelfareOfficialAccountInfo hostData) {
        mHostData = hostData;
    }

    public void setList(List<TRLiveWelfareInfo> list) {
        mList = list;
    }

    public void setNowDateStr(long nowDateStr) {
        mNowDateStr = nowDateStr;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
