/*
 * Holds one check-in task (id, name, status, planned and reported day counts, start date, subject,
 * content, teacher) and lets it cross Android process and Intent boundaries as a Parcelable.
 * writeToParcel flattens the nine fields in a fixed order. The protected Parcel constructor reads
 * them back in that same order and is reached through CREATOR. The public no-arg constructor and
 * the setters let callers fill the object field by field.
 */
package com.evrovo.yyb.clazz.student.homework2.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 作用：每个打卡作业
 */
public class MHWClockinInfo implements Parcelable {

    /**
     * Android looks up this static field by name to rebuild instances. createFromParcel hands off
     * to the Parcel constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<MHWClockinInfo> CREATOR = new Creator<MHWClockinInfo>() {
        @Override
        public MHWClockinInfo createFromParcel(Parcel in) {
            return new MHWClockinInfo(in);
        }

        @Override
        public MHWClockinInfo[] newArray(int size) {
            return new MHWClockinInfo[size];
        }
    };

    private String id;//任务ID
    private String name;//任务名称
    private int status;//任务状态
    private int planDay;//计划打卡天数
    private int reportDay;//已打卡天数
    /**
     * A long, so it goes out with writeLong and comes back with readLong; changing its type means
     * changing both sides.
     */
    private long createDate;//开始日期
    private String subjectType;//科目类型
    private String content;//备注:计划打卡的内容
    private String teacher;//老师

    public MHWClockinInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.status);
        dest.writeInt(this.planDay);
        dest.writeInt(this.reportDay);
        dest.writeLong(this.createDate);
        dest.writeString(this.subjectType);
        dest.writeString(this.content);
        dest.writeString(this.teacher);
    }

    /**
     * Must read in exactly the order writeToParcel writes; only CREATOR calls this constructor.
     */
    protected MHWClockinInfo(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.status = in.readInt();
        this.planDay = in.readInt();
        this.reportDay = in.readInt();
        this.createDate = in.readLong();
        this.subjectType = in.readString();
        this.content = in.readString();
        this.teacher = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPlanDay() {
        return planDay;
    }

    public void setPlanDay(int planDay) {
        this.planDay = planDay;
    }

    public int getReportDay() {
        return reportDay;
    }

    public void setReportDay(int reportDay) {
        this.reportDay = reportDay;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getSubjectType() {
        return subjectType;
    }

    public void setSubjectType(String subjectType) {
        this.subjectType = subjectType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }
}
