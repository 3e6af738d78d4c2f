/*
 * A flat record of strings and ints that crosses Android component boundaries as a Parcelable,
 * with no logic beyond storing and returning values. Many fields come in pairs prefixed one and
 * two (types, finish time, rate, end time, point, name), alongside identifiers and display
 * strings. writeToParcel, the Parcel constructor and readFromParcel all walk the same interleaved
 * sequence of strings and ints, and that sequence is the only contract here. Changing one of the
 * three without the others shifts every later read.
 */
package com.evrovo.book.speechhomework.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class IceBreakerBean implements Parcelable {

    private String id;
    private String studentName;
    private String unitId;
    private String dateStr;
    private String oneTypes;
    /**
     * The int fields default to 0. After parcelling, a value that was never set cannot be told
     * apart from a real zero.
     */
    private int oneFinishTime;
    private int oneRate;
    private int twoFinishTime;
    private int twoRate;
    private String twoTypes;
    private String oneEndTime;
    private String twoEndTime;
    private int onePoint;
    private int twoPoint;
    private String icClazzId;
    private String icHomeworkId;
    private int icNum;
    private String oneName;
    private String twoName;
    private String styleType;
    private String typeStr;
    private String timeStr;
    private int overallScore;

    /**
     * The sequence is five strings, four ints, three strings, two ints, two strings, one int, five
     * strings and one int, for 23 fields in total. Both readers use exactly this sequence.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.studentName);
        dest.writeString(this.unitId);
        dest.writeString(this.dateStr);
        dest.writeString(this.oneTypes);
        dest.writeInt(this.oneFinishTime);
        dest.writeInt(this.oneRate);
        dest.writeInt(this.twoFinishTime);
        dest.writeInt(this.twoRate);
        // twoTypes is written here, after the four ints, not next to oneTypes. Both readers take
        // it from this same position.
        dest.writeString(this.twoTypes);
        dest.writeString(this.oneEndTime);
        dest.writeString(this.twoEndTime);
        dest.writeInt(this.onePoint);
        dest.writeInt(this.twoPoint);
        dest.writeString(this.icClazzId);
        dest.writeString(this.icHomeworkId);
        // icNum is the only int between icHomeworkId and oneName. Dropping it would make oneName
        // read the bytes of an int.
        dest.writeInt(this.icNum);
        dest.writeString(this.oneName);
        dest.writeString(this.twoName);
        dest.writeString(this.styleType);
        dest.writeString(this.typeStr);
        dest.writeString(this.timeStr);
        // overallScore is written last. A new field appended after it must also be read last.
        dest.writeInt(this.overallScore);
    }

    /**
     * Overwrites all 23 fields of an existing instance in write order. Strings written as null
     * come back as null.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readString();
        this.studentName = source.readString();
        this.unitId = source.readString();
        this.dateStr = source.readString();
        this.oneTypes = source.readString();
        this.oneFinishTime = source.readInt();
        this.oneRate = source.readInt();
        this.twoFinishTime = source.readInt();
        this.twoRate = source.readInt();
        this.twoTypes = source.readString();
        this.oneEndTime = source.readString();
        this.twoEndTime = source.readString();
        this.onePoint = source.readInt();
        this.twoPoint = source.readInt();
        this.icClazzId = source.readString();
        this.icHomeworkId = source.readString();
        this.icNum = source.readInt();
        this.oneName = source.readString();
        this.twoName = source.readString();
        this.styleType = source.readString();
        this.typeStr = source.readString();
        this.timeStr = source.readString();
        this.overallScore = source.readInt();
    }

    public IceBreakerBean() {
    }

    /**
     * Called by CREATOR, with the same reads as readFromParcel. A new field needs a matching line
     * in both places and in writeToParcel.
     */
    protected IceBreakerBean(Parcel in) {
        this.id = in.readString();
        this.studentName = in.readString();
        this.unitId = in.readString();
        this.dateStr = in.readString();
        this.oneTypes = in.readString();
        this.oneFinishTime = in.readInt();
        this.oneRate = in.readInt();
        this.twoFinishTime = in.readInt();
        this.twoRate = in.readInt();
        this.twoTypes = in.readString();
        this.oneEndTime = in.readString();
        this.twoEndTime = in.readString();
        this.onePoint = in.readInt();
        this.twoPoint = in.readInt();
        this.icClazzId = in.readString();
        this.icHomeworkId = in.readString();
        this.icNum = in.readInt();
        this.oneName = in.readString();
        this.twoName = in.readString();
        this.styleType = in.readString();
        this.typeStr = in.readString();
        this.timeStr = in.readString();
        this.overallScore = in.readInt();
    }

    /**
     * Android looks up this field by name to rebuild the object. newArray returns an array whose
     * slots are all null.
     */
    public static final Parcelable.Creator<IceBreakerBean> CREATOR =
            new Parcelable.Creator<IceBreakerBean>() {
                @Override
                public IceBreakerBean createFromParcel(Parcel source) {
                    return new IceBreakerBean(source);
                }

                @Override
                public IceBreakerBean[] newArray(int size) {
                    return new IceBreakerBean[size];
                }
            };

    /**
     * Returns 0 because the parcelled content has no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The accessors below copy values in and out unchanged. Date, time and end-time values stay
     * strings, so no parsing or formatting happens here.
     */
    public String getDateStr() {
        return dateStr;
    }

    public String getIcClazzId() {
        return icClazzId;
    }

    public String getIcHomeworkId() {
        return icHomeworkId;
    }

    public int getIcNum() {
        return icNum;
    }

    public String getId() {
        return id;
    }

    public String getOneEndTime() {
        return oneEndTime;
    }

    public int getOneFinishTime() {
        return oneFinishTime;
    }

    public String getOneName() {
        return oneName;
    }

    public int getOnePoint() {
        return onePoint;
    }

    public int getOneRate() {
        return oneRate;
    }

    public String getOneTypes() {
        return oneTypes;
    }

    public int getOverallScore() {
        return overallScore;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getStyleType() {
        return styleType;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public String getTwoEndTime() {
        return twoEndTime;
    }

    public int getTwoFinishTime() {
        return twoFinishTime;
    }

    public String getTwoName() {
        return twoName;
    }

    public int getTwoPoint() {
        return twoPoint;
    }

    public int getTwoRate() {
        return twoRate;
    }

    public String getTwoTypes() {
        return twoTypes;
    }

    public String getTypeStr() {
        return typeStr;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public void setIcClazzId(String icClazzId) {
        this.icClazzId = icClazzId;
    }

    public void setIcHomeworkId(String icHomeworkId) {
        this.icHomeworkId = icHomeworkId;
    }

    public void setIcNum(int icNum) {
        this.icNum = icNum;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOneEndTime(String oneEndTime) {
        this.oneEndTime = oneEndTime;
    }

    public void setOneFinishTime(int oneFinishTime) {
        this.oneFinishTime = oneFinishTime;
    }

    public void setOneName(String oneName) {
        this.oneName = oneName;
    }

    public void setOnePoint(int onePoint) {
        this.onePoint = onePoint;
    }

    public void setOneRate(int oneRate) {
        this.oneRate = oneRate;
    }

    public void setOneTypes(String oneTypes) {
        this.oneTypes = oneTypes;
    }

    /**
     * Any int is accepted, and no range is enforced on this or the other score and point setters.
     */
    public void setOverallScore(int overallScore) {
        this.overallScore = overallScore;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setStyleType(String styleType) {
        this.styleType = styleType;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public void setTwoEndTime(String twoEndTime) {
        this.twoEndTime = twoEndTime;
    }

    public void setTwoFinishTime(int twoFinishTime) {
        this.twoFinishTime = twoFinishTime;
    }

    public void setTwoName(String twoName) {
        this.twoName = twoName;
    }

    public void setTwoPoint(int twoPoint) {
        this.twoPoint = twoPoint;
    }

    public void setTwoRate(int twoRate) {
        this.twoRate = twoRate;
    }

    public void setTwoTypes(String twoTypes) {
        this.twoTypes = twoTypes;
    }

    public void setTypeStr(String typeStr) {
        this.typeStr = typeStr;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }
}
