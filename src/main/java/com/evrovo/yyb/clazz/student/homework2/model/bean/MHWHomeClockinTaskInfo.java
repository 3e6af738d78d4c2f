/*
 * Holds one check-in task for the home page, a smaller record than MHWClockinInfo: it has no start
 * date, content or teacher, but adds a publish time. It writes id, name, status, planDay,
 * reportDay, subjectType and publishTimeStr in that order, and the Parcel constructor reads them
 * back identically. The accessors are plain.
 */
package com.evrovo.yyb.clazz.student.homework2.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 作用：主页打卡任务
 */
public class MHWHomeClockinTaskInfo implements Parcelable {

    public static final Creator<MHWHomeClockinTaskInfo> CREATOR = new Creator<MHWHomeClockinTaskInfo>() {
        @Override
        public MHWHomeClockinTaskInfo createFromParcel(Parcel in) {
            return new MHWHomeClockinTaskInfo(in);
        }

        @Override
        public MHWHomeClockinTaskInfo[] newArray(int size) {
            return new MHWHomeClockinTaskInfo[size];
        }
    };
    private String id;//主键ID
    private String name;//任务名称
    private int status;//状态
    private int planDay;//计划天数
    private int reportDay;//已打卡天数
    private String subjectType;//科目类型
    /**
     * A long, written with writeLong and read with readLong, so it holds a number rather than
     * text.
     */
    private long publishTimeStr;//发布时间

    public MHWHomeClockinTaskInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.status);
        dest.writeInt(this.planDay);
        dest.writeInt(this.reportDay);
        dest.writeString(this.subjectType);
        dest.writeLong(this.publishTimeStr);
    }

    protected MHWHomeClockinTaskInfo(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        // status, planDay and reportDay are read in their write order and have no range check, so
        // any int the sender wrote arrives unchanged.
        this.status = in.readInt();
        this.planDay = in.readInt();
        this.reportDay = in.readInt();
        this.subjectType = in.readString();
        this.publishTimeStr = in.readLong();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPlanDay() {
        return planDay;
    }

    public long getPublishTimeStr() {
        return publishTimeStr;
    }

    public int getReportDay() {
        return reportDay;
    }

    public int getStatus() {
        return status;
    }

    public String getSubjectType() {
        return subjectType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlanDay(int planDay) {
        this.planDay = planDay;
    }

    public void setPublishTimeStr(long publishTimeStr) {
        this.publishTimeStr = publishTimeStr;
    }

    public void setReportDay(int reportDay) {
        this.reportDay = reportDay;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubjectType(String subjectType) {
        this.subjectType = subjectType;
    }
}
