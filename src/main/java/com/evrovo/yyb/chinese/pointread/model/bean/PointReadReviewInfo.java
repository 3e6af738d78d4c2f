/*
 * Holds one review item: a course name, an image path, a course path, a question count and a point
 * value, parcelled in that order. The Parcel constructor (used by CREATOR) and readFromParcel both
 * read back the three strings and then the two ints. Inserting a field therefore means editing all
 * three methods at the same position.
 */
package com.evrovo.yyb.chinese.pointread.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 点读-复习info
 *
 */
public class PointReadReviewInfo implements Parcelable {

    private String courseName;
    private String imagePath;
    private String coursePath;
    /**
     * Both ints default to 0 when the object is built with the no-arg constructor and never set.
     */
    private int questionCount;
    private int point;

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getCoursePath() {
        return coursePath;
    }

    public void setCoursePath(String coursePath) {
        this.coursePath = coursePath;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three strings go first and readString returns them in the same order; a null string
        // round-trips as null.
        dest.writeString(this.courseName);
        dest.writeString(this.imagePath);
        dest.writeString(this.coursePath);
        dest.writeInt(this.questionCount);
        dest.writeInt(this.point);
    }

    public void readFromParcel(Parcel source) {
        this.courseName = source.readString();
        this.imagePath = source.readString();
        this.coursePath = source.readString();
        this.questionCount = source.readInt();
        this.point = source.readInt();
    }

    /**
     * Leaves all strings null and both ints 0, for building the object through its setters.
     */
    public PointReadReviewInfo() {
    }

    protected PointReadReviewInfo(Parcel in) {
        this.courseName = in.readString();
        this.imagePath = in.readString();
        this.coursePath = in.readString();
        this.questionCount = in.readInt();
        this.point = in.readInt();
    }

    public static final Parcelable.Creator<PointReadReviewInfo> CREATOR = new Parcelable.Creator<PointReadReviewInfo>() {
        @Override
        public PointReadReviewInfo createFromParcel(Parcel source) {
            return new PointReadReviewInfo(source);
        }

        @Override
        public PointReadReviewInfo[] newArray(int size) {
            return new PointReadReviewInfo[size];
        }
    };
}
