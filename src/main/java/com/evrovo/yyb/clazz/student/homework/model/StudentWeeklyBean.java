/*
 * Describes one weekly report entry for a class and passes it through Parcel. The entry holds
 * identifiers, a subject, names, date strings and a viewing status. Every field is a String except
 * seeStatus, an int that defaults to 0. Getters and setters store and return values unchanged. The
 * only rule to keep is the shared field order of writeToParcel and the Parcel constructor.
 */
package com.evrovo.yyb.clazz.student.homework.model;

import android.os.Parcel;
import android.os.Parcelable;

public class StudentWeeklyBean implements Parcelable {

    private String clazzId;
    private String id;
    private String havNew;
    private String dateStr;
    private String subject;
    private String gradeClazzName;
    private int seeStatus;
    private String endDateStr;
    private String name;
    private String startDateStr;
    private String mineVal;

    /**
     * Leaves every String null and seeStatus at 0.
     */
    public StudentWeeklyBean() {
    }

    /**
     * Reads in the sequence writeToParcel uses, which starts with id and ends with clazzId and
     * mineVal rather than following the declaration order. Changing one method without the other
     * moves values into the wrong fields without any error, because nearly all entries are
     * Strings.
     */
    protected StudentWeeklyBean(Parcel in) {
        id = in.readString();
        subject = in.readString();
        name = in.readString();
        dateStr = in.readString();
        gradeClazzName = in.readString();
        // seeStatus is the only int in the sequence, so it must be read with readInt at exactly
        // this sixth position.
        seeStatus = in.readInt();
        havNew = in.readString();
        startDateStr = in.readString();
        endDateStr = in.readString();
        clazzId = in.readString();
        mineVal = in.readString();
    }

    /**
     * Entry point the framework uses to rebuild instances from a Parcel; it must stay public
     * static and keep the name CREATOR.
     */
    public static final Creator<StudentWeeklyBean> CREATOR = new Creator<StudentWeeklyBean>() {
        @Override
        public StudentWeeklyBean createFromParcel(Parcel in) {
            return new StudentWeeklyBean(in);
        }

        @Override
        public StudentWeeklyBean[] newArray(int size) {
            return new StudentWeeklyBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    /**
     * Writes the same eleven values in the order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(subject);
        dest.writeString(name);
        dest.writeString(dateStr);
        dest.writeString(gradeClazzName);
        dest.writeInt(seeStatus);
        dest.writeString(havNew);
        dest.writeString(startDateStr);
        dest.writeString(endDateStr);
        // clazzId comes near the end here although it is declared first. Adding a new field after
        // mineVal, both here and after the matching read, leaves every earlier position unchanged.
        dest.writeString(clazzId);
        dest.writeString(mineVal);
    }

    public String getClazzId() {
        return clazzId;
    }

    public String getDateStr() {
        return dateStr;
    }

    public String getEndDateStr() {
        return endDateStr;
    }

    public String getGradeClazzName() {
        return gradeClazzName;
    }

    public String getHavNew() {
        return havNew;
    }

    public String getId() {
        return id;
    }

    public String getMineVal() {
        return mineVal;
    }

    public String getName() {
        return name;
    }

    public int getSeeStatus() {
        return seeStatus;
    }

    public String getStartDateStr() {
        return startDateStr;
    }

    public String getSubject() {
        return subject;
    }

    public void setClazzId(String clazzId) {
        this.clazzId = clazzId;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public void setEndDateStr(String endDateStr) {
        this.endDateStr = endDateStr;
    }

    public void setGradeClazzName(String gradeClazzName) {
        this.gradeClazzName = gradeClazzName;
    }

    public void setHavNew(String havNew) {
        this.havNew = havNew;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMineVal(String mineVal) {
        this.mineVal = mineVal;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSeeStatus(int seeStatus) {
        this.seeStatus = seeStatus;
    }

    public void setStartDateStr(String startDateStr) {
        this.startDateStr = startDateStr;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
