/*
 * Describes one preview entry: a sort number, a type, a name, a content string and an expand flag.
 * It is moved through a Parcel in the order sort, type, name, content, flag, and the Parcel
 * constructor and readFromParcel mirror that order.
 */
package com.evrovo.yyb.chinese.pointread.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 课文详情-预习info
 *
 */
public class PointReadPreviewInfo implements Parcelable {

    private int sort;
    private String type;
    private String name;
    private String content;
    /**
     * This flag is parcelled along with the other fields, so its value survives a round trip
     * through a Parcel.
     */
    private boolean isExpand;

    public PointReadPreviewInfo() {
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * The parameter name differs from the field name, so the assignment needs no this prefix.
     */
    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.sort);
        dest.writeString(this.type);
        dest.writeString(this.name);
        dest.writeString(this.content);
        // The Parcel stores the boolean as one byte: 1 for true, 0 for false.
        dest.writeByte(this.isExpand ? (byte) 1 : (byte) 0);
    }

    public void readFromParcel(Parcel source) {
        this.sort = source.readInt();
        this.type = source.readString();
        this.name = source.readString();
        this.content = source.readString();
        // Any non-zero byte reads as true, so only 0 maps back to false.
        this.isExpand = source.readByte() != 0;
    }

    protected PointReadPreviewInfo(Parcel in) {
        this.sort = in.readInt();
        this.type = in.readString();
        this.name = in.readString();
        this.content = in.readString();
        this.isExpand = in.readByte() != 0;
    }

    public static final Parcelable.Creator<PointReadPreviewInfo> CREATOR = new Parcelable.Creator<PointReadPreviewInfo>() {
        @Override
        public PointReadPreviewInfo createFromParcel(Parcel source) {
            return new PointReadPreviewInfo(source);
        }

        @Override
        public PointReadPreviewInfo[] newArray(int size) {
            return new PointReadPreviewInfo[size];
        }
    };
}
