/*
 * Holds one compilation's details (text fields, counters, a list of audio resources and an
 * optional nested compilation of the same type) and moves them across Android Parcels.
 * writeToParcel flattens all eighteen fields in a fixed order. The protected constructor, reached
 * through CREATOR, and readFromParcel read them back in exactly that order, so the three must be
 * edited together. The audio list travels as typed Parcelables through
 * PanListenAudioResInfo.CREATOR, and the nested compilation is written recursively with its own
 * class name. The remaining members are plain getters and setters that do no checks.
 */
package com.evrovo.yyb.clazz.student.panlisten.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PanListenCompilationInfo implements Parcelable {
    private String mId;
    private String mName;
    private String mContent;
    private String mSubject;
    private String mCoverUrl;
    private String mSeriesId;
    private int mFreeChapter;
    private String mIntroduction;
    private int mAudioNum;
    private int mJoinNum;
    private String mLastResourceId;
    private String mLastResourceName;
    private String mHeadColour;
    private int mIsHidden;
    private String mFavorite;
    private int mFavoritesNum;
    /**
     * Written with writeTypedList, so a null list comes back as null rather than as an empty list;
     * callers of getList must handle both.
     */
    private List<PanListenAudioResInfo> mList;
    /**
     * Same type as the enclosing class, so writing it recurses through writeToParcel. A chain of
     * nested compilations must end in null for the write to finish, and null is restored as null.
     */
    private PanListenCompilationInfo mAudioCompilation;

    public PanListenCompilationInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the wire format, since a Parcel stores no field names. Each
        // write must match the read at the same position in readFromParcel and in the Parcel
        // constructor, or every later value is taken from the wrong place. For example, swapping
        // mFreeChapter and mIntroduction on one side only would make the int read consume string
        // data.
        dest.writeString(this.mId);
        dest.writeString(this.mName);
        dest.writeString(this.mContent);
        dest.writeString(this.mSubject);
        dest.writeString(this.mCoverUrl);
        dest.writeString(this.mSeriesId);
        dest.writeInt(this.mFreeChapter);
        dest.writeString(this.mIntroduction);
        dest.writeInt(this.mAudioNum);
        dest.writeInt(this.mJoinNum);
        dest.writeString(this.mLastResourceId);
        dest.writeString(this.mLastResourceName);
        dest.writeString(this.mHeadColour);
        dest.writeInt(this.mIsHidden);
        dest.writeString(this.mFavorite);
        dest.writeInt(this.mFavoritesNum);
        // Writes the element count (or -1 for null) and then each element's fields without its
        // class name, which is why the reading side must name PanListenAudioResInfo.CREATOR
        // explicitly.
        dest.writeTypedList(this.mList);
        // writeParcelable records the class name before the object's own data, so the reader can
        // find the matching CREATOR. The flags are passed on unchanged to the nested write.
        dest.writeParcelable(this.mAudioCompilation, flags);
    }

    public void readFromParcel(Parcel source) {
        this.mId = source.readString();
        this.mName = source.readString();
        this.mContent = source.readString();
        this.mSubject = source.readString();
        this.mCoverUrl = source.readString();
        this.mSeriesId = source.readString();
        this.mFreeChapter = source.readInt();
        this.mIntroduction = source.readString();
        this.mAudioNum = source.readInt();
        this.mJoinNum = source.readInt();
        this.mLastResourceId = source.readString();
        this.mLastResourceName = source.readString();
        this.mHeadColour = source.readString();
        this.mIsHidden = source.readInt();
        this.mFavorite = source.readString();
        this.mFavoritesNum = source.readInt();
        this.mList = source.createTypedArrayList(PanListenAudioResInfo.CREATOR);
        // This class loader resolves the class name that writeParcelable stored, so the nested
        // object is rebuilt through this class's CREATOR.
        this.mAudioCompilation = source.readParcelable(PanListenCompilationInfo.class.getClassLoader());
    }

    /**
     * Called from CREATOR.createFromParcel. It duplicates readFromParcel line for line, so a field
     * added to one must also be added to the other and to writeToParcel.
     */
    protected PanListenCompilationInfo(Parcel in) {
        this.mId = in.readString();
        this.mName = in.readString();
        this.mContent = in.readString();
        this.mSubject = in.readString();
        this.mCoverUrl = in.readString();
        this.mSeriesId = in.readString();
        this.mFreeChapter = in.readInt();
        this.mIntroduction = in.readString();
        this.mAudioNum = in.readInt();
        this.mJoinNum = in.readInt();
        this.mLastResourceId = in.readString();
        this.mLastResourceName = in.readString();
        this.mHeadColour = in.readString();
        this.mIsHidden = in.readInt();
        this.mFavorite = in.readString();
        this.mFavoritesNum = in.readInt();
        this.mList = in.createTypedArrayList(PanListenAudioResInfo.CREATOR);
        this.mAudioCompilation = in.readParcelable(PanListenCompilationInfo.class.getClassLoader());
    }

    /**
     * Parcel looks up this static field by the name CREATOR to rebuild instances, including the
     * nested mAudioCompilation and arrays of this type.
     */
    public static final Creator<PanListenCompilationInfo> CREATOR = new Creator<PanListenCompilationInfo>() {
        @Override
        public PanListenCompilationInfo createFromParcel(Parcel source) {
            return new PanListenCompilationInfo(source);
        }

        @Override
        public PanListenCompilationInfo[] newArray(int size) {
            // Only allocates an array of nulls; the caller fills in the elements.
            return new PanListenCompilationInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the flattened data carries no file descriptors.
        return 0;
    }

    public PanListenCompilationInfo getAudioCompilation() {
        return mAudioCompilation;
    }

    public int getAudioNum() {
        return mAudioNum;
    }

    public String getContent() {
        return mContent;
    }

    public String getCoverUrl() {
        return mCoverUrl;
    }

    public String getFavorite() {
        return mFavorite;
    }

    public int getFavoritesNum() {
        return mFavoritesNum;
    }

    public int getFreeChapter() {
        return mFreeChapter;
    }

    public String getHeadColour() {
        return mHeadColour;
    }

    public String getId() {
        return mId;
    }

    public String getIntroduction() {
        return mIntroduction;
    }

    public int getIsHidden() {
        return mIsHidden;
    }

    public int getJoinNum() {
        return mJoinNum;
    }

    public String getLastResourceId() {
        return mLastResourceId;
    }

    public String getLastResourceName() {
        return mLastResourceName;
    }

    public List<PanListenAudioResInfo> getList() {
        return mList;
    }

    public String getName() {
        return mName;
    }

    public String getSeriesId() {
        return mSeriesId;
    }

    public String getSubject() {
        return mSubject;
    }

    public void setAudioCompilation(PanListenCompilationInfo audioCompilation) {
        mAudioCompilation = audioCompilation;
    }

    public void setAudioNum(int audioNum) {
        mAudioNum = audioNum;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setCoverUrl(String coverUrl) {
        mCoverUrl = coverUrl;
    }

    public void setFavorite(String favorite) {
        mFavorite = favorite;
    }

    public void setFavoritesNum(int favoritesNum) {
        mFavoritesNum = favoritesNum;
    }

    public void setFreeChapter(int freeChapter) {
        mFreeChapter = freeChapter;
    }

    public void setHeadColour(String headColour) {
        mHeadColour = headColour;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setIntroduction(String introduction) {
        mIntroduction = introduction;
    }

    public void setIsHidden(int isHidden) {
        mIsHidden = isHidden;
    }

    public void setJoinNum(int joinNum) {
        mJoinNum = joinNum;
    }

    public void setLastResourceId(String lastResourceId) {
        mLastResourceId = lastResourceId;
    }

    public void setLastResourceName(String lastResourceName) {
        mLastResourceName = lastResourceName;
    }

    public void setList(List<PanListenAudioResInfo> list) {
        mList = list;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setSeriesId(String seriesId) {
        mSeriesId = seriesId;
    }

    public void setSubject(String subject) {
        mSubject = subject;
    }
}
