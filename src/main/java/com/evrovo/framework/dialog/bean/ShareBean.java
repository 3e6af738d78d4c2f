/*
 * Holds a share target's name, an int resource and a context string, and carries them across
 * Parcels. writeToParcel and the Parcel constructor both use the order name, res, context, so the
 * two must change together.
 */
package com.evrovo.framework.dialog.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareBean implements Parcelable{
    private String name;
    private int res;
    private String context;

    public ShareBean() {
    }

    /**
     * Leaves context null until setContext is called; a null string still round-trips through the
     * parcel.
     */
    public ShareBean(String name, int res) {
        this.name = name;
        this.res = res;
    }

    public String getName() {
        return name;
    }

    public int getRes() {
        return res;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.res);
        dest.writeString(this.context);
    }

    protected ShareBean(Parcel in) {
        this.name = in.readString();
        this.res = in.readInt();
        this.context = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds instances through the protected Parcel constructor; newArray only allocates null
     * slots.
     */
    public static final Creator<ShareBean> CREATOR = new Creator<ShareBean>() {
        @Override
        public ShareBean createFromParcel(Parcel source) {
            return new ShareBean(source);
        }

        @Override
        public ShareBean[] newArray(int size) {
            return new ShareBean[size];
        }
    };
}
