/*
 * Holds one sentence of dubbing material: its text variants, translation, role, time span in the
 * source and audio address, and passes it between components as a Parcelable. toDubbingAudioInfo
 * builds an instance from a show resource bean and a role list through the chained setters.
 * getSoundText and getXfText fall back to the English text when their own field is empty, while
 * getSoundText2 and getXfText2 return the raw fields. The millisecond getters derive timing from
 * the float start and end points.
 */
package com.evrovo.yyb.clazz.student.dubbing.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.activities.dubbingshow.model.DubbingShowResourceRangeInfoBean;
import com.evrovo.yyb.clazz.student.dubbing.presenter.DubbingPresenter;

import java.util.List;

/**
 * 语音信息
 *
 */

public class DubbingAudioInfo implements Parcelable {

    private String mId;//单句ID
    private String mEnglish;//单句文本
    private String mSoundText;//发音文本
    private String mXfText;//讯飞文本
    private String mTranslation;//中文翻译
    private String mRoleName;//配音角色名称
    private String mRoleSex;//角色 1男，2女
    /**
     * The millisecond getters multiply these points by 1000, so they are held in seconds.
     */
    private float mStartPoint;//开始时间
    private float mEndPoint;//结束时间
    private String mAudioAddress;//音频地址
    private String mSort;//排序分数

    public DubbingAudioInfo() {
    }

    public String getSoundText() {
        // A null or empty sound text falls back to the English sentence, so callers get the
        // English text whenever no separate sound text was set.
        return !TextUtils.isEmpty(mSoundText) ? mSoundText : mEnglish;
    }

    public String getXfText() {
        return !TextUtils.isEmpty(mXfText) ? mXfText : mEnglish;
    }

    //获取开始时间 毫秒
    public int getStartPointForMS() {
        // The cast truncates toward zero rather than rounding; for example a start point of 1.2345
        // gives 1234.
        return (int) (getStartPoint() * 1000);
    }

    //获取结束时间 毫秒
    public int getEndPointForMS() {

        return (int) (getEndPoint() * 1000);
    }

    //读句时长 毫秒
    public int getReadTime() {
        // Example: start 1.5 and end 3.25 give 3250 - 1500 = 1750 ms. An end point before the
        // start point yields a negative value.
        return getEndPointForMS() - getStartPointForMS();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match readFromParcel and the Parcel constructor field by field; a
        // new field has to go in at the same position in all three.
        dest.writeString(this.mId);
        dest.writeString(this.mEnglish);
        dest.writeString(this.mSoundText);
        dest.writeString(this.mXfText);
        dest.writeString(this.mTranslation);
        dest.writeString(this.mRoleName);
        dest.writeString(this.mRoleSex);
        dest.writeFloat(this.mStartPoint);
        dest.writeFloat(this.mEndPoint);
        dest.writeString(this.mAudioAddress);
        dest.writeString(this.mSort);
    }

    /**
     * Overwrites every field of an existing instance from the parcel, in the order writeToParcel
     * used.
     */
    public void readFromParcel(Parcel source) {
        this.mId = source.readString();
        this.mEnglish = source.readString();
        this.mSoundText = source.readString();
        this.mXfText = source.readString();
        this.mTranslation = source.readString();
        this.mRoleName = source.readString();
        this.mRoleSex = source.readString();
        this.mStartPoint = source.readFloat();
        this.mEndPoint = source.readFloat();
        this.mAudioAddress = source.readString();
        this.mSort = source.readString();
    }

    /**
     * CREATOR calls this when a parcel is unpacked into a new instance.
     */
    protected DubbingAudioInfo(Parcel in) {
        this.mId = in.readString();
        this.mEnglish = in.readString();
        this.mSoundText = in.readString();
        this.mXfText = in.readString();
        this.mTranslation = in.readString();
        this.mRoleName = in.readString();
        this.mRoleSex = in.readString();
        this.mStartPoint = in.readFloat();
        this.mEndPoint = in.readFloat();
        this.mAudioAddress = in.readString();
        this.mSort = in.readString();
    }

    public static final Creator<DubbingAudioInfo> CREATOR = new Creator<DubbingAudioInfo>() {
        @Override
        public DubbingAudioInfo createFromParcel(Parcel source) {
            return new DubbingAudioInfo(source);
        }

        @Override
        public DubbingAudioInfo[] newArray(int size) {
            return new DubbingAudioInfo[size];
        }
    };

    public static DubbingAudioInfo toDubbingAudioInfo(DubbingShowResourceRangeInfoBean data, List<DubbingRoleInfo> roleList) {
        // A null source bean yields null rather than an empty object, so callers have to check the
        // result.
        if (data == null) {
            return null;
        }
        //角色名称
        DubbingRoleInfo roleInfo = DubbingPresenter.getDubbingRoleInfo(roleList, data.getRole(),true);
        // Sound and Xf text are taken from the bean's *2 getters and stored as given; the English
        // fallback is applied only later, by getSoundText and getXfText.
        return new DubbingAudioInfo()
                .setId(data.getId())
                .setEnglish(data.getEnglish())
                .setSoundText(data.getSoundText2())
                .setXfText(data.getXfText2())
                .setTranslation(data.getTranslation())
                .setStartPoint(data.getStartPoint())
                .setEndPoint(data.getEndPoint())
                .setAudioAddress(data.getAudioAddress())
                .setRoleName(roleInfo != null ? roleInfo.getReadPeopleName() : "")
                .setRoleSex(roleInfo != null ? roleInfo.getReadSex() : "")
                .setSort(data.getSort());
    }

    public String getAudioAddress() {
        return mAudioAddress;
    }

    public float getEndPoint() {
        return mEndPoint;
    }

    public String getEnglish() {
        return mEnglish;
    }

    public String getId() {
        return mId;
    }

    public String getRoleName() {
        return mRoleName;
    }

    public String getRoleSex() {
        return mRoleSex;
    }

    public String getSort() {
        return mSort;
    }

    /**
     * Returns the stored sound text without the English fallback that getSoundText applies.
     */
    public String getSoundText2() {
        return mSoundText;
    }

    public float getStartPoint() {
        return mStartPoint;
    }

    public String getTranslation() {
        return mTranslation;
    }

    public String getXfText2() {
        return mXfText;
    }

    /**
     * Setters return this so they can be chained, as toDubbingAudioInfo does.
     */
    public DubbingAudioInfo setAudioAddress(String audioAddress) {
        mAudioAddress = audioAddress;
        return this;
    }

    public DubbingAudioInfo setEndPoint(float endPoint) {
        mEndPoint = endPoint;
        return this;
    }

    public DubbingAudioInfo setEnglish(String english) {
        mEnglish = english;
        return this;
    }

    public DubbingAudioInfo setId(String id) {
        mId = id;
        return this;
    }

    public DubbingAudioInfo setRoleName(String roleName) {
        mRoleName = roleName;
        return this;
    }

    public DubbingAudioInfo setRoleSex(String roleSex) {
        mRoleSex = roleSex;
        return this;
    }

    public DubbingAudioInfo setSort(String sort) {
        mSort = sort;
        return this;
    }

    public DubbingAudioInfo setSoundText(String soundText2) {
        mSoundText = soundText2;
        return this;
    }

    public DubbingAudioInfo setStartPoint(float startPoint) {
        mStartPoint = startPoint;
        return this;
    }

    public DubbingAudioInfo setTranslation(String translation) {
        mTranslation = translation;
        return this;
    }

    public DubbingAudioInfo setXfText(String xfText2) {
        mXfText = xfText2;
        return this;
    }
}
