/*
 * Holds the playback and recording state of one item in a dubbing video list. It carries that
 * state between Android components as a Parcelable and can take over another item's state through
 * copyValue. writeToParcel and both read paths (readFromParcel on an existing object, and the
 * protected constructor behind CREATOR) handle the same twelve fields in one fixed order, so all
 * three must change together. Setters are plain assignments with no range checks; only
 * setAudioInfo and setRoleId return this for chaining.
 */
package com.evrovo.yyb.clazz.student.dubbing.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.speech.model.SpeechResult;

//播放视频列表item
public class DubbingVideoItem implements Parcelable {

    private DubbingAudioInfo mAudioInfo;//当前播放音频的信息
    private int mActionType;//动作
    private int mPlayProgress;//当前播放进度
    private int mDubbingProgress;//当前录音进度
    private int mDubbingSuccProgress;//录音成功进度
    private int mMaxProgress;//最大进度
    private String mRecordCachePath;//配音文件路径
    private String mMsg;//结果信息
    /**
     * Starts at -1 rather than 0, so a fresh item can be told apart from one scored zero until
     * setScore or copyValue overwrites it.
     */
    private int mScore=-1;//评分
    private String mContextSpannable;
    private SpeechResult mSpeechResult;
    private String mRoleId; //角色id

    public DubbingVideoItem() {

    }

    /**
     * A shallow copy through the setters: afterwards both items point at the same audio info and
     * speech result objects, so a change made to one of those objects shows through both items. A
     * null item throws NullPointerException at the first getter call.
     */
    public void copyValue(DubbingVideoItem item){

        this.setAudioInfo(item.getAudioInfo());
        this.setActionType(item.getActionType());
        this.setPlayProgress(item.getPlayProgress());
        this.setDubbingProgress(item.getDubbingProgress());

        this.setDubbingSuccProgress(item.getDubbingSuccProgress());
        this.setMaxProgress(item.getMaxProgress());
        this.setRecordCachePath(item.getRecordCachePath());
        this.setMsg(item.getMsg());

        this.setContextSpannable(item.getContextSpannable());
        this.setScore(item.getScore());
        this.setSpeechResult(item.getSpeechResult());
        this.setRoleId(item.getRoleId());

    }

    /**
     * This call order is the wire format, and a Parcel stores no field names. mContextSpannable is
     * written before mScore even though it is declared after it, and any reader that falls out of
     * step shifts every later read. Null strings and null parcelables are written as null markers
     * and come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mAudioInfo, flags);
        dest.writeInt(this.mActionType);
        dest.writeInt(this.mPlayProgress);
        dest.writeInt(this.mDubbingProgress);
        dest.writeInt(this.mDubbingSuccProgress);
        dest.writeInt(this.mMaxProgress);
        dest.writeString(this.mRecordCachePath);
        dest.writeString(this.mMsg);
        dest.writeString(this.mContextSpannable);
        dest.writeInt(this.mScore);
        dest.writeParcelable(this.mSpeechResult, flags);
        dest.writeString(this.mRoleId);
    }

    /**
     * Overwrites every field of an item that already exists, in the same order as writeToParcel;
     * keep it identical to the protected constructor.
     */
    public void readFromParcel(Parcel source) {
        // The class loader lets the parcel find the DubbingAudioInfo class when rebuilding the
        // nested object.
        this.mAudioInfo = source.readParcelable(DubbingAudioInfo.class.getClassLoader());
        this.mActionType = source.readInt();
        this.mPlayProgress = source.readInt();
        this.mDubbingProgress = source.readInt();
        this.mDubbingSuccProgress = source.readInt();
        this.mMaxProgress = source.readInt();
        this.mRecordCachePath = source.readString();
        this.mMsg = source.readString();
        this.mContextSpannable = source.readString();
        this.mScore = source.readInt();
        this.mSpeechResult = source.readParcelable(SpeechResult.class.getClassLoader());
        this.mRoleId = source.readString();
    }

    /**
     * Called from CREATOR; it must read exactly what writeToParcel wrote, so a field added there
     * has to be read here at the same position.
     */
    protected DubbingVideoItem(Parcel in) {
        this.mAudioInfo = in.readParcelable(DubbingAudioInfo.class.getClassLoader());
        this.mActionType = in.readInt();
        this.mPlayProgress = in.readInt();
        this.mDubbingProgress = in.readInt();
        this.mDubbingSuccProgress = in.readInt();
        this.mMaxProgress = in.readInt();
        this.mRecordCachePath = in.readString();
        this.mMsg = in.readString();
        this.mContextSpannable = in.readString();
        this.mScore = in.readInt();
        this.mSpeechResult = in.readParcelable(SpeechResult.class.getClassLoader());
        this.mRoleId = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild single items and arrays
     * from a Parcel.
     */
    public static final Parcelable.Creator<DubbingVideoItem> CREATOR = new Parcelable.Creator<DubbingVideoItem>() {
        @Override
        public DubbingVideoItem createFromParcel(Parcel source) {
            return new DubbingVideoItem(source);
        }

        @Override
        public DubbingVideoItem[] newArray(int size) {
            return new DubbingVideoItem[size];
        }
    };

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getActionType() {
        return mActionType;
    }

    public DubbingAudioInfo getAudioInfo() {
        return mAudioInfo;
    }

    public String getContextSpannable() {
        return mContextSpannable;
    }

    public int getDubbingProgress() {
        return mDubbingProgress;
    }

    public int getDubbingSuccProgress() {
        return mDubbingSuccProgress;
    }

    public int getMaxProgress() {
        return mMaxProgress;
    }

    public String getMsg() {
        return mMsg;
    }

    public int getPlayProgress() {
        return mPlayProgress;
    }

    public String getRecordCachePath() {
        return mRecordCachePath;
    }

    public String getRoleId() {
        return mRoleId;
    }

    public int getScore() {
        return mScore;
    }

    public SpeechResult getSpeechResult() {
        return mSpeechResult;
    }

    public void setActionType(int actionType) {
        mActionType = actionType;
    }

    /**
     * Returns this so the call can be chained, unlike most setters in this class.
     */
    public DubbingVideoItem setAudioInfo(DubbingAudioInfo audioInfo) {
        mAudioInfo = audioInfo;
        return this;
    }

    public void setContextSpannable(String contextSpannable) {
        mContextSpannable = contextSpannable;
    }

    public void setDubbingProgress(int dubbingProgress) {
        mDubbingProgress = dubbingProgress;
    }

    public void setDubbingSuccProgress(int dubbingSuccProgress) {
        mDubbingSuccProgress = dubbingSuccProgress;
    }

    public void setMaxProgress(int maxProgress) {
        mMaxProgress = maxProgress;
    }

    public void setMsg(String msg) {
        mMsg = msg;
    }

    public void setPlayProgress(int playProgress) {
        mPlayProgress = playProgress;
    }

    public void setRecordCachePath(String recordCachePath) {
        mRecordCachePath = recordCachePath;
    }

    public DubbingVideoItem setRoleId(String roleId) {
        mRoleId = roleId;
        return this;
    }

    public void setScore(int score) {
        mScore = score;
    }

    public void setSpeechResult(SpeechResult speechResult) {
        mSpeechResult = speechResult;
    }
}
