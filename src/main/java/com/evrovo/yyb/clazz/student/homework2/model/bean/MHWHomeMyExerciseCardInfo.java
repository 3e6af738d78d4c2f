/*
 * Describes one homework card in the home page's homework list: id, type, publish and end times,
 * subject, name and htType. Instances travel inside MHWHomeMyExerciseInfo, which writes its hkList
 * with writeTypedList and rebuilds it through this class's CREATOR. That makes this class's parcel
 * format part of that class's format too.
 */
package com.evrovo.yyb.clazz.student.homework2.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 作用：获取主页时，我的作业下的作业结构
 */
public class MHWHomeMyExerciseCardInfo implements Parcelable {

    public static final Creator<MHWHomeMyExerciseCardInfo> CREATOR = new Creator<MHWHomeMyExerciseCardInfo>() {
        @Override
        public MHWHomeMyExerciseCardInfo createFromParcel(Parcel in) {
            return new MHWHomeMyExerciseCardInfo(in);
        }

        @Override
        public MHWHomeMyExerciseCardInfo[] newArray(int size) {
            return new MHWHomeMyExerciseCardInfo[size];
        }
    };
    private String id;//主键ID
    /**
     * A String, unlike the int status in the check-in beans; keep it a String on both the write
     * and the read side.
     */
    private String type;//任务状态
    private long publishTime;//发布时间
    private long endTime;//结束时间
    private String subjectType;//科目类型
    private String name;//作业名称
    private String htType;//作业类型

    public MHWHomeMyExerciseCardInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.type);
        dest.writeLong(this.publishTime);
        dest.writeLong(this.endTime);
        dest.writeString(this.subjectType);
        dest.writeString(this.name);
        dest.writeString(this.htType);
    }

    /**
     * CREATOR calls this, once per card, when MHWHomeMyExerciseInfo rebuilds its list with
     * createTypedArrayList.
     */
    protected MHWHomeMyExerciseCardInfo(Parcel in) {
        this.id = in.readString();
        this.type = in.readString();
        this.publishTime = in.readLong();
        this.endTime = in.readLong();
        this.subjectType = in.readString();
        this.name = in.readString();
        this.htType = in.readString();
    }

    public long getEndTime() {
        return endTime;
    }

    public String getHtType() {
        return htType;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public String getSubjectType() {
        return subjectType;
    }

    public String getType() {
        return type;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setHtType(String htType) {
        this.htType = htType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public void setSubjectType(String subjectType) {
        this.subjectType = subjectType;
    }

    public void setType(String type) {
        this.type = type;
    }
}
