/*
 * Parcelable holder for one class record: id, name, number, nickname, an integer type and an
 * inviter code, with getters and setters for each. writeToParcel, readFromParcel and the Parcel
 * constructor all use one fixed order, four strings, an int, then a string; changing a field means
 * changing all three the same way, or values are read into the wrong fields.
 */
package com.evrovo.yyb.main.profile.scan;

import android.os.Parcel;
import android.os.Parcelable;

public class ListErcisereLatedBean implements Parcelable {

    private String clazzId;
    private String clazzName;
    private String clazzNo;
    private String nickName;

    /**
     * Primitive, so it is 0 until set or read from a parcel.
     */
    private int type;
    private String inviterCode;

    public ListErcisereLatedBean() {
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.clazzId);
        dest.writeString(this.clazzName);
        dest.writeString(this.clazzNo);
        dest.writeString(this.nickName);
        dest.writeInt(this.type);
        dest.writeString(this.inviterCode);
    }

    /**
     * Refills an existing instance from a parcel in the same order writeToParcel uses, overwriting
     * every field.
     */
    public void readFromParcel(Parcel source) {
        this.clazzId = source.readString();
        this.clazzName = source.readString();
        this.clazzNo = source.readString();
        this.nickName = source.readString();
        this.type = source.readInt();
        this.inviterCode = source.readString();
    }

    /**
     * Used by CREATOR to rebuild an instance; must read fields in exactly the order writeToParcel
     * writes them.
     */
    protected ListErcisereLatedBean(Parcel in) {
        this.clazzId = in.readString();
        this.clazzName = in.readString();
        this.clazzNo = in.readString();
        this.nickName = in.readString();
        this.type = in.readInt();
        this.inviterCode = in.readString();
    }

    /**
     * Parcelable needs this static CREATOR field to rebuild instances and arrays from a parcel.
     */
    public static final Parcelable.Creator<ListErcisereLatedBean> CREATOR = new Parcelable.Creator<ListErcisereLatedBean>() {
        @Override
        public ListErcisereLatedBean createFromParcel(Parcel source) {
            return new ListErcisereLatedBean(source);
        }

        @Override
        public ListErcisereLatedBean[] newArray(int size) {
            // Returns an array with every slot null, for the framework to fill.
            return new ListErcisereLatedBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    public String getClazzId() {
        return clazzId;
    }

    public String getClazzName() {
        return clazzName;
    }

    public String getClazzNo() {
        return clazzNo;
    }

    public String getInviterCode() {
        return inviterCode;
    }

    public String getNickName() {
        return nickName;
    }

    public int getType() {
        return type;
    }

    public void setClazzId(String clazzId) {
        this.clazzId = clazzId;
    }

    public void setClazzName(String clazzName) {
        this.clazzName = clazzName;
    }

    public void setClazzNo(String clazzNo) {
        this.clazzNo = clazzNo;
    }

    public void setInviterCode(String inviterCode) {
        this.inviterCode = inviterCode;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setType(int type) {
        this.type = type;
    }
}
