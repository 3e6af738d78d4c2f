/*
 * Holds one user's achievement data and carries it through an Android Parcel: identity strings, an
 * integer score, a duration and a percentage kept as strings, and lists of listened audio and
 * liked albums. writeToParcel writes six scalar fields and then two typed lists, and the Parcel
 * constructor and readFromParcel read the same sequence. Because Parcel reads are positional, a
 * field added or reordered in one method but not the others misaligns every later field.
 */
package com.evrovo.yyb.clazz.student.panlisten.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PanListenMyAchievementInfo implements Parcelable {
    /**
     * 用户ID
     */
    private String mUserId;
    /**
     * 用户名称
     */
    private String mUserName;
    /**
     * 用户头像
     */
    private String mUserImage;
    /**
     * 用户 积分
     */
    private int mUserScore;
    /**
     * 播音总时长
     */
    private String mAudioDuration;
    /**
     * 百分比值
     */
    private String mPercentage;
    /**
     * 用户听过的音频
     */
    private List<PanListenAudioResInfo> mListen;
    /**
     * 用户喜欢的专辑
     */
    private List<PanListenCompilationInfo> mFavorites;

    public PanListenMyAchievementInfo() {
    }

    /**
     * Reads three strings, one int, two more strings and two lists, which is the exact sequence
     * written by writeToParcel. Dropping the readInt, for example, would leave every later read
     * offset.
     */
    protected PanListenMyAchievementInfo(Parcel in) {
        this.mUserId = in.readString();
        this.mUserName = in.readString();
        this.mUserImage = in.readString();
        this.mUserScore = in.readInt();
        // Duration and percentage are strings, so any formatting is done by whoever sets them;
        // this class does no arithmetic on them.
        this.mAudioDuration = in.readString();
        this.mPercentage = in.readString();
        // A null list on the writing side reads back as null here. Each element goes through the
        // element type's CREATOR.
        this.mListen = in.createTypedArrayList(PanListenAudioResInfo.CREATOR);
        this.mFavorites = in.createTypedArrayList(PanListenCompilationInfo.CREATOR);

    }

    public static final Creator<PanListenMyAchievementInfo> CREATOR = new Creator<PanListenMyAchievementInfo>() {
        @Override
        public PanListenMyAchievementInfo createFromParcel(Parcel source) {return new PanListenMyAchievementInfo(source);}

        @Override
        public PanListenMyAchievementInfo[] newArray(int size) {return new PanListenMyAchievementInfo[size];}
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mUserId);
        dest.writeString(this.mUserName);
        dest.writeString(this.mUserImage);
        dest.writeInt(this.mUserScore);
        dest.writeString(this.mAudioDuration);
        dest.writeString(this.mPercentage);
        dest.writeTypedList(this.mListen);
        dest.writeTypedList(this.mFavorites);
    }

    /**
     * Overwrites all eight fields of an existing instance with the constructor's reads. It must
     * start at the first field written by writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        this.mUserId = source.readString();
        this.mUserName = source.readString();
        this.mUserImage = source.readString();
        this.mUserScore = source.readInt();
        this.mAudioDuration = source.readString();
        this.mPercentage = source.readString();
        this.mListen = source.createTypedArrayList(PanListenAudioResInfo.CREATOR);
        this.mFavorites = source.createTypedArrayList(PanListenCompilationInfo.CREATOR);
    }

    public String getAudioDuration() {
        return mAudioDuration;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<PanListenCompilationInfo> getFavorites() {
        return mFavorites;
    }

    public List<PanListenAudioResInfo> getListen() {
        return mListen;
    }

    public String getPercentage() {
        return mPercentage;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getUserImage() {
        return mUserImage;
    }

    public String getUserName() {
        return mUserName;
    }

    public int getUserScore() {
        return mUserScore;
    }

    public void setAudioDuration(String audioDuration) {
        mAudioDuration = audioDuration;
    }

    public void setFavorites(List<PanListenCompilationInfo> favorites) {
        mFavorites = favorites;
    }

    public void setListen(List<PanListenAudioResInfo> listen) {
        mListen = listen;
    }

    public void setPercentage(String percentage) {
        mPercentage = percentage;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public void setUserImage(String userImage) {
        mUserImage = userImage;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public void setUserScore(int userScore) {
        mUserScore = userScore;
    }
}
