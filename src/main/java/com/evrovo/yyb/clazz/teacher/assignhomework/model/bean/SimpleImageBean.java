/*
 * Pairs a string id with an int src and moves both through an Android Parcel, writing the id and
 * then the int and reading them back in the same order.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 仅需要id和图片资源的简单图片
 */
public class SimpleImageBean implements Parcelable {

    private String id;

    /**
     * Stored as a raw int, this holds 0 on a new instance until setSrc is called, and it passes
     * through a Parcel unchanged.
     */
    private int src;

    public SimpleImageBean(){

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getSrc() {
        return src;
    }

    public void setSrc(int src) {
        this.src = src;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.src);
    }

    protected SimpleImageBean(Parcel in) {
        this.id = in.readString();
        this.src = in.readInt();
    }

    public static final Creator<SimpleImageBean> CREATOR = new Creator<SimpleImageBean>() {
        @Override
        public SimpleImageBean createFromParcel(Parcel source) {
            return new SimpleImageBean(source);
        }

        @Override
        public SimpleImageBean[] newArray(int size) {
            return new SimpleImageBean[size];
        }
    };
}
