/*
 * Describes one homework entry in a list: ids and names for the homework, class and grade, time
 * stamps held as longs, counts of students and answers, publish and closed flags, and text such as
 * status, remarks and the teacher's message. Apart from getProgress, every accessor only reads or
 * writes its own field. getProgress fills in a missing progress from the true and false answer
 * counts and stores the result back into the field. writeToParcel and the Parcel constructor
 * handle all forty declared fields in the same order, so a new field must be added at the same
 * position in both.
 */
package com.evrovo.yyb.clazz.student.homework.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.bean.BaseCallModelItem;

/**
 * 作业列表项实体
 */
public class HomeworkListItem extends BaseCallModelItem implements Parcelable {

    // 作业列表项属性
    private String id;              // 作业ID
    private String createDate;      // 作业创建时间
    private String updateDate;      // 作业更新时间
    private String name;            // 作业名称
    private String resourceName;    // 资源名称
    private String clazzName;       // 班级名称
    private String gradeName;       // 年级名称
    private long publishTime;       // 作业发布时间
    private long endTime;           // 作业到期时间
    private long nowTime;
    private long startTime;
    private int finishedCount;      // 已完成人数
    private int completeCount;
    private int partCount;
    private int repairNum;

    /** 作业总人数 */
    private int studentCount;
    private int subjectCount;
    private long planNum;
    /** 班级Id */
    private String clazzId;
    /** 作业是否发布 */
    private boolean isPublish;
    /** 作业是否截止 */
    private boolean isClosed;
    /** 批改过作业的人数*/
    private int markCount;
    /** 正确数*/
    private int trueCount;
    /** 错误数 **/
    private int falseCount;
    /** 作业进度 **/
    private int progress;
    private String timeTitle;

    /**
     * status and statusStr are separate strings, and nothing in this class derives one from the
     * other.
     */
    private String status;
    /** 班级编号*/
    private String clazzNo;

    private String teacherRemarks;
    /** 老师留言*/
    private String leaveMessage;
    /** 书籍标识*/
    private String bookId;
    /** 模块标识*/
    private String moduleIds;

    private String type;
    /** 批改类型*/
    private String handleType;

    /** 年级*/
     private String grade;

    private String holidayId;
    /** 学科类型 */
    private String subjectType;

    private String statusStr;
    private String unitNames;
    /**
     * homeworkIds is the only array field. It is parcelled last, and a null array comes back as
     * null.
     */
    private String[] homeworkIds;


    /** 未设置进度时，按正确数占总数的百分比向上取整计算 */
    public int getProgress() {
        // A stored 0 counts as unset, so both an explicit setProgress(0) and a real 0% result are
        // recomputed on every call. Any other stored value is returned unchanged.
        if (progress == 0) {
            // The sum is held as a double, so the division below is done in floating point rather
            // than truncated.
            double rs = trueCount + falseCount;
            if (rs != 0) {
                // trueCount * 100 is still int arithmetic before it is divided by the double sum.
                // For example, 2 true and 1 false gives 200 / 3.0 = 66.67.
                rs = trueCount * 100 / rs;
                // Rounding up turns 66.67 into 67, and any non-zero fraction becomes at least 1,
                // e.g. 1 true out of 200 (0.5) gives 1. The result is written back into progress,
                // so it is returned as is on later calls.
                progress = (int) Math.ceil(rs);
            } else {
                // With no answers counted, progress stays 0 and the calculation runs again on the
                // next call.
                progress = 0;
            }
        }
        return progress;
    }

    /**
     * Leaves every count, time and progress at 0, and every string and the array null. getProgress
     * then returns 0.
     */
    public HomeworkListItem() {
    }

    public String getBookId() {
        return bookId;
    }

    public String getClazzId() {
        return clazzId;
    }

    public String getClazzName() {
        return clazzName;
    }

    public String getClazzNo() {
        return clazzNo;
    }

    public int getCompleteCount() {
        return completeCount;
    }

