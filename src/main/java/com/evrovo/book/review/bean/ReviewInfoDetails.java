/*
 * Carries one review video entry as a Parcelable bean: its unit, resource ids, order, view count,
 * knowledge text, and the video and cover file paths and names. The two path setters pass their
 * input through Common.getOssUrl, so those fields store whatever that call returns. Every other
 * setter stores its argument as is. Parceling writes all eleven fields, and the Parcel constructor
 * reads them back in the same order straight into the fields.
 */
package com.evrovo.book.review.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

public class ReviewInfoDetails implements Parcelable {

    private String id;
    private String unitId;						//所属Unitid
    private String videoReslibraryId;			//视频id
    private String coverReslibraryId;			//封面id
    private int sort;							//序号
    private int playCount;						//观看人数
    private String knowledgeList;				//知识清单
    private String videoFilePath;				//视频url
    private String videoFileName;				//下载视频名称
    private String coverFilePath;				//封面url
    private String coverFileName;				//下载封面名称

    public ReviewInfoDetails() {
    }

    /**
     * Assigns the fields directly instead of going through the setters. Paths that were already
     * converted before parceling are therefore not passed through Common.getOssUrl a second time.
     */
    protected ReviewInfoDetails(Parcel in) {
        id = in.readString();
        unitId = in.readString();
        videoReslibraryId = in.readString();
        coverReslibraryId = in.readString();
        // The two int fields sit between strings in the stream. Reads and writes must keep exactly
        // this order, or every later field gets the wrong value.
        sort = in.readInt();
        playCount = in.readInt();
        knowledgeList = in.readString();
        videoFilePath = in.readString();
        videoFileName = in.readString();
        coverFilePath = in.readString();
        coverFileName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(unitId);
        dest.writeString(videoReslibraryId);
        dest.writeString(coverReslibraryId);
        dest.writeInt(sort);
        dest.writeInt(playCount);
        dest.writeString(knowledgeList);
        dest.writeString(videoFilePath);
        dest.writeString(videoFileName);
        dest.writeString(coverFilePath);
        dest.writeString(coverFileName);
    }

    @Override
    public int describeContents() {
        // No file descriptors are held, so no content flags are reported.
        return 0;
    }

    public static final Creator<ReviewInfoDetails> CREATOR = new Creator<ReviewInfoDetails>() {
        @Override
        public ReviewInfoDetails createFromParcel(Parcel in) {
            return new ReviewInfoDetails(in);
        }

        @Override
        public ReviewInfoDetails[] newArray(int size) {
            return new ReviewInfoDetails[size];
        }
    };

    public String getCoverFileName() {
        return coverFileName;
    }

    public String getCoverFilePath() {
        return coverFilePath;
    }

    public String getCoverReslibraryId() {
        return coverReslibraryId;
    }

    public String getId() {
        return id;
    }

    public String getKnowledgeList() {
        return knowledgeList;
    }

    public int getPlayCount() {
        return playCount;
    }

    public int getSort() {
        return sort;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getVideoFileName() {
        return videoFileName;
    }

    public String getVideoFilePath() {
        return videoFilePath;
    }

    public String getVideoReslibraryId() {
        return videoReslibraryId;
    }

    public void setCoverFileName(String coverFileName) {
        this.coverFileName = coverFileName;
    }

    public void setCoverFilePath(String coverFilePath) {
        // Stores the result of Common.getOssUrl rather than the argument, so getCoverFilePath can
        // return a different string from the one that was set.
        this.coverFilePath = Common.getOssUrl(coverFilePath);
    }

    public void setCoverReslibraryId(String coverReslibraryId) {
        this.coverReslibraryId = coverReslibraryId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKnowledgeList(String knowledgeList) {
        this.knowledgeList = knowledgeList;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setVideoFileName(String videoFileName) {
        this.videoFileName = videoFileName;
    }

    public void setVideoFilePath(String videoFilePath) {
        // Converted the same way as the cover path, while setVideoFileName keeps its argument
        // unchanged.
        this.videoFilePath = Common.getOssUrl(videoFilePath);
    }

    public void setVideoReslibraryId(String videoReslibraryId) {
        this.videoReslibraryId = videoReslibraryId;
    }
}
