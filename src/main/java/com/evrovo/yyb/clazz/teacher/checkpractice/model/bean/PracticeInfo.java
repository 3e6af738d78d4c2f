/*
 * Carries one practice record for a class and moves it between Android components as a Parcelable.
 * Each field has a plain getter and setter. The parcel constructor and writeToParcel must read and
 * write the same fields in the same order and with the same types, because a Parcel carries no
 * field names. Two copy methods map a subset of the fields onto the two HomeworkListItem types
 * used elsewhere and leave the remaining fields behind.
 */
package com.evrovo.yyb.clazz.teacher.checkpractice.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.yyb.clazz.student.homework.model.HomeworkListItem;

public class PracticeInfo implements Parcelable {

    private String mId;
    private String mName;
    /**
     * mPublishTime, mEndTime and mNowTime are long values, while the *Str fields below hold
     * separate text forms. Nothing here derives one from the other, so calling the setter for one
     * leaves its counterpart unchanged.
     */
    private long mPublishTime;
    private long mEndTime;
    private String mType;
    private String mClazzId;
    private String mClazzName;
    private String gradeName;

    private String classHourName;
    /**
     * mNowTime is stored as a plain long like the other times; this class never reads the clock
     * itself, so it only changes when setNowTime is called or a parcel is read.
     */
    private long mNowTime;
    private String mLeaveMessage;
    /**
     * The finished, student, mark and complete counts are independent ints stored as given; no
     * setter checks one count against another.
     */
    private int mFinishedCount;
    private int mStudentCount;
    private int mMarkCount;
    private String mGrade;
    private String mSubjectType;
    private int mCompleteCount;

    private int planNum;
    private int sePackNum;
    private int exPackNum;
    /**
     * mTypeName and typeName are two separate fields, reached through getmTypeName and getTypeName
     * respectively; setting one does not touch the other.
     */
    private String mTypeName;
    private String typeName;
    private String mEndTimeStr;
    private String mPublishTimeStr;
    private String packageNumName;
    private String timeStr;
    private String mUnitNames;
    private String mHolidayId;
    /**
     * May be null; the parcel round trip keeps null as null, because createStringArray returns
     * null for an array written as null by writeStringArray.
     */
    private String[] mHomeworkIds;

    private String mGroupType;

    private String upTime;
    private String resourceName;
    /**
     * Kept only in memory: writeToParcel does not write it and the parcel constructor does not
     * read it, so an instance rebuilt from a parcel always starts with false.
     */
    private boolean isChecked;

