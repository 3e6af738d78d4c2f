/*
 * Summarizes one report for a list as a Parcelable: an id, a name, content, a class name, a status
 * code, two day counts and a creation date. The protected constructor reads four strings, three
 * ints and a string in the order writeToParcel writes them. ClockinReportResp restores its page
 * list through this class's CREATOR. getStatusLabel turns the status code into Chinese display
 * text.
 */
package com.evrovo.yyb.clazz.teacher.clockin.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ClockinReportInfoBean implements Parcelable {
    private String mId;
    private String mName;
    private String mContent;
    private String mClazzName;
    /**
     * Status code read by getStatusLabel. Only 1, 2 and 3 have their own labels, and any other
     * value shows the unknown label.
     */
    private int mStatus;
    private int mPlanDay;
    private int mReportDay;
    private String mCreateDate;
    
    public ClockinReportInfoBean() {}
    
    /**
     * The read order must match writeToParcel exactly: four strings, then status, plan day and
     * report day as ints, then the creation date.
     */
    protected ClockinReportInfoBean(Parcel in) {
        setId(in.readString());
        setName(in.readString());
        setContent(in.readString());
        setClazzName(in.readString());
        setStatus(in.readInt());
        setPlanDay(in.readInt());
        setReportDay(in.readInt());
        setCreateDate(in.readString());
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getId());
        dest.writeString(getName());
        dest.writeString(getContent());
        dest.writeString(getClazzName());
        dest.writeInt(getStatus());
        dest.writeInt(getPlanDay());
        dest.writeInt(getReportDay());
        dest.writeString(getCreateDate());
    }
    
    public static final Creator<ClockinReportInfoBean> CREATOR = new Creator<ClockinReportInfoBean>() {
        @Override
        public ClockinReportInfoBean createFromParcel(Parcel in) {
            return new ClockinReportInfoBean(in);
        }
        
        @Override
        public ClockinReportInfoBean[] newArray(int size) {
            return new ClockinReportInfoBean[size];
        }
    };
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    public String getClazzName() {
        return mClazzName;
    }
    
    public String getContent() {
        return mContent;
    }
    
    public String getCreateDate() {
        return mCreateDate;
    }
    
    public String getId() {
        return mId;
    }
    
    public String getName() {
        return mName;
    }
    
    public int getPlanDay() {
        return mPlanDay;
    }
    
    public int getReportDay() {
        return mReportDay;
    }
    
    public int getStatus() {
        return mStatus;
    }
    
    /**
     * Maps the status code to a label. 1 gives 进行中 (in progress), 2 gives 未开始 (not started) and 3
     * gives 已结束 (ended). The default 未知 (unknown) stays for every other value, including the 0 of
     * a bean built with the no-argument constructor.
     */
    public String getStatusLabel() {
        String str = "未知";
        switch (getStatus()) {
            case 1:
                str = "进行中";
                break;
            case 2:
                str = "未开始";
                break;
            case 3:
                str = "已结束";
                break;
        }
        return str;
    }
    
    public void setClazzName(String clazzName) {
        mClazzName = clazzName;
    }
    
    public void setContent(String content) {
        mContent = content;
    }
    
    public void setCreateDate(String createDate) {
        mCreateDate = createDate;
    }
    
    public void setId(String id) {
        mId = id;
    }
    
    public void setName(String name) {
        mName = name;
    }
    
    public void setPlanDay(int planDay) {
        mPlanDay = planDay;
    }
    
    public void setReportDay(int reportDay) {
        mReportDay = reportDay;
    }
    
    public void setStatus(int status) {
        mStatus = status;
    }
}
