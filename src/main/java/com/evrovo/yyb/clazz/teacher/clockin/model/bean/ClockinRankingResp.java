/*
 * Bundles two lists of ClockinRankingInfo, one named rank and one named never, into a single
 * Parcelable. writeToParcel writes rank and then never as typed lists. The protected constructor
 * reads them back in that order using ClockinRankingInfo.CREATOR.
 */
package com.evrovo.yyb.clazz.teacher.clockin.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ClockinRankingResp implements Parcelable {
    private List<ClockinRankingInfo> mRank;
    private List<ClockinRankingInfo> mNever;
    
    public ClockinRankingResp() {}
    
    /**
     * Parcel.readTypedList fills an existing list rather than returning one, so each list is
     * created before it is read. A list written as null therefore comes back as an empty list, not
     * as null.
     */
    protected ClockinRankingResp(Parcel in) {
        if (mRank == null) {
            mRank = new ArrayList<>();
        }
        in.readTypedList(mRank, ClockinRankingInfo.CREATOR);
        if (mNever == null) {
            mNever = new ArrayList<>();
        }
        in.readTypedList(mNever, ClockinRankingInfo.CREATOR);
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(getRank());
        dest.writeTypedList(getNever());
    }
    
    public static final Creator<ClockinRankingResp> CREATOR = new Creator<ClockinRankingResp>() {
        @Override
        public ClockinRankingResp createFromParcel(Parcel in) {
            return new ClockinRankingResp(in);
        }
        
        @Override
        public ClockinRankingResp[] newArray(int size) {
            return new ClockinRankingResp[size];
        }
    };
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    public List<ClockinRankingInfo> getNever() {
        return mNever;
    }
    
    public List<ClockinRankingInfo> getRank() {
        return mRank;
    }
    
    public void setNever(List<ClockinRankingInfo> never) {
        mNever = never;
    }
    
    public void setRank(List<ClockinRankingInfo> rank) {
        mRank = rank;
    }
}