    public String getId() {
        return mId;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public long getPublishTime() {
        return mPublishTime;
    }

    public void setPublishTime(long mPublishTime) {
        this.mPublishTime = mPublishTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public void setEndTime(long mEndTime) {
        this.mEndTime = mEndTime;
    }

    public String getType() {
        return mType;
    }

    public void setType(String mType) {
        this.mType = mType;
    }

    public String getClazzId() {
        return mClazzId;
    }

    public void setClazzId(String mClazzId) {
        this.mClazzId = mClazzId;
    }

    public String getClazzName() {
        return mClazzName;
    }

    public void setClazzName(String mClazzName) {
        this.mClazzName = mClazzName;
    }

    public String getClassHourName() {
        return classHourName;
    }

    public void setClassHourName(String classHourName) {
        this.classHourName = classHourName;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public long getNowTime() {
        return mNowTime;
    }

    public void setNowTime(long mNowTime) {
        this.mNowTime = mNowTime;
    }

    public String getLeaveMessage() {
        return mLeaveMessage;
    }

    public void setLeaveMessage(String mLeaveMessage) {
        this.mLeaveMessage = mLeaveMessage;
    }

    public int getFinishedCount() {
        return mFinishedCount;
    }

    public void setFinishedCount(int mFinishedCount) {
        this.mFinishedCount = mFinishedCount;
    }

    public int getStudentCount() {
        return mStudentCount;
    }

    public void setStudentCount(int mStudentCount) {
        this.mStudentCount = mStudentCount;
    }

    public int getMarkCount() {
        return mMarkCount;
    }

    public void setMarkCount(int mMarkCount) {
        this.mMarkCount = mMarkCount;
    }

    public String getGrade() {
        return mGrade;
    }

    public void setGrade(String mGrade) {
        this.mGrade = mGrade;
    }

    public String getSubjectType() {
        return mSubjectType;
    }

    public void setSubjectType(String mSubjectType) {
        this.mSubjectType = mSubjectType;
    }

    public int getCompleteCount() {
        return mCompleteCount;
    }

    public void setCompleteCount(int mCompleteCount) {
        this.mCompleteCount = mCompleteCount;
    }

    public int getPlanNum() {
        return planNum;
    }

    public void setPlanNum(int planNum) {
        this.planNum = planNum;
    }

    public int getSePackNum() {
        return sePackNum;
    }

    public void setSePackNum(int sePackNum) {
        this.sePackNum = sePackNum;
    }

    public int getExPackNum() {
        return exPackNum;
    }

    public void setExPackNum(int exPackNum) {
        this.exPackNum = exPackNum;
    }

    public String getmTypeName() {
        return mTypeName;
    }

    public void setmTypeName(String mTypeName) {
        this.mTypeName = mTypeName;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getEndTimeStr() {
        return mEndTimeStr;
    }

    public void setEndTimeStr(String mEndTimeStr) {
        this.mEndTimeStr = mEndTimeStr;
    }

    public String getPublishTimeStr() {
        return mPublishTimeStr;
    }

    public void setPublishTimeStr(String mPublishTimeStr) {
        this.mPublishTimeStr = mPublishTimeStr;
    }

    public String getPackageNumName() {
        return packageNumName;
    }

    public void setPackageNumName(String packageNumName) {
        this.packageNumName = packageNumName;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public String getUnitNames() {
        return mUnitNames;
    }

    public void setUnitNames(String mUnitNames) {
        this.mUnitNames = mUnitNames;
    }

    public String getHolidayId() {
        return mHolidayId;
    }

    public void setHolidayId(String mHolidayId) {
        this.mHolidayId = mHolidayId;
    }

    public String[] getHomeworkIds() {
        return mHomeworkIds;
    }

    public void setHomeworkIds(String[] mHomeworkIds) {
        this.mHomeworkIds = mHomeworkIds;
    }

    public String getGroupType() {
        return mGroupType;
    }

    public void setGroupType(String mGroupType) {
        this.mGroupType = mGroupType;
    }

    public String getUpTime() {
        return upTime;
    }

    public void setUpTime(String upTime) {
        this.upTime = upTime;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Required by the Parcelable contract; the framework calls createFromParcel to rebuild an
     * instance and newArray to allocate a typed array whose slots start as null.
     */
    public static final Creator<PracticeInfo> CREATOR = new Creator<PracticeInfo>() {
        @Override
        public PracticeInfo createFromParcel(Parcel in) {
            return new PracticeInfo(in);
        }

        @Override
        public PracticeInfo[] newArray(int size) {
            return new PracticeInfo[size];
        }
    };

    public PracticeInfo() {

    }

    /**
     * Reads fields back in exactly the order writeToParcel writes them: two Strings, two longs,
     * five Strings, a long, and so on. Adding, removing or reordering a field on one side without
     * the other shifts every later read onto the wrong bytes, for example a readInt landing on
     * half of a long.
     */
    protected PracticeInfo(Parcel in) {
        this.mId = in.readString();
        this.mName = in.readString();
        this.mPublishTime = in.readLong();
        this.mEndTime = in.readLong();
        this.mType = in.readString();
        this.mClazzId = in.readString();
        this.mClazzName = in.readString();
        this.gradeName = in.readString();
        this.classHourName = in.readString();
        this.mNowTime = in.readLong();

        this.mLeaveMessage = in.readString();
        this.mFinishedCount = in.readInt();
        this.mStudentCount = in.readInt();
        this.mMarkCount = in.readInt();
        this.mGrade = in.readString();
        this.mSubjectType = in.readString();
        this.mCompleteCount = in.readInt();

        this.planNum = in.readInt();
        this.sePackNum = in.readInt();
        this.exPackNum = in.readInt();

        this.mTypeName = in.readString();
        this.typeName = in.readString();

        this.mEndTimeStr = in.readString();
        this.mPublishTimeStr = in.readString();
        this.packageNumName = in.readString();
        this.timeStr = in.readString();
        this.mUnitNames = in.readString();
        this.mHolidayId = in.readString();
        // createStringArray pairs with writeStringArray at the same position in writeToParcel; the
        // array length travels inside that pair, so no separate count is written.
        this.mHomeworkIds = in.createStringArray();

        this.mGroupType = in.readString();
        this.upTime = in.readString();
        this.resourceName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeString(this.mName);
        dest.writeLong(this.mPublishTime);
        dest.writeLong(this.mEndTime);
        dest.writeString(this.mType);
        dest.writeString(this.mClazzId);
        dest.writeString(this.mClazzName);
        dest.writeString(this.gradeName);
        dest.writeString(this.classHourName);
        dest.writeLong(this.mNowTime);

        dest.writeString(this.mLeaveMessage);
        dest.writeInt(this.mFinishedCount);
        dest.writeInt(this.mStudentCount);
        dest.writeInt(this.mMarkCount);
        dest.writeString(this.mGrade);
        dest.writeString(this.mSubjectType);
        dest.writeInt(this.mCompleteCount);

        dest.writeInt(this.planNum);
        dest.writeInt(this.sePackNum);
        dest.writeInt(this.exPackNum);

        dest.writeString(this.mTypeName);
        dest.writeString(this.typeName);

        dest.writeString(this.mEndTimeStr);
        dest.writeString(this.mPublishTimeStr);
        dest.writeString(this.packageNumName);
        dest.writeString(this.timeStr);
        dest.writeString(this.mUnitNames);
        dest.writeString(this.mHolidayId);
        // Sits between mHolidayId and mGroupType so that it lines up with createStringArray at the
        // same position in the parcel constructor.
        dest.writeStringArray(this.mHomeworkIds);

        dest.writeString(this.mGroupType);
        dest.writeString(this.upTime);
        dest.writeString(this.resourceName);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * 复制为 HomeworkListItem
     */
    public HomeworkListItem copyHomeworkListItem() {
        // Copies the shared fields one by one into a new HomeworkListItem. gradeName,
        // classHourName, both type-name fields, the time strings, packageNumName, sePackNum,
        // exPackNum, mGroupType, upTime and isChecked are not carried over, so they are lost on
        // the result.
        HomeworkListItem item = new HomeworkListItem();
        item.setId(this.getId());
        item.setName(this.getName());
        item.setPublishTime(this.getPublishTime());
        item.setEndTime(this.getEndTime());
        item.setType(this.getType());
        item.setClazzId(this.getClazzId());
        item.setClazzName(this.getClazzName());
        item.setNowTime(this.getNowTime());
        item.setLeaveMessage(this.getLeaveMessage());
        item.setFinishedCount(this.getFinishedCount());
        item.setStudentCount(this.getStudentCount());
        item.setMarkCount(this.getMarkCount());
        item.setGrade(this.getGrade());
        item.setSubjectType(this.getSubjectType());
        item.setCompleteCount(this.getCompleteCount());
        item.setHolidayId(this.getHolidayId());
        // getHomeworkIds returns the mHomeworkIds field itself, so the same array object is handed
        // over; no new array is made here.
        item.setHomeworkIds(this.getHomeworkIds());

        item.setPlanNum(this.getPlanNum());
        item.setResourceName(this.getResourceName());
        item.setUnitNames(this.getUnitNames());
        return item;
    }

    /**
     * 复制为 com.evrovo.homework 中的 HomeworkListItem
     */
    public com.evrovo.homework.bean.HomeworkListItem copyHomeworkListItem2() {
        // Follows the same pattern but targets the other HomeworkListItem type. Unlike the method
        // above, it does not copy mCompleteCount, planNum, resourceName or unitNames, so callers
        // that need those values must set them on the result themselves.
        com.evrovo.homework.bean.HomeworkListItem item = new com.evrovo.homework.bean.HomeworkListItem();
        item.setId(this.getId());
        // The homework id is also taken from getId, so both fields on the result hold the same
        // value; for example, an mId of "p1" appears as both id and homeworkId.
        item.setHomeworkId(this.getId());
        item.setName(this.getName());
        item.setPublishTime(this.getPublishTime());
        item.setEndTime(this.getEndTime());
        item.setType(this.getType());
        item.setClazzId(this.getClazzId());
        item.setClazzName(this.getClazzName());
        item.setNowTime(this.getNowTime());
        item.setLeaveMessage(this.getLeaveMessage());
        item.setFinishedCount(this.getFinishedCount());
        item.setStudentCount(this.getStudentCount());
        item.setMarkCount(this.getMarkCount());
        item.setGrade(this.getGrade());
        item.setSubjectType(this.getSubjectType());
        item.setHolidayId(this.getHolidayId());
        item.setHomeworkIds(this.getHomeworkIds());

        return item;
    }
}
