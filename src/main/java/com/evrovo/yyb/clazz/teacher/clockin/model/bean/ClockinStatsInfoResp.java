/*
 * Carries a nickname together with a list of ClockinStatsInfo entries and parcels both, nickname
 * first and then the list. Each entry is flattened by its own writeToParcel and rebuilt through
 * ClockinStatsInfo.CREATOR.
 */
package com.evrovo.yyb.clazz.teacher.clockin.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ClockinStatsInfoResp implements Parcelable {

    private String mNickName;
    private List<ClockinStatsInfo> mList;


    public String getNickName() {
        return mNickName;
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    public List<ClockinStatsInfo> getList() {
        return mList;
    }

    public void setList(List<ClockinStatsInfo> list) {
        mList = list;
    }

    public ClockinStatsInfoResp() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.getNickName());
        dest.writeTypedList(this.getList());
    }

    protected ClockinStatsInfoResp(Parcel in) {
        this.setNickName(in.readString());
        // mList is still null when the constructor runs, so a new ArrayList is always made here,
        // because readTypedList fills an existing list rather than creating one. A list that was
        // null when written comes back as an empty list, not as null.
        if (mList == null) {
            mList = new ArrayList<>();
        }
        in.readTypedList(this.mList, ClockinStatsInfo.CREATOR);
    }

    public static final Parcelable.Creator<ClockinStatsInfoResp> CREATOR = new Parcelable.Creator<ClockinStatsInfoResp>() {
        @Override
        public ClockinStatsInfoResp createFromParcel(Parcel source) {
            return new ClockinStatsInfoResp(source);
        }

        @Override
        public ClockinStatsInfoResp[] newArray(int size) {
            return new ClockinStatsInfoResp[size];
        }
    };
}
