/*
 * Holds one page of feedback results: the page number, the page size and the list of FeedbackItem
 * rows. It is Parcelable so it can be passed in a Parcel: writeToParcel writes the two ints and
 * then the list, and the Parcel constructor reads them back in that same order, so any new field
 * must be added at the same place in both.
 */
package com.evrovo.yyb.me.feedback;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class NewMyFeedbackBean implements Parcelable {
    private int pageNum;
    private int pageSize;
    private List<FeedbackItem> list;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.pageNum);
        dest.writeInt(this.pageSize);
        // writeList writes each element through the Parcel's generic value writer, so every
        // FeedbackItem in the list must be a type a Parcel can write.
        dest.writeList(this.list);
    }

    public NewMyFeedbackBean() {
    }

    protected NewMyFeedbackBean(Parcel in) {
        this.pageNum = in.readInt();
        this.pageSize = in.readInt();
        // The list is created empty here and then filled by readList, so after unparcelling it is
        // a new list rather than the sender's object.
        this.list = new ArrayList<FeedbackItem>();
        in.readList(this.list, FeedbackItem.class.getClassLoader());
    }

    /**
     * Android uses this CREATOR to rebuild the bean from a Parcel and to size arrays of it.
     */
    public static final Parcelable.Creator<NewMyFeedbackBean> CREATOR = new Parcelable.Creator<NewMyFeedbackBean>() {
        @Override
        public NewMyFeedbackBean createFromParcel(Parcel source) {
            return new NewMyFeedbackBean(source);
        }

        @Override
        public NewMyFeedbackBean[] newArray(int size) {
            return new NewMyFeedbackBean[size];
        }
    };

    public List<FeedbackItem> getList() {
        return list;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setList(List<FeedbackItem> list) {
        this.list = list;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
