/*
 * One page of short videos as returned for listShortVideo and queryTopicShortVideo: the video
 * list, the page number and whether a further page exists. ShortVideoModel fills it with fastjson,
 * and it implements Parcelable. It writes the page number first, then the flag as one byte, then
 * the list, and both readers take them back in that order.
 */
package com.evrovo.yyb.clazz.student.shortvideo.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ShortVideoResp implements Parcelable {

    private List<ShortVideoInfo> mList;
    private int mPageNum;
    private boolean mHasNextPage;

    public ShortVideoResp() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mPageNum);
        // The boolean is stored as byte 1 or 0, and on reading any non-zero byte becomes true.
        dest.writeByte(this.mHasNextPage ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.mList);
    }

    public void readFromParcel(Parcel source) {
        this.mPageNum = source.readInt();
        this.mHasNextPage = source.readByte() != 0;
        // Each item is rebuilt through ShortVideoInfo.CREATOR, so the fields that class does not
        // parcel come back as defaults.
        this.mList = source.createTypedArrayList(ShortVideoInfo.CREATOR);
    }

    protected ShortVideoResp(Parcel in) {
        this.mPageNum = in.readInt();
        this.mHasNextPage = in.readByte() != 0;
        this.mList = in.createTypedArrayList(ShortVideoInfo.CREATOR);
    }

    public static final Parcelable.Creator<ShortVideoResp> CREATOR = new Parcelable.Creator<ShortVideoResp>() {
        @Override
        public ShortVideoResp createFromParcel(Parcel source) {
            return new ShortVideoResp(source);
        }

        @Override
        public ShortVideoResp[] newArray(int size) {
            return new ShortVideoResp[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public List<ShortVideoInfo> getList() {
        return mList;
    }

    public int getPageNum() {
        return mPageNum;
    }

    public boolean isHasNextPage() {
        return mHasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        mHasNextPage = hasNextPage;
    }

    public void setList(List<ShortVideoInfo> list) {
        mList = list;
    }

    public void setPageNum(int pageNum) {
        mPageNum = pageNum;
    }

}
