/*
 * Gathers a segment type, one full-content object, a list of paragraph entries, two counts and two
 * ranking lists. Parcelling writes them in field order: the single object via writeParcelable and
 * the lists via writeTypedList. The Parcel constructor and readFromParcel read them back in the
 * same order. The layout therefore embeds those of PointReadParagraphInfo and
 * PointReadRankingInfo, so a change in either class's parcel order breaks decoding here as well.
 */
package com.evrovo.yyb.chinese.pointread.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 课文详情info
 *
 */
public class PointReadTextDetailsInfo implements Parcelable {

    private String segmentType;
    /**
     * A single nested object, parcelled with writeParcelable. That call also records its class
     * name, so readParcelable can find the matching CREATOR.
     */
    private PointReadFullContentInfo reciteVo;
    private List<PointReadParagraphInfo> reciteVoList;
    private int readCount;
    /**
     * Plain counts kept apart from the lists; nothing here makes readCount equal the size of
     * readList, or reciteCount equal the size of reciteList.
     */
    private int reciteCount;
    private List<PointReadRankingInfo> readList;
    /**
     * Both ranking lists share one element type. Swapping their write or read order would still
     * decode without error, but each list would end up in the other's place.
     */
    private List<PointReadRankingInfo> reciteList;

    public PointReadTextDetailsInfo() {
    }

    public String getSegmentType() {
        return segmentType;
    }

    public void setSegmentType(String segmentType) {
        this.segmentType = segmentType;
    }

    public PointReadFullContentInfo getReciteVo() {
        return reciteVo;
    }

    public void setReciteVo(PointReadFullContentInfo reciteVo) {
        this.reciteVo = reciteVo;
    }

    public List<PointReadParagraphInfo> getReciteVoList() {
        return reciteVoList;
    }

    public void setReciteVoList(List<PointReadParagraphInfo> reciteVoList) {
        this.reciteVoList = reciteVoList;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public int getReciteCount() {
        return reciteCount;
    }

    public void setReciteCount(int reciteCount) {
        this.reciteCount = reciteCount;
    }

    public List<PointReadRankingInfo> getReadList() {
        return readList;
    }

    public void setReadList(List<PointReadRankingInfo> readList) {
        this.readList = readList;
    }

    public List<PointReadRankingInfo> getReciteList() {
        return reciteList;
    }

    public void setReciteList(List<PointReadRankingInfo> reciteList) {
        this.reciteList = reciteList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.segmentType);
        // flags is passed on so the nested object is written with the same flags as this one.
        dest.writeParcelable(this.reciteVo, flags);
        dest.writeTypedList(this.reciteVoList);
        dest.writeInt(this.readCount);
        dest.writeInt(this.reciteCount);
        dest.writeTypedList(this.readList);
        dest.writeTypedList(this.reciteList);
    }

    public void readFromParcel(Parcel source) {
        this.segmentType = source.readString();
        // The class loader lets readParcelable resolve the nested class by name; a reciteVo that
        // was written as null comes back as null.
        this.reciteVo = source.readParcelable(PointReadFullContentInfo.class.getClassLoader());
        this.reciteVoList = source.createTypedArrayList(PointReadParagraphInfo.CREATOR);
        this.readCount = source.readInt();
        this.reciteCount = source.readInt();
        this.readList = source.createTypedArrayList(PointReadRankingInfo.CREATOR);
        this.reciteList = source.createTypedArrayList(PointReadRankingInfo.CREATOR);
    }

    protected PointReadTextDetailsInfo(Parcel in) {
        this.segmentType = in.readString();
        this.reciteVo = in.readParcelable(PointReadFullContentInfo.class.getClassLoader());
        this.reciteVoList = in.createTypedArrayList(PointReadParagraphInfo.CREATOR);
        this.readCount = in.readInt();
        this.reciteCount = in.readInt();
        this.readList = in.createTypedArrayList(PointReadRankingInfo.CREATOR);
        this.reciteList = in.createTypedArrayList(PointReadRankingInfo.CREATOR);
    }

    public static final Parcelable.Creator<PointReadTextDetailsInfo> CREATOR = new Parcelable.Creator<PointReadTextDetailsInfo>() {
        @Override
        public PointReadTextDetailsInfo createFromParcel(Parcel source) {
            return new PointReadTextDetailsInfo(source);
        }

        @Override
        public PointReadTextDetailsInfo[] newArray(int size) {
            return new PointReadTextDetailsInfo[size];
        }
    };
}
