/*
 * Carries a class-level homework package record together with a nested list of per-homework
 * records, and moves both through Android Parcels. The outer writeToParcel writes its scalar
 * fields in a fixed order and then hands the homeworks list to Parcel.writeList. That call
 * serialises each HomeworksBean through the bean's own writeToParcel. On the receiving side, each
 * CREATOR calls the matching Parcel constructor, which reads the values back in exactly the
 * written order. Every field is plain mutable state, set through setters or a Parcel and never
 * checked or derived here.
 */
package com.evrovo.framework.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class HolidayHomeworkListItem implements Parcelable {

/**
 * One homework entry as a flat record of 18 fields: 11 strings and 7 ints. Dates and times stay as
 * strings and are never parsed in this class.
 */
public static class HomeworksBean implements Parcelable {

    private String id;
    private String createDate;
    private String updateDate;
    private String name;
    private String publishTime;
    private String endTime;
    private int subjectCount;
    private int type;
    private String moduleIds;
    private String homeworkPackageId;
    private int handleType;
    private String clazzId;
    private String nowTime;
    private String leaveMessage;
    private int finishedCount;
    private int repairNum;
    private int studentCount;
    private int markCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getSubjectCount() {
        return subjectCount;
    }

    public void setSubjectCount(int subjectCount) {
        this.subjectCount = subjectCount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getModuleIds() {
        return moduleIds;
    }

    public void setModuleIds(String moduleIds) {
        this.moduleIds = moduleIds;
    }

    public String getHomeworkPackageId() {
        return homeworkPackageId;
    }

    public void setHomeworkPackageId(String homeworkPackageId) {
        this.homeworkPackageId = homeworkPackageId;
    }

    public int getHandleType() {
        return handleType;
    }

    public void setHandleType(int handleType) {
        this.handleType = handleType;
    }

    public String getClazzId() {
        return clazzId;
    }

    public void setClazzId(String clazzId) {
        this.clazzId = clazzId;
    }

    public String getNowTime() {
        return nowTime;
    }

    public void setNowTime(String nowTime) {
        this.nowTime = nowTime;
    }

    public String getLeaveMessage() {
        return leaveMessage;
    }

    public void setLeaveMessage(String leaveMessage) {
        this.leaveMessage = leaveMessage;
    }

    public int getFinishedCount() {
        return finishedCount;
    }

    public void setFinishedCount(int finishedCount) {
        this.finishedCount = finishedCount;
    }

    public int getRepairNum() {
        return repairNum;
    }

    public void setRepairNum(int repairNum) {
        this.repairNum = repairNum;
    }

    public int getStudentCount() {
        return studentCount;
    }

    public void setStudentCount(int studentCount) {
        this.studentCount = studentCount;
    }

    public int getMarkCount() {
        return markCount;
    }

    public void setMarkCount(int markCount) {
        this.markCount = markCount;
    }

    /**
     * Returns 0 because none of the written content contains file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.createDate);
        dest.writeString(this.updateDate);
        dest.writeString(this.name);
        dest.writeString(this.publishTime);
        dest.writeString(this.endTime);
        dest.writeInt(this.subjectCount);
        dest.writeInt(this.type);
        dest.writeString(this.moduleIds);
        dest.writeString(this.homeworkPackageId);
        dest.writeInt(this.handleType);
        dest.writeString(this.clazzId);
        dest.writeString(this.nowTime);
        dest.writeString(this.leaveMessage);
        dest.writeInt(this.finishedCount);
        dest.writeInt(this.repairNum);
        dest.writeInt(this.studentCount);
        dest.writeInt(this.markCount);
    }

    /**
     * Leaves every String null and every int 0 until the setters fill them.
     */
    public HomeworksBean() {
    }

    /**
     * Reads values back by position, mirroring writeToParcel. For example, the seventh value
     * written is the int subjectCount, so the seventh read must be readInt into subjectCount.
     */
    protected HomeworksBean(Parcel in) {
        this.id = in.readString();
        this.createDate = in.readString();
        this.updateDate = in.readString();
        this.name = in.readString();
        this.publishTime = in.readString();
        this.endTime = in.readString();
        this.subjectCount = in.readInt();
        this.type = in.readInt();
        this.moduleIds = in.readString();
        this.homeworkPackageId = in.readString();
        this.handleType = in.readInt();
        this.clazzId = in.readString();
        this.nowTime = in.readString();
        this.leaveMessage = in.readString();
        this.finishedCount = in.readInt();
        this.repairNum = in.readInt();
        this.studentCount = in.readInt();
        this.markCount = in.readInt();
    }

    /**
     * Parcelable requires this static field so the framework, including readList in the outer
     * class, can rebuild instances. newArray supplies typed arrays of a given size.
     */
    public static final Creator<HomeworksBean> CREATOR = new Creator<HomeworksBean>() {
        @Override
        public HomeworksBean createFromParcel(Parcel source) {
            return new HomeworksBean(source);
        }

        @Override
        public HomeworksBean[] newArray(int size) {
            return new HomeworksBean[size];
        }
    };
}
    /**
     * The fields are declared in a different order from the one used in the Parcel. Only the order
     * in writeToParcel and the Parcel constructor matters for serialisation.
     */
    private String remarks;
    private List<HomeworksBean> homeworks;
    private int tatolNum;
    private String className;
    private int finishNum;
    /**
     * This is separate from HomeworksBean's own clazzId, and nothing here keeps the two in sync.
     */
    private String clazzId;
    private String endTime;
    private String startTime;
    private String packName;

    public HolidayHomeworkListItem() {
    }

    /**
     * Follows writeToParcel's order rather than the declaration order: clazzId, packName,
     * startTime, endTime, className, finishNum, tatolNum, remarks, then the list.
     */
    protected HolidayHomeworkListItem(Parcel in) {
        this.clazzId = in.readString();
        this.packName = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.className = in.readString();
        this.finishNum = in.readInt();
        this.tatolNum = in.readInt();
        this.remarks = in.readString();
        // A fresh list is created before filling, so after unparcelling homeworks refers to a list
        // owned by this instance rather than to the sender's list.
        this.homeworks = new ArrayList<HomeworksBean>();
        // The HomeworksBean class loader lets readList resolve the element class recorded with
        // each list item.
        in.readList(this.homeworks, HomeworksBean.class.getClassLoader());
    }


    public String getClassName() {
        return className;
    }

    public String getClazzId() {
        return clazzId;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getFinishNum() {
        return finishNum;
    }

    /**
     * Returns the stored list itself, not a copy, so callers that change it change this object.
     */
    public List<HomeworksBean> getHomeworks() {
        return homeworks;
    }

    public String getPackName() {
        return packName;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getTatolNum() {
        return tatolNum;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setClazzId(String clazzId) {
        this.clazzId = clazzId;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFinishNum(int finishNum) {
        this.finishNum = finishNum;
    }

    /**
     * Keeps the caller's reference, so later changes the caller makes to that list show up here
     * and in the next writeToParcel.
     */
    public void setHomeworks(List<HomeworksBean> homeworks) {
        this.homeworks = homeworks;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTatolNum(int tatolNum) {
        this.tatolNum = tatolNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.clazzId);
        dest.writeString(this.packName);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeString(this.className);
        dest.writeInt(this.finishNum);
        dest.writeInt(this.tatolNum);
        dest.writeString(this.remarks);
        // writeList tags each element with its type, which is why the reading side passes a class
        // loader. LoginTokenBean uses the typed-list calls instead.
        dest.writeList(this.homeworks);
    }

    /**
     * Entry point the framework uses to unparcel this outer record.
     */
    public static final Parcelable.Creator<HolidayHomeworkListItem> CREATOR = new Parcelable.Creator<HolidayHomeworkListItem>() {
        @Override
        public HolidayHomeworkListItem createFromParcel(Parcel source) {
            return new HolidayHomeworkListItem(source);
        }

        @Override
        public HolidayHomeworkListItem[] newArray(int size) {
            return new HolidayHomeworkListItem[size];
        }
    };
}
