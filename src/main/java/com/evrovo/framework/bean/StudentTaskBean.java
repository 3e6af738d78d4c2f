/*
 * Holds nine task fields (eight strings plus the int resourceSort) as a mutable Parcelable value
 * that can be passed between Android components. writeToParcel and the Parcel constructor move the
 * fields in one fixed order, with resourceSort fifth. CREATOR rebuilds instances through that
 * constructor, and plain getters and setters expose each field without checks.
 */
package com.evrovo.framework.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class StudentTaskBean implements Parcelable {
    private String claimedId;
    private String packChildId;
    private String resourceId;
    private String resourceName;
    private int resourceSort;
    private String taskIcon;
    private String taskId;
    private String taskName;
    private String taskState;

    /**
     * Leaves every string field null and resourceSort at 0 until the setters fill them.
     */
    public StudentTaskBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Parcel values carry no names,
     * so moving or adding a field on one side only shifts every later read. For example, swapping
     * resourceSort with resourceName would make readInt consume string data.
     */
    protected StudentTaskBean(Parcel in) {
        claimedId = in.readString();
        packChildId = in.readString();
        resourceId = in.readString();
        resourceName = in.readString();
        resourceSort = in.readInt();
        taskIcon = in.readString();
        taskId = in.readString();
        taskName = in.readString();
        taskState = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(claimedId);
        dest.writeString(packChildId);
        dest.writeString(resourceId);
        dest.writeString(resourceName);
        dest.writeInt(resourceSort);
        dest.writeString(taskIcon);
        dest.writeString(taskId);
        dest.writeString(taskName);
        dest.writeString(taskState);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content-description flags are 0.
        return 0;
    }

    /**
     * Required by the Parcelable contract: the framework reads this static field to rebuild single
     * instances and typed arrays from a Parcel.
     */
    public static final Creator<StudentTaskBean> CREATOR = new Creator<StudentTaskBean>() {
        @Override
        public StudentTaskBean createFromParcel(Parcel in) {
            return new StudentTaskBean(in);
        }

        @Override
        public StudentTaskBean[] newArray(int size) {
            return new StudentTaskBean[size];
        }
    };

    public String getClaimedId() {
        return claimedId;
    }

    public String getPackChildId() {
        return packChildId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public int getResourceSort() {
        return resourceSort;
    }

    public String getTaskIcon() {
        return taskIcon;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getTaskState() {
        return taskState;
    }

    public void setClaimedId(String claimedId) {
        this.claimedId = claimedId;
    }

    public void setPackChildId(String packChildId) {
        this.packChildId = packChildId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public void setResourceSort(int resourceSort) {
        this.resourceSort = resourceSort;
    }

    public void setTaskIcon(String taskIcon) {
        this.taskIcon = taskIcon;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setTaskState(String taskState) {
        this.taskState = taskState;
    }
}
