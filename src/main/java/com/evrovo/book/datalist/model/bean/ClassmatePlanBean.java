/*
 * Describes one classmate study-plan entry as twelve strings and moves it through a Parcel.
 * writeToParcel writes the fields in declaration order. Both readFromParcel, which refills an
 * existing object, and the protected constructor, which CREATOR uses, read them back in that same
 * order. Because each value is a String, a mismatch between these three methods raises no error;
 * it silently shifts values into the wrong fields.
 */
package com.evrovo.book.datalist.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ClassmatePlanBean implements Parcelable {

    /**
     * All twelve fields are Strings, including days, grade and the various ids, so none has a
     * numeric default. Each stays null until set or read.
     */
    private String studyPlanId;
    private String dayId;
    private String stage;
    private String grade;
    private String state;
    private String medalId;
    private String days;
    private String classmateId;
    private String classmateDayId;
    private String imageUrl;
    private String name;
    private String pictureBookId;

    public ClassmatePlanBean() {
    }

    public String getStudyPlanId() {
        return studyPlanId;
    }

    public void setStudyPlanId(String studyPlanId) {
        this.studyPlanId = studyPlanId;
    }

    public String getDayId() {
        return dayId;
    }

    public void setDayId(String dayId) {
        this.dayId = dayId;
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMedalId() {
        return medalId;
    }

    public void setMedalId(String medalId) {
        this.medalId = medalId;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getClassmateId() {
        return classmateId;
    }

    public void setClassmateId(String classmateId) {
        this.classmateId = classmateId;
    }

    public String getClassmateDayId() {
        return classmateDayId;
    }

    public void setClassmateDayId(String classmateDayId) {
        this.classmateDayId = classmateDayId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPictureBookId() {
        return pictureBookId;
    }

    public void setPictureBookId(String pictureBookId) {
        this.pictureBookId = pictureBookId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Twelve writes in declaration order. Reordering them without changing both readers would
        // swap values between fields, with no failure at read time.
        parcel.writeString(this.studyPlanId);
        parcel.writeString(this.dayId);
        parcel.writeString(this.stage);
        parcel.writeString(this.grade);
        parcel.writeString(this.state);
        parcel.writeString(this.medalId);
        parcel.writeString(this.days);
        parcel.writeString(this.classmateId);
        parcel.writeString(this.classmateDayId);
        parcel.writeString(this.imageUrl);
        parcel.writeString(this.name);
        parcel.writeString(this.pictureBookId);
    }

    /**
     * Overwrites every field of this instance in place, reading the same twelve strings in the
     * same order as writeToParcel.
     */
    public void readFromParcel(Parcel parcel){
        this.studyPlanId = parcel.readString();
        this.dayId = parcel.readString();
        this.stage = parcel.readString();
        this.grade = parcel.readString();
        this.state = parcel.readString();
        this.medalId = parcel.readString();
        this.days = parcel.readString();
        this.classmateId = parcel.readString();
        this.classmateDayId = parcel.readString();
        this.imageUrl = parcel.readString();
        this.name = parcel.readString();
        this.pictureBookId = parcel.readString();
    }

    /**
     * Repeats readFromParcel's sequence. A change to the field list must be made here, in
     * readFromParcel and in writeToParcel.
     */
    protected ClassmatePlanBean(Parcel parcel){
        studyPlanId = parcel.readString();
        dayId = parcel.readString();
        stage = parcel.readString();
        grade = parcel.readString();
        state = parcel.readString();
        medalId = parcel.readString();
        days = parcel.readString();
        classmateId = parcel.readString();
        classmateDayId = parcel.readString();
        imageUrl = parcel.readString();
        name = parcel.readString();
        pictureBookId = parcel.readString();
    }

    /**
     * The static CREATOR that Android requires. createFromParcel builds a new instance through the
     * protected constructor, and newArray returns an array of nulls of the given size.
     */
    public static final Creator<ClassmatePlanBean> CREATOR = new Creator<ClassmatePlanBean>() {

        @Override
        public ClassmatePlanBean createFromParcel(Parcel parcel) {
            return new ClassmatePlanBean(parcel);
        }

        @Override
        public ClassmatePlanBean[] newArray(int i) {
            return new ClassmatePlanBean[i];
        }
    };
}
