/*
 * Holds one rtType string with two int counters, rtNum and rtNoCkNum, and parcels them in the
 * order string, int, int. The Parcel constructor reads in that same order so each value lands in
 * its own field.
 */
package com.evrovo.yyb.clazz.student.homework2.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MHWReportNumInfo implements Parcelable {
    public static final Parcelable.Creator<MHWReportNumInfo> CREATOR = new Parcelable.Creator<MHWReportNumInfo>() {
        @Override
        public MHWReportNumInfo createFromParcel(Parcel source) {
            return new MHWReportNumInfo(source);
        }

        @Override
        public MHWReportNumInfo[] newArray(int size) {
            return new MHWReportNumInfo[size];
        }
    };

    private String rtType;
    private int rtNum;
    private int rtNoCkNum;

    public MHWReportNumInfo() {
    }

    /**
     * Must stay in step with writeToParcel; swapping the two int reads would silently exchange
     * rtNum and rtNoCkNum, because both are ints and nothing checks their order.
     */
    protected MHWReportNumInfo(Parcel in) {
        this.rtType = in.readString();
        this.rtNum = in.readInt();
        this.rtNoCkNum = in.readInt();
    }

    @Override
    public int describeContents() {
        // 0 means no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.rtType);
        dest.writeInt(this.rtNum);
        dest.writeInt(this.rtNoCkNum);
    }

    public String getRtType() {
        return rtType;
    }

    public void setRtType(String rtType) {
        this.rtType = rtType;
    }

    public int getRtNum() {
        return rtNum;
    }

    public void setRtNum(int rtNum) {
        this.rtNum = rtNum;
    }

    public int getRtNoCkNum() {
        return rtNoCkNum;
    }

    public void setRtNoCkNum(int rtNoCkNum) {
        this.rtNoCkNum = rtNoCkNum;
    }
}
