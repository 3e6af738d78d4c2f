/*
 * Holds the ids for deleting class homework, several homework ids, one homework id and a class id,
 * and can be passed in a Parcel.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 删除班级作业的bean类
 */
public class DelClazzHomeworkBean implements Parcelable {
    /**
     * 作业Id数组
     */
    private String[] homeworkIds;
    /**
     * 作业id
     */
    private String homeworkId;
    /**
     * 班级id
     */
    private String clazzId;

    public DelClazzHomeworkBean() {
    }

    /**
     * Reads fields in the exact order writeToParcel writes them: the array, the single id, then
     * the class id; since all are strings, a mismatched order would swap values instead of
     * failing.
     */
    protected DelClazzHomeworkBean(Parcel in) {
        // A null array written by writeStringArray comes back as null here.
        homeworkIds = in.createStringArray();
        homeworkId = in.readString();
        clazzId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(homeworkIds);
        dest.writeString(homeworkId);
        dest.writeString(clazzId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable framework looks up this static field to rebuild instances; newArray returns
     * an array of nulls.
     */
    public static final Creator<DelClazzHomeworkBean> CREATOR = new Creator<DelClazzHomeworkBean>() {
        @Override
        public DelClazzHomeworkBean createFromParcel(Parcel in) {
            return new DelClazzHomeworkBean(in);
        }

        @Override
        public DelClazzHomeworkBean[] newArray(int size) {
            return new DelClazzHomeworkBean[size];
        }
    };

    public String getClazzId() {
        return clazzId;
    }

    public String getHomeworkId() {
        return homeworkId;
    }

    public String[] getHomeworkIds() {
        return homeworkIds;
    }

    public void setClazzId(String clazzId) {
        this.clazzId = clazzId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public void setHomeworkIds(String[] homeworkIds) {
        this.homeworkIds = homeworkIds;
    }
}
