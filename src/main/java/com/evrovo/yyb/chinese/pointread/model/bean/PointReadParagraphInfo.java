/*
 * Models one paragraph-level content record and makes it a Parcelable. It holds title, body and
 * audio, three alignment ints for body, author and title, a separate explanation text and audio,
 * and the user's recitation state, audio, score, stored resource path and result JSON.
 * writeToParcel defines the layout of the twenty fields, and readFromParcel and the Parcel
 * constructor copy that order exactly. The Y/N and 0/1 markers are kept as Strings, so the class
 * accepts any text for them.
 */
package com.evrovo.yyb.chinese.pointread.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述：内容详情
 */
public class PointReadParagraphInfo implements Parcelable{

    /** 内容ID */
    private String mId;
    /** 单元ID */
    private String mModuleUnitConfigId;
    /** 标题 */
    private String mName;
    /** 正文内容 */
    private String mContent;
    /** 音频 */
    private String mMp3Url;
    /** 音频时长 */
    private int mMp3Time;
    /** 是否有音频 Y/N */
    private String mHasMp3;
    /** 背诵时长 */
    private int mReciteTime;
    /** 内容类型 */
    private String mType;
    /** 正文文字对齐 */
    private int mTextAlign;
    /** 作者文字对齐 */
    private int mAuthorAlign;
    /** 标题文字对齐 */
    private int mTitleAlign;
    /** 视频说明内容 */
    private String mReadContent;
    /** 视频说明音频 */
    private String mReadMp3;
    /** 评分状态 0未评分 1已评分 */
    private String mUserChecked;
    /** 背诵状态 1有背诵，0没有背诵的权限 */
    private String mReciteState;
    /** 用户上传音频 */
    private String mUserMp3Url;
    /** 用户背诵评分 */
    private int mUserScore;
    /** 用户背诵资源 */
    private String mOssPath;
    /** 用户背诵结果 */
    private String mResultJson;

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

    public String getName() {
        return mName;
    }

