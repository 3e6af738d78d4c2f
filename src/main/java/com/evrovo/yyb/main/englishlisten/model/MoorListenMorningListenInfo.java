/*
 * Holds one morning-listening entry (a type string, a release timestamp with its preformatted
 * text, and a list of chapter items) and moves it between Android components as a Parcelable. The
 * Parcel constructor reads the fields in exactly the order writeToParcel writes them. CREATOR is
 * the entry point the framework calls to rebuild an instance, so both sides must change together.
 */
package com.evrovo.yyb.main.englishlisten.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 晨听当前晨听
 */
public class MoorListenMorningListenInfo implements Parcelable{

    /**
     * type	string
     *
     * releaseTime	long
     * 发布时间戳
     *
     * releaseTimeFormat	string
     * 发布时间
     *
     * resourceList	array
     * 晨听资源列表 ChapterVO
     */

    private String mType;
    /**
     * Raw long kept next to mReleaseTimeFormat; the two are set independently, and nothing here
     * keeps them in agreement.
     */
    private long mReleaseTime;
    private String mReleaseTimeFormat;
    private List<MoorListenChapterInfo> mResourceList;


    /**
     * Reads type, release time, formatted time, then the chapter list. Each read must line up with
     * the matching write in writeToParcel, or every later field is decoded from the wrong bytes.
     */
    protected MoorListenMorningListenInfo(Parcel in) {
        mType = in.readString();
        mReleaseTime = in.readLong();
        mReleaseTimeFormat = in.readString();
        // Each chapter is rebuilt through MoorListenChapterInfo's own CREATOR. A null list written
        // by writeTypedList comes back as null, not as an empty list.
        mResourceList = in.createTypedArrayList(MoorListenChapterInfo.CREATOR);
    }

    public static final Creator<MoorListenMorningListenInfo> CREATOR = new Creator<MoorListenMorningListenInfo>() {
        @Override
        public MoorListenMorningListenInfo createFromParcel(Parcel in) {
            return new MoorListenMorningListenInfo(in);
        }

        @Override
        public MoorListenMorningListenInfo[] newArray(int size) {
            return new MoorListenMorningListenInfo[size];
        }
    };

    public long getReleaseTime() {
        return mReleaseTime;
    }

    public String getReleaseTimeFormat() {
        return mReleaseTimeFormat;
    }

    public List<MoorListenChapterInfo> getResourceList() {
        return mResourceList;
    }

    public String getType() {
        return mType;
    }

    public void setReleaseTime(long releaseTime) {
        this.mReleaseTime = releaseTime;
    }

    public void setReleaseTimeFormat(String releaseTimeFormat) {
        this.mReleaseTimeFormat = releaseTimeFormat;
    }

    public void setResourceList(List<MoorListenChapterInfo> resourceList) {
        this.mResourceList = resourceList;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public MoorListenMorningListenInfo() {
        super();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mType);
        dest.writeLong(mReleaseTime);
        dest.writeString(mReleaseTimeFormat);
        dest.writeTypedList(mResourceList);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
