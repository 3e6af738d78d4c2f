/*
 * Holds one comment from a dubbing comment list: the commenter's id, nickname and photo, the
 * creation time, the text, a featured marker, the like count and whether the current user has
 * liked it. It is parcelled field by field. writeToParcel, readFromParcel and the Parcel
 * constructor must keep the same order for the strings, the long and the two ints, or every later
 * value shifts.
 */
package com.evrovo.yyb.clazz.student.dubbing.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 配音评论列表信息
 *
 */

public class DubbingCommentInfo implements Parcelable {

    //用户ID
    private String mId;
    //昵称
    private String mName;
    private String mUserPhoto;
    private long mCreateDate;
    private String mContent;
    private String mFeatured;//1精品
    /**
     * Held apart from mCheckLikes, and each setter changes one field only, so toggling a like
     * means updating both.
     */
    private int mLikesNum;//点赞数量
    private int mCheckLikes;//点赞 0否 1是


    public DubbingCommentInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeString(this.mName);
        dest.writeString(this.mUserPhoto);
        // mCreateDate goes through writeLong here and readLong in both read paths; changing its
        // type means changing all three places.
        dest.writeLong(this.mCreateDate);
        dest.writeString(this.mContent);
        dest.writeString(this.mFeatured);
        dest.writeInt(this.mLikesNum);
        dest.writeInt(this.mCheckLikes);
    }

    /**
     * Refills an existing instance rather than creating one; fields are read back in exactly the
     * order they were written.
     */
    public void readFromParcel(Parcel source) {
        this.mId = source.readString();
        this.mName = source.readString();
        this.mUserPhoto = source.readString();
        this.mCreateDate = source.readLong();
        this.mContent = source.readString();
        this.mFeatured = source.readString();
        this.mLikesNum = source.readInt();
        this.mCheckLikes = source.readInt();
    }

    protected DubbingCommentInfo(Parcel in) {
        this.mId = in.readString();
        this.mName = in.readString();
        this.mUserPhoto = in.readString();
        this.mCreateDate = in.readLong();
        this.mContent = in.readString();
        this.mFeatured = in.readString();
        this.mLikesNum = in.readInt();
        this.mCheckLikes = in.readInt();
    }

    /**
     * DubbingCommentResp uses this CREATOR to rebuild its typed list of comments.
     */
    public static final Creator<DubbingCommentInfo> CREATOR = new Creator<DubbingCommentInfo>() {
        @Override
        public DubbingCommentInfo createFromParcel(Parcel source) {
            return new DubbingCommentInfo(source);
        }

        @Override
        public DubbingCommentInfo[] newArray(int size) {
            return new DubbingCommentInfo[size];
        }
    };

    public int getCheckLikes() {
        return mCheckLikes;
    }

    public String getContent() {
        return mContent;
    }

    public long getCreateDate() {
        return mCreateDate;
    }

    public String getFeatured() {
        return mFeatured;
    }

    public String getId() {
        return mId;
    }

    public int getLikesNum() {
        return mLikesNum;
    }

    public String getName() {
        return mName;
    }

    public String getUserPhoto() {
        return mUserPhoto;
    }

    public void setCheckLikes(int checkLikes) {
        mCheckLikes = checkLikes;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setCreateDate(long createDate) {
        mCreateDate = createDate;
    }

    public void setFeatured(String featured) {
        mFeatured = featured;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setLikesNum(int likesNum) {
        mLikesNum = likesNum;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setUserPhoto(String userPhoto) {
        mUserPhoto = userPhoto;
    }
}
