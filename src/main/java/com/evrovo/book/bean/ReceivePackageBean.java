/*
 * Holds a chapter's homework split into two lists of HomeworkListItem plus a tips string, and
 * carries them between Android components as a Parcelable. writeToParcel writes the two lists and
 * then the string, and the Parcel constructor reads them back in that same order, using
 * HomeworkListItem.CREATOR for each entry.
 */
package com.evrovo.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.homework.bean.HomeworkListItem;

import java.util.List;

/**
 * 章节作业列表
 */
public class ReceivePackageBean implements Parcelable {

    /**
     * 已领取的作业集合
     */
    private List<HomeworkListItem> homeworkFinish;
    /**
     * 未领取的作业集合
     */
    private List<HomeworkListItem> homeworkList;
    /**
     * 提示
     */
    private String upTips;

    public ReceivePackageBean() {
    }

    /**
     * The first list read goes to homeworkFinish and the second to homeworkList; swapping these
     * lines would put each list into the other field without any error, since both hold the same
     * type.
     */
    protected ReceivePackageBean(Parcel in) {
        homeworkFinish = in.createTypedArrayList(HomeworkListItem.CREATOR);
        homeworkList = in.createTypedArrayList(HomeworkListItem.CREATOR);
        upTips = in.readString();
    }

    public static final Creator<ReceivePackageBean> CREATOR = new Creator<ReceivePackageBean>() {
        @Override
        public ReceivePackageBean createFromParcel(Parcel in) {
            return new ReceivePackageBean(in);
        }

        @Override
        public ReceivePackageBean[] newArray(int size) {
            return new ReceivePackageBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are parceled.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(homeworkFinish);
        dest.writeTypedList(homeworkList);
        dest.writeString(upTips);
    }

    public List<HomeworkListItem> getHomeworkFinish() {
        return homeworkFinish;
    }

    public void setHomeworkFinish(List<HomeworkListItem> homeworkFinish) {
        this.homeworkFinish = homeworkFinish;
    }

    public String getUpTips() {
        return upTips;
    }

    public void setUpTips(String upTips) {
        this.upTips = upTips;
    }

    public List<HomeworkListItem> getHomeworkList() {
        return homeworkList;
    }

    public void setHomeworkList(List<HomeworkListItem> homeworkList) {
        this.homeworkList = homeworkList;
    }
}
