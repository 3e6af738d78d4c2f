/*
 * Holds an entry's name, ids, sub text and open status together with display state: an item type,
 * checked and expanded flags, a background resource, a text size, and an optional list of
 * BookUnitBean.PeriodBean items with an int position. Setters return this, so an entry can be
 * built in one chained expression. The exception is setTextSize, which returns void. The whole
 * entry, period list included, is parcelled in a fixed order and rebuilt through CREATOR.
 */
package com.evrovo.framework.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ChooseBookAndUnitBean implements Parcelable {

    private String name;

    private String id;

    private String mBookUnitId;

    private String sub;

    private String openStatus;

    private int itemType;

    private boolean isCheck;

    private int bgRes;

    private int textSize;

    private boolean exPand;

    /**
     * May be null. writeTypedList records null distinctly from an empty list, so a rebuilt copy
     * keeps whichever state the original had.
     */
    private List<BookUnitBean.PeriodBean> periodList;

    private int periodPos;

    public int getBgRes() {
        return bgRes;
    }

    public String getBookUnitId() {
        return mBookUnitId;
    }

    public String getId() {
        return id;
    }

    public int getItemType() {
        return itemType;
    }

    public String getName() {
        return name;
    }

    public String getOpenStatus() {
        return openStatus;
    }

    public List<BookUnitBean.PeriodBean> getPeriodList() {
        return periodList;
    }

    public int getPeriodPos() {
        return periodPos;
    }

    public String getSub() {
        return sub;
    }

    public int getTextSize() {
        return textSize;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public boolean isExPand() {
        return exPand;
    }

    /**
     * Like the other fluent setters, it changes and returns this same instance, so every step in a
     * chain edits the caller's object rather than a copy.
     */
    public ChooseBookAndUnitBean setBgRes(int bgRes) {
        this.bgRes = bgRes;
        return this;
    }

    public ChooseBookAndUnitBean setBookUnitId(String bookUnitId) {
        mBookUnitId = bookUnitId;
        return this;
    }

    public ChooseBookAndUnitBean setCheck(boolean check) {
        isCheck = check;
        return this;
    }

    public ChooseBookAndUnitBean setExPand(boolean exPand) {
        this.exPand = exPand;
        return this;
    }

    public ChooseBookAndUnitBean setId(String id) {
        this.id = id;
        return this;
    }

    public ChooseBookAndUnitBean setItemType(int itemType) {
        this.itemType = itemType;
        return this;
    }

    public ChooseBookAndUnitBean setName(String name) {
        this.name = name;
        return this;
    }

    public ChooseBookAndUnitBean setOpenStatus(String openStatus) {
        this.openStatus = openStatus;
        return this;
    }

    public ChooseBookAndUnitBean setPeriodList(List<BookUnitBean.PeriodBean> periodList) {
        this.periodList = periodList;
        return this;
    }

    public ChooseBookAndUnitBean setPeriodPos(int periodPos) {
        this.periodPos = periodPos;
        return this;
    }

    public ChooseBookAndUnitBean setSub(String sub) {
        this.sub = sub;
        return this;
    }

    /**
     * Returns void, unlike its neighbours, so it cannot sit inside a setter chain. It has to be
     * called on the object as a separate statement.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public ChooseBookAndUnitBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.id);
        dest.writeString(this.mBookUnitId);
        dest.writeString(this.sub);
        dest.writeString(this.openStatus);
        dest.writeInt(this.itemType);
        // Booleans travel as a single byte, 1 for true and 0 for false. The constructor treats any
        // nonzero byte as true.
        dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
        dest.writeInt(this.bgRes);
        dest.writeInt(this.textSize);
        dest.writeByte(this.exPand ? (byte) 1 : (byte) 0);
        // Each PeriodBean is written through its own writeToParcel. That class therefore has to
        // stay Parcelable with a CREATOR, or createTypedArrayList in the constructor cannot
        // rebuild the list.
        dest.writeTypedList(this.periodList);
        dest.writeInt(this.periodPos);
    }

    protected ChooseBookAndUnitBean(Parcel in) {
        this.name = in.readString();
        this.id = in.readString();
        this.mBookUnitId = in.readString();
        this.sub = in.readString();
        this.openStatus = in.readString();
        this.itemType = in.readInt();
        this.isCheck = in.readByte() != 0;
        this.bgRes = in.readInt();
        this.textSize = in.readInt();
        this.exPand = in.readByte() != 0;
        // Builds a new ArrayList of new PeriodBean objects, so the rebuilt entry does not share
        // the sender's list instance.
        this.periodList = in.createTypedArrayList(BookUnitBean.PeriodBean.CREATOR);
        this.periodPos = in.readInt();
    }

    public static final Creator<ChooseBookAndUnitBean> CREATOR = new Creator<ChooseBookAndUnitBean>() {
        @Override
        public ChooseBookAndUnitBean createFromParcel(Parcel source) {
            return new ChooseBookAndUnitBean(source);
        }

        @Override
        public ChooseBookAndUnitBean[] newArray(int size) {
            return new ChooseBookAndUnitBean[size];
        }
    };
}
