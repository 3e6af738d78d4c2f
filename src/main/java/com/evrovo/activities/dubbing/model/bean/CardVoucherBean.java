/*
 * Carries a name, an int count and a usage string for one voucher and makes them Parcelable.
 */
package com.evrovo.activities.dubbing.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 配音大赛读卡券
 */

public class CardVoucherBean implements Parcelable {
    private String name;
    private int num;
    private String use;

    /**
     * Reads num first, then name and use, matching writeToParcel rather than the declaration
     * order; the two methods must stay in step or the strings are swapped or misread.
     */
    protected CardVoucherBean(Parcel in) {
        num = in.readInt();
        name = in.readString();
        use = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(num);
        dest.writeString(name);
        dest.writeString(use);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static field by name to rebuild vouchers from a Parcel.
     */
    public static final Creator<CardVoucherBean> CREATOR = new Creator<CardVoucherBean>() {
        @Override
        public CardVoucherBean createFromParcel(Parcel in) {
            return new CardVoucherBean(in);
        }

        @Override
        public CardVoucherBean[] newArray(int size) {
            return new CardVoucherBean[size];
        }
    };

    public CardVoucherBean() {
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public String getUse() {
        return use;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setUse(String use) {
        this.use = use;
    }
}
