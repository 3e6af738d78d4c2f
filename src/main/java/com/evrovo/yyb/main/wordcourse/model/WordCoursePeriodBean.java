/*
 * Holds one lesson entry of the course period list. fastjson fills it through the no-argument
 * constructor and setters when queryAppPeriodList parses the response. Parcelable lets it be
 * written into a Parcel, for example in an Intent or Bundle.
 */
package com.evrovo.yyb.main.wordcourse.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WordCoursePeriodBean implements  Parcelable {


    /**
     * The public no-argument constructor lets fastjson create the bean before calling the setters.
     */
    public WordCoursePeriodBean() {
    }

    /**
     * id : 因子ID
     * enName : 因子名称（英文）
     * isFree : 是否免费
     * freeTime : 免费时长
     * image : 因子图片
     * knowledgeNum : 知识点数量
     * sort : 排序
     * zhName : 因子名称（中文）
     */

    private String id;
    private String enName;
    /**
     * isFree and freeTime are strings, not a boolean or a number, so their text passes through
     * unparsed.
     */
    private String isFree;
    private String freeTime;
    private String image;
    private int knowledgeNum;
    private int sort;
    private String zhName;

    /**
     * Reads in the exact order writeToParcel writes: five strings (id, enName, isFree, freeTime,
     * image), two ints (knowledgeNum, sort), then zhName. Changing the order in one method without
     * the other shifts values into the wrong fields.
     */
    protected WordCoursePeriodBean(Parcel in) {
        id = in.readString();
        enName = in.readString();
        isFree = in.readString();
        freeTime = in.readString();
        image = in.readString();
        knowledgeNum = in.readInt();
        sort = in.readInt();
        zhName = in.readString();
    }

    /**
     * CREATOR is the static field Android uses to rebuild the bean from a Parcel; newArray only
     * allocates an array of nulls of the given size.
     */
    public static final Creator<WordCoursePeriodBean> CREATOR = new Creator<WordCoursePeriodBean>() {
        @Override
        public WordCoursePeriodBean createFromParcel(Parcel in) {
            return new WordCoursePeriodBean(in);
        }

        @Override
        public WordCoursePeriodBean[] newArray(int size) {
            return new WordCoursePeriodBean[size];
        }
    };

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

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public void setFreeTime(String freeTime) {
        this.freeTime = freeTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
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

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(enName);
        dest.writeString(isFree);
        dest.writeString(freeTime);
        dest.writeString(image);
        dest.writeInt(knowledgeNum);
        dest.writeInt(sort);
        dest.writeString(zhName);
    }
}
