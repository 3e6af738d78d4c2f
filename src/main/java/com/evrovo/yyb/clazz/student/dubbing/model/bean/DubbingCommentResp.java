/*
 * Holds one page of comments: the page number, the total count, whether another page follows, and
 * the comments on this page. The list is parcelled as a typed list, which stores no class names,
 * so reading it needs DubbingCommentInfo.CREATOR. writeToParcel, readFromParcel and the Parcel
 * constructor must follow the same order.
 */
package com.evrovo.yyb.clazz.student.dubbing.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 评论列表
 *
 */

public class DubbingCommentResp implements Parcelable {

    //当前页
    private int mPageNum;
    //总数
    private int mTotal;
    //是否有下一页
    private boolean hasNextPage;
    //列表
    private List<DubbingCommentInfo> mList;


    public DubbingCommentResp() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mPageNum);
        dest.writeInt(this.mTotal);
        // The flag is written as a single byte, 1 for true and 0 for false, and reading treats any
        // nonzero byte as true.
        dest.writeByte(this.hasNextPage ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.mList);
    }

    public void readFromParcel(Parcel source) {
        this.mPageNum = source.readInt();
        this.mTotal = source.readInt();
        this.hasNextPage = source.readByte() != 0;
        // createTypedArrayList builds a new list through the CREATOR, replacing any list this
        // instance already held.
        this.mList = source.createTypedArrayList(DubbingCommentInfo.CREATOR);
    }

    protected DubbingCommentResp(Parcel in) {
        this.mPageNum = in.readInt();
        this.mTotal = in.readInt();
        this.hasNextPage = in.readByte() != 0;
        this.mList = in.createTypedArrayList(DubbingCommentInfo.CREATOR);
    }

    public static final Creator<DubbingCommentResp> CREATOR = new Creator<DubbingCommentResp>() {
        @Override
        public DubbingCommentResp createFromParcel(Parcel source) {
            return new DubbingCommentResp(source);
        }

        @Override
        public DubbingCommentResp[] newArray(int size) {
            return new DubbingCommentResp[size];
        }
    };

    public List<DubbingCommentInfo> getList() {
        return mList;
    }

    public int getPageNum() {
        return mPageNum;
    }

    public int getTotal() {
        return mTotal;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public void setList(List<DubbingCommentInfo> list) {
        mList = list;
    }

    public void setPageNum(int pageNum) {
        mPageNum = pageNum;
    }

    public void setTotal(int total) {
        mTotal = total;
    }
}
