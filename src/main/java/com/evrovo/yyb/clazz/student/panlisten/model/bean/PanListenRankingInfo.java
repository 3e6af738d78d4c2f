/*
 * Describes one ranked audio entry and passes it through an Android Parcel: id, title, subject,
 * audio and lyric URLs, source, text type, content, remark, an integer duration and an integer
 * play count. The eleven fields are written in one fixed sequence that mixes strings and ints, and
 * the Parcel constructor and readFromParcel read the same sequence. Since reads are matched by
 * position, each of the three methods has to list the fields identically.
 */
package com.evrovo.yyb.clazz.student.panlisten.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PanListenRankingInfo implements Parcelable {
    /**
     * 音频Id
     */
    private String mId;
    /**
     * 标题
     */
    private String mTitle;
    /**
     * 分类
     */
    private String mSubject;
    /**
     * 音频URL
     */
    private String mAudioUrl;
    /**
     * 音频时长
     */
    private int mAudioDuration;
    /**
     * 来源
     */
    private String mResourceFrom;
    /**
     * 文本类型
     */
    private String mTextType;
    /**
     * 歌词
     */
    private String mLrcUrl;
    /**
     * 文本内容
     */
    private String mContent;
    /**
     * 备注
     */
    private String mRemark;
    /**
     * 播放次数
     */
    private int mPlayCount;

    public PanListenRankingInfo() {
    }

    /**
     * The two ints sit at the fifth and eleventh positions. Moving mAudioDuration after
     * mResourceFrom on the write side only would make the reader take a string where an int was
     * written.
     */
    protected PanListenRankingInfo(Parcel in) {
        this.mId = in.readString();
        this.mTitle = in.readString();
        this.mSubject = in.readString();
        this.mAudioUrl = in.readString();
        // Duration is an int here, while PanListenMyAchievementInfo keeps its duration as a
        // string.
        this.mAudioDuration = in.readInt();
        this.mResourceFrom = in.readString();
        this.mTextType = in.readString();
        this.mLrcUrl = in.readString();
        this.mContent = in.readString();
        this.mRemark = in.readString();
        // Read last because writeToParcel writes it last. Any string field comes back null when
        // null was written.
        this.mPlayCount = in.readInt();

    }

    public static final Creator<PanListenRankingInfo> CREATOR = new Creator<PanListenRankingInfo>() {
        @Override
        public PanListenRankingInfo createFromParcel(Parcel source) {return new PanListenRankingInfo(source);}

        @Override
        public PanListenRankingInfo[] newArray(int size) {return new PanListenRankingInfo[size];}
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only strings and ints are written, so flags has no effect on this output.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeString(this.mTitle);
        dest.writeString(this.mSubject);
        dest.writeString(this.mAudioUrl);
        dest.writeInt(this.mAudioDuration);
        dest.writeString(this.mResourceFrom);
        dest.writeString(this.mTextType);
        dest.writeString(this.mLrcUrl);
        dest.writeString(this.mContent);
        dest.writeString(this.mRemark);
        dest.writeInt(this.mPlayCount);
    }

    /**
     * Overwrites all eleven fields of an existing instance in the same order as the constructor.
     * It must start at the position where writeToParcel's first string was written.
     */
    public void readFromParcel(Parcel source) {
        this.mId = source.readString();
        this.mTitle = source.readString();
        this.mSubject = source.readString();
        this.mAudioUrl = source.readString();
        this.mAudioDuration = source.readInt();
        this.mResourceFrom = source.readString();
        this.mTextType = source.readString();
        this.mLrcUrl = source.readString();
        this.mContent = source.readString();
        this.mRemark = source.readString();
        this.mPlayCount = source.readInt();
    }

    public int getAudioDuration() {
        return mAudioDuration;
    }

    public String getAudioUrl() {
        return mAudioUrl;
    }

    public String getContent() {
        return mContent;
    }

    public String getId() {
        return mId;
    }

    public String getLrcUrl() {
        return mLrcUrl;
    }

    /**
     * Returns the count as it was set or read; this class never increments it itself.
     */
    public int getPlayCount() {
        return mPlayCount;
    }

    public String getRemark() {
        return mRemark;
    }

    public String getResourceFrom() {
        return mResourceFrom;
    }

    public String getSubject() {
        return mSubject;
    }

    public String getTextType() {
        return mTextType;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * Setters store values as given with no range checks, so a negative duration or count passes
     * through to the Parcel unchanged.
     */
    public void setAudioDuration(int audioDuration) {
        mAudioDuration = audioDuration;
    }

    public void setAudioUrl(String audioUrl) {
        mAudioUrl = audioUrl;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setLrcUrl(String lrcUrl) {
        mLrcUrl = lrcUrl;
    }

    public void setPlayCount(int playCount) {
        mPlayCount = playCount;
    }

    public void setRemark(String remark) {
        mRemark = remark;
    }

    public void setResourceFrom(String resourceFrom) {
        mResourceFrom = resourceFrom;
    }

    public void setSubject(String subject) {
        mSubject = subject;
    }

    public void setTextType(String textType) {
        mTextType = textType;
    }

    public void setTitle(String title) {
        mTitle = title;
    }
}
