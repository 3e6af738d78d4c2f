/*
 * Parcelable pair of a string clazzId and an int num, written and read back in the same order.
 */
package com.evrovo.yyb.main.holidayhomework.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DecorateData implements Parcelable {


    /**
     * Package-private, so other classes in this package can read it directly as well as through
     * the getter.
     */
    String clazzId;

    int num;

    public static final Creator<DecorateData> CREATOR = new Creator<DecorateData>() {
        @Override
        public DecorateData createFromParcel(Parcel source) {
            return new DecorateData(source);
        }

        @Override
        public DecorateData[] newArray(int size) {
            return new DecorateData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The string is written first and then the int; the Parcel constructor must read them in that
     * same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.clazzId);
        dest.writeInt(this.num);
    }

    public DecorateData() {
    }

    protected DecorateData(Parcel in) {
        this.clazzId = in.readString();
        this.num = in.readInt();
    }

    public String getClazzId() {
        return clazzId;
    }

    public void setClazzId(String clazzId) {
        this.clazzId = clazzId;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
