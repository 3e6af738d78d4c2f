/*
 * Row model for a homework history list holding a view type, id, title, message, start and end
 * time strings, a finished flag and an attached list bean, with chainable setters and Parcel
 * support.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.yyb.clazz.student.homework.model.HomeworkListItem;
import com.evrovo.yyb.main.holidayhomework.checkhomework.model.CheckHolidayHomeworkListData;

public class HomeworkHistoryItem implements Parcelable {

    private int id;

    /**
     * A plain int; this class does not check it against any set of codes.
     */
    private int itemViewType;

    private String title;

    private String message;

    private String startTime;

    private String endTime;

    private boolean finish;

    /**
     * Written with writeParcelable, which records the class name, so a null bean is written and
     * read back as null.
     */
    private CheckHolidayHomeworkListData.ListBean item;

    /**
     * Write order is id, view type, title, message, start, end, finished, bean; the Parcel
     * constructor must read in this same order, or values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.itemViewType);
        dest.writeString(this.title);
        dest.writeString(this.message);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        // The flag travels as a byte: true is written as 1 and read back as true because any
        // non-zero byte counts.
        dest.writeByte(this.finish ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.item, flags);
    }

    /**
     * With this constructor, the ints start at 0, the strings and the bean at null and finish at
     * false.
     */
    public HomeworkHistoryItem() {
    }

    protected HomeworkHistoryItem(Parcel in) {
        this.id = in.readInt();
        this.itemViewType = in.readInt();
        this.title = in.readString();
        this.message = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.finish = in.readByte() != 0;
        this.item = in.readParcelable(HomeworkListItem.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework finds this static field to rebuild rows from a Parcel; newArray gives an array
     * of nulls.
     */
    public static final Creator<HomeworkHistoryItem> CREATOR = new Creator<HomeworkHistoryItem>() {
        @Override
        public HomeworkHistoryItem createFromParcel(Parcel source) {
            return new HomeworkHistoryItem(source);
        }

        @Override
        public HomeworkHistoryItem[] newArray(int size) {
            return new HomeworkHistoryItem[size];
        }
    };

    public String getEndTime() {
        return endTime;
    }

    public int getId() {
        return id;
    }

    public CheckHolidayHomeworkListData.ListBean getItem() {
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

    public boolean isFinish() {
        return finish;
    }

    /**
     * Every setter here returns this, so a row can be built in one chain, e.g. new
     * HomeworkHistoryItem().setId(3).setTitle(t).
     */
    public HomeworkHistoryItem setEndTime(String endTime) {
        this.endTime = endTime;
        return this;
    }

    public HomeworkHistoryItem setFinish(boolean finish) {
        this.finish = finish;
        return this;
    }

    public HomeworkHistoryItem setId(int id) {
        this.id = id;
        return this;
    }

    public HomeworkHistoryItem setItem(CheckHolidayHomeworkListData.ListBean item) {
        this.item = item;
        return this;
    }

    public HomeworkHistoryItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public HomeworkHistoryItem setMessage(String message) {
        this.message = message;
        return this;
    }

    public HomeworkHistoryItem setStartTime(String startTime) {
        this.startTime = startTime;
        return this;
    }

    public HomeworkHistoryItem setTitle(String title) {
        this.title = title;
        return this;
    }
}
