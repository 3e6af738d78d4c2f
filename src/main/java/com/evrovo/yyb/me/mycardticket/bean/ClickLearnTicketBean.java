/*
 * Carries one click-learn ticket record and can be written to and restored from an Android Parcel.
 * MyCardTicketModel.queryClickLearnTicket builds lists of it from JSON with JSON.parseArray.
 * writeToParcel and the Parcel constructor must visit the ten fields in the same order, which
 * differs from the declaration order below. CREATOR is what the framework calls to rebuild an
 * instance from a Parcel.
 */
package com.evrovo.yyb.me.mycardticket.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ClickLearnTicketBean implements Parcelable {

    private String id;
    private String userId;
    private String type;
    private String useFlag;
    /**
     * useTime is the only numeric field: it is written with writeLong and read with readLong, so
     * changing its type means changing both calls.
     */
    private long useTime;
    private String overdueFlag;
    private String endDate;
    private String overdue_date;
    private String name;
    private String bookName;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is id, name, type, userId, useFlag, useTime, overdueFlag, endDate,
        // overdue_date, bookName. If a field were written after name but not read back, type would
        // receive that field's value and every later field would be off by one.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.type);
        dest.writeString(this.userId);
        dest.writeString(this.useFlag);
        dest.writeLong(this.useTime);
        dest.writeString(this.overdueFlag);
        dest.writeString(this.endDate);
        dest.writeString(this.overdue_date);
        dest.writeString(this.bookName);
    }

    /**
     * Creates an empty bean whose strings stay null and whose useTime stays 0 until the setters
     * run.
     */
    public ClickLearnTicketBean() {
    }

    /**
     * Rebuilds a bean from a Parcel made by writeToParcel; a string written as null is read back
     * as null.
     */
    protected ClickLearnTicketBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.type = in.readString();
        this.userId = in.readString();
        this.useFlag = in.readString();
        this.useTime = in.readLong();
        this.overdueFlag = in.readString();
        this.endDate = in.readString();
        this.overdue_date = in.readString();
        this.bookName = in.readString();
    }

    /**
     * Parcelable requires this object: createFromParcel delegates to the protected Parcel
     * constructor, and newArray allocates an array of null slots of the requested size.
     */
    public static final Creator<ClickLearnTicketBean> CREATOR = new Creator<ClickLearnTicketBean>() {
        @Override
        public ClickLearnTicketBean createFromParcel(Parcel source) {
            return new ClickLearnTicketBean(source);
        }

        @Override
        public ClickLearnTicketBean[] newArray(int size) {
            return new ClickLearnTicketBean[size];
        }
    };

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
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

    public String getOverdueFlag() {
        return overdueFlag;
    }

    public void setOverdueFlag(String overdueFlag) {
        this.overdueFlag = overdueFlag;
    }

    public String getOverdue_date() {
        return overdue_date;
    }

    public void setOverdue_date(String overdue_date) {
        this.overdue_date = overdue_date;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUseFlag() {
        return useFlag;
    }

    public void setUseFlag(String useFlag) {
        this.useFlag = useFlag;
    }

    public long getUseTime() {
        return useTime;
    }

    public void setUseTime(long useTime) {
        this.useTime = useTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
