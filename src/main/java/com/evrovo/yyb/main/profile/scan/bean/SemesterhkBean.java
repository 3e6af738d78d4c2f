/*
 * Carries the current semester's name, id, current time and subject type, plus two int values,
 * finishTime and moduleCount. It is Parcelable so it can move between Android components, and the
 * no-argument constructor and setters allow it to be populated field by field.
 */
package com.evrovo.yyb.main.profile.scan.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 当前学期
 */
public class SemesterhkBean implements Parcelable {

    private String name;//  学期名称
    private String id;//	     ID
    private String nowTime;//	  当前时间
    private String subjectType;
    private int finishTime;
    private int moduleCount;

    /**
     * Reads four strings and then two ints. This order must match writeToParcel, because a Parcel
     * stores no field names and a mismatch shifts every later value.
     */
    protected SemesterhkBean(Parcel in) {
        name = in.readString();
        id = in.readString();
        nowTime = in.readString();
        subjectType = in.readString();
        finishTime = in.readInt();
        moduleCount = in.readInt();
    }

    public static final Creator<SemesterhkBean> CREATOR = new Creator<SemesterhkBean>() {
        @Override
        public SemesterhkBean createFromParcel(Parcel in) {
            return new SemesterhkBean(in);
        }

        @Override
        public SemesterhkBean[] newArray(int size) {
            return new SemesterhkBean[size];
        }
    };

    /**
     * Uses the same read sequence as the protected constructor, so an already created instance can
     * be refilled.
     */
    public void readFromParcel(Parcel source)
    {
        this.name = source.readString();
        this.id = source.readString();
        this.nowTime = source.readString();
        this.subjectType = source.readString();
        this.finishTime = source.readInt();
        this.moduleCount = source.readInt();
    }

    /**
     * The ints are written after all the strings, so any reordering here must be made in both
     * readers as well.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.name);
        dest.writeString(this.id);
        dest.writeString(this.nowTime);
        dest.writeString(this.subjectType);
        dest.writeInt(this.finishTime);
        dest.writeInt(this.moduleCount);
    }

    public SemesterhkBean()
    {
    }

    /**
     * Returns 0 because the contents include no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getFinishTime() {
        return finishTime;
    }

    public String getId() {
        return id;
    }

    public int getModuleCount() {
        return moduleCount;
    }

    public String getName() {
        return name;
    }

    public String getNowTime() {
        return nowTime;
    }

    public String getSubjectType() {
        return subjectType;
    }

    public void setFinishTime(int finishTime) {
        this.finishTime = finishTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setModuleCount(int moduleCount) {
        this.moduleCount = moduleCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNowTime(String nowTime) {
        this.nowTime = nowTime;
    }

    public void setSubjectType(String subjectType) {
        this.subjectType = subjectType;
    }
}
