/*
 * Carries a task type, a task code and an activity id as three strings, with a getter and setter
 * for each. It can be parcelled and restored either as a new object through CREATOR or into an
 * existing one through readFromParcel. Both readers take the strings in the order writeToParcel
 * writes them: type, code, then activity id.
 */
package com.evrovo.framework.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CompleteTaskBean implements Parcelable {

    private String taskType; // 任务类型
    private String taskCode; // 任务编号
    private String activityId; // 活动id

    public CompleteTaskBean() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.taskType);
        dest.writeString(this.taskCode);
        dest.writeString(this.activityId);
    }

    /**
     * Replaces all three fields on this instance. Because every field is a String, a reordered
     * read would not fail; it would silently swap values, for example the code into the type.
     */
    public void readFromParcel(Parcel source) {
        this.taskType = source.readString();
        this.taskCode = source.readString();
        this.activityId = source.readString();
    }

    protected CompleteTaskBean(Parcel in) {
        this.taskType = in.readString();
        this.taskCode = in.readString();
        this.activityId = in.readString();
    }

    public static final Creator<CompleteTaskBean> CREATOR = new Creator<CompleteTaskBean>() {
        @Override
        public CompleteTaskBean createFromParcel(Parcel source) {
            return new CompleteTaskBean(source);
        }

        @Override
        public CompleteTaskBean[] newArray(int size) {
            return new CompleteTaskBean[size];
        }
    };

    public String getActivityId() {
        return activityId;
    }

    public String getTaskCode() {
        return taskCode;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }
}
