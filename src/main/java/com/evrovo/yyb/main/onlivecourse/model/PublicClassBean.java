/*
 * Holds one page of public classes: the page number, the page size and the list of PublicList
 * entries. PublicList is Parcelable so a single class can be passed inside a Parcel; it writes its
 * six String fields in a fixed order and its Parcel constructor reads them back in that same
 * order. The outer page bean does not implement Parcelable itself, only its entries do.
 */
package com.evrovo.yyb.main.onlivecourse.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 公开课分页列表
 */
public class PublicClassBean {

    private int pageNum;
    private int pageSize;
    /**
     * Null until setList runs; getList returns the stored list itself.
     */
    private List<PublicList> list;

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public List<PublicList> getList() {
        return list;
    }

    public void setList(List<PublicList> list) {
        this.list = list;
    }

    /**
     * 公开课(直播)
     */
    public static class PublicList implements Parcelable {

        private String title;
        private String frontCoverImage;
        private String speaker;
        /**
         * startTime and endTime are Strings; nothing here parses them or checks their order.
         */
        private String startTime;
        private String endTime;
        private String liveFlowAddress;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getFrontCoverImage() {
            return frontCoverImage;
        }

        public void setFrontCoverImage(String frontCoverImage) {
            this.frontCoverImage = frontCoverImage;
        }

        public String getSpeaker() {
            return speaker;
        }

        public void setSpeaker(String speaker) {
            this.speaker = speaker;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getLiveFlowAddress() {
            return liveFlowAddress;
        }

        public void setLiveFlowAddress(String liveFlowAddress) {
            this.liveFlowAddress = liveFlowAddress;
        }

        /**
         * Leaves all six fields null; callers fill them through the setters.
         */
        public PublicList() {
        }

        @Override
        public int describeContents() {
            // 0 means the Parcel holds no special objects such as file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes title, frontCoverImage, speaker, startTime, endTime, liveFlowAddress; the
            // Parcel constructor must read in exactly this order, or each value lands in the wrong
            // field, e.g. a field added in the middle of only one side shifts every later one.
            dest.writeString(this.title);
            dest.writeString(this.frontCoverImage);
            dest.writeString(this.speaker);
            dest.writeString(this.startTime);
            dest.writeString(this.endTime);
            dest.writeString(this.liveFlowAddress);
        }

        protected PublicList(Parcel in) {
            this.title = in.readString();
            this.frontCoverImage = in.readString();
            this.speaker = in.readString();
            this.startTime = in.readString();
            this.endTime = in.readString();
            this.liveFlowAddress = in.readString();
        }

        /**
         * Parcel finds this through the public static final field named CREATOR; createFromParcel
         * hands the source to the protected constructor.
         */
        public static final Parcelable.Creator<PublicList> CREATOR = new Parcelable.Creator<PublicList>() {
            @Override
            public PublicList createFromParcel(Parcel source) {
                return new PublicList(source);
            }

            @Override
            public PublicList[] newArray(int size) {
                // Only allocates the array; every slot starts null.
                return new PublicList[size];
            }
        };
    }
}
