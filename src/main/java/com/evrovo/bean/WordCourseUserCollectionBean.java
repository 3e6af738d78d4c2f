/*
 * Holds a course entry with id and courseId, zhName and enName, a sort value, isFree and freeTime
 * strings, an image and a knowledgeNum count, and carries it through a Parcel. The Parcel
 * constructor and writeToParcel walk the nine fields in the same order, with the two ints in fifth
 * and last place. setImage is the only setter that changes its input, passing it through
 * Common.getOssUrl.
 */
package com.evrovo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

public class WordCourseUserCollectionBean implements Parcelable {

    private String id;
    private String courseId;
    private String zhName;
    private String enName;
    private int sort;
    /**
     * isFree and freeTime are held as strings and parceled with writeString, like the ids.
     */
    private String isFree;
    private String freeTime;
    private String image;
    private int knowledgeNum;

    public WordCourseUserCollectionBean() {
    }

    protected WordCourseUserCollectionBean(Parcel in) {
        this.id = in.readString();
        this.courseId = in.readString();
        this.zhName = in.readString();
        this.enName = in.readString();
        this.sort = in.readInt();
        this.isFree = in.readString();
        this.freeTime = in.readString();
        // The image is read back as stored, bypassing setImage, so an address already converted by
        // getOssUrl is not converted a second time.
        this.image = in.readString();
        this.knowledgeNum = in.readInt();
    }

    /**
     * The platform calls this to rebuild instances through the protected constructor. newArray
     * only allocates an empty array of the given size.
     */
    public static final Creator<WordCourseUserCollectionBean> CREATOR = new Creator<WordCourseUserCollectionBean>() {
        @Override
        public WordCourseUserCollectionBean createFromParcel(Parcel in) {
            return new WordCourseUserCollectionBean(in);
        }

        @Override
        public WordCourseUserCollectionBean[] newArray(int size) {
            return new WordCourseUserCollectionBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.courseId);
        dest.writeString(this.zhName);
        dest.writeString(this.enName);
        dest.writeInt(this.sort);
        dest.writeString(this.isFree);
        dest.writeString(this.freeTime);
        dest.writeString(this.image);
        // knowledgeNum is the last value written and must stay last to line up with the final
        // readInt in the constructor.
        dest.writeInt(this.knowledgeNum);
    }

    /**
     * getImage afterwards returns the converted value, not the argument passed here.
     */
    public void setImage(String image) {
        this.image = Common.getOssUrl(image);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getEnName() {
        return enName;
    }

    public String getFreeTime() {
        return freeTime;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getIsFree() {
        return isFree;
    }

    public int getKnowledgeNum() {
        return knowledgeNum;
    }

    public int getSort() {
        return sort;
    }

    public String getZhName() {
        return zhName;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public void setFreeTime(String freeTime) {
        this.freeTime = freeTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public void setKnowledgeNum(int knowledgeNum) {
        this.knowledgeNum = knowledgeNum;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setZhName(String zhName) {
        this.zhName = zhName;
    }
}
