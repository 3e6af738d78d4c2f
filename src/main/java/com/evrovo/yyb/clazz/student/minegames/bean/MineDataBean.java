/*
 * Carries five string values and makes them Parcelable, so an instance can be written to and
 * rebuilt from an Android Parcel. writeToParcel, readFromParcel and the Parcel constructor all use
 * the order id, dcdyMaster, weakData, dcdyProData, weakProData, and must stay aligned.
 */
package com.evrovo.yyb.clazz.student.minegames.bean;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("ALL")
public class MineDataBean implements Parcelable {

    private String id;
    private String dcdyMaster;
    private String weakData;
    private String dcdyProData;
    private String weakProData;

    public MineDataBean() {

    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(dcdyMaster);
        out.writeString(weakData);
        out.writeString(dcdyProData);
        out.writeString(weakProData);
    }

    /**
     * Refills an existing instance from a Parcel in the same order writeToParcel uses, overwriting
     * every field. The Parcel must be positioned at the start of this object's data.
     */
    public void readFromParcel(Parcel in) {
        id = in.readString();
        dcdyMaster = in.readString();
        weakData = in.readString();
        dcdyProData = in.readString();
        weakProData = in.readString();
    }

    protected MineDataBean(Parcel in) {
        id = in.readString();
        dcdyMaster = in.readString();
        weakData = in.readString();
        dcdyProData = in.readString();
        weakProData = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Parcel readers use this to rebuild instances; newArray only allocates an array of the given
     * size filled with null.
     */
    public static final Creator<MineDataBean> CREATOR = new Creator<MineDataBean>() {
        public MineDataBean createFromParcel(Parcel in) {
            return new MineDataBean(in);
        }

        public MineDataBean[] newArray(int size) {
            return new MineDataBean[size];
        }
    };

    public String getDcdyMaster() {
        return dcdyMaster;
    }

    public String getDcdyProData() {
        return dcdyProData;
    }

    public String getId() {
        return id;
    }

    public String getWeakData() {
        return weakData;
    }

    public String getWeakProData() {
        return weakProData;
    }

    public void setDcdyMaster(String dcdyMaster) {
        this.dcdyMaster = dcdyMaster;
    }

    public void setDcdyProData(String dcdyProData) {
        this.dcdyProData = dcdyProData;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setWeakData(String weakData) {
        this.weakData = weakData;
    }

    public void setWeakProData(String weakProData) {
        this.weakProData = weakProData;
    }
}
