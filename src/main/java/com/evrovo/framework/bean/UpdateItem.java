/*
 * Holds update data as a Parcelable: two boolean flags, a version int and four strings, one of
 * which holds module ids. writeToParcel and the Parcel constructor share one layout, and CREATOR
 * builds instances through that constructor. Getters and setters expose the fields, except
 * mustupdatemodules, which has only a getter.
 */
package com.evrovo.framework.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 版本更新
 *
 */

public class UpdateItem implements Parcelable {
    private boolean isneedupdate = false;// 是否更新
    private boolean isMustUpdate = false; // 是否必须更新
    private int versionNum;// 版本更新码
    private String remoteurl;// 下载地址
    private String phoneModelData;// 手机型号
    private String desc;// 描述
    /**
     * Has no setter, so only the Parcel constructor replaces its initial value.
     */
    private String mustupdatemodules = "";// 必须升级才能使用的模块ID

    public UpdateItem() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag goes out as a single byte, 1 for true and 0 for false, matching the readByte
        // calls in the constructor.
        dest.writeByte(this.isneedupdate ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isMustUpdate ? (byte) 1 : (byte) 0);
        dest.writeInt(this.versionNum);
        dest.writeString(this.remoteurl);
        dest.writeString(this.phoneModelData);
        dest.writeString(this.desc);
        dest.writeString(this.mustupdatemodules);
    }

    /**
     * Reads back in write order: the two flag bytes, then the int, then four strings. Changing
     * one side without the other misaligns every later field.
     */
    protected UpdateItem(Parcel in) {
        // Any nonzero byte counts as true, so a byte of 1 or 2 both give true and only 0 gives
        // false.
        this.isneedupdate = in.readByte() != 0;
        this.isMustUpdate = in.readByte() != 0;
        this.versionNum = in.readInt();
        this.remoteurl = in.readString();
        this.phoneModelData = in.readString();
        this.desc = in.readString();
        this.mustupdatemodules = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UpdateItem> CREATOR = new Creator<UpdateItem>() {
        @Override
        public UpdateItem createFromParcel(Parcel source) {
            return new UpdateItem(source);
        }

        @Override
        public UpdateItem[] newArray(int size) {
            return new UpdateItem[size];
        }
    };

    public String getMustupdatemodules() {
        return mustupdatemodules;
    }

    public String getDesc() {
        return desc;
    }

    public String getPhoneModelData() {
        return phoneModelData;
    }

    public String getRemoteurl() {
        return remoteurl;
    }

    public int getVersionNum() {
        return versionNum;
    }

    /**
     * Both flags default to false, so an item built with the no-arg constructor reports no update
     * until setIsneedupdate is called.
     */
    public boolean isIsneedupdate() {
        return isneedupdate;
    }

    public boolean isMustUpdate() {
        return isMustUpdate;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIsneedupdate(boolean isneedupdate) {
        this.isneedupdate = isneedupdate;
    }

    public void setMustUpdate(boolean mustUpdate) {
        isMustUpdate = mustUpdate;
    }

    public void setPhoneModelData(String phoneModelData) {
        this.phoneModelData = phoneModelData;
    }

    public void setRemoteurl(String remoteurl) {
        this.remoteurl = remoteurl;
    }

    public void setVersionNum(int versionNum) {
        this.versionNum = versionNum;
    }
}
