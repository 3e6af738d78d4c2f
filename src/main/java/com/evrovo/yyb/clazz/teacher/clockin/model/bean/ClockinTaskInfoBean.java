/*
 * Describes a clock-in task built from a question list and parcels it. It holds identifiers, a
 * class ids string, text, type, a repeat-week string, planned days, submit and make-up types,
 * publish time, per-media flags and URLs, a subject, and a list of ClockinQuestionInfo. The Parcel
 * constructor assigns fields directly, while the rest of the class uses getters and setters. The
 * two parcel methods share one fixed order that differs from the field declaration order: the
 * question list sits after the three URLs and before the subject. Any edit to one method must be
 * made to the other at the same position.
 */
package com.evrovo.yyb.clazz.teacher.clockin.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 打卡任务问题bean
 */

public class ClockinTaskInfoBean implements Parcelable {
    /**
     * Callers get the int values 1 and 0 here. Nothing in this class checks fields against them,
     * so the setters accept any int.
     */
    public static final int NEED_FLAG = 1;
    public static final int NOT_NEED_FLAG = 0;

    private String mId;
    private String mTemplateId;
    private String mClazzIds;
    private String mContent;
    private String mName;
    private int mType;
    private String mRepeatWeek;
    private int mPlanDay;
    private int mSubmitType;
    private int mMakeUpType;
    private String mPublishTime;
    /**
     * The question list is parcelled second to last, after the URLs, and its entries use
     * ClockinQuestionInfo's own parcel code.
     */
    private List<ClockinQuestionInfo> mQuestionInfoList;
    /**
     * The picture, audio and video flags are plain ints and travel in this order directly after
     * the publish time.
     */
    private int mPicFlag;
    private int mAudioFlag;
    private int mVedioFlag;
    private String mPicUrl;
    private String mAudioUrl;
    private String mVedioUrl;
    private String mSubject;

    /**
     * Reads the fields in the exact write order: eleven scalars, three flags, three URLs, then the
     * question list and finally the subject.
     */
    protected ClockinTaskInfoBean(Parcel in) {
        mId = in.readString();
        mTemplateId = in.readString();
        mClazzIds = in.readString();
        mContent = in.readString();
        mName = in.readString();
        mType = in.readInt();
        mRepeatWeek = in.readString();
        mPlanDay = in.readInt();
        mSubmitType = in.readInt();
        mMakeUpType = in.readInt();
        mPublishTime = in.readString();
        mPicFlag=in.readInt();
        mAudioFlag=in.readInt();
        mVedioFlag=in.readInt();
        mPicUrl=in.readString();
        mAudioUrl=in.readString();
        mVedioUrl=in.readString();
        // The field is always null when the constructor starts, so a fresh list is made for
        // readTypedList to fill. A list that was null on write comes back empty.
        if(mQuestionInfoList==null){
            mQuestionInfoList=new ArrayList<>();
        }
        in.readTypedList(this.mQuestionInfoList, ClockinQuestionInfo.CREATOR);
        // The subject is the final value, and reading it at any earlier point would misalign the
        // rest of the stream.
        mSubject=in.readString();
    }

    public static final Creator<ClockinTaskInfoBean> CREATOR = new Creator<ClockinTaskInfoBean>() {
        @Override
        public ClockinTaskInfoBean createFromParcel(Parcel in) {
            return new ClockinTaskInfoBean(in);
        }

        @Override
        public ClockinTaskInfoBean[] newArray(int size) {
            return new ClockinTaskInfoBean[size];
        }
    };

    /**
     * This no-argument constructor leaves every field null or zero until the setters fill it.
     */
    public ClockinTaskInfoBean() {

    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getTemplateId() {
        return mTemplateId;
    }

    public void setTemplateId(String templateId) {
        mTemplateId = templateId;
    }

    public String getClazzIds() {
        return mClazzIds;
    }

    public void setClazzIds(String clazzIds) {
        mClazzIds = clazzIds;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public String getRepeatWeek() {
        return mRepeatWeek;
    }

    public void setRepeatWeek(String repeatWeek) {
        mRepeatWeek = repeatWeek;
    }

    public int getPlanDay() {
        return mPlanDay;
    }

    public void setPlanDay(int planDay) {
        mPlanDay = planDay;
    }

    public int getSubmitType() {
        return mSubmitType;
    }

    public void setSubmitType(int submitType) {
        mSubmitType = submitType;
    }

    public int getMakeUpType() {
        return mMakeUpType;
    }

    public void setMakeUpType(int makeUpType) {
        mMakeUpType = makeUpType;
    }

    public String getPublishTime() {
        return mPublishTime;
    }

    public void setPublishTime(String publishTime) {
        mPublishTime = publishTime;
    }


    public List<ClockinQuestionInfo> getQuestionInfoList() {
        return mQuestionInfoList;
    }

    public void setQuestionInfoList(List<ClockinQuestionInfo> questionInfoList) {
        mQuestionInfoList = questionInfoList;
    }

    public int getPicFlag() {
        return mPicFlag;
    }

    public void setPicFlag(int picFlag) {
        mPicFlag = picFlag;
    }

    public int getAudioFlag() {
        return mAudioFlag;
    }

    public void setAudioFlag(int audioFlag) {
        mAudioFlag = audioFlag;
    }

    public int getVedioFlag() {
        return mVedioFlag;
    }

    public void setVedioFlag(int vedioFlag) {
        mVedioFlag = vedioFlag;
    }

    public String getPicUrl() {
        return mPicUrl;
    }

    public void setPicUrl(String picUrl) {
        mPicUrl = picUrl;
    }

    public String getAudioUrl() {
        return mAudioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        mAudioUrl = audioUrl;
    }

    public String getVedioUrl() {
        return mVedioUrl;
    }

    public void setVedioUrl(String vedioUrl) {
        mVedioUrl = vedioUrl;
    }

    public String getSubject() {
        return mSubject;
    }

    public void setSubject(String subject) {
        mSubject = subject;
    }

    /**
     * Zero means no file descriptors are among the written values.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mTemplateId);
        dest.writeString(mClazzIds);
        dest.writeString(mContent);
        dest.writeString(mName);
        dest.writeInt(mType);
        dest.writeString(mRepeatWeek);
        dest.writeInt(mPlanDay);
        dest.writeInt(mSubmitType);
        dest.writeInt(mMakeUpType);
        dest.writeString(mPublishTime);
        dest.writeInt(mPicFlag);
        dest.writeInt(mAudioFlag);
        dest.writeInt(mVedioFlag);
        dest.writeString(mPicUrl);
        dest.writeString(mAudioUrl);
        dest.writeString(mVedioUrl);
        // The question list goes out after the URLs and before the subject, matching the reading
        // constructor.
        dest.writeTypedList(this.mQuestionInfoList);
        dest.writeString(mSubject);
    }
}
