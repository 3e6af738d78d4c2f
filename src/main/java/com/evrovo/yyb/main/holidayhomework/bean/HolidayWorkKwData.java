/*
 * Parcelable holder for three strings: id, name and finishTime. It has the same shape as
 * HolidayWorkKnData, and ChooseBean nests it alongside that class.
 */
package com.evrovo.yyb.main.holidayhomework.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HolidayWorkKwData implements Parcelable {
    private String id;
    private String name;
    /**
     * Stored as an unparsed string, with no format enforced by this class.
     */
    private String finishTime;

    public static final Creator<HolidayWorkKwData> CREATOR = new Creator<HolidayWorkKwData>() {
        @Override
        public HolidayWorkKwData createFromParcel(Parcel source) {
            return new HolidayWorkKwData(source);
        }

        @Override
        public HolidayWorkKwData[] newArray(int size) {
            return new HolidayWorkKwData[size];
        }
    };

    /**
     * Reads id, name and finishTime in the order writeToParcel writes them.
     */
    protected HolidayWorkKwData(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.finishTime = in.readString();
    }

    public HolidayWorkKwData() {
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
