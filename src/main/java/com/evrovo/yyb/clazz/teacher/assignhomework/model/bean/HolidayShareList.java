/*
 * Holds one shared holiday-homework entry: id, name, end time, an int type, class id and name, a
 * leave message, a teacher name, a list of PackageDetailsBean and an expand flag.
 * setPackageDetailsBeanList and setExpand return this so they can be chained, while the other
 * setters return void. writeToParcel and the Parcel constructor move all ten fields in one order,
 * and the expand byte is written before the typed list.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.yyb.main.holidayhomework.bean.PackageDetailsBean;

import java.util.List;

public class HolidayShareList implements Parcelable{

    private String id;

    private	 String name;

    private String endTime;

    private int type;

    private String clazzId;

    private String clazzName;

    private String leaveMessage;

    private String teacherName;

    private List<PackageDetailsBean> packageDetailsBeanList;

    /**
     * A plain flag, not tied to any other field here, that starts false and is stored, returned
     * and parceled as is.
     */
    private boolean expand;


    public HolidayShareList() {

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

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getClazzId() {
        return clazzId;
    }

    public void setClazzId(String clazzId) {
        this.clazzId = clazzId;
    }

    public String getClazzName() {
        return clazzName;
    }

    public void setClazzName(String clazzName) {
        this.clazzName = clazzName;
    }

    public String getLeaveMessage() {
        return leaveMessage;
    }

    public void setLeaveMessage(String leaveMessage) {
        this.leaveMessage = leaveMessage;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public List<PackageDetailsBean> getPackageDetailsBeanList() {
        return packageDetailsBeanList;
    }

    public HolidayShareList setPackageDetailsBeanList(List<PackageDetailsBean> packageDetailsBeanList) {
        this.packageDetailsBeanList = packageDetailsBeanList;
        return this;
    }

    public boolean isExpand() {
        return expand;
    }

    public HolidayShareList setExpand(boolean expand) {
        this.expand = expand;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.endTime);
        dest.writeInt(this.type);
        dest.writeString(this.clazzId);
        dest.writeString(this.clazzName);
        dest.writeString(this.leaveMessage);
        dest.writeString(this.teacherName);
        // expand is written before the list, which is not its declaration order; the constructor
        // reads it at the same point, and swapping either side alone would make the list read take
        // the flag byte as its length.
        dest.writeByte((byte) (expand ? 1 : 0));
        // Elements are rebuilt with PackageDetailsBean.CREATOR; a null list is written as -1 and
        // comes back null, not empty.
        dest.writeTypedList(this.packageDetailsBeanList);
    }

    /**
     * Reads the strings, the int and the byte in the exact sequence writeToParcel wrote them.
     */
    protected HolidayShareList(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.endTime = in.readString();
        this.type = in.readInt();
        this.clazzId = in.readString();
        this.clazzName = in.readString();
        this.leaveMessage = in.readString();
        this.teacherName = in.readString();
        this.expand = in.readByte() != 0;
        this.packageDetailsBeanList = in.createTypedArrayList(PackageDetailsBean.CREATOR);
    }

    public static final Creator<HolidayShareList> CREATOR = new Creator<HolidayShareList>() {
        @Override
        public HolidayShareList createFromParcel(Parcel source) {
            return new HolidayShareList(source);
        }

        @Override
        public HolidayShareList[] newArray(int size) {
            return new HolidayShareList[size];
        }
    };
}
