/*
 * Carries the resource data attached to a question as a Parcelable, including an option list of
 * MathVideoBean OptionList objects; TTQuestionInfo embeds it through writeParcelable.
 * writeToParcel writes the fields in a fixed order, which the Parcel constructor, used by CREATOR,
 * and readFromParcel both read back in that same order. Everything else is plain storage through
 * getters and setters, with no validation.
 */
package com.evrovo.yyb.clazz.student.trainthought.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.bean.book.MathVideoBean;

import java.util.List;

public class TTQuestionResourceInfo implements Parcelable {
    //资源id
    private String mResourcesId;
    //书籍id
    private String mBookId;
    //课程(章节)id
    private String mCourseId;
    //册别id
    private String mGearId;
    //单元id
    private String mUnitId;
    //第几课
    private String mOneUnitId;
    //资源数量
    private int mQuestionNum;
    //知识点id
    private String mKnowledgeId;
    //题目难度
    private String mLevel;
    //视频资源url
    private String mVideoUrl;
    //视频资源封面
    private String mVideoImage;
    //试听时长
    private int mTimes;
    //试听名称
    private String mName;

    //解析id
    private String mQuestionId;


    //是否付费
    private String isFree;
    //收费资源免费试听次数
    private int mFreeTimes;

    //答案集合
    private List<MathVideoBean.ResultVoListBean.InfoVoList.OptionList> mOptionList;

    /**
     * Leaves strings and the option list null and the three int counters zero until they are set.
     */
    public TTQuestionResourceInfo() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mResourcesId);
        dest.writeString(this.mBookId);
        dest.writeString(this.mCourseId);
        dest.writeString(this.mGearId);
        dest.writeString(this.mUnitId);
        dest.writeString(this.mOneUnitId);
        dest.writeInt(this.mQuestionNum);
        dest.writeString(this.mKnowledgeId);
        dest.writeString(this.mLevel);
        dest.writeString(this.mVideoUrl);
        dest.writeString(this.mVideoImage);
        dest.writeInt(this.mTimes);
        dest.writeString(this.mName);
        dest.writeString(this.mQuestionId);
        dest.writeString(this.isFree);
        dest.writeInt(this.mFreeTimes);
        // Written as a typed list with no class names, so the reader must pass OptionList.CREATOR;
        // a null list is written as -1 and reads back as null.
        dest.writeTypedList(this.mOptionList);
    }

    /**
     * Overwrites every field of this instance from the parcel, in the same order as the Parcel
     * constructor and writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        this.mResourcesId = source.readString();
        this.mBookId = source.readString();
        this.mCourseId = source.readString();
        this.mGearId = source.readString();
        this.mUnitId = source.readString();
        this.mOneUnitId = source.readString();
        this.mQuestionNum = source.readInt();
        this.mKnowledgeId = source.readString();
        this.mLevel = source.readString();
        this.mVideoUrl = source.readString();
        this.mVideoImage = source.readString();
        this.mTimes = source.readInt();
        this.mName = source.readString();
        this.mQuestionId = source.readString();
        this.isFree = source.readString();
        this.mFreeTimes = source.readInt();
        this.mOptionList = source.createTypedArrayList(MathVideoBean.ResultVoListBean.InfoVoList.OptionList.CREATOR);
    }

    /**
     * Reached through CREATOR, including when TTQuestionInfo calls readParcelable on its embedded
     * resource.
     */
    protected TTQuestionResourceInfo(Parcel in) {
        this.mResourcesId = in.readString();
        this.mBookId = in.readString();
        this.mCourseId = in.readString();
        this.mGearId = in.readString();
        this.mUnitId = in.readString();
        this.mOneUnitId = in.readString();
        this.mQuestionNum = in.readInt();
        this.mKnowledgeId = in.readString();
        this.mLevel = in.readString();
        this.mVideoUrl = in.readString();
        this.mVideoImage = in.readString();
        this.mTimes = in.readInt();
        this.mName = in.readString();
        this.mQuestionId = in.readString();
        this.isFree = in.readString();
        this.mFreeTimes = in.readInt();
        this.mOptionList = in.createTypedArrayList(MathVideoBean.ResultVoListBean.InfoVoList.OptionList.CREATOR);
    }

    /**
     * Android finds this field by name to rebuild instances; createFromParcel delegates to the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<TTQuestionResourceInfo> CREATOR = new Parcelable.Creator<TTQuestionResourceInfo>() {
        @Override
        public TTQuestionResourceInfo createFromParcel(Parcel source) {
            return new TTQuestionResourceInfo(source);
        }

        @Override
        public TTQuestionResourceInfo[] newArray(int size) {
            return new TTQuestionResourceInfo[size];
        }
    };

    public String getBookId() {
        return mBookId;
    }

    public String getCourseId() {
        return mCourseId;
    }

    public int getFreeTimes() {
        return mFreeTimes;
    }

    public String getGearId() {
        return mGearId;
    }

    public String getIsFree() {
        return isFree;
    }

    public String getKnowledgeId() {
        return mKnowledgeId;
    }

    public String getLevel() {
        return mLevel;
    }

    public String getName() {
        return mName;
    }

    public String getOneUnitId() {
        return mOneUnitId;
    }

    /**
     * Returns the stored list reference, so caller edits affect this object.
     */
    public List<MathVideoBean.ResultVoListBean.InfoVoList.OptionList> getOptionList() {
        return mOptionList;
    }

    public String getQuestionId() {
        return mQuestionId;
    }

    public int getQuestionNum() {
        return mQuestionNum;
    }

    public String getResourcesId() {
        return mResourcesId;
    }

    public int getTimes() {
        return mTimes;
    }

    public String getUnitId() {
        return mUnitId;
    }

    public String getVideoImage() {
        return mVideoImage;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public void setBookId(String bookId) {
        mBookId = bookId;
    }

    public void setCourseId(String courseId) {
        mCourseId = courseId;
    }

    public void setFreeTimes(int freeTimes) {
        mFreeTimes = freeTimes;
    }

    public void setGearId(String gearId) {
        mGearId = gearId;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public void setKnowledgeId(String knowledgeId) {
        mKnowledgeId = knowledgeId;
    }

    public void setLevel(String level) {
        mLevel = level;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setOneUnitId(String oneUnitId) {
        mOneUnitId = oneUnitId;
    }

    /**
     * Keeps the caller's list reference without copying it.
     */
    public void setOptionList(List<MathVideoBean.ResultVoListBean.InfoVoList.OptionList> optionList) {
        this.mOptionList = optionList;
    }

    public void setQuestionId(String questionId) {
        mQuestionId = questionId;
    }

    public void setQuestionNum(int questionNum) {
        mQuestionNum = questionNum;
    }

    public void setResourcesId(String resourcesId) {
        mResourcesId = resourcesId;
    }

    public void setTimes(int times) {
        mTimes = times;
    }

    public void setUnitId(String unitId) {
        mUnitId = unitId;
    }

    public void setVideoImage(String videoImage) {
        mVideoImage = videoImage;
    }

    public void setVideoUrl(String videoUrl) {
        mVideoUrl = videoUrl;
    }
}