    /**
     * Sets mName. The method is named seName, and the class has no setName.
     */
    public void seName(String name) {
        this.mName = name;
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

    /**
     * Nothing links this URL to mHasMp3, so setting one does not update the other.
     */
    public void setMp3Url(String mp3Url) {
        this.mMp3Url = mp3Url;
    }

    public int getMp3Time() {
        return mMp3Time;
    }

    public void setMp3Time(int mp3Time) {
        this.mMp3Time = mp3Time;
    }

    public String getHasMp3() {
        return mHasMp3;
    }

    public void setHasMp3(String hasMp3) {
        this.mHasMp3 = hasMp3;
    }

    public int getReciteTime() {
        return mReciteTime;
    }

    /**
     * Stored unchecked; an unset recite time reads 0.
     */
    public void setReciteTime(int reciteTime) {
        this.mReciteTime = reciteTime;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        this.mType = type;
    }

    /**
     * Returned as stored. The class does not define which int means which alignment, and an unset
     * value reads 0.
     */
    public int getTextAlign() {
        return mTextAlign;
    }

    public void setTextAlign(int textAlign) {
        this.mTextAlign = textAlign;
    }

    public int getAuthorAlign() {
        return mAuthorAlign;
    }

    public void setAuthorAlign(int authorAlign) {
        this.mAuthorAlign = authorAlign;
    }

    public int getTitleAlign() {
        return mTitleAlign;
    }

    public void setTitleAlign(int titleAlign) {
        this.mTitleAlign = titleAlign;
    }

    public String getReadContent() {
        return mReadContent;
    }

    public void setReadContent(String readContent) {
        this.mReadContent = readContent;
    }

    public String getReadMp3() {
        return mReadMp3;
    }

    public void setReadMp3(String readMp3) {
        this.mReadMp3 = readMp3;
    }

    public String getUserChecked() {
        return mUserChecked;
    }

    /**
     * Any string is accepted, not only the 0 and 1 listed on the field.
     */
    public void setUserChecked(String userChecked) {
        this.mUserChecked = userChecked;
    }

    public String getReciteState() {
        return mReciteState;
    }

    public void setReciteState(String reciteState) {
        this.mReciteState = reciteState;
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
     * No range is applied, and the default 0 cannot be told apart from an actual zero score.
     */
    public void setUserScore(int userScore) {
        this.mUserScore = userScore;
    }

    public String getOssPath() {
        return mOssPath;
    }

    /**
     * Kept apart from mUserMp3Url. The two are parceled at different positions, and this class
     * does not keep them in sync.
     */
    public void setOssPath(String ossPath) {
        this.mOssPath = ossPath;
    }

    public String getResultJson() {
        return mResultJson;
    }

    public void setResultJson(String resultJson) {
        this.mResultJson = resultJson;
    }

    public static final Parcelable.Creator<PointReadParagraphInfo> CREATOR = new Parcelable.Creator<PointReadParagraphInfo>() {
        @Override
        public PointReadParagraphInfo createFromParcel(Parcel source) {
            return new PointReadParagraphInfo(source);
        }

        @Override
        public PointReadParagraphInfo[] newArray(int size) {
            return new PointReadParagraphInfo[size];
        }
    };

    public PointReadParagraphInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The layout order is ids, name, content and audio fields, the three alignment ints,
        // explanation text and audio, then the user's check flag, recite state, audio URL, score
        // int, stored path and result JSON.
        dest.writeString(this.mId);
        dest.writeString(this.mModuleUnitConfigId);
        dest.writeString(this.mName);
        // Null strings are written as a null marker and read back as null, so unset fields stay
        // null after a round trip rather than becoming empty.
        dest.writeString(this.mContent);
        dest.writeString(this.mMp3Url);
        dest.writeInt(this.mMp3Time);
        dest.writeString(this.mHasMp3);
        dest.writeInt(this.mReciteTime);
        dest.writeString(this.mType);
        // The three alignment ints sit together in body, author, title order. Readers must keep
        // that order, or the alignments swap silently, since each is a plain int.
        dest.writeInt(this.mTextAlign);
        dest.writeInt(this.mAuthorAlign);
        dest.writeInt(this.mTitleAlign);
        dest.writeString(this.mReadContent);
        dest.writeString(this.mReadMp3);
        dest.writeString(this.mUserChecked);
        dest.writeString(this.mReciteState);
        dest.writeString(this.mUserMp3Url);
        dest.writeInt(this.mUserScore);
        dest.writeString(this.mOssPath);
        // mResultJson is written last. A reader that skips a field anywhere before it shifts every
        // later value instead of failing.
        dest.writeString(this.mResultJson);
    }

    /**
     * Refills this instance in place, reading the twenty fields in writeToParcel order from the
     * parcel's current position.
     */
    public void readFromParcel(Parcel source) {
        this.mId = source.readString();
        this.mModuleUnitConfigId = source.readString();
        this.mName = source.readString();
        this.mContent = source.readString();
        this.mMp3Url = source.readString();
        this.mMp3Time = source.readInt();
        this.mHasMp3 = source.readString();
        this.mReciteTime = source.readInt();
        this.mType = source.readString();
        this.mTextAlign = source.readInt();
        this.mAuthorAlign = source.readInt();
        this.mTitleAlign = source.readInt();
        this.mReadContent = source.readString();
        this.mReadMp3 = source.readString();
        this.mUserChecked = source.readString();
        this.mReciteState = source.readString();
        this.mUserMp3Url = source.readString();
        this.mUserScore = source.readInt();
        this.mOssPath = source.readString();
        this.mResultJson = source.readString();
    }

    /**
     * Called by CREATOR.createFromParcel. It must stay identical in order to readFromParcel, since
     * both decode the same layout.
     */
    protected PointReadParagraphInfo(Parcel in) {
        this.mId = in.readString();
        this.mModuleUnitConfigId = in.readString();
        this.mName = in.readString();
        this.mContent = in.readString();
        this.mMp3Url = in.readString();
        this.mMp3Time = in.readInt();
        this.mHasMp3 = in.readString();
        this.mReciteTime = in.readInt();
        this.mType = in.readString();
        this.mTextAlign = in.readInt();
        this.mAuthorAlign = in.readInt();
        this.mTitleAlign = in.readInt();
        this.mReadContent = in.readString();
        this.mReadMp3 = in.readString();
        this.mUserChecked = in.readString();
        this.mReciteState = in.readString();
        this.mUserMp3Url = in.readString();
        this.mUserScore = in.readInt();
        this.mOssPath = in.readString();
        this.mResultJson = in.readString();
    }
}
