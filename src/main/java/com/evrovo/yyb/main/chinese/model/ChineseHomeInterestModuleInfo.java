/*
 * Describes one module inside an interest category: three id fields, a name, two image fields,
 * type and screen-format strings, a more flag, a new flag, two icon fields, an alias and three
 * counters. It does no computation; it only keeps these sixteen fields and moves them through an
 * Android Parcel. writeToParcel and the Parcel constructor walk the fields in one fixed order that
 * mixes strings, ints and one boolean. That order is the whole wire format, because typed lists
 * carry no field names. ChineseHomeInterestCategoryInfo uses CREATOR to rebuild lists of these
 * modules.
 */
package com.evrovo.yyb.main.chinese.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ChineseHomeInterestModuleInfo implements Parcelable {

    private String mId;
    /**
     * Kept separately from mId and set on its own; nothing here derives one from the other.
     */
    private String mModuleId;
    private String mName;
    private String mImageUrl;
    private String mTypeStr;
    /**
     * Parcelled as a single byte, 1 or 0; on reading, any nonzero byte counts as true.
     */
    private boolean mMore;
    private String mScreenFormat;
    private String mNewFlag;
    private int mEntryNum;
    private String mImage;
    private String mParentId;
    private String mStuIcon;
    private String mTeaIcon;
    private String mAliasName;
    private int mViewNum;
    private int mFreeCount;

    public ChineseHomeInterestModuleInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeString(this.mModuleId);
        dest.writeString(this.mName);
        dest.writeString(this.mImageUrl);
        dest.writeString(this.mTypeStr);
        dest.writeByte(this.mMore ? (byte) 1 : (byte) 0);
        dest.writeString(this.mScreenFormat);
        dest.writeString(this.mNewFlag);
        dest.writeInt(this.mEntryNum);
        dest.writeString(this.mImage);
        dest.writeString(this.mParentId);
        dest.writeString(this.mStuIcon);
        dest.writeString(this.mTeaIcon);
        dest.writeString(this.mAliasName);
        dest.writeInt(this.mViewNum);
        dest.writeInt(this.mFreeCount);
    }

    /**
     * Reads the same sixteen values in the same order. A mismatch shifts every later value into
     * the wrong field, for example reading a string slot as an int.
     */
    protected ChineseHomeInterestModuleInfo(Parcel in) {
        this.mId = in.readString();
        this.mModuleId = in.readString();
        this.mName = in.readString();
        this.mImageUrl = in.readString();
        this.mTypeStr = in.readString();
        this.mMore = in.readByte() != 0;
        this.mScreenFormat = in.readString();
        this.mNewFlag = in.readString();
        this.mEntryNum = in.readInt();
        this.mImage = in.readString();
        this.mParentId = in.readString();
        this.mStuIcon = in.readString();
        this.mTeaIcon = in.readString();
        this.mAliasName = in.readString();
        this.mViewNum = in.readInt();
        this.mFreeCount = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChineseHomeInterestModuleInfo> CREATOR = new Creator<ChineseHomeInterestModuleInfo>() {
        @Override
        public ChineseHomeInterestModuleInfo createFromParcel(Parcel source) {
            return new ChineseHomeInterestModuleInfo(source);
        }

        @Override
        public ChineseHomeInterestModuleInfo[] newArray(int size) {
            return new ChineseHomeInterestModuleInfo[size];
        }
    };

    public String getAliasName() {
        return mAliasName;
    }

    public int getEntryNum() {
        return mEntryNum;
    }

    public int getFreeCount() {
        return mFreeCount;
    }

    public String getId() {
        return mId;
    }

    public String getImage() {
        return mImage;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getModuleId() {
        return mModuleId;
    }

    public String getName() {
        return mName;
    }

    public String getNewFlag() {
        return mNewFlag;
    }

    public String getParentId() {
        return mParentId;
    }

    public String getScreenFormat() {
        return mScreenFormat;
    }

    public String getStuIcon() {
        return mStuIcon;
    }

    public String getTeaIcon() {
        return mTeaIcon;
    }

    public String getTypeStr() {
        return mTypeStr;
    }

    public int getViewNum() {
        return mViewNum;
    }

    public boolean isMore() {
        return mMore;
    }

    public void setAliasName(String aliasName) {
        this.mAliasName = aliasName;
    }

    public void setEntryNum(int entryNum) {
        this.mEntryNum = entryNum;
    }

    public void setFreeCount(int freeCount) {
        this.mFreeCount = freeCount;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public void setImage(String image) {
        this.mImage = image;
    }

    public void setImageUrl(String imageUrl) {
        this.mImageUrl = imageUrl;
    }

    public void setModuleId(String moduleid) {
        this.mModuleId = moduleid;
    }

    public void setMore(boolean more) {
        this.mMore = more;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setNewFlag(String newFlag) {
        this.mNewFlag = newFlag;
    }

    public void setParentId(String parentId) {
        this.mParentId = parentId;
    }

    public void setScreenFormat(String screenFormat) {
        this.mScreenFormat = screenFormat;
    }

    public void setStuIcon(String stuIcon) {
        this.mStuIcon = stuIcon;
    }

    public void setTeaIcon(String teaIcon) {
        this.mTeaIcon = teaIcon;
    }

    public void setTypeStr(String typeStr) {
        this.mTypeStr = typeStr;
    }

    public void setViewNum(int viewnum) {
        this.mViewNum = viewnum;
    }

}
