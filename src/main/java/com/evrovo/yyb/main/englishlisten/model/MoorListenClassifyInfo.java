/*
 * Describes one category with an id, a pId, a name, a sort key and a list of subcategories, and
 * can also carry a page of podcasts with a page number and a next-page flag. All of it can travel
 * in a Parcel. writeToParcel and the Parcel constructor walk the eight fields in one shared order,
 * which differs from the declaration order. Changing a field means updating both methods in step.
 */
package com.evrovo.yyb.main.englishlisten.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 分类列表
 */
public class MoorListenClassifyInfo implements Parcelable {

    private String id;

    private String pId;

    private String name;
    private int sort;

    /**
     * Parceled as a typed list, so MoorListenSubClassifyInfo must expose a CREATOR; null survives
     * the round trip as null.
     */
    private List<MoorListenSubClassifyInfo> podcastCategorySub;

    /**
     * Stored next to podcastInfoList and isNextPage; the class only holds these three values and
     * never updates them from one another.
     */
    private int pageNo;
    private List<MoorListenPodcastInfo> podcastInfoList;
    private boolean isNextPage;

    public String getId() {
        return id;
    }

    public String getPId() {
        return pId;
    }

    public String getName() {
        return name;
    }

    public int getSort() {
        return sort;
    }

    public List<MoorListenSubClassifyInfo> getPodcastCategorySub() {
        return podcastCategorySub;
    }

    public int getPageNo() {
        return this.pageNo;
    }

    /**
     * The getter is isNextPage() but the setter is setNextPage(...); the value is false until set
     * or read from a Parcel.
     */
    public boolean isNextPage() {
        return isNextPage;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPId(String pId) {
        this.pId = pId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setPodcastCategorySub(List<MoorListenSubClassifyInfo> podcastCategorySub) {
        this.podcastCategorySub = podcastCategorySub;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public List<MoorListenPodcastInfo> getPodcastInfoList() {
        return podcastInfoList;
    }

    public void setPodcastInfoList(List<MoorListenPodcastInfo> podcastInfoList) {
        this.podcastInfoList = podcastInfoList;
    }

    public void setNextPage(boolean nextPage) {
        isNextPage = nextPage;
    }

    public MoorListenClassifyInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Here podcastInfoList is written before pageNo, unlike the declaration order; only the
        // match with the constructor's read order matters.
        dest.writeString(this.id);
        dest.writeString(this.pId);
        dest.writeString(this.name);
        dest.writeInt(this.sort);
        dest.writeTypedList(this.podcastCategorySub);
        dest.writeTypedList(this.podcastInfoList);
        dest.writeInt(this.pageNo);
        // The boolean is stored as one byte, 1 for true and 0 for false; the constructor reads any
        // nonzero byte as true.
        dest.writeByte(this.isNextPage ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, including podcastInfoList before
     * pageNo.
     */
    protected MoorListenClassifyInfo(Parcel in) {
        this.id = in.readString();
        this.pId = in.readString();
        this.name = in.readString();
        this.sort = in.readInt();
        this.podcastCategorySub = in.createTypedArrayList(MoorListenSubClassifyInfo.CREATOR);
        this.podcastInfoList = in.createTypedArrayList(MoorListenPodcastInfo.CREATOR);
        this.pageNo = in.readInt();
        this.isNextPage = in.readByte() != 0;
    }

    /**
     * Android looks up this static field by name to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<MoorListenClassifyInfo> CREATOR = new Creator<MoorListenClassifyInfo>() {
        @Override
        public MoorListenClassifyInfo createFromParcel(Parcel source) {
            return new MoorListenClassifyInfo(source);
        }

        @Override
        public MoorListenClassifyInfo[] newArray(int size) {
            return new MoorListenClassifyInfo[size];
        }
    };
}
