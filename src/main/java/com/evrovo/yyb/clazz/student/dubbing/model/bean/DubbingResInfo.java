/*
 * Carries one dubbing resource's metadata as a mutable bean that can be passed between Android
 * components through a Parcel. Its only logic is in setReadJson, which uses fastjson to turn a
 * JSON array string into a list of DubbingRoleInfo entries. Everything else is plain getters and
 * setters. The Parcel constructor, writeToParcel and readFromParcel must all handle the same 34
 * fields in the same order, with matching read and write types. A Parcel stores values by
 * position, not by name, so a new field has to go in at the same point in all three places.
 */
package com.evrovo.yyb.clazz.student.dubbing.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class DubbingResInfo implements Parcelable {
    private String mId;
    private String mVideoName;
    private String mVideoCove;
    private int mVideoDuration;
    /**
     * Held as a String here, while DubbingResSimpleInfo keeps a field of the same name as an int,
     * so copying between the two needs a conversion.
     */
    private String mWayType;
    private String mActivityType;
    private String mType;
    private String mFragmentType;
    private String mAlbum;
    private int mDifficulty;
    private String mVideoDesc;
    private String mMufflingAudioName;
    private String mBackMusic;
    private String mAudioAddress;
    private String mOriginalAudio;
    private String mResourceAddress;
    private String mVideoInfo;
    private int mStatus;
    private int mSort;
    private int mDubbingNum;
    private String mSegment;
    private String mSubject;
    private String mVersion;
    private String mGrade;
    private String mSemester;
    private String mBookId;
    private String mUnitId;
    private String mReleaseState;
    private int mCollectStatus;
    private String mDifficultyName;
    private String mGradesName;
    private String mSceneName;
    private String mDialogueName;
    /**
     * Stays null until setReadJson gets a non-empty string that parses, or until a Parcel supplies
     * a list; no setter takes a List directly.
     */
    private List<DubbingRoleInfo> mReadJson;

    /**
     * Parses readJson as a JSON array, mapping each element to DubbingRoleInfo. Null or empty
     * input is ignored and the current list is kept, which is null on a fresh instance, so passing
     * "" never clears an earlier list.
     */
    public void setReadJson(String readJson) {
        if (!TextUtils.isEmpty(readJson)) {
            try {
                // Any failure, including malformed JSON, is caught and dropped. A bad string
                // therefore leaves mReadJson as it was instead of failing the caller, and
                // getReadJson can still return null afterwards.
                mReadJson = JSON.parseArray(readJson, DubbingRoleInfo.class);
            } catch (Throwable e) {
                // 解析有可能会报错
            }
        }
    }

    /**
     * Leaves every String and the list null and every int zero, for code that fills the fields
     * through the setters afterwards.
     */
    public DubbingResInfo() {
    }

    /**
     * Rebuilds an instance from a Parcel written by writeToParcel, and each read must match the
     * write at the same position. For example, the fourth value is read with readInt because
     * mVideoDuration is written fourth with writeInt. Reading it with readString instead would
     * shift every later field and corrupt them all.
     */
    protected DubbingResInfo(Parcel in) {
        mId = in.readString();
        mVideoName = in.readString();
        mVideoCove = in.readString();
        mVideoDuration = in.readInt();
        mWayType = in.readString();
        mActivityType = in.readString();
        mType = in.readString();
        mFragmentType = in.readString();
        mAlbum = in.readString();
        mDifficulty = in.readInt();
        mVideoDesc = in.readString();
        mMufflingAudioName = in.readString();
        mBackMusic = in.readString();
        mAudioAddress = in.readString();
        mOriginalAudio = in.readString();
        mResourceAddress = in.readString();
        mVideoInfo = in.readString();
        mStatus = in.readInt();
        mSort = in.readInt();
        mDubbingNum = in.readInt();
        mSegment = in.readString();
        mSubject = in.readString();
        mVersion = in.readString();
        mGrade = in.readString();
        mSemester = in.readString();
        mBookId = in.readString();
        mUnitId = in.readString();
        mReleaseState = in.readString();
        mCollectStatus = in.readInt();
        mDifficultyName = in.readString();
        mGradesName = in.readString();
        mSceneName = in.readString();
        mDialogueName = in.readString();
        // Each element is rebuilt by DubbingRoleInfo's own Parcel constructor through its CREATOR.
        // A list written as null by writeTypedList comes back as null, not as an empty list.
        mReadJson = in.createTypedArrayList(DubbingRoleInfo.CREATOR);
    }

    /**
     * The Parcelable mechanism needs this factory to recreate single instances and arrays;
     * createFromParcel hands the Parcel to the protected constructor.
     */
    public static final Creator<DubbingResInfo> CREATOR = new Creator<DubbingResInfo>() {
        @Override
        public DubbingResInfo createFromParcel(Parcel in) {
            return new DubbingResInfo(in);
        }

        @Override
        public DubbingResInfo[] newArray(int size) {
            return new DubbingResInfo[size];
        }
    };

    public String getActivityType() {
        return mActivityType;
    }

    public String getAlbum() {
        return mAlbum;
    }

    public String getAudioAddress() {
        return mAudioAddress;
    }

    public String getBackMusic() {
        return mBackMusic;
    }

    public String getBookId() {
        return mBookId;
    }

    public int getCollectStatus() {
        return mCollectStatus;
    }

    public String getDialogueName() {
        return mDialogueName;
    }

    public int getDifficulty() {
        return mDifficulty;
    }

    public String getDifficultyName() {
        return mDifficultyName;
    }

    public int getDubbingNum() {
        return mDubbingNum;
    }

    public String getFragmentType() {
        return mFragmentType;
    }

    public String getGrade() {
        return mGrade;
    }

    public String getGradesName() {
        return mGradesName;
    }

    public String getId() {
        return mId;
    }

    public String getMufflingAudioName() {
        return mMufflingAudioName;
    }

    public String getOriginalAudio() {
        return mOriginalAudio;
    }

    /**
     * Returns the stored list itself, which may be null, so changes a caller makes to it are seen
     * by this object.
     */
    public List<DubbingRoleInfo> getReadJson() {
        return mReadJson;
    }

    public String getReleaseState() {
        return mReleaseState;
    }

    public String getResourceAddress() {
        return mResourceAddress;
    }

    public String getSceneName() {
        return mSceneName;
    }

    public String getSegment() {
        return mSegment;
    }

    public String getSemester() {
        return mSemester;
    }

    public int getSort() {
        return mSort;
    }

    public int getStatus() {
        return mStatus;
    }

    public String getSubject() {
        return mSubject;
    }

    public String getType() {
        return mType;
    }

    public String getUnitId() {
        return mUnitId;
    }

    public String getVersion() {
        return mVersion;
    }

    public String getVideoCove() {
        return mVideoCove;
    }

    public String getVideoDesc() {
        return mVideoDesc;
    }

    public int getVideoDuration() {
        return mVideoDuration;
    }

    public String getVideoInfo() {
        return mVideoInfo;
    }

    public String getVideoName() {
        return mVideoName;
    }

    public String getWayType() {
        return mWayType;
    }

    public void setActivityType(String mActivityType) {
        this.mActivityType = mActivityType;
    }

    public void setAlbum(String mAlbum) {
        this.mAlbum = mAlbum;
    }

    public void setAudioAddress(String mAudioAddress) {
        this.mAudioAddress = mAudioAddress;
    }

    public void setBackMusic(String mBackMusic) {
        this.mBackMusic = mBackMusic;
    }

    public void setBookId(String mBookId) {
        this.mBookId = mBookId;
    }

    public void setCollectStatus(int mCollectStatus) {
        this.mCollectStatus = mCollectStatus;
    }

    public void setDialogueName(String mDialogueName) {
        this.mDialogueName = mDialogueName;
    }

    public void setDifficulty(int mDifficulty) {
        this.mDifficulty = mDifficulty;
    }

    public void setDifficultyName(String mDifficultyName) {
        this.mDifficultyName = mDifficultyName;
    }

    public void setDubbingNum(int mDubbingNum) {
        this.mDubbingNum = mDubbingNum;
    }

    public void setFragmentType(String mFragmentType) {
        this.mFragmentType = mFragmentType;
    }

    public void setGrade(String mGrade) {
        this.mGrade = mGrade;
    }

    public void setGradesName(String mGradesName) {
        this.mGradesName = mGradesName;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public void setMufflingAudioName(String mMufflingAudioName) {
        this.mMufflingAudioName = mMufflingAudioName;
    }

    public void setOriginalAudio(String mOriginalAudio) {
        this.mOriginalAudio = mOriginalAudio;
    }

    public void setReleaseState(String mReleaseState) {
        this.mReleaseState = mReleaseState;
    }

    public void setResourceAddress(String mResourceAddress) {
        this.mResourceAddress = mResourceAddress;
    }

    public void setSceneName(String mSceneName) {
        this.mSceneName = mSceneName;
    }

    public void setSegment(String mSegment) {
        this.mSegment = mSegment;
    }

    public void setSemester(String mSemester) {
        this.mSemester = mSemester;
    }

    public void setSort(int mSort) {
        this.mSort = mSort;
    }

    public void setStatus(int mStatus) {
        this.mStatus = mStatus;
    }

    public void setSubject(String mSubject) {
        this.mSubject = mSubject;
    }

    public void setType(String mType) {
        this.mType = mType;
    }

    public void setUnitId(String mUnitId) {
        this.mUnitId = mUnitId;
    }

    public void setVersion(String mVersion) {
        this.mVersion = mVersion;
    }

    public void setVideoCove(String mVideoCove) {
        this.mVideoCove = mVideoCove;
    }

    public void setVideoDesc(String mVideoDesc) {
        this.mVideoDesc = mVideoDesc;
    }

    public void setVideoDuration(int mVideoDuration) {
        this.mVideoDuration = mVideoDuration;
    }

    public void setVideoInfo(String mVideoInfo) {
        this.mVideoInfo = mVideoInfo;
    }

    public void setVideoName(String mVideoName) {
        this.mVideoName = mVideoName;
    }

    public void setWayType(String mWayType) {
        this.mWayType = mWayType;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor that would need to be flagged.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mVideoName);
        dest.writeString(mVideoCove);
        dest.writeInt(mVideoDuration);
        dest.writeString(mWayType);
        dest.writeString(mActivityType);
        dest.writeString(mType);
        dest.writeString(mFragmentType);
        dest.writeString(mAlbum);
        dest.writeInt(mDifficulty);
        dest.writeString(mVideoDesc);
        dest.writeString(mMufflingAudioName);
        dest.writeString(mBackMusic);
        dest.writeString(mAudioAddress);
        dest.writeString(mOriginalAudio);
        dest.writeString(mResourceAddress);
        dest.writeString(mVideoInfo);
        dest.writeInt(mStatus);
        dest.writeInt(mSort);
        dest.writeInt(mDubbingNum);
        dest.writeString(mSegment);
        dest.writeString(mSubject);
        dest.writeString(mVersion);
        dest.writeString(mGrade);
        dest.writeString(mSemester);
        dest.writeString(mBookId);
        dest.writeString(mUnitId);
        dest.writeString(mReleaseState);
        dest.writeInt(mCollectStatus);
        dest.writeString(mDifficultyName);
        dest.writeString(mGradesName);
        dest.writeString(mSceneName);
        dest.writeString(mDialogueName);
        // Writes the list size and then each DubbingRoleInfo's own writeToParcel output, or a null
        // marker when the list is null. It must stay last, to match the read side.
        dest.writeTypedList(mReadJson);
    }

    /**
     * Overwrites every field of an existing instance from a Parcel, repeating the constructor's
     * sequence exactly. It replaces mReadJson with a freshly built list instead of merging with
     * the old one, and it must be changed whenever writeToParcel or the constructor changes.
     */
    public void readFromParcel(Parcel in) {
        mId = in.readString();
        mVideoName = in.readString();
        mVideoCove = in.readString();
        mVideoDuration = in.readInt();
        mWayType = in.readString();
        mActivityType = in.readString();
        mType = in.readString();
        mFragmentType = in.readString();
        mAlbum = in.readString();
        mDifficulty = in.readInt();
        mVideoDesc = in.readString();
        mMufflingAudioName = in.readString();
        mBackMusic = in.readString();
        mAudioAddress = in.readString();
        mOriginalAudio = in.readString();
        mResourceAddress = in.readString();
        mVideoInfo = in.readString();
        mStatus = in.readInt();
        mSort = in.readInt();
        mDubbingNum = in.readInt();
        mSegment = in.readString();
        mSubject = in.readString();
        mVersion = in.readString();
        mGrade = in.readString();
        mSemester = in.readString();
        mBookId = in.readString();
        mUnitId = in.readString();
        mReleaseState = in.readString();
        mCollectStatus = in.readInt();
        mDifficultyName = in.readString();
        mGradesName = in.readString();
        mSceneName = in.readString();
        mDialogueName = in.readString();
        mReadJson = in.createTypedArrayList(DubbingRoleInfo.CREATOR);
    }
}
