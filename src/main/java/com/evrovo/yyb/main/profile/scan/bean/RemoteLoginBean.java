/*
 * Holds one remote-login record, as parsed by getinstallrequestrecord in QRCodeModel: an id,
 * device id, install path, grade and class name, all strings. The record can be filled through the
 * setters and passed between Android components as a Parcelable.
 */
package com.evrovo.yyb.main.profile.scan.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 远程登录查询
 */
public class RemoteLoginBean implements Parcelable{

    private String id;
    private String devicesId; //	设备id
    private String installPath; //	安装路径
    private String grade; //	年级
    private String clazzName; //	班级名称

    public RemoteLoginBean() {
    }

    /**
     * Writes the five strings in a fixed order. The Parcel constructor and readFromParcel must
     * read them back in exactly this order, or values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.devicesId);
        dest.writeString(this.installPath);
        dest.writeString(this.grade);
        dest.writeString(this.clazzName);
    }

    /**
     * Refills an existing instance from a parcel, reading the fields in the same order as the
     * protected constructor.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readString();
        this.devicesId = source.readString();
        this.installPath = source.readString();
        this.grade = source.readString();
        this.clazzName = source.readString();
    }

    protected RemoteLoginBean(Parcel in) {
        this.id = in.readString();
        this.devicesId = in.readString();
        this.installPath = in.readString();
        this.grade = in.readString();
        this.clazzName = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances; it delegates to the Parcel
     * constructor.
     */
    public static final Creator<RemoteLoginBean> CREATOR = new Creator<RemoteLoginBean>() {
        @Override
        public RemoteLoginBean createFromParcel(Parcel source) {
            return new RemoteLoginBean(source);
        }

        @Override
        public RemoteLoginBean[] newArray(int size) {
            return new RemoteLoginBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }



    public String getClazzName() {
        return clazzName;
    }

    public String getDevicesId() {
        return devicesId;
    }

    public String getGrade() {
        return grade;
    }

    public String getId() {
        return id;
    }

    public String getInstallPath() {
        return installPath;
    }

    public void setClazzName(String clazzName) {
        this.clazzName = clazzName;
    }

    public void setDevicesId(String devicesId) {
        this.devicesId = devicesId;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInstallPath(String installPath) {
        this.installPath = installPath;
    }


}
