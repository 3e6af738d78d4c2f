/*
 * Carries one ranking row (a name, a user id and two counts) between Android components as a
 * Parcelable. writeToParcel emits string, int, int, string, and the protected constructor reads
 * the same sequence. ClockinReportDetailBean restores its ranks list through CREATOR, so this
 * layout is also part of that bean's parcel format.
 */
package com.evrovo.yyb.clazz.teacher.clockin.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ClockinRankBean implements Parcelable {
    private String mName;
    private int mSumCount;
    private int mLikeCount;
    private String mUserId;
    
    public ClockinRankBean() {}
    
    /**
     * The order must stay string, int, int, string. A mismatch with writeToParcel would load the
     * wrong data into every later field, including fields of the enclosing report bean.
     */
    protected ClockinRankBean(Parcel in) {
        setName(in.readString());
        setSumCount(in.readInt());
        setLikeCount(in.readInt());
        setUserId(in.readString());
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getName());
        dest.writeInt(getSumCount());
        dest.writeInt(getLikeCount());
        dest.writeString(getUserId());
    }
    
    public static final Creator<ClockinRankBean> CREATOR = new Creator<ClockinRankBean>() {
        @Override
        public ClockinRankBean createFromParcel(Parcel in) {
            return new ClockinRankBean(in);
        }
        
        @Override
        public ClockinRankBean[] newArray(int size) {
            return new ClockinRankBean[size];
        }
    };
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    public int getLikeCount() {
        return mLikeCount;
    }
    
    public String getName() {
        return mName;
    }
    
    public int getSumCount() {
        return mSumCount;
    }
    
    public String getUserId() {
        return mUserId;
    }
    
    public void setLikeCount(int likeCount) {
        mLikeCount = likeCount;
    }
    
    public void setName(String name) {
        mName = name;
    }
    
    public void setSumCount(int sumCount) {
        mSumCount = sumCount;
    }
    
    public void setUserId(String userId) {
        mUserId = userId;
    }
}
