/*
 * Holds a micro-class tag's id and display name and makes it Parcelable. writeToParcel writes id
 * and then name, and the Parcel constructor, used by CREATOR, reads them in that same order.
 */
package com.evrovo.yyb.microclass.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 微课的一个标签 (年级, 学科, 体系...)
 */
public class LableBean implements Parcelable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public LableBean() {
    }

    /**
     * The read order, id then name, must match writeToParcel; swapping either side would swap the
     * two values on arrival.
     */
    protected LableBean(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LableBean> CREATOR = new Creator<LableBean>() {
        @Override
        public LableBean createFromParcel(Parcel in) {
            return new LableBean(in);
        }

        @Override
        public LableBean[] newArray(int size) {
            return new LableBean[size];
        }
    };
}
