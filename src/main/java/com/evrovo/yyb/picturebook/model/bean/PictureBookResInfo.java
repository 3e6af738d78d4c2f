/*
 * Describes one image page of a picture book: its ids, image path, order, text, displayed page
 * number, reading time, release state, the audio paragraphs attached to it and its knowledge-point
 * questions. isThereAudio scans the paragraph list to decide whether the page has any playable
 * audio. The class is Parcelable, and the two nested lists are written and rebuilt through the
 * CREATORs of their element types, so those types must stay Parcelable. writeToParcel,
 * readFromParcel and the Parcel constructor share one field order.
 */
package com.evrovo.yyb.picturebook.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.framework.utils.TextTools;

import java.util.List;

/**
 * 绘本图片的实体类
 */
public class PictureBookResInfo implements Parcelable {

    private String mId;              // 图片的ID（一个对应一段或者多段音频）
    private String mBookReadId;      // 读绘本ID（绘本ID）
    private String mImageFile;       // 绘本图片（所有图片都自带一个图片，该图片显示在内容上）
    private int mSort;               // 图片的排序号
    private String mImageText;       // 绘本文字
    private String mPageNum;         // 图片显示页码号
    private int mReadTime;           // 阅读时长
    private String mReleaseState;    // 发布状态(1：发布；0：不显示发布)

    // 所有的语音,只是一部分，所以只是一个数组
    private List<PictureBookAudioResInfo> mResourceParagraphInfoList;
    // 图件的知识点答题题列表，用于选择题
    private List<PictureBookKnowlegeInfo> mBookReadKnowlegeInfoList;

    /**
     * Both lists stay null until a setter or a parcel fills them.
     */
    public PictureBookResInfo() {

    }

    /**
     * Returns true as soon as one non-null paragraph has a non-empty MP3 path. For example, [null,
     * item with "", item with "a.mp3"] skips the first two entries and returns true at the third.
     * Returns false when TextTools.isEmpty reports the list empty or when no item qualifies.
     */
    public boolean isThereAudio() {
        if (TextTools.isEmpty(mResourceParagraphInfoList)) {
            return false;
        }

        boolean bResult = false;

        for (PictureBookAudioResInfo item : mResourceParagraphInfoList) {
            // Null entries are skipped rather than dereferenced, so a list holding only nulls
            // gives false.
            if (item != null) {
                if (!TextUtils.isEmpty(item.getMp3File())) {
                    bResult = true;
                    break;
                }
            }
        }

        return bResult;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeString(this.mBookReadId);
        dest.writeString(this.mImageFile);
        dest.writeInt(this.mSort);
        dest.writeString(this.mImageText);
        dest.writeString(this.mPageNum);
        dest.writeInt(this.mReadTime);
        dest.writeString(this.mReleaseState);
        // writeTypedList stores the element count before the elements and writes a null list as
        // -1. createTypedArrayList later turns that back into null rather than an empty list.
        dest.writeTypedList(this.mResourceParagraphInfoList);
        dest.writeTypedList(this.mBookReadKnowlegeInfoList);
    }

    public void readFromParcel(Parcel source) {
        this.mId = source.readString();
        this.mBookReadId = source.readString();
        this.mImageFile = source.readString();
        this.mSort = source.readInt();
        this.mImageText = source.readString();
        this.mPageNum = source.readString();
        this.mReadTime = source.readInt();
        this.mReleaseState = source.readString();
        // Each list comes back as a new ArrayList, built by its element type's CREATOR in the
        // order it was written.
        this.mResourceParagraphInfoList = source.createTypedArrayList(PictureBookAudioResInfo.CREATOR);
        this.mBookReadKnowlegeInfoList = source.createTypedArrayList(PictureBookKnowlegeInfo.CREATOR);
    }

    protected PictureBookResInfo(Parcel in) {
        this.mId = in.readString();
        this.mBookReadId = in.readString();
        this.mImageFile = in.readString();
        this.mSort = in.readInt();
        this.mImageText = in.readString();
        this.mPageNum = in.readString();
        this.mReadTime = in.readInt();
        this.mReleaseState = in.readString();
        this.mResourceParagraphInfoList = in.createTypedArrayList(PictureBookAudioResInfo.CREATOR);
        this.mBookReadKnowlegeInfoList = in.createTypedArrayList(PictureBookKnowlegeInfo.CREATOR);
    }

    public static final Parcelable.Creator<PictureBookResInfo> CREATOR = new Parcelable.Creator<PictureBookResInfo>() {
        @Override
        public PictureBookResInfo createFromParcel(Parcel source) {
            return new PictureBookResInfo(source);
        }

        @Override
        public PictureBookResInfo[] newArray(int size) {
            return new PictureBookResInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBookReadId() {
        return mBookReadId;
    }

    public List<PictureBookKnowlegeInfo> getBookReadKnowlegeInfoList() {
        return mBookReadKnowlegeInfoList;
    }

    public String getId() {
        return mId;
    }

    public String getImageFile() {
        return mImageFile;
    }

    public String getImageText() {
        return mImageText;
    }

    public String getPageNum() {
        return mPageNum;
    }

    public int getReadTime() {
        return mReadTime;
    }

    public String getReleaseState() {
        return mReleaseState;
    }

    /**
     * Returns the live list, so changes the caller makes are seen by isThereAudio and by the next
     * writeToParcel.
     */
    public List<PictureBookAudioResInfo> getResourceParagraphInfoList() {
        return mResourceParagraphInfoList;
    }

    public int getSort() {
        return mSort;
    }

    public void setBookReadId(String bookReadId) {
        mBookReadId = bookReadId;
    }

    public void setBookReadKnowlegeInfoList(List<PictureBookKnowlegeInfo> bookReadKnowlegeInfoList) {
        mBookReadKnowlegeInfoList = bookReadKnowlegeInfoList;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setImageFile(String imageFile) {
        mImageFile = imageFile;
    }

    public void setImageText(String imageText) {
        mImageText = imageText;
    }

    public void setPageNum(String pageNum) {
        mPageNum = pageNum;
    }

    public void setReadTime(int readTime) {
        mReadTime = readTime;
    }

    public void setReleaseState(String releaseState) {
        mReleaseState = releaseState;
    }

    public void setResourceParagraphInfoList(List<PictureBookAudioResInfo> resourceParagraphInfoList) {
        mResourceParagraphInfoList = resourceParagraphInfoList;
    }

    public void setSort(int sort) {
        mSort = sort;
    }
}
