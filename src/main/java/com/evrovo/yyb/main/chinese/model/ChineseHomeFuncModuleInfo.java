/*
 * Holds one module's id, name, index image, fascicule label, chapter count, free count and sort
 * value, and writes them to and reads them from an Android Parcel. The Parcel layout is four
 * strings followed by three ints, and the Parcel constructor reads them back in that order, so any
 * new field must be added at the same position on both sides. ChineseHomeFuncCategoryInfo passes
 * CREATOR to createTypedArrayList to rebuild the elements of its module list.
 */
package com.evrovo.yyb.main.chinese.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ChineseHomeFuncModuleInfo implements Parcelable {

    private String mId;
    private String mName;
    private String mIndexImg;
    private String mFascicule;
    private int mChapterNum;
    private int mFreeCount;
    private int mSort;

    public ChineseHomeFuncModuleInfo() {
    }

    /**
     * Strings first, then ints. The category class calls this for each list element through
     * writeTypedList, with no class tag written before it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeString(this.mName);
        dest.writeString(this.mIndexImg);
        dest.writeString(this.mFascicule);
        dest.writeInt(this.mChapterNum);
        dest.writeInt(this.mFreeCount);
        dest.writeInt(this.mSort);
    }

    /**
     * Must read exactly what writeToParcel wrote, in the same order; swapping two int reads would
     * silently swap the values instead of failing.
     */
    protected ChineseHomeFuncModuleInfo(Parcel in) {
        this.mId = in.readString();
        this.mName = in.readString();
        this.mIndexImg = in.readString();
        this.mFascicule = in.readString();
        this.mChapterNum = in.readInt();
        this.mFreeCount = in.readInt();
        this.mSort = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChineseHomeFuncModuleInfo> CREATOR = new Creator<ChineseHomeFuncModuleInfo>() {
        @Override
        public ChineseHomeFuncModuleInfo createFromParcel(Parcel source) {
            return new ChineseHomeFuncModuleInfo(source);
        }

        @Override
        public ChineseHomeFuncModuleInfo[] newArray(int size) {
            return new ChineseHomeFuncModuleInfo[size];
        }
    };

    public int getChapterNum() {
        return mChapterNum;
    }

    public String getFascicule() {
        return mFascicule;
    }

    public int getFreeCount() {
        return mFreeCount;
    }

    public String getId() {
        return mId;
    }

    public String getIndexImg() {
        return mIndexImg;
    }

    public String getName() {
        return mName;
    }

    public int getSort() {
        return mSort;
    }

    public void setChapterNum(int chapterNum) {
        this.mChapterNum = chapterNum;
    }

    public void setFascicule(String fascicule) {
        this.mFascicule = fascicule;
    }

    public void setFreeCount(int freeCount) {
        this.mFreeCount = freeCount;
    }

    public void setId(String id) {
        this.mId = id;
    }

    /**
     * Unlike ObjBean.setIndexImg in ChineseCourseBean, this stores the value unchanged.
     */
    public void setIndexImg(String indexImg) {
        this.mIndexImg = indexImg;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setSort(int sort) {
        this.mSort = sort;
    }

}
