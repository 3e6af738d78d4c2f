/*
 * Wraps one page of podcasts from a list request, together with the page index it came from and
 * whether more pages follow, and passes it between components as a Parcelable. The list, the index
 * and the flag are written and read in that fixed order.
 */
package com.evrovo.yyb.main.englishlisten.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 播客列表
 */
public class MoorListenPodcastResp implements Parcelable{

    private List<MoorListenPodcastInfo> mList;
    private int mPageIndex;
    private boolean mHasNextPage;


    protected MoorListenPodcastResp(Parcel in) {
        mList = in.createTypedArrayList(MoorListenPodcastInfo.CREATOR);
        mPageIndex = in.readInt();
        // The flag travels as a byte: writeToParcel stores 1 for true and 0 for false, and any
        // non-zero byte reads back as true.
        mHasNextPage = in.readByte() != 0;
    }

    public static final Creator<MoorListenPodcastResp> CREATOR = new Creator<MoorListenPodcastResp>() {
        @Override
        public MoorListenPodcastResp createFromParcel(Parcel in) {
            return new MoorListenPodcastResp(in);
        }

        @Override
        public MoorListenPodcastResp[] newArray(int size) {
            return new MoorListenPodcastResp[size];
        }
    };

    public MoorListenPodcastResp() {
        super();
    }

    public List<MoorListenPodcastInfo> getList() {
        return mList;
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

    public void setList(List<MoorListenPodcastInfo> list) {
        this.mList = list;
    }

    public void setPageIndex(int pageIndex) {
        this.mPageIndex = pageIndex;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mList);
        dest.writeInt(mPageIndex);
        dest.writeByte((byte) (mHasNextPage ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
