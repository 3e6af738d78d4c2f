/*
 * Holds one month row of a sign-in calendar list as a Parcelable: a view type, a text label, the
 * year, the month, a day that defaults to 1, and a map of marked days as calendar-library Calendar
 * objects. writeToParcel and the Parcel constructor must handle the fields in the same order.
 * CREATOR uses that constructor when the bean is rebuilt from a Parcel.
 */
package com.evrovo.yyb.point.sign.calendar.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.haibin.calendarview.Calendar;

import java.util.HashMap;
import java.util.Map;

public class SignCalendarBean implements Parcelable {

    private int itemViewType;
    private String context;
    private int year;
    private int month;

    /**
     * SignInfoPresenter fills this map with one entry per sign date, keyed by that entry's
     * toString(). writeToParcel reads map.size() directly, so the map must be set before the bean
     * is parceled.
     */
    private Map<String, Calendar> map;

    private int day = 1;


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.itemViewType);
        dest.writeString(this.context);
        dest.writeInt(this.year);
        dest.writeInt(this.month);
        // The entry count is written before the pairs so the reading constructor knows how many
        // key and value pairs follow.
        dest.writeInt(this.map.size());
        for (Map.Entry<String, Calendar> entry : this.map.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeSerializable(entry.getValue());
        }
        dest.writeInt(this.day);
    }

    public SignCalendarBean(){

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later read onto the wrong field.
     */
    protected SignCalendarBean(Parcel in) {
        this.itemViewType = in.readInt();
        this.context = in.readString();
        this.year = in.readInt();
        this.month = in.readInt();
        int mapSize = in.readInt();
        this.map = new HashMap<String, Calendar>(mapSize);
        for (int i = 0; i < mapSize; i++) {
            String key = in.readString();
            Calendar value = (Calendar) in.readSerializable();
            this.map.put(key, value);
        }
        this.day = in.readInt();
    }

    public static final Creator<SignCalendarBean> CREATOR = new Creator<SignCalendarBean>() {
        @Override
        public SignCalendarBean createFromParcel(Parcel source) {
            return new SignCalendarBean(source);
        }

        @Override
        public SignCalendarBean[] newArray(int size) {
            return new SignCalendarBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getContext() {
        return context;
    }

    public int getDay() {
        return day;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public Map<String, Calendar> getMap() {
        return map;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    public void setContext(String context) {
        this.context = context;
    }

    /**
     * This setter and setItemViewType return this so calls can be chained, while the other setters
     * return void.
     */
    public SignCalendarBean setDay(int day) {
        this.day = day;
        return this;
    }

    public SignCalendarBean setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public void setMap(Map<String, Calendar> map) {
        this.map = map;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
