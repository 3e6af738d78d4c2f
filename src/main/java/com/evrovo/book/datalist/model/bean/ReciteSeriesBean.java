/*
 * Holds one series record as plain fields with getters and setters, and flattens it into an
 * Android Parcel. writeToParcel and the Parcel constructor must handle the fields in the same
 * sequence, and CREATOR is what the platform calls to rebuild instances. The image URL is the only
 * field whose setter rewrites its input.
 */
package com.evrovo.book.datalist.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

public class ReciteSeriesBean implements Parcelable {

    private String id;
    private String name;
    private String gradeName;
    private String imgUrl;
    private String fascicule;
    private int chapterNum;
    private int recommend;
    private int type;
    private int freeCount;

    public ReciteSeriesBean() {
    }

    /**
     * Reads back in exactly the order writeToParcel wrote: five strings, then chapterNum,
     * recommend, freeCount and type. Here freeCount comes before type, although the fields are
     * declared the other way round. A new field must go at the same position in both methods, or
     * every later value shifts.
     */
    protected ReciteSeriesBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        gradeName = in.readString();
        imgUrl = in.readString();
        fascicule = in.readString();
        chapterNum = in.readInt();
        recommend = in.readInt();
        freeCount = in.readInt();
        type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(gradeName);
        dest.writeString(imgUrl);
        dest.writeString(fascicule);
        dest.writeInt(chapterNum);
        dest.writeInt(recommend);
        dest.writeInt(freeCount);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ReciteSeriesBean> CREATOR = new Creator<ReciteSeriesBean>() {
        @Override
        public ReciteSeriesBean createFromParcel(Parcel in) {
            return new ReciteSeriesBean(in);
        }

        @Override
        public ReciteSeriesBean[] newArray(int size) {
            return new ReciteSeriesBean[size];
        }
    };

    public int getChapterNum() {
        return chapterNum;
    }

    public String getFascicule() {
        return fascicule;
    }

    public int getFreeCount() {
        return freeCount;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getName() {
        return name;
    }

    public int getRecommend() {
        return recommend;
    }

    public int getType() {
        return type;
    }

    public void setChapterNum(int chapterNum) {
        this.chapterNum = chapterNum;
    }

    public void setFascicule(String fascicule) {
        this.fascicule = fascicule;
    }

    public void setFreeCount(int freeCount) {
        this.freeCount = freeCount;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The stored value is whatever Common.getOssUrl returns for the argument, so getImgUrl need
     * not return the argument unchanged. The Parcel constructor assigns imgUrl directly, so an
     * unparcelled copy keeps the converted value and does not convert it again.
     */
    public void setImgUrl(String img) {
        this.imgUrl = Common.getOssUrl(img);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public void setType(int type) {
        this.type = type;
    }
}
