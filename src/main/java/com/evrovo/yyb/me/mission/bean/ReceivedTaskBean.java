/*
 * Holds a received task as a list of user action entries plus a TaskUserInfo record, and lets both
 * travel through Android Parcels. The outer writeToParcel writes the list first and the info
 * second, and the Parcel constructor reads them back in that same order. The nested TaskUserInfo
 * flattens its nine string fields in a fixed sequence that its own constructor mirrors, so adding
 * or reordering a field means changing both methods together.
 */
package com.evrovo.yyb.me.mission.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ReceivedTaskBean implements Parcelable {

    /**
     * Entries come from UserTaskDetailBean.ActionListEntity, whose own CREATOR is used to rebuild
     * them when unparcelling.
     */
    private List<UserTaskDetailBean.ActionListEntity> taskUserActionList;
    private TaskUserInfo taskUserInfo;

    public List<UserTaskDetailBean.ActionListEntity> getTaskUserActionList() {
        return taskUserActionList;
    }

    public TaskUserInfo getTaskUserInfo() {
        return taskUserInfo;
    }

    public void setTaskUserActionList(List<UserTaskDetailBean.ActionListEntity> taskUserActionList) {
        this.taskUserActionList = taskUserActionList;
    }

    public void setTaskUserInfo(TaskUserInfo taskUserInfo) {
        this.taskUserInfo = taskUserInfo;
    }

    /**
     * Every field is a String, including the flag hasFinish and the dates, so any parsing or
     * comparison is left to the caller.
     */
    public static class TaskUserInfo implements Parcelable {
        private String createBy;
        private String updateDate;
        private String updateBy;
        private String hasFinish;
        private String pullDate;
        private String id;
        private String userId;
        private String taskId;
        private String createDate;

        public String getCreateBy() {
            return createBy;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public String getUpdateBy() {
            return updateBy;
        }

        public String getHasFinish() {
            return hasFinish;
        }

        public String getPullDate() {
            return pullDate;
        }

        public String getId() {
            return id;
        }

        public String getUserId() {
            return userId;
        }

        public String getTaskId() {
            return taskId;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateBy(String createBy) {
            this.createBy = createBy;
        }

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }

        public void setUpdateBy(String updateBy) {
            this.updateBy = updateBy;
        }

        public void setHasFinish(String hasFinish) {
            this.hasFinish = hasFinish;
        }

        public void setPullDate(String pullDate) {
            this.pullDate = pullDate;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public static final Parcelable.Creator<TaskUserInfo> CREATOR = new Parcelable.Creator<TaskUserInfo>() {
            @Override
            public TaskUserInfo createFromParcel(Parcel source) {
                return new TaskUserInfo(source);
            }

            @Override
            public TaskUserInfo[] newArray(int size) {
                return new TaskUserInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The nine strings are written in declaration order, and the constructor below reads
            // them in the same order; a null string is allowed and comes back as null.
            dest.writeString(this.createBy);
            dest.writeString(this.updateDate);
            dest.writeString(this.updateBy);
            dest.writeString(this.hasFinish);
            dest.writeString(this.pullDate);
            dest.writeString(this.id);
            dest.writeString(this.userId);
            dest.writeString(this.taskId);
            dest.writeString(this.createDate);
        }

        public TaskUserInfo() {
        }

        protected TaskUserInfo(Parcel in) {
            this.createBy = in.readString();
            this.updateDate = in.readString();
            this.updateBy = in.readString();
            this.hasFinish = in.readString();
            this.pullDate = in.readString();
            this.id = in.readString();
            this.userId = in.readString();
            this.taskId = in.readString();
            this.createDate = in.readString();
        }
    }

    public static final Parcelable.Creator<ReceivedTaskBean> CREATOR = new Parcelable.Creator<ReceivedTaskBean>() {
        @Override
        public ReceivedTaskBean createFromParcel(Parcel source) {
            return new ReceivedTaskBean(source);
        }

        @Override
        public ReceivedTaskBean[] newArray(int size) {
            return new ReceivedTaskBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes the element count and then each element, and a null list is
        // written as a marker that createTypedArrayList reads back as null.
        dest.writeTypedList(this.taskUserActionList);
        // writeParcelable also records the object's class name, so readParcelable can choose the
        // right CREATOR; a null taskUserInfo comes back as null.
        dest.writeParcelable(this.taskUserInfo, flags);
    }

    public ReceivedTaskBean() {
    }

    protected ReceivedTaskBean(Parcel in) {
        // The list must be read before the info because that is the order writeToParcel used, and
        // each element is rebuilt through ActionListEntity's CREATOR.
        this.taskUserActionList = in.createTypedArrayList(UserTaskDetailBean.ActionListEntity.CREATOR);
        // A class loader is passed so the TaskUserInfo class named in the parcel can be found when
        // it is rebuilt.
        this.taskUserInfo = in.readParcelable(TaskUserInfo.class.getClassLoader());
    }
}
