/*
 * Represents one sub-category (its own id, a parent id, name, grade and sort) together with the
 * podcasts loaded for it so far and the paging position reached. Callers can replace the podcast
 * list with setPodcastInfoList or grow it page by page with addPodcastInfoList, updating
 * mPageIndex and mHasNextPage alongside. The list and the paging state travel through the Parcel
 * as well, so a rebuilt instance resumes where the sent one stood.
 */
package com.evrovo.yyb.main.englishlisten.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.utils.TextTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 子分类信息
 */
public class MoorListenSubClassifyInfo implements Parcelable{

    /**
     * id	string
     *
     * pId	string
     *
     * name	string
     *
     * grade	string
     *
     * sort	int
     *
     */
    private String mId;
    private String mPId;
    private String mName;
    private String mGrade;
    private int mSort;
    private List<MoorListenPodcastInfo> mPodcastInfoList;

    /**
     * A new instance starts at page 0 and assumes another page exists; the Parcel constructor
     * overwrites both with the sent values.
     */
    private int mPageIndex = 0;
    private boolean mHasNextPage = true;

    /**
     * Reads the five descriptive fields, then the podcast list, then the paging index and flag,
     * mirroring writeToParcel.
     */
    protected MoorListenSubClassifyInfo(Parcel in) {
        mId = in.readString();
        mPId = in.readString();
        mName = in.readString();
        mGrade = in.readString();
        mSort = in.readInt();
        mPodcastInfoList = in.createTypedArrayList(MoorListenPodcastInfo.CREATOR);
        mPageIndex = in.readInt();
        mHasNextPage = in.readByte() != 0;
    }

    public static final Creator<MoorListenSubClassifyInfo> CREATOR = new Creator<MoorListenSubClassifyInfo>() {
        @Override
        public MoorListenSubClassifyInfo createFromParcel(Parcel in) {
            return new MoorListenSubClassifyInfo(in);
        }

        @Override
        public MoorListenSubClassifyInfo[] newArray(int size) {
            return new MoorListenSubClassifyInfo[size];
        }
    };

    public String getGrade() {
        return mGrade;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getPId() {
        return mPId;
    }

    public int getSort() {
        return mSort;
    }

    public void setGrade(String grade) {
        this.mGrade = grade;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setPId(String pId) {
        this.mPId = pId;
    }

    public void setSort(int sort) {
        this.mSort = sort;
    }

    public List<MoorListenPodcastInfo> getPodcastInfoList() {
        return mPodcastInfoList;
    }

    public int getPageIndex() {
        return mPageIndex;
    }

    public boolean isHasNextPage() {
        return mHasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.mHasNextPage = hasNextPage;
    }

    public void setPageIndex(int pageIndex) {
        this.mPageIndex = pageIndex;
    }

    /**
     * Appends a page of podcasts. An input that TextTools.isEmpty rejects leaves the stored list
     * untouched, and leaves it null if nothing was loaded yet.
     */
    public void addPodcastInfoList(List<MoorListenPodcastInfo> list) {
        if(TextTools.isEmpty(list)) return;

        // Created lazily so the first page can arrive before any list exists. After
        // setPodcastInfoList, the stored reference is the caller's own list, and later pages are
        // appended to that same object.
        if(mPodcastInfoList == null) {
            mPodcastInfoList = new ArrayList<>();
        }

        mPodcastInfoList.addAll(list);
    }

    public void setPodcastInfoList(List<MoorListenPodcastInfo> podcastInfoList) {
        this.mPodcastInfoList = podcastInfoList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mPId);
        dest.writeString(mName);
        dest.writeString(mGrade);
        dest.writeInt(mSort);
        dest.writeTypedList(mPodcastInfoList);
        dest.writeInt(mPageIndex);
        dest.writeByte((byte) (mHasNextPage ? 1 : 0));
    }




    public MoorListenSubClassifyInfo() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
