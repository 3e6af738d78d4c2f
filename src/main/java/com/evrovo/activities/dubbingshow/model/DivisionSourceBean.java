/*
 * Holds one dubbing resource: identifiers, media locations, city and grade, two int counts, four
 * double scores and several text fields, all twenty-one of which are parcelled. The resource
 * address and back track setters always pass their input through Common.getOssUrl. The mp3 and mp4
 * setters take a flag that decides whether to convert. The Parcel constructor stores values as
 * read, so a parcelled copy keeps the already converted form.
 */
package com.evrovo.activities.dubbingshow.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

public class DivisionSourceBean implements Parcelable{

    public DivisionSourceBean(){

    }

    /**
     * The read sequence mirrors writeToParcel: nine strings, an int, a string, an int, four
     * doubles, then five strings. A new field must be inserted at the same position on both sides.
     * A shift would make every later value land in the wrong field, or be read as the wrong type.
     */
    protected DivisionSourceBean(Parcel in) {
        id = in.readString();
        resourceId = in.readString();
        resourceName = in.readString();
        resourceAddress = in.readString();
        mp3File = in.readString();
        backMp3 = in.readString();
        city = in.readString();
        grade = in.readString();
        mp4File = in.readString();
        signNumber = in.readInt();
        resourceCover = in.readString();
        entersNumber = in.readInt();
        complete = in.readDouble();
        accrcuray = in.readDouble();
        total = in.readDouble();
        fluency = in.readDouble();
        dubbingInfo = in.readString();
        totalScoreString = in.readString();
        updateTime = in.readString();
        reviewModuleId = in.readString();
        studyPlanId = in.readString();
    }

    /**
     * Stores the result of Common.getOssUrl rather than the argument itself.
     */
    public void setResourceAddress(String resourceAddress) {
        this.resourceAddress = Common.getOssUrl(resourceAddress);
    }

    /**
     * When isOss is false the path is stored unchanged; when true it first goes through
     * Common.getOssUrl. For example, setMp3File(p, false) leaves getMp3File() equal to p.
     */
    public void setMp3File(String mp3File,boolean isOss) {
        this.mp3File = !isOss ? mp3File : Common.getOssUrl(mp3File);
    }

    /**
     * backMp3 is always converted; there is no flag to keep the raw value.
     */
    public void setBackMp3(String backMp3) {
        this.backMp3 = Common.getOssUrl(backMp3);
    }

    /**
     * Same rule as setMp3File: the flag alone decides whether mp4File is converted.
     */
    public void setMp4File(String mp4File,boolean isOss) {
        this.mp4File = !isOss ? mp4File : Common.getOssUrl(mp4File);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(resourceId);
        dest.writeString(resourceName);
        dest.writeString(resourceAddress);
        dest.writeString(mp3File);
        dest.writeString(backMp3);
        dest.writeString(city);
        dest.writeString(grade);
        dest.writeString(mp4File);
        dest.writeInt(signNumber);
        dest.writeString(resourceCover);
        dest.writeInt(entersNumber);
        dest.writeDouble(complete);
        dest.writeDouble(accrcuray);
        dest.writeDouble(total);
        dest.writeDouble(fluency);
        dest.writeString(dubbingInfo);
        dest.writeString(totalScoreString);
        dest.writeString(updateTime);
        dest.writeString(reviewModuleId);
        dest.writeString(studyPlanId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android needs this public static CREATOR to rebuild the bean. newArray returns an array
     * whose slots are all null.
     */
    public static final Creator<DivisionSourceBean> CREATOR = new Creator<DivisionSourceBean>() {
        @Override
        public DivisionSourceBean createFromParcel(Parcel in) {
            return new DivisionSourceBean(in);
        }

        @Override
        public DivisionSourceBean[] newArray(int size) {
            return new DivisionSourceBean[size];
        }
    };

    public double getAccrcuray() {
        return accrcuray;
    }

    public String getBackMp3() {
        return backMp3;
    }

    public String getCity() {
        return city;
    }

    public double getComplete() {
        return complete;
    }

    public String getDubbingInfo() {
        return dubbingInfo;
    }

    public int getEntersNumber() {
        return entersNumber;
    }

    public double getFluency() {
        return fluency;
    }

    public String getGrade() {
        return grade;
    }

    public String getId() {
        return id;
    }

    public String getMp3File() {
        return mp3File;
    }

    public String getMp4File() {
        return mp4File;
    }

    public String getResourceAddress() {
        return resourceAddress;
    }

    public String getResourceCover() {
        return resourceCover;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public String getReviewModuleId() {
        return reviewModuleId;
    }

    public int getSignNumber() {
        return signNumber;
    }

    public String getStudyPlanId() {
        return studyPlanId;
    }

    public double getTotal() {
        return total;
    }

    public String getTotalScoreString() {
        return totalScoreString;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setAccrcuray(double accrcuray) {
        this.accrcuray = accrcuray;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setComplete(double complete) {
        this.complete = complete;
    }

    public void setDubbingInfo(String dubbingInfo) {
        this.dubbingInfo = dubbingInfo;
    }

    public void setEntersNumber(int entersNumber) {
        this.entersNumber = entersNumber;
    }

    /**
     * This int overload widens its argument to double, so 85 is stored as 85.0. Both overloads set
     * the same fluency field.
     */
    public void setFluency(int fluency) {
        this.fluency = fluency;
    }

    public void setFluency(double fluency) {
        this.fluency = fluency;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The cover is stored unchanged, with no conversion step.
     */
    public void setResourceCover(String resourceCover) {
        this.resourceCover = resourceCover;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public void setReviewModuleId(String reviewModuleId) {
        this.reviewModuleId = reviewModuleId;
    }

    public void setSignNumber(int signNumber) {
        this.signNumber = signNumber;
    }

    public void setStudyPlanId(String studyPlanId) {
        this.studyPlanId = studyPlanId;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public void setTotalScoreString(String totalScoreString) {
        this.totalScoreString = totalScoreString;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    private String id;
    private String resourceId;
    private String resourceName;
    private String resourceAddress;
    private String mp3File;
    private String backMp3;
    private String city;
    private String grade;
    private String mp4File;
    /**
     * signNumber and entersNumber default to 0 and travel through the Parcel as ints.
     */
    private int signNumber;
    private String resourceCover;
    private int entersNumber;
    /**
     * The four scores default to 0.0 until set or read from a Parcel.
     */
    private double complete;
    private double accrcuray;
    private double total;
    private double fluency;
    private String dubbingInfo;
    private String totalScoreString;
    private String updateTime;
    private String reviewModuleId;//复习模块的id
    private String studyPlanId;//课堂id

}
