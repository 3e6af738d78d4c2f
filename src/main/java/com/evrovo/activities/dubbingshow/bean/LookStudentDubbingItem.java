/*
 * Holds one row of the student-dubbing view: the dubbing info, one review, a comment count, an id
 * and a view-type code. Only the id, type, count and review go into a Parcel. userDubbingInfoItem
 * is not written, so a copy rebuilt from a Parcel has it as null. The setters return this for
 * chaining.
 */
package com.evrovo.activities.dubbingshow.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.activities.dubbingshow.model.ReviewListBean;
import com.evrovo.activities.dubbingshow.model.UserDubbingInfoItem;

/**
 * 查看学生配音
 */

public class LookStudentDubbingItem implements Parcelable {

    /**
     * Not part of the parcelled state, so it is lost when the item is rebuilt from a Parcel.
     */
    private UserDubbingInfoItem userDubbingInfoItem;

    private ReviewListBean reviewListBean;

    private int commentCount;//评论数

    private int id;
    private int itemViewType;

    public LookStudentDubbingItem() {

    }

    /**
     * Reads id, type, count and then review, in the same order writeToParcel writes them.
     * userDubbingInfoItem is left null here.
     */
    protected LookStudentDubbingItem(Parcel in) {
        id = in.readInt();
        itemViewType = in.readInt();
        commentCount = in.readInt();
        reviewListBean = in.readParcelable(ReviewListBean.class.getClassLoader());
    }

    public static final Creator<LookStudentDubbingItem> CREATOR = new Creator<LookStudentDubbingItem>() {
        @Override
        public LookStudentDubbingItem createFromParcel(Parcel in) {
            return new LookStudentDubbingItem(in);
        }

        @Override
        public LookStudentDubbingItem[] newArray(int size) {
            return new LookStudentDubbingItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeInt(itemViewType);
        parcel.writeInt(commentCount);
        // Writes the review's class name before its contents. A null review reads back as null.
        parcel.writeParcelable(reviewListBean, i);
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getId() {
        return id;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public ReviewListBean getReviewListBean() {
        return reviewListBean;
    }

    /**
     * Returns null for an instance rebuilt from a Parcel unless it has been set again.
     */
    public UserDubbingInfoItem getUserDubbingInfoItem() {
        return userDubbingInfoItem;
    }

    /**
     * Set independently of the review, so nothing ties this count to the reviews shown.
     */
    public LookStudentDubbingItem setCommentCount(int commentCount) {
        this.commentCount = commentCount;
        return this;
    }

    public LookStudentDubbingItem setId(int id) {
        this.id = id;
        return this;
    }

    public LookStudentDubbingItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public LookStudentDubbingItem setReviewListBean(ReviewListBean reviewListBean) {
        this.reviewListBean = reviewListBean;
        return this;
    }

    public LookStudentDubbingItem setUserDubbingInfoItem(UserDubbingInfoItem userDubbingInfoItem) {
        this.userDubbingInfoItem = userDubbingInfoItem;
        return this;
    }
}
