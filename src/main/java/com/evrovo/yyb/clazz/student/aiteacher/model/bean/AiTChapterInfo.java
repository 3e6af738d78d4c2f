/*
 * Describes one chapter with its ids, its title, a nested list of lessons and a UI expand flag,
 * and makes the whole tree Parcelable. writeToParcel writes the strings, then the lesson list
 * through each lesson's own writeToParcel, then the flag. The Parcel constructor reads them back
 * in that order, using the lesson CREATOR for the list.
 */
package com.evrovo.yyb.clazz.student.aiteacher.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AiTChapterInfo implements Parcelable {

    private String mId;
    private String mUnitId;
    private String mDetailsId;
    private String mArticleUid;
    private String mTitle;
    private List<AiTLessonInfo> mSubList;

    /**
     * 是否展开
     */
    private boolean isExpand;

    /**
     * Starts collapsed, with every field null.
     */
    public AiTChapterInfo() {

    }

    protected AiTChapterInfo(Parcel in) {
        mId = in.readString();
        mUnitId = in.readString();
        mDetailsId = in.readString();
        mArticleUid = in.readString();
        mTitle = in.readString();
        // A null list written by writeTypedList reads back as null, not as an empty list, so
        // callers of getSubList can receive either.
        mSubList = in.createTypedArrayList(AiTLessonInfo.CREATOR);
        // The flag travels as one byte: true is written as 1, and any nonzero byte reads back as
        // true.
        isExpand = in.readByte() != 0;
    }

    public static final Creator<AiTChapterInfo> CREATOR = new Creator<AiTChapterInfo>() {
        @Override
        public AiTChapterInfo createFromParcel(Parcel in) {
            return new AiTChapterInfo(in);
        }

        @Override
        public AiTChapterInfo[] newArray(int size) {
            return new AiTChapterInfo[size];
        }
    };

    public String getArticleUid() {
        return mArticleUid;
    }

    public String getDetailsId() {
        return mDetailsId;
    }

    public String getId() {
        return mId;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it show up in this chapter.
     */
    public List<AiTLessonInfo> getSubList() {
        return mSubList;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getUnitId() {
        return mUnitId;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setArticleUid(String articleUid) {
        mArticleUid = articleUid;
    }

    public void setDetailsId(String detailsId) {
        mDetailsId = detailsId;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setSubList(List<AiTLessonInfo> subList) {
        mSubList = subList;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setUnitId(String unitId) {
        mUnitId = unitId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mUnitId);
        dest.writeString(mDetailsId);
        dest.writeString(mArticleUid);
        dest.writeString(mTitle);
        dest.writeTypedList(mSubList);
        dest.writeByte((byte) (isExpand ? 1 : 0));
    }
}
