/*
 * Wraps a single shipping address string so it can be parceled. writeToParcel writes that one
 * string, and the Parcel constructor, reached through CREATOR, reads it back.
 */
package com.evrovo.yyb.me.useraddress;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收货地址.
 */
public class AddressListBean implements Parcelable {

    private String address;

    public AddressListBean() {
    }

    /**
     * Reads the one string that writeToParcel wrote, so a null address comes back as null.
     */
    protected AddressListBean(Parcel in) {
        address = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AddressListBean> CREATOR = new Creator<AddressListBean>() {
        @Override
        public AddressListBean createFromParcel(Parcel in) {
            return new AddressListBean(in);
        }

        @Override
        public AddressListBean[] newArray(int size) {
            return new AddressListBean[size];
        }
    };

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
