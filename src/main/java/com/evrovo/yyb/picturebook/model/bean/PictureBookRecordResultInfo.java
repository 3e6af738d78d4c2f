/*
 * Carries the outcome of recording and scoring one paragraph of a picture-book page: the image and
 * paragraph it belongs to, the local recording path, the MP3 file produced by transcription, the
 * two text labels and the audio score. The full constructor fixes every value except the MP3 file,
 * which has a setter so it can be filled in after transcription. The class is Parcelable and
 * writes the seven fields in one order, which readFromParcel and the Parcel constructor read back
 * the same way.
 */
package com.evrovo.yyb.picturebook.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分段录音、评测返回数据的实体类
 */
public class PictureBookRecordResultInfo implements Parcelable {

    private String mResourceId; // 所属图片ID
    private String mParagraphId; // 所属分段ID
    private String mRecordCachePath; // 音频缓存路径
    private String mMp3File; // Oss通过语音转写之后的Mp3文件
    private String mImageText;// 翻译标签
    private String mParagraphText;// 英文标签
    private float mAudioScore;// 音频评分

    /**
     * Takes every value at once; apart from the MP3 file, nothing can change them later.
     */
    public PictureBookRecordResultInfo(String resourceId, String paragraphId, String recordCachePath, String mp3File, String imageText, String paragraphText, float audioScore) {
        mResourceId = resourceId;
        mParagraphId = paragraphId;
        mRecordCachePath = recordCachePath;
        mMp3File = mp3File;
        mImageText = imageText;
        mParagraphText = paragraphText;
        mAudioScore = audioScore;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mResourceId);
        dest.writeString(this.mParagraphId);
        dest.writeString(this.mRecordCachePath);
        dest.writeString(this.mMp3File);
        dest.writeString(this.mImageText);
        dest.writeString(this.mParagraphText);
        // The score is written last as a float. If a reader skips or reorders any string before
        // it, it reads the wrong value here.
        dest.writeFloat(this.mAudioScore);
    }

    /**
     * Overwrites all seven fields of this instance in writeToParcel order, mirroring the Parcel
     * constructor.
     */
    public void readFromParcel(Parcel source) {
        this.mResourceId = source.readString();
        this.mParagraphId = source.readString();
        this.mRecordCachePath = source.readString();
        this.mMp3File = source.readString();
        this.mImageText = source.readString();
        this.mParagraphText = source.readString();
        this.mAudioScore = source.readFloat();
    }

    protected PictureBookRecordResultInfo(Parcel in) {
        this.mResourceId = in.readString();
        this.mParagraphId = in.readString();
        this.mRecordCachePath = in.readString();
        this.mMp3File = in.readString();
        this.mImageText = in.readString();
        this.mParagraphText = in.readString();
        this.mAudioScore = in.readFloat();
    }

    public static final Parcelable.Creator<PictureBookRecordResultInfo> CREATOR = new Parcelable.Creator<PictureBookRecordResultInfo>() {
        @Override
        public PictureBookRecordResultInfo createFromParcel(Parcel source) {
            return new PictureBookRecordResultInfo(source);
        }

        @Override
        public PictureBookRecordResultInfo[] newArray(int size) {
            return new PictureBookRecordResultInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public float getAudioScore() {
        return mAudioScore;
    }

    public String getImageText() {
        return mImageText;
    }

    /**
     * Returns the stored path as is, with no host prefix added, unlike the getters of
     * PictureBookReadResInfo.
     */
    public String getMp3File() {
        return mMp3File;
    }

    public String getParagraphId() {
        return mParagraphId;
    }

    public String getParagraphText() {
        return mParagraphText;
    }

    public String getRecordCachePath() {
        return mRecordCachePath;
    }

    public String getResourceId() {
        return mResourceId;
    }

    public void setMp3File(String mp3File) {
        mMp3File = mp3File;
    }
}
