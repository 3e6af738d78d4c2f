/*
 * Row model for a homework history list: view type, id, title, message, start and end times, a
 * finished flag, checked and sort flags and a HomeworkListItem, with Parcel support.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.yyb.clazz.student.homework.model.HomeworkListItem;

public class HomeworkHistoryItem2 implements Parcelable {

    private int id;

    private int itemViewType;

    private String title;

    private String message;

    private String startTime;

    private String endTime;

    private boolean finish;

    /**
     * The two extra flags are parceled right after finish, checked first, then sort.
     */
    private boolean isChecked;

    private boolean isSort;
    private HomeworkListItem item;

    /**
     * Order is id, view type, title, message, start, end, finish, checked, sort, item; the Parcel
     * constructor reads the same sequence, so a field added to one must go at the same place in
     * the other.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.itemViewType);
        dest.writeString(this.title);
        dest.writeString(this.message);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        // Each boolean becomes one byte, 1 for true and 0 for false, and reads back as true for
        // any non-zero byte.
        dest.writeByte(this.finish ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSort ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.item, flags);
    }

    public HomeworkHistoryItem2() {
    }

    protected HomeworkHistoryItem2(Parcel in) {
        this.id = in.readInt();
        this.itemViewType = in.readInt();
        this.title = in.readString();
        this.message = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.finish = in.readByte() != 0;
        this.isChecked = in.readByte() != 0;
        this.isSort = in.readByte() != 0;
        // The class loader comes from HomeworkListItem, the field's own type, so readParcelable
        // can find the class named in the parcel; a null item reads back as null.
        this.item = in.readParcelable(HomeworkListItem.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HomeworkHistoryItem2> CREATOR = new Creator<HomeworkHistoryItem2>() {
        @Override
        public HomeworkHistoryItem2 createFromParcel(Parcel source) {
            return new HomeworkHistoryItem2(source);
        }

        @Override
        public HomeworkHistoryItem2[] newArray(int size) {
            return new HomeworkHistoryItem2[size];
        }
    };

    public String getEndTime() {
        return endTime;
    }

    public int getId() {
        return id;
    }

    public HomeworkListItem getItem() {
        return item;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public String getMessage() {
        return message;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isFinish() {
        return finish;
    }

    public boolean isSort() {
        return isSort;
    }

    /**
     * Unlike most setters here it returns void, so a setter chain must end before it.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Returns this so calls can chain, as the setters of the row's core fields do.
     */
    public HomeworkHistoryItem2 setEndTime(String endTime) {
        this.endTime = endTime;
        return this;
    }

    public HomeworkHistoryItem2 setFinish(boolean finish) {
        this.finish = finish;
        return this;
    }

    public HomeworkHistoryItem2 setId(int id) {
        this.id = id;
        return this;
    }

    public HomeworkHistoryItem2 setItem(HomeworkListItem item) {
        this.item = item;
        return this;
    }

    public HomeworkHistoryItem2 setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public HomeworkHistoryItem2 setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * Also returns void, like setChecked.
     */
    public void setSort(boolean sort) {
        isSort = sort;
    }

    public HomeworkHistoryItem2 setStartTime(String startTime) {
        this.startTime = startTime;
        return this;
    }

    public HomeworkHistoryItem2 setTitle(String title) {
        this.title = title;
        return this;
    }
}
