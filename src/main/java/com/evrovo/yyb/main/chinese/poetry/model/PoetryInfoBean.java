/*
 * Holds one poem's details for the poetry game and can be passed between components through a
 * Parcel. writeToParcel writes the seven strings and the Parcel constructor reads them back in the
 * same order; if that order drifts, values land in the wrong fields.
 */
package com.evrovo.yyb.main.chinese.poetry.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

/**
 * 诗词玩法的诗词详情实体类
 */

public class PoetryInfoBean implements Parcelable {

    private String poetryName;
    private String poetryImg;
    private String poetryMp3;
    private String titleRegion;
    private String transRegion;
    private String id;
    private String havLock;

    public PoetryInfoBean() {
    }

    /**
     * The read order here must mirror writeToParcel field for field, because Parcel strings carry
     * no names.
     */
    protected PoetryInfoBean(Parcel in) {
        poetryName = in.readString();
        poetryImg = in.readString();
        poetryMp3 = in.readString();
        titleRegion = in.readString();
        transRegion = in.readString();
        id = in.readString();
        havLock = in.readString();
    }

    public static final Creator<PoetryInfoBean> CREATOR = new Creator<PoetryInfoBean>() {
        @Override
        public PoetryInfoBean createFromParcel(Parcel in) {
            return new PoetryInfoBean(in);
        }

        @Override
        public PoetryInfoBean[] newArray(int size) {
            return new PoetryInfoBean[size];
        }
    };

    public String getHavLock() {
        return havLock;
    }

    public void setHavLock(String havLock) {
        this.havLock = havLock;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPoetryMp3() {
        return poetryMp3;
    }

    public void setPoetryMp3(String poetryMp3) {
        // Unlike the other setters, this one stores the value after passing it through
        // Common.getOssUrl, so getPoetryMp3 returns the converted address. The Parcel constructor
        // assigns the field directly, so a value restored from a Parcel is not converted a second
        // time.
        this.poetryMp3 = Common.getOssUrl(poetryMp3);
    }

    public void setPoetryImg(String poetryImg) {
        this.poetryImg = poetryImg;
    }

    public void setPoetryName(String poetryName) {
        this.poetryName = poetryName;
    }

    public void setTitleRegion(String titleRegion) {
        this.titleRegion = titleRegion;
    }

    public void setTransRegion(String transRegion) {
        this.transRegion = transRegion;
    }

    public String getPoetryImg() {
        return poetryImg;
    }

    public String getPoetryName() {
        return poetryName;
    }

    public String getTitleRegion() {
        return titleRegion;
    }

    public String getTransRegion() {
        return transRegion;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here defines the Parcel layout that the constructor above reads.
        dest.writeString(poetryName);
        dest.writeString(poetryImg);
        dest.writeString(poetryMp3);
        dest.writeString(titleRegion);
        dest.writeString(transRegion);
        dest.writeString(id);
        dest.writeString(havLock);
    }
}
