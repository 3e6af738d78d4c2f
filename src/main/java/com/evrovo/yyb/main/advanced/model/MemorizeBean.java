/*
 * Holds one course item with images, detail text, grade and version labels, a period count and a
 * sort order, and carries it between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor visit the eleven fields in the same order. That order differs from the
 * declaration order, so the two methods must be edited together.
 */
package com.evrovo.yyb.main.advanced.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MemorizeBean implements Parcelable {

    private String image;
    private String detailsContent;
    private String grade;
    private int periodCount;
    private String id;
    private String versionAndGradeStr;
    private String detailsImage;
    private String version;
    private String listText;
    private String seriesName;
    private int sort;

    /**
     * No-arg constructor for building an instance and filling it through setters.
     */
    public MemorizeBean() {

    }
    /**
     * The order is image, detailsContent, grade, periodCount, versionAndGradeStr, id, sort,
     * detailsImage, version, listText, seriesName. Here versionAndGradeStr comes before id and
     * sort sits in the middle, unlike in the field list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.image);
        dest.writeString(this.detailsContent);
        dest.writeString(this.grade);
        dest.writeInt(this.periodCount);
        dest.writeString(this.versionAndGradeStr);
        dest.writeString(this.id);
        dest.writeInt(this.sort);
        dest.writeString(this.detailsImage);
        dest.writeString(this. version);
        dest.writeString( this.listText);
        dest.writeString(this. seriesName);
    }

    /**
     * Reads each value with the same type and at the same position as writeToParcel; reading an
     * int where a string was written would misalign every later field.
     */
    protected MemorizeBean(Parcel in) {
        this.image = in.readString();
        this.detailsContent = in.readString();
        this.grade = in.readString();
        this.periodCount = in.readInt();
        this.versionAndGradeStr = in.readString();
        this.id = in.readString();
        this.sort = in.readInt();
        this.detailsImage = in.readString();
        this.version = in.readString();
        this.listText = in.readString();
        this.seriesName = in.readString();
    }

    /**
     * Android calls this to recreate MemorizeBean objects and arrays from a Parcel.
     */
    public static final Creator<MemorizeBean> CREATOR = new Creator<MemorizeBean>() {
        @Override
        public MemorizeBean createFromParcel(Parcel source) {
            return new MemorizeBean(source);
        }

        @Override
        public MemorizeBean[] newArray(int size) {
            return new MemorizeBean[size];
        }
    };

    public String getDetailsContent() {
        return detailsContent;
    }

    public String getDetailsImage() {
        return detailsImage;
    }

    public String getGrade() {
        return grade;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getListText() {
        return listText;
    }

    public int getPeriodCount() {
        return periodCount;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public int getSort() {
        return sort;
    }

    public String getVersion() {
        return version;
    }

    public String getVersionAndGradeStr() {
        return versionAndGradeStr;
    }

    public void setDetailsContent(String detailsContent) {
        this.detailsContent = detailsContent;
    }

    public void setDetailsImage(String detailsImage) {
        this.detailsImage = detailsImage;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setListText(String listText) {
        this.listText = listText;
    }

    public void setPeriodCount(int periodCount) {
        this.periodCount = periodCount;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionAndGradeStr(String versionAndGradeStr) {
        this.versionAndGradeStr = versionAndGradeStr;
    }

    /**
     * Returns 0 because only strings and ints are written and no file descriptors are involved.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
