/*
 * Holds seven strings: several identifiers, a unit name and a raw JSON string. It can be parceled
 * alone or nested inside ChineseBookChapterDetailsInfo, which writes it with writeParcelable.
 * writeToParcel, readFromParcel and the Parcel constructor use one fixed order. Any field may be
 * null.
 */
package com.evrovo.yyb.main.chinese.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ChineseBookChapterExpandInfo implements Parcelable {
    private String mUnitId;
    private String mConfigId;
    private String mLadderReadId;
    private String mArticleId;
    private String mId;
    private String mUnitName;
    /**
     * Kept as text; nothing in this class parses or checks it, so its content is only checked by
     * whatever code reads it.
     */
    private String mJsonData;

    public ChineseBookChapterExpandInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel layout is just this order of seven strings; readFromParcel and the Parcel
        // constructor must read them in exactly this sequence.
        dest.writeString(mUnitId);
        dest.writeString(mConfigId);
        dest.writeString(mLadderReadId);
        dest.writeString(mArticleId);
        dest.writeString(mId);
        dest.writeString(mUnitName);
        dest.writeString(mJsonData);
    }

    /**
     * Overwrites all seven fields of an existing instance from a Parcel positioned at data
     * produced by writeToParcel.
     */
    public void readFromParcel(Parcel in) {
        mUnitId = in.readString();
        mConfigId = in.readString();
        mLadderReadId = in.readString();
        mArticleId = in.readString();
        mId = in.readString();
        mUnitName = in.readString();
        mJsonData = in.readString();
    }
    /**
     * Same reads as readFromParcel; reached through CREATOR, which readParcelable in
     * ChineseBookChapterDetailsInfo looks up from the stored class name.
     */
    protected ChineseBookChapterExpandInfo(Parcel in) {
        this.mUnitId = in.readString();
        this.mConfigId = in.readString();
        this.mLadderReadId = in.readString();
        this.mArticleId = in.readString();
        this.mId = in.readString();
        this.mUnitName = in.readString();
        this.mJsonData = in.readString();
    }

    public static final Creator<ChineseBookChapterExpandInfo> CREATOR = new Creator<ChineseBookChapterExpandInfo>() {
        @Override
        public ChineseBookChapterExpandInfo createFromParcel(Parcel in) {
            return new ChineseBookChapterExpandInfo(in);
        }

        @Override
        public ChineseBookChapterExpandInfo[] newArray(int size) {
            return new ChineseBookChapterExpandInfo[size];
        }
    };

    public String getArticleId() {
        return mArticleId;
    }

    public String getConfigId() {
        return mConfigId;
    }

    public String getId() {
        return mId;
    }

    /**
     * Returns the string exactly as it was set or parceled, without parsing.
     */
    public String getJsonData() {
        return mJsonData;
    }

    public String getLadderReadId() {
        return mLadderReadId;
    }

    public String getUnitId() {
        return mUnitId;
    }

    public String getUnitName() {
        return mUnitName;
    }

    public void setArticleId(String articleId) {
        mArticleId = articleId;
    }

    public void setConfigId(String configId) {
        mConfigId = configId;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setJsonData(String jsonData) {
        mJsonData = jsonData;
    }

    public void setLadderReadId(String ladderReadId) {
        mLadderReadId = ladderReadId;
    }

    public void setUnitId(String unitId) {
        mUnitId = unitId;
    }

    public void setUnitName(String unitName) {
        mUnitName = unitName;
    }
}
