/*
 * Carries a list of HomeworksBean records, each with ids, a name, two int values and three strings
 * for publish time, end time and a leave message. Both classes implement Parcelable. The outer
 * writeToParcel writes the list as a typed list, and each element writes its eight fields in a
 * fixed order. The element's Parcel constructor and readFromParcel read those fields back in the
 * same order. The no-arg constructors leave every field null or 0 for the setters to fill.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CreateHomeworkSuccessBean implements Parcelable {

    private List<HomeworksBean> homeworks;

    public CreateHomeworkSuccessBean() {
    }

    public List<HomeworksBean> getHomeworks() {
        return homeworks;
    }

    public void setHomeworks(List<HomeworksBean> homeworks) {
        this.homeworks = homeworks;
    }

    /**
     * One homework record with no checks on its fields, so empty or null strings and negative ints
     * are stored and parceled unchanged.
     */
    public static class HomeworksBean implements Parcelable {

        private String homeworkId;
        private String homeworkName;
        private String clazzId;
        /**
         * num and finishTime are ints, while publishTime and endTime are strings, and the Parcel
         * code uses writeInt and writeString to match; changing a field's type means changing the
         * writer and both readers.
         */
        private int num;
        private int finishTime;
        private String publishTime;
        private String endTime;
        private String leaveMessage;


        public HomeworksBean() {
        }

        public String getHomeworkId() {
            return homeworkId;
        }

        public void setHomeworkId(String homeworkId) {
            this.homeworkId = homeworkId;
        }

        public String getHomeworkName() {
            return homeworkName;
        }

        public void setHomeworkName(String homeworkName) {
            this.homeworkName = homeworkName;
        }

        public String getClazzId() {
            return clazzId;
        }

        public void setClazzId(String clazzId) {
            this.clazzId = clazzId;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getFinishTime() {
            return finishTime;
        }

        public void setFinishTime(int finishTime) {
            this.finishTime = finishTime;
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

        public String getLeaveMessage() {
            return leaveMessage;
        }

        public void setLeaveMessage(String leaveMessage) {
            this.leaveMessage = leaveMessage;
        }

        /**
         * Refills an existing instance from a Parcel in the same field order as the Parcel
         * constructor and overwrites every field, so this method, the constructor and
         * writeToParcel must be changed together.
         */
        public void readFromParcel(Parcel source) {
            homeworkId = source.readString();
            homeworkName = source.readString();
            clazzId = source.readString();
            num = source.readInt();
            finishTime = source.readInt();
            publishTime = source.readString();
            endTime = source.readString();
            leaveMessage = source.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order is the record's Parcel format: homeworkId, homeworkName, clazzId, num,
            // finishTime, publishTime, endTime, leaveMessage.
            dest.writeString(homeworkId);
            dest.writeString(homeworkName);
            dest.writeString(clazzId);
            dest.writeInt(num);
            dest.writeInt(finishTime);
            dest.writeString(publishTime);
            dest.writeString(endTime);
            dest.writeString(leaveMessage);
        }

        protected HomeworksBean(Parcel in) {
            homeworkId = in.readString();
            homeworkName = in.readString();
            clazzId = in.readString();
            num = in.readInt();
            finishTime = in.readInt();
            publishTime = in.readString();
            endTime = in.readString();
            leaveMessage = in.readString();
        }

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each element is written through its own writeToParcel; a null list is written as -1, and
        // createTypedArrayList reads it back as null.
        dest.writeTypedList(this.homeworks);
    }

    protected CreateHomeworkSuccessBean(Parcel in) {
        // Rebuilds each element with HomeworksBean.CREATOR, so this list decodes correctly only
        // while the element's write and read orders match.
        this.homeworks = in.createTypedArrayList(HomeworksBean.CREATOR);
    }

    public static final Creator<CreateHomeworkSuccessBean> CREATOR = new Creator<CreateHomeworkSuccessBean>() {
        @Override
        public CreateHomeworkSuccessBean createFromParcel(Parcel source) {
            return new CreateHomeworkSuccessBean(source);
        }

        @Override
        public CreateHomeworkSuccessBean[] newArray(int size) {
            return new CreateHomeworkSuccessBean[size];
        }
    };
}
