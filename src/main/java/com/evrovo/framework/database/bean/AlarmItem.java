/*
 * Holds one alarm's settings and passes them between Android components as a Parcelable. The
 * settings are the time, an enabled flag, the selected weekdays with their display text,
 * vibration, ring and a repeat type. setWeeks derives the weekday text from the weekday indices.
 * The parcel carries both the indices and the text as they stand, so the text is not rebuilt on
 * the receiving side. writeToParcel and the protected Parcel constructor must keep one field
 * order, because CREATOR rebuilds items through that constructor.
 */
package com.evrovo.framework.database.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.utils.Utils;

public class AlarmItem implements Parcelable{

    /**
     * Starts at -1 until setId is called, and the parcel carries it unchanged.
     */
    private int id = -1;
    private boolean isEnable;

    private int hour;
    private int minutes;

    /**
     * Rebuilds weekStr by looking up each value in Utils.weeks and appending that entry plus a
     * space, so {1, 3} gives Utils.weeks[1] + " " + Utils.weeks[3] + " " with a trailing space.
     * Every value must be a valid index into Utils.weeks. A null or empty array stores the array
     * but leaves weekStr at its previous text.
     */
    public void setWeeks(int[] weeks) {
        this.weeks = weeks;
        if(weeks != null && weeks.length > 0){
            weekStr = "";
            for (int i = 0; i < weeks.length; i ++){
                weekStr += Utils.weeks[weeks[i]] + " ";
            }
        }
    }

    public AlarmItem() {
    }

    private int[] weeks;
    /**
     * Default text, kept until setWeeks receives a non-empty array or setWeekStr replaces it.
     */
    private String weekStr = "一律不";

    private boolean isVibration;
    private boolean isRing;

    private int repeatType = 0;

    public int getHour() {
        return hour;
    }

    public int getId() {
        return id;
    }

    public int getMinutes() {
        return minutes;
    }

    public int getRepeatType() {
        return repeatType;
    }

    public String getWeekStr() {
        return weekStr;
    }

    public int[] getWeeks() {
        return weeks;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public boolean isRing() {
        return isRing;
    }

    public boolean isVibration() {
        return isVibration;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    public void setRing(boolean ring) {
        isRing = ring;
    }

    public void setVibration(boolean vibration) {
        isVibration = vibration;
    }

    public void setWeekStr(String weekStr) {
        this.weekStr = weekStr;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor exactly, and each boolean travels as one
        // byte, 1 or 0.
        dest.writeInt(this.id);
        dest.writeInt(this.hour);
        dest.writeInt(this.minutes);
        dest.writeByte(this.isEnable ? (byte) 1 : (byte) 0);
        dest.writeIntArray(this.weeks);
        dest.writeString(this.weekStr);
        dest.writeByte(this.isVibration ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isRing ? (byte) 1 : (byte) 0);
        dest.writeInt(this.repeatType);
    }

    protected AlarmItem(Parcel in) {
        this.id = in.readInt();
        this.hour = in.readInt();
        this.minutes = in.readInt();
        this.isEnable = in.readByte() != 0;
        // createIntArray reads back the length that writeIntArray wrote, so a null weeks array
        // arrives as null.
        this.weeks = in.createIntArray();
        // Read as stored rather than rebuilt from weeks, so text set through setWeekStr survives
        // the round trip.
        this.weekStr = in.readString();
        this.isVibration = in.readByte() != 0;
        this.isRing = in.readByte() != 0;
        this.repeatType = in.readInt();
    }

    public static final Creator<AlarmItem> CREATOR = new Creator<AlarmItem>() {
        @Override
        public AlarmItem createFromParcel(Parcel source) {
            return new AlarmItem(source);
        }

        @Override
        public AlarmItem[] newArray(int size) {
            return new AlarmItem[size];
        }
    };
}
