/*
 * Parcelable holder for three strings: id, name and finishTime. It has the same shape as
 * HolidayWorkKwData, and ChooseBean nests it.
 */
package com.evrovo.yyb.main.holidayhomework.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HolidayWorkKnData implements Parcelable {
    private String id;
    private String name;
    /**
     * Kept as a string and never parsed or validated here.
     */
    private String finishTime;

    public static final Creator<HolidayWorkKnData> CREATOR = new Creator<HolidayWorkKnData>() {
        @Override
        public HolidayWorkKnData createFromParcel(Parcel source) {
            return new HolidayWorkKnData(source);
        }

        @Override
        public HolidayWorkKnData[] newArray(int size) {
            return new HolidayWorkKnData[size];
        }
    };

    /**
     * Reads id, name and finishTime in the order writeToParcel writes them.
     */
    protected HolidayWorkKnData(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.finishTime = in.readString();
    }

    public HolidayWorkKnData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.finishTime);
    }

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

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }
}
