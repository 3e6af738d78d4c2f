/*
 * Models one content item together with the current user's recitation of it, and parcels it so it
 * can pass between Android components. The item side holds text, title audio and timing; the user
 * side holds audio, score and result JSON. Flags such as mHasMp3, mUserChecked and mReciteState
 * are kept as Strings, so the class puts no limit on their values. writeToParcel, readFromParcel
 * and the Parcel constructor walk the thirteen fields in one shared order.
 */
package com.evrovo.yyb.chinese.pointread.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PointReadFullContentInfo implements Parcelable{

    /** 内容ID  */
    private String mId;
    /** 点读配置ID 目录 */
    private String mModuleUnitConfigId;
    /** 内容 */
    private String mContent;
    /** 标题音频资源 */
    private String mMp3Url;
    /**  标题音频时长  */
    private int mMp3Time;
    /** 背诵时长  */
    private int mReciteTime;
    /** 类型 */
    private String mType;
    /** 用户背诵音频 */
    private String mUserMp3Url;
    /** 用户背诵评分 */
    private int mUserScore;
    /** 用户背诵评分结果 */
    private String mResultJson;
    /** 是否有音频资源 */
    private String mHasMp3;
    /** 用户背诵内容是否评分 */
    private String mUserChecked;
    /** 背诵状态标识id  */
    private String mReciteState;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getModuleUnitConfigId() {
        return mModuleUnitConfigId;
    }

    public void setModuleUnitConfigId(String moduleUnitConfigId) {
        this.mModuleUnitConfigId = moduleUnitConfigId;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public String getMp3Url() {
        return mMp3Url;
    }

    public void setMp3Url(String mp3Url) {
        this.mMp3Url = mp3Url;
    }

    public int getMp3Time() {
        return mMp3Time;
    }

    public void setMp3Time(int mp3Time) {
        this.mMp3Time = mp3Time;
    }

    public int getReciteTime() {
        return mReciteTime;
    }

    public void setReciteTime(int reciteTime) {
        this.mReciteTime = reciteTime;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public String getUserMp3Url() {
        return mUserMp3Url;
    }

    public void setUserMp3Url(String userMp3Url) {
        this.mUserMp3Url = userMp3Url;
    }

    public int getUserScore() {
        return mUserScore;
    }

    /**
     * Stored as given, with no range applied. An unset score reads 0, which cannot be told apart
     * from a real zero score.
     */
    public void setUserScore(int userScore) {
        this.mUserScore = userScore;
    }

    public String getResultJson() {
        return mResultJson;
    }

    /**
     * Kept as raw text. Nothing here parses or validates it, so malformed JSON only surfaces
     * wherever it is read later.
     */
    public void setResultJson(String resultJson) {
        this.mResultJson = resultJson;
    }

    public String getHasMp3() {
        return mHasMp3;
    }

    public void setHasMp3(String hasMp3) {
        this.mHasMp3 = hasMp3;
    }

    public String getUserChecked() {
        return mUserChecked;
    }

    public void setUserChecked(String userChecked) {
        this.mUserChecked = userChecked;
    }

    public String getReciteState() {
        return mReciteState;
    }

    public void setReciteState(String reciteState) {
        this.mReciteState = reciteState;
    }

    public static final Parcelable.Creator<PointReadFullContentInfo> CREATOR = new Parcelable.Creator<PointReadFullContentInfo>() {
        @Override
        public PointReadFullContentInfo createFromParcel(Parcel source) {
            return new PointReadFullContentInfo(source);
        }

        @Override
        public PointReadFullContentInfo[] newArray(int size) {
            return new PointReadFullContentInfo[size];
        }
    };

    public PointReadFullContentInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The layout is two id strings, content, the title audio URL, two ints, type and user
        // audio URL, the user score int, then four strings ending with mReciteState. Any edit here
        // needs the same edit in readFromParcel and the Parcel constructor.
        dest.writeString(this.mId);
        dest.writeString(this.mModuleUnitConfigId);
        // A null string is written as a marker and read back as null, so unset text fields stay
        // null after the round trip.
        dest.writeString(this.mContent);
        dest.writeString(this.mMp3Url);
        // Ints and strings interleave from here on. Reading an int where a string was written
        // garbles every later field rather than failing at that spot.
        dest.writeInt(this.mMp3Time);
        dest.writeInt(this.mReciteTime);
        dest.writeString(this.mType);
        dest.writeString(this.mUserMp3Url);
        dest.writeInt(this.mUserScore);
        dest.writeString(this.mResultJson);
        dest.writeString(this.mHasMp3);
        dest.writeString(this.mUserChecked);
        dest.writeString(this.mReciteState);
    }

    /**
     * Fills an existing instance in place; the parcel must be positioned at data written by
     * writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        this.mId = source.readString();
        this.mModuleUnitConfigId = source.readString();
        this.mContent = source.readString();
        this.mMp3Url = source.readString();
        this.mMp3Time = source.readInt();
        this.mReciteTime = source.readInt();
        this.mType = source.readString();
        this.mUserMp3Url = source.readString();
        this.mUserScore = source.readInt();
        this.mResultJson = source.readString();
        this.mHasMp3 = source.readString();
        this.mUserChecked = source.readString();
        this.mReciteState = source.readString();
    }

    /**
     * Reached through CREATOR.createFromParcel. It reads fields with no tags, so a parcel written
     * in a different field order is not detected and yields shifted values.
     */
    protected PointReadFullContentInfo(Parcel in) {
        this.mId = in.readString();
        this.mModuleUnitConfigId = in.readString();
        this.mContent = in.readString();
        this.mMp3Url = in.readString();
        this.mMp3Time = in.readInt();
        this.mReciteTime = in.readInt();
        this.mType = in.readString();
        this.mUserMp3Url = in.readString();
        this.mUserScore = in.readInt();
        this.mResultJson = in.readString();
        this.mHasMp3 = in.readString();
        this.mUserChecked = in.readString();
        this.mReciteState = in.readString();
    }
}
