/*
 * Represents one listening chapter as a Parcelable, including its nested list of paragraph
 * entries, so it can travel between Android components. toAudioInfo turns a list of chapters into
 * AudioInfo items for the audio player, one per chapter, with each chapter attached to its own
 * item.
 */
package com.evrovo.yyb.main.englishlisten.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.utils.TextTools;

import java.util.ArrayList;
import java.util.List;

public class MoorListenChapterInfo implements Parcelable {
    
    private String mId;
    private String mTitle;
    private String mMp3File;
    private int mAudioTimes;
    /**
     * A long, parcelled with writeLong so all 64 bits are kept.
     */
    private long mReleaseTime;
    /**
     * Parcelled as a single byte, since the write and read paths here use writeByte and readByte
     * for it.
     */
    private boolean isFree;
    private int mPlayNum;
    private int mWordNum;
    private int mQuestionNum;
    private List<MoorListenChapterParagraphInfo> mDetailList;

    public MoorListenChapterInfo() {}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mTitle);
        dest.writeString(mMp3File);
        dest.writeInt(mAudioTimes);
        dest.writeLong(mReleaseTime);
        // Writes 1 for true and 0 for false. The constructor treats any nonzero byte as true.
        dest.writeByte((byte) (isFree ? 1 : 0));
        dest.writeInt(mPlayNum);
        dest.writeInt(mWordNum);
        dest.writeInt(mQuestionNum);
        // A null detail list is written as -1 and read back as null; an empty list comes back
        // empty.
        dest.writeTypedList(mDetailList);
    }

    protected MoorListenChapterInfo(Parcel in) {
        mId = in.readString();
        mTitle = in.readString();
        mMp3File = in.readString();
        mAudioTimes = in.readInt();
        mReleaseTime = in.readLong();
        isFree = in.readByte() != 0;
        mPlayNum = in.readInt();
        mWordNum = in.readInt();
        mQuestionNum = in.readInt();
        // Relies on MoorListenChapterParagraphInfo.CREATOR to rebuild each paragraph, in the order
        // they were written.
        mDetailList = in.createTypedArrayList(MoorListenChapterParagraphInfo.CREATOR);
    }

    public static final Creator<MoorListenChapterInfo> CREATOR = new Creator<MoorListenChapterInfo>() {
        @Override
        public MoorListenChapterInfo createFromParcel(Parcel in) {
            return new MoorListenChapterInfo(in);
        }

        @Override
        public MoorListenChapterInfo[] newArray(int size) {
            return new MoorListenChapterInfo[size];
        }
    };

    /**
     * Returns null, not an empty list, when TextTools.isEmpty reports the input empty. Otherwise
     * it returns one AudioInfo per chapter, in input order. Each item takes the chapter's id,
     * title and mp3 path, plus mrName passed through TextTools.toString and mrId as the module id.
     * The pay type is the inverse of isFree: for chapter A (free) and chapter B (not free), the
     * result holds two items with pay type false and true.
     */
    public static List<AudioInfo> toAudioInfo(String mrId, String mrName,
                                              List<MoorListenChapterInfo> chapterInfoList) {
        if (TextTools.isEmpty(chapterInfoList)) {
            return null;
        }

        List<AudioInfo> audioInfoList = new ArrayList<>();
        // setAudioObj stores the chapter object itself on each item, so code holding an AudioInfo
        // can get back to its MoorListenChapterInfo.
        for (MoorListenChapterInfo chapterInfo : chapterInfoList)
            audioInfoList.add(new AudioInfo(chapterInfo.getId(),
                                            chapterInfo.getTitle(),
                                            TextTools.toString(mrName),
                                            "",
                                            chapterInfo.getMp3File(),
                                            1,
                                            "").setPayType(!chapterInfo.isFree)
                    .setModuleId(mrId).setAudioObj(chapterInfo));

        return audioInfoList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getAudioTimes() {
        return mAudioTimes;
    }

    public List<MoorListenChapterParagraphInfo> getDetailList() {
        return mDetailList;
    }

    public String getId() {
        return mId;
    }

    public String getMp3File() {
        return mMp3File;
    }

    public int getPlayNum() {
        return mPlayNum;
    }

    public int getQuestionNum() {
        return mQuestionNum;
    }

    public long getReleaseTime() {
        return mReleaseTime;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getWordNum() {
        return mWordNum;
    }

    public boolean isFree() {
        return isFree;
    }

    public void setAudioTimes(int mAudioTimes) {
        this.mAudioTimes = mAudioTimes;
    }

    public void setDetailList(List<MoorListenChapterParagraphInfo> mDetailList) {
        this.mDetailList = mDetailList;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public void setMp3File(String mMp3File) {
        this.mMp3File = mMp3File;
    }

    public void setPlayNum(int mPlayNum) {
        this.mPlayNum = mPlayNum;
    }

    public void setQuestionNum(int mQuestionNum) {
        this.mQuestionNum = mQuestionNum;
    }

    public void setReleaseTime(long mReleaseTime) {
        this.mReleaseTime = mReleaseTime;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public void setWordNum(int mWordNum) {
        this.mWordNum = mWordNum;
    }
}
