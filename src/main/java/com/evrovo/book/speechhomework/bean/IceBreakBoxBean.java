/*
 * Holds two int values and one string and passes them between Android components as a Parcelable.
 * writeToParcel lays the fields out as int, string, int. The Parcel constructor used by CREATOR
 * and readFromParcel both read them back in that same order, so all three must change together.
 */
package com.evrovo.book.speechhomework.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class IceBreakBoxBean implements Parcelable {

    private int point;
    private String tips;
    private int oneProp;

    /**
     * This field order is the parcel layout. If a reader takes a string where an int was written,
     * every field after it gets misaligned values.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.point);
        dest.writeString(this.tips);
        dest.writeInt(this.oneProp);
    }

    /**
     * Fills an existing instance from a parcel instead of building a new one, with reads that
     * mirror the Parcel constructor.
     */
    public void readFromParcel(Parcel source) {
        this.point = source.readInt();
        this.tips = source.readString();
        this.oneProp = source.readInt();
    }

    public IceBreakBoxBean() {
    }

    protected IceBreakBoxBean(Parcel in) {
        this.point = in.readInt();
        this.tips = in.readString();
        this.oneProp = in.readInt();
    }

    /**
     * Android looks up this field by its exact name when unparceling. createFromParcel delegates
     * to the Parcel constructor.
     */
    public static final Parcelable.Creator<IceBreakBoxBean> CREATOR =
            new Parcelable.Creator<IceBreakBoxBean>() {
                @Override
                public IceBreakBoxBean createFromParcel(Parcel source) {
                    return new IceBreakBoxBean(source);
                }

                @Override
                public IceBreakBoxBean[] newArray(int size) {
                    return new IceBreakBoxBean[size];
                }
            };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getOneProp() {
        return oneProp;
    }

    public int getPoint() {
        return point;
    }

    public String getTips() {
        return tips;
    }

    public void setOneProp(int oneProp) {
        this.oneProp = oneProp;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
