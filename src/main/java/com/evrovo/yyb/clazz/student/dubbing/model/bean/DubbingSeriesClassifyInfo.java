/*
 * Holds one classification option, made of a label String, a value String and an isMore flag, and
 * carries it through a Parcel as two Strings followed by one byte. DubbingSeriesInfo keeps a list
 * of these.
 */
package com.evrovo.yyb.clazz.student.dubbing.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DubbingSeriesClassifyInfo implements Parcelable {

    private String mLabel;// 类型名称
    private String mValue;
    /**
     * This field has no m prefix, so its getter is isMore() and its setter is setMore(boolean).
     */
    private boolean isMore;

    public DubbingSeriesClassifyInfo() {
    }

    protected DubbingSeriesClassifyInfo(Parcel in) {
        mLabel = in.readString();
        mValue = in.readString();
        // Any nonzero byte is read as true, matching the 1 or 0 that writeToParcel stores.
        isMore = in.readByte() != 0;
    }

    public static final Creator<DubbingSeriesClassifyInfo> CREATOR = new Creator<DubbingSeriesClassifyInfo>() {
        @Override
        public DubbingSeriesClassifyInfo createFromParcel(Parcel in) {
            return new DubbingSeriesClassifyInfo(in);
        }

        @Override
        public DubbingSeriesClassifyInfo[] newArray(int size) {
            return new DubbingSeriesClassifyInfo[size];
        }
    };

    public String getLabel() {
        return mLabel;
    }

    public String getValue() {
        return mValue;
    }

    public boolean isMore() {
        return isMore;
    }

    public void setLabel(String mLabel) {
        this.mLabel = mLabel;
    }

    public void setMore(boolean more) {
        isMore = more;
    }

    public void setValue(String mValue) {
        this.mValue = mValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mLabel);
        dest.writeString(mValue);
        dest.writeByte((byte) (isMore ? 1 : 0));
    }

    /**
     * Overwrites the label, the value and the flag in the same order as the Parcel constructor.
     */
    public void readFromParcel(Parcel in) {
        mLabel = in.readString();
        mValue = in.readString();
        isMore = in.readByte() != 0;
    }
}
