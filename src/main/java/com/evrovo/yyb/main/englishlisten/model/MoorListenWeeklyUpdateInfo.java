/*
 * Describes one weekly update entry for a podcast (id, title, image, status string, play count,
 * period number, update time and the single chapter that was updated) and moves it between
 * components as a Parcelable. Serialisation is positional, and the order differs from the field
 * declarations: mUpdateDate is written and read before mTopSubVO, which sits last in the stream.
 */
package com.evrovo.yyb.main.englishlisten.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 每周更新
 */
public class MoorListenWeeklyUpdateInfo implements Parcelable{

    /**
     * id	string
     * 播客id
     *
     * title	string
     * title
     *
     * image	string
     * 图片
     *
     * isFree	string
     * 会员状态	0：未订购；1：单次；2：标准；3：高级
     *
     * playNum	int
     * 收听数量
     *
     * periodNum	int
     * 期数
     *
     * topSubVO	ChapterVO
     * 更新章节
     *
     * updateDate	long
     * 更新时间
     */
    private String mId;
    private String mTitle;
    private String mImage;
    private String mIsFree;
    private int mPlayNum;
    private int mPeriodNum;
    /**
     * Holds a single nested chapter rather than a list. It may be null, and writeParcelable and
     * readParcelable carry a null through unchanged.
     */
    private MoorListenChapterInfo mTopSubVO;
    private long mUpdateDate;


    /**
     * Reads strings, then two ints, the long update time and finally the nested chapter. Moving
     * mTopSubVO earlier on one side only would misalign every later read.
     */
    protected MoorListenWeeklyUpdateInfo(Parcel in) {
        mId = in.readString();
        mTitle = in.readString();
        mImage = in.readString();
        mIsFree = in.readString();
        mPlayNum = in.readInt();
        mPeriodNum = in.readInt();
        mUpdateDate = in.readLong();
        // readParcelable looks up the nested object's class by the name writeParcelable stored, so
        // it needs a class loader that can see MoorListenChapterInfo; that class's own loader
        // supplies one.
        mTopSubVO = in.readParcelable(MoorListenChapterInfo.class.getClassLoader());
    }

    public static final Creator<MoorListenWeeklyUpdateInfo> CREATOR = new Creator<MoorListenWeeklyUpdateInfo>() {
        @Override
        public MoorListenWeeklyUpdateInfo createFromParcel(Parcel in) {
            return new MoorListenWeeklyUpdateInfo(in);
        }

        @Override
        public MoorListenWeeklyUpdateInfo[] newArray(int size) {
            return new MoorListenWeeklyUpdateInfo[size];
        }
    };

    public String getId() {
        return mId;
    }

    public String getImage() {
        return mImage;
    }

    public String getIsFree() {
        return mIsFree;
    }

    public int getPeriodNum() {
        return mPeriodNum;
    }

    public int getPlayNum() {
        return mPlayNum;
    }

    public String getTitle() {
        return mTitle;
    }

    public MoorListenChapterInfo getTopSubVO() {
        return mTopSubVO;
    }

    public long getUpdateDate() {
        return mUpdateDate;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public void setImage(String image) {
        this.mImage = image;
    }

    public void setIsFree(String isFree) {
        this.mIsFree = isFree;
    }

    public void setPeriodNum(int periodNum) {
        this.mPeriodNum = periodNum;
    }

    public void setPlayNum(int playNum) {
        this.mPlayNum = playNum;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setTopSubVO(MoorListenChapterInfo topSubVO) {
        this.mTopSubVO = topSubVO;
    }

    public void setUpdateDate(long updateDate) {
        this.mUpdateDate = updateDate;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mTitle);
        dest.writeString(mImage);
        dest.writeString(mIsFree);
        dest.writeInt(mPlayNum);
        dest.writeInt(mPeriodNum);
        dest.writeLong(mUpdateDate);
        // flags is passed through so the nested chapter is written under the same conditions as
        // this object.
        dest.writeParcelable(mTopSubVO, flags);
    }


    public MoorListenWeeklyUpdateInfo() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
