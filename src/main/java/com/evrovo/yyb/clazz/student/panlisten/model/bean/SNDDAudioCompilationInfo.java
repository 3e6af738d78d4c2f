/*
 * Holds one compilation's ids, name, cover, counters and flags, and carries them between Android
 * components through a Parcel. The writer and both readers handle the same eleven fields in one
 * fixed order: four strings, three ints, three strings, then one int. A Parcel is read by
 * position, so any field added or moved must change in all three places at the same spot. CREATOR
 * rebuilds a new instance, while readFromParcel refills an existing one.
 */
package com.evrovo.yyb.clazz.student.panlisten.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SNDDAudioCompilationInfo implements Parcelable {

    private String mCompilationId;//": "string[ id ]",
    private String mSeriesId;//": "string[  专辑id  ]",
    private String mCompilationName;//": "string[  专辑名称  ]",
    private String mCover;//": "string[ 专辑封面  ]",
    private int mResourceCount;//": "integer[  资源数量  ]",
    private int mPlayNum;//": "integer[  播放人次  ]",
    private int mAuditionNum;//": "integer[  试听数  ]"
    /**
     * These three flags are kept as strings, not booleans; the getters return whatever string was
     * stored, including null.
     */
    private String mIsListen; //"是否有用户完成试听"
    private String mIsFreeRecord; //"是否有用户开通免费录制"
    private String mIsPurchase; //"是否有用户完购买"
    private int mResidueNum; //"试听内容中剩余还有多少没听的"

    /**
     * Leaves every string null and every int 0, for use with the setters or before readFromParcel.
     */
    public SNDDAudioCompilationInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString also accepts null, and readString then returns null, so unset string fields
        // survive the round trip.
        dest.writeString(this.mCompilationId);
        dest.writeString(this.mSeriesId);
        dest.writeString(this.mCompilationName);
        dest.writeString(this.mCover);
        dest.writeInt(this.mResourceCount);
        dest.writeInt(this.mPlayNum);
        dest.writeInt(this.mAuditionNum);
        dest.writeString(this.mIsListen);
        dest.writeString(this.mIsFreeRecord);
        dest.writeString(this.mIsPurchase);
        dest.writeInt(this.mResidueNum);
    }

    /**
     * Overwrites every field of this instance in the write order; reading in any other order would
     * shift values, e.g. mSeriesId would receive the compilation name.
     */
    public void readFromParcel(Parcel source) {
        this.mCompilationId = source.readString();
        this.mSeriesId = source.readString();
        this.mCompilationName = source.readString();
        this.mCover = source.readString();
        this.mResourceCount = source.readInt();
        this.mPlayNum = source.readInt();
        this.mAuditionNum = source.readInt();
        this.mIsListen = source.readString();
        this.mIsFreeRecord = source.readString();
        this.mIsPurchase = source.readString();
        this.mResidueNum = source.readInt();
    }

    /**
     * Reads the same sequence as readFromParcel, but into a new object; it is protected, so code
     * outside the package and its subclasses gets instances from a Parcel through CREATOR.
     */
    protected SNDDAudioCompilationInfo(Parcel in) {
        this.mCompilationId = in.readString();
        this.mSeriesId = in.readString();
        this.mCompilationName = in.readString();
        this.mCover = in.readString();
        this.mResourceCount = in.readInt();
        this.mPlayNum = in.readInt();
        this.mAuditionNum = in.readInt();
        this.mIsListen = in.readString();
        this.mIsFreeRecord = in.readString();
        this.mIsPurchase = in.readString();
        this.mResidueNum = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written fields is a file descriptor.
        return 0;
    }

    /**
     * Android looks up a public static field with exactly this name to unparcel the type;
     * createFromParcel hands the Parcel to the protected constructor.
     */
    public static final Creator<SNDDAudioCompilationInfo> CREATOR = new Creator<SNDDAudioCompilationInfo>() {
        @Override
        public SNDDAudioCompilationInfo createFromParcel(Parcel source) {
            return new SNDDAudioCompilationInfo(source);
        }

        @Override
        public SNDDAudioCompilationInfo[] newArray(int size) {
            // Returns an array of nulls of the requested size, which Android uses when unparceling
            // arrays of this type.
            return new SNDDAudioCompilationInfo[size];
        }
    };

    public int getAuditionNum() {
        return mAuditionNum;
    }

    public String getCompilationId() {
        return mCompilationId;
    }

    public String getCompilationName() {
        return mCompilationName;
    }

    public String getCover() {
        return mCover;
    }

    public String getIsFreeRecord() {
        return mIsFreeRecord;
    }

    public String getIsListen() {
        return mIsListen;
    }

    public String getIsPurchase() {
        return mIsPurchase;
    }

    public int getPlayNum() {
        return mPlayNum;
    }

    public int getResidueNum() {
        return mResidueNum;
    }

    public int getResourceCount() {
        return mResourceCount;
    }

    public String getSeriesId() {
        return mSeriesId;
    }

    public void setAuditionNum(int auditionNum) {
        mAuditionNum = auditionNum;
    }

    public void setCompilationId(String compilationId) {
        mCompilationId = compilationId;
    }

    public void setCompilationName(String compilationName) {
        mCompilationName = compilationName;
    }

    public void setCover(String cover) {
        mCover = cover;
    }

    public void setIsFreeRecord(String isFreeRecord) {
        mIsFreeRecord = isFreeRecord;
    }

    public void setIsListen(String isListen) {
        mIsListen = isListen;
    }

    public void setIsPurchase(String isPurchase) {
        mIsPurchase = isPurchase;
    }

    public void setPlayNum(int playNum) {
        mPlayNum = playNum;
    }

    /**
     * No range check, so any int, including a negative one, is stored and parcelled as given.
     */
    public void setResidueNum(int residueNum) {
        mResidueNum = residueNum;
    }

    public void setResourceCount(int resourceCount) {
        mResourceCount = resourceCount;
    }

    public void setSeriesId(String seriesId) {
        mSeriesId = seriesId;
    }
}
