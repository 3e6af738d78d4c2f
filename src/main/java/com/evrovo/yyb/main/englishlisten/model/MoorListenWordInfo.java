/*
 * Holds one word entry for a listening chapter and lets it be passed between Android components as
 * a Parcelable. The entry carries ids, a name, media URLs, joined meanings, two nested typed lists
 * and a flag for whether its translation is visible. Setters fill the fields and getters read them
 * back. A Parcel stores values by position only, with no field names, so writeToParcel and the
 * Parcel constructor must visit the fields in exactly the same order and with matching types. The
 * two lists are rebuilt through their element classes' CREATORs, so those classes must keep their
 * own write and read order in step.
 */
package com.evrovo.yyb.main.englishlisten.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MoorListenWordInfo implements Parcelable {

    private String mId;
    private String mName;
    private String mPodcastChapterDetailId;// 播客详情id，关联
    private String mDetailWordId;// 关联单词id
    private String mImageUrl;
    private String mMp3Url;
    private String mMeaningNames; //拼接好的含义
    /**
     * May be null. writeTypedList records a null list as length -1, and createTypedArrayList then
     * returns null, so a null list comes back as null rather than as an empty list.
     */
    private List<MoorListenWordExpendInfo> mExpendList;// 扩展
    private List<MoorListenWordAttrVoInfo> mAttrVoList;// 词型
    private String mReleaseState;// 发布状态
    private int mSort;// 排序
    /**
     * This flag is parceled, so a copy rebuilt from a Parcel keeps the current show or hide
     * choice. It is false on a new instance.
     */
    private boolean isTranslationShowing;// 翻译是否显示


    public List<MoorListenWordAttrVoInfo> getAttrVoList() {
        return mAttrVoList;
    }

    public String getDetailWordId() {
        return mDetailWordId;
    }

    public List<MoorListenWordExpendInfo> getExpendList() {
        return mExpendList;
    }

    public String getId() {
        return mId;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getMeaningNames() {
        return mMeaningNames;
    }

    public String getMp3Url() {
        return mMp3Url;
    }

    public String getName() {
        return mName;
    }

    public String getPodcastChapterDetailId() {
        return mPodcastChapterDetailId;
    }

    public String getReleaseState() {
        return mReleaseState;
    }

    public int getSort() {
        return mSort;
    }

    public boolean isTranslationShowing() {
        return isTranslationShowing;
    }

    public void setAttrVoList(List<MoorListenWordAttrVoInfo> mAttrVoList) {
        this.mAttrVoList = mAttrVoList;
    }

    public void setDetailWordId(String mDetailWordId) {
        this.mDetailWordId = mDetailWordId;
    }

    public void setExpendList(List<MoorListenWordExpendInfo> mExpendList) {
        this.mExpendList = mExpendList;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public void setImageUrl(String mImageUrl) {
        this.mImageUrl = mImageUrl;
    }

    public void setMeaningNames(String mMeaningNames) {
        this.mMeaningNames = mMeaningNames;
    }

    public void setMp3Url(String mMp3Url) {
        this.mMp3Url = mMp3Url;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public void setPodcastChapterDetailId(String mPodcastChapterDetailId) {
        this.mPodcastChapterDetailId = mPodcastChapterDetailId;
    }

    public void setReleaseState(String mReleaseState) {
        this.mReleaseState = mReleaseState;
    }

    public void setSort(int mSort) {
        this.mSort = mSort;
    }

    public void setTranslationShowing(boolean translationShowing) {
        isTranslationShowing = translationShowing;
    }

    /**
     * Leaves every field at its Java default until the setters run: references are null, sort is
     * zero and the flag is false.
     */
    public MoorListenWordInfo() {
    }

    @Override
    public int describeContents() {
        // Zero means the parceled data holds no file descriptors that need special handling.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeString(this.mName);
        dest.writeString(this.mPodcastChapterDetailId);
        dest.writeString(this.mDetailWordId);
        dest.writeString(this.mImageUrl);
        dest.writeString(this.mMp3Url);
        dest.writeString(this.mMeaningNames);
        // Each element is written by its own writeToParcel. The element type's CREATOR must read
        // it back in the same shape.
        dest.writeTypedList(this.mExpendList);
        dest.writeTypedList(this.mAttrVoList);
        dest.writeString(this.mReleaseState);
        dest.writeInt(this.mSort);
        // The flag goes out as a single byte, 1 for true and 0 for false.
        dest.writeByte(this.isTranslationShowing ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in the order writeToParcel wrote: seven strings, two typed lists, a string, an int and
     * a byte. Reordering either side shifts every later read, so fields get the wrong values.
     */
    protected MoorListenWordInfo(Parcel in) {
        this.mId = in.readString();
        this.mName = in.readString();
        this.mPodcastChapterDetailId = in.readString();
        this.mDetailWordId = in.readString();
        this.mImageUrl = in.readString();
        this.mMp3Url = in.readString();
        this.mMeaningNames = in.readString();
        this.mExpendList = in.createTypedArrayList(MoorListenWordExpendInfo.CREATOR);
        this.mAttrVoList = in.createTypedArrayList(MoorListenWordAttrVoInfo.CREATOR);
        this.mReleaseState = in.readString();
        this.mSort = in.readInt();
        // Any non-zero byte counts as true, which matches the 1 written for true.
        this.isTranslationShowing = in.readByte() != 0;
    }

    /**
     * Parcelable types need this public static CREATOR so Android can rebuild instances from a
     * Parcel. newArray only allocates the array and leaves every slot null.
     */
    public static final Creator<MoorListenWordInfo> CREATOR = new Creator<MoorListenWordInfo>() {
        @Override
        public MoorListenWordInfo createFromParcel(Parcel source) {
            return new MoorListenWordInfo(source);
        }

        @Override
        public MoorListenWordInfo[] newArray(int size) {
            return new MoorListenWordInfo[size];
        }
    };
}