    public String getCreateDate() {
        return createDate;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getFalseCount() {
        return falseCount;
    }

    public int getFinishedCount() {
        return finishedCount;
    }

    public String getGrade() {
        return grade;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getHandleType() {
        return handleType;
    }

    public String getHolidayId() {
        return holidayId;
    }

    public String[] getHomeworkIds() {
        return homeworkIds;
    }

    public String getId() {
        return id;
    }

    public String getLeaveMessage() {
        return leaveMessage;
    }

    public int getMarkCount() {
        return markCount;
    }

    public String getModuleIds() {
        return moduleIds;
    }

    public String getName() {
        return name;
    }

    public long getNowTime() {
        return nowTime;
    }

    public int getPartCount() {
        return partCount;
    }

    public long getPlanNum() {
        return planNum;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public int getRepairNum() {
        return repairNum;
    }

    public String getResourceName() {
        return resourceName;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public int getStudentCount() {
        return studentCount;
    }

    public int getSubjectCount() {
        return subjectCount;
    }

    public String getSubjectType() {
        return subjectType;
    }

    public String getTeacherRemarks() {
        return teacherRemarks;
    }

    public String getTimeTitle() {
        return timeTitle;
    }

    public int getTrueCount() {
        return trueCount;
    }

    public String getType() {
        return type;
    }

    public String getUnitNames() {
        return unitNames;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public boolean isClosed() {
        return isClosed;
    }

    public boolean isPublish() {
        return isPublish;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setClazzId(String clazzId) {
        this.clazzId = clazzId;
    }

    public void setClazzName(String clazzName) {
        this.clazzName = clazzName;
    }

    public void setClazzNo(String clazzNo) {
        this.clazzNo = clazzNo;
    }

    public void setClosed(boolean closed) {
        isClosed = closed;
    }

    public void setCompleteCount(int completeCount) {
        this.completeCount = completeCount;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setFalseCount(int falseCount) {
        this.falseCount = falseCount;
    }

    public void setFinishedCount(int finishedCount) {
        this.finishedCount = finishedCount;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public void setHandleType(String handleType) {
        this.handleType = handleType;
    }

    public void setHolidayId(String holidayId) {
        this.holidayId = holidayId;
    }

    public void setHomeworkIds(String[] homeworkIds) {
        this.homeworkIds = homeworkIds;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLeaveMessage(String leaveMessage) {
        this.leaveMessage = leaveMessage;
    }

    public void setMarkCount(int markCount) {
        this.markCount = markCount;
    }

    public void setModuleIds(String moduleIds) {
        this.moduleIds = moduleIds;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNowTime(long nowTime) {
        this.nowTime = nowTime;
    }

    public void setPartCount(int partCount) {
        this.partCount = partCount;
    }

    public void setPlanNum(long planNum) {
        this.planNum = planNum;
    }

    /**
     * A non-zero value overrides the calculation in getProgress, and setting 0 turns the
     * calculation back on.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setPublish(boolean publish) {
        isPublish = publish;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public void setRepairNum(int repairNum) {
        this.repairNum = repairNum;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public void setStudentCount(int studentCount) {
        this.studentCount = studentCount;
    }

    public void setSubjectCount(int subjectCount) {
        this.subjectCount = subjectCount;
    }

    public void setSubjectType(String subjectType) {
        this.subjectType = subjectType;
    }

    public void setTeacherRemarks(String teacherRemarks) {
        this.teacherRemarks = teacherRemarks;
    }

    public void setTimeTitle(String timeTitle) {
        this.timeTitle = timeTitle;
    }

    /**
     * Once getProgress has stored a non-zero value, changing trueCount or falseCount does not
     * change progress until it is set back to 0.
     */
    public void setTrueCount(int trueCount) {
        this.trueCount = trueCount;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnitNames(String unitNames) {
        this.unitNames = unitNames;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the raw progress field, not getProgress(), so a value not yet computed is sent as 0.
     * The receiver can still compute it, because trueCount and falseCount are written too. Nothing
     * inherited from BaseCallModelItem is written here.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.createDate);
        dest.writeString(this.updateDate);
        dest.writeString(this.name);
        dest.writeString(this.resourceName);
        dest.writeString(this.clazzName);
        dest.writeString(this.gradeName);
        dest.writeLong(this.publishTime);
        dest.writeLong(this.endTime);
        dest.writeLong(this.nowTime);
        dest.writeLong(this.startTime);
        dest.writeInt(this.finishedCount);
        dest.writeInt(this.completeCount);
        dest.writeInt(this.partCount);
        dest.writeInt(this.repairNum);
        dest.writeInt(this.studentCount);
        dest.writeInt(this.subjectCount);
        dest.writeLong(this.planNum);
        dest.writeString(this.clazzId);
        // Each boolean is written as one byte, 1 for true and 0 for false.
        dest.writeByte(this.isPublish ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isClosed ? (byte) 1 : (byte) 0);
        dest.writeInt(this.markCount);
        dest.writeInt(this.trueCount);
        dest.writeInt(this.falseCount);
        dest.writeInt(this.progress);
        dest.writeString(this.timeTitle);
        dest.writeString(this.status);
        dest.writeString(this.clazzNo);
        dest.writeString(this.teacherRemarks);
        dest.writeString(this.leaveMessage);
        dest.writeString(this.bookId);
        dest.writeString(this.moduleIds);
        dest.writeString(this.type);
        dest.writeString(this.handleType);
        dest.writeString(this.grade);
        dest.writeString(this.holidayId);
        dest.writeString(this.subjectType);
        dest.writeString(this.statusStr);
        dest.writeString(this.unitNames);
        // writeStringArray writes the length before the strings, so the reader needs no separate
        // count.
        dest.writeStringArray(this.homeworkIds);
    }

    /**
     * Reads the forty fields in exactly the order writeToParcel writes them. A mismatch in type or
     * position would shift every later value.
     */
    protected HomeworkListItem(Parcel in) {
        this.id = in.readString();
        this.createDate = in.readString();
        this.updateDate = in.readString();
        this.name = in.readString();
        this.resourceName = in.readString();
        this.clazzName = in.readString();
        this.gradeName = in.readString();
        this.publishTime = in.readLong();
        this.endTime = in.readLong();
        this.nowTime = in.readLong();
        this.startTime = in.readLong();
        this.finishedCount = in.readInt();
        this.completeCount = in.readInt();
        this.partCount = in.readInt();
        this.repairNum = in.readInt();
        this.studentCount = in.readInt();
        this.subjectCount = in.readInt();
        this.planNum = in.readLong();
        this.clazzId = in.readString();
        // Any non-zero byte reads back as true, which matches the 1 or 0 written for each flag.
        this.isPublish = in.readByte() != 0;
        this.isClosed = in.readByte() != 0;
        this.markCount = in.readInt();
        this.trueCount = in.readInt();
        this.falseCount = in.readInt();
        this.progress = in.readInt();
        this.timeTitle = in.readString();
        this.status = in.readString();
        this.clazzNo = in.readString();
        this.teacherRemarks = in.readString();
        this.leaveMessage = in.readString();
        this.bookId = in.readString();
        this.moduleIds = in.readString();
        this.type = in.readString();
        this.handleType = in.readString();
        this.grade = in.readString();
        this.holidayId = in.readString();
        this.subjectType = in.readString();
        this.statusStr = in.readString();
        this.unitNames = in.readString();
        this.homeworkIds = in.createStringArray();
    }

    /**
     * The platform calls createFromParcel to rebuild an item from a Parcel, and newArray when it
     * needs a typed array of items.
     */
    public static final Parcelable.Creator<HomeworkListItem> CREATOR = new Parcelable.Creator<HomeworkListItem>() {
        @Override
        public HomeworkListItem createFromParcel(Parcel source) {
            return new HomeworkListItem(source);
        }

        @Override
        public HomeworkListItem[] newArray(int size) {
            return new HomeworkListItem[size];
        }
    };
}
