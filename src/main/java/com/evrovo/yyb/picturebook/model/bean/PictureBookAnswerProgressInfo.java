/*
 * Holds one answer-progress record for picture-book exercises and moves it between Android
 * components as a Parcelable. Fields go through the Parcel in a fixed order that differs from the
 * declaration order: mTf, the five int counters, createTime, the two result strings, vedios,
 * audios, questionIds, then images. The Parcel constructor, writeToParcel and readFromParcel must
 * all keep this same order, or values land in the wrong fields.
 */
package com.evrovo.yyb.picturebook.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PictureBookAnswerProgressInfo implements Parcelable {
    /**
     * createTime : 创建时间
     * tf : 对或错
     * falseCount : 错误个数,
     * trueCount : 对个数
     * halfCount : 半对个数
     * tfRate : 对的题数百分比
     * costSecond : 作答完成用时，单位时秒
     * studentResult : 学生作答结果
     * sysResult : 系统作答结果
     * questionIds : 关联题目id，多个使用#@分割
     * vedios : 视频地址视频地址（format服务端替换，客户端使用）
     * audios : 音频地址，format（服务端替换，客户端使用）
     * images : 图片地址，format（服务端替换，客户端使用）
     */
    private String createTime;
    /**
     * The right-or-wrong flag is held as a String and parceled with writeString/readString.
     */
    private String mTf;
    private int mFalseCount;
    private int mTrueCount;
    private int mHalfCount;
    /**
     * Held as an int, so a percentage rate keeps whole numbers only, for example 66 rather than
     * 66.7.
     */
    private int mTfRate;
    private int mCostSecond;
    private String mStudentResult;
    private String mSysResult;
    private String mQuestionIds;
    private String mVedios;
    private String mAudios;
    private String mImages;

    /**
     * Rebuilds a record from a Parcel written by writeToParcel; each read must mirror that
     * method's sequence.
     */
    protected PictureBookAnswerProgressInfo(Parcel in) {
        mTf = in.readString();
        mFalseCount = in.readInt();
        mTrueCount = in.readInt();
        mHalfCount = in.readInt();
        mTfRate = in.readInt();
        mCostSecond = in.readInt();
        // createTime is read after the five ints, not first as it is declared.
        createTime = in.readString();
        mStudentResult = in.readString();
        mSysResult = in.readString();
        mVedios = in.readString();
        mAudios = in.readString();
        // questionIds is read after vedios and audios, matching its place in writeToParcel.
        mQuestionIds = in.readString();
        mImages = in.readString();
    }

    /**
     * Static CREATOR through which Parcel and Bundle rebuild instances with the Parcel
     * constructor.
     */
    public static final Creator<PictureBookAnswerProgressInfo> CREATOR = new Creator<PictureBookAnswerProgressInfo>() {
        @Override
        public PictureBookAnswerProgressInfo createFromParcel(Parcel in) {
            return new PictureBookAnswerProgressInfo(in);
        }

        @Override
        public PictureBookAnswerProgressInfo[] newArray(int size) {
            return new PictureBookAnswerProgressInfo[size];
        }
    };

    /**
     * Leaves strings null and counters 0 until the setters fill them.
     */
    public PictureBookAnswerProgressInfo(){}

    public String getTf() {
        return mTf;
    }

    public void setTf(String tf) {
        mTf = tf;
    }

    public int getFalseCount() {
        return mFalseCount;
    }

    public void setFalseCount(int falseCount) {
        mFalseCount = falseCount;
    }

    public int getTrueCount() {
        return mTrueCount;
    }

    public void setTrueCount(int trueCount) {
        mTrueCount = trueCount;
    }

    public int getHalfCount() {
        return mHalfCount;
    }

    public void setHalfCount(int halfCount) {
        mHalfCount = halfCount;
    }

    public int getTfRate() {
        return mTfRate;
    }

    public void setTfRate(int tfRate) {
        mTfRate = tfRate;
    }

    public int getCostSecond() {
        return mCostSecond;
    }

    public void setCostSecond(int costSecond) {
        mCostSecond = costSecond;
    }

    public String getStudentResult() {
        return mStudentResult;
    }

    public void setStudentResult(String studentResult) {
        mStudentResult = studentResult;
    }

    public String getSysResult() {
        return mSysResult;
    }

    public void setSysResult(String sysResult) {
        mSysResult = sysResult;
    }

    public String getQuestionIds() {
        return mQuestionIds;
    }

    public void setQuestionIds(String questionIds) {
        mQuestionIds = questionIds;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getVedios() {
        return mVedios;
    }

    public void setVedios(String vedios) {
        mVedios = vedios;
    }

    public String getAudios() {
        return mAudios;
    }

    public void setAudios(String audios) {
        mAudios = audios;
    }

    public String getImages() {
        return mImages;
    }

    public void setImages(String images) {
        mImages = images;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes fields in the same order the Parcel constructor and readFromParcel read them.
        dest.writeString(mTf);
        dest.writeInt(mFalseCount);
        dest.writeInt(mTrueCount);
        dest.writeInt(mHalfCount);
        dest.writeInt(mTfRate);
        dest.writeInt(mCostSecond);
        dest.writeString(createTime);
        dest.writeString(mStudentResult);
        dest.writeString(mSysResult);
        dest.writeString(mVedios);
        dest.writeString(mAudios);
        dest.writeString(mQuestionIds);
        dest.writeString(mImages);
    }

    /**
     * Overwrites every field of an existing instance, in the writeToParcel order. It reads from
     * the Parcel's current position, so the caller must position the parcel at this record's
     * start.
     */
    public void readFromParcel(Parcel src) {
        mTf = src.readString();
        mFalseCount = src.readInt();
        mTrueCount = src.readInt();
        mHalfCount = src.readInt();
        mTfRate = src.readInt();
        mCostSecond = src.readInt();
        createTime = src.readString();
        mStudentResult = src.readString();
        mSysResult = src.readString();
        mVedios = src.readString();
        mAudios = src.readString();
        mQuestionIds = src.readString();
        mImages = src.readString();
    }



}
