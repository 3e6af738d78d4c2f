/*
 * Holds a today-signed flag and two continuous counters, and lets Android pass them between
 * components as a Parcelable. writeToParcel and the Parcel constructor must keep the same field
 * order: flag byte, then mContinuous, then mRdContinuous. A Parcel is read back by position, and
 * CREATOR is what the platform uses to rebuild instances and arrays.
 */
package com.evrovo.yyb.point.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SignActivityCashbackInfo implements Parcelable {

    private boolean mTodaySign;
    private int mContinuous;
    private int mRdContinuous;

    public SignActivityCashbackInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is stored as one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.mTodaySign ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mContinuous);
        dest.writeInt(this.mRdContinuous);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; reordering either side would
     * silently swap the two int counters.
     */
    protected SignActivityCashbackInfo(Parcel in) {
        this.mTodaySign = in.readByte() != 0;
        this.mContinuous = in.readInt();
        this.mRdContinuous = in.readInt();
    }

    /**
     * Required by the Parcelable contract; the platform looks up this public static field by name
     * when unparcelling.
     */
    public static final Parcelable.Creator<SignActivityCashbackInfo> CREATOR = new Parcelable.Creator<SignActivityCashbackInfo>() {
        @Override
        public SignActivityCashbackInfo createFromParcel(Parcel source) {
            return new SignActivityCashbackInfo(source);
        }

        @Override
        public SignActivityCashbackInfo[] newArray(int size) {
            return new SignActivityCashbackInfo[size];
        }
    };

    public int getContinuous() {
        return mContinuous;
    }

    public int getRdContinuous() {
        return mRdContinuous;
    }

    public boolean isTodaySign() {
        return mTodaySign;
    }

    public void setContinuous(int continuous) {
        this.mContinuous = continuous;
    }

    public void setRdContinuous(int rdContinuous) {
        this.mRdContinuous = rdContinuous;
    }

    public void setTodaySign(boolean todaySign) {
        this.mTodaySign = todaySign;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
