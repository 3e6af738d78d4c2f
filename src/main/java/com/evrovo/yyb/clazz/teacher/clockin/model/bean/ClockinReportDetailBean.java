/*
 * Describes one report in full as a single Parcelable: scalar fields for its name, content, timing
 * and class, plus nested question details, an exts object, plans and ranks. The protected
 * constructor and writeToParcel walk the same nineteen-field sequence: fourteen strings and ints,
 * the details list, the exts parcelable, the plans and ranks lists, then the teacher name. The two
 * methods must be edited together. Nested items are rebuilt through the CREATORs of
 * ClockinQuestionInfo, ClockinPlanBean and ClockinRankBean and through the class loader of
 * ClockinTaskResBean. getShowDateForMonth is the only value computed rather than stored.
 */
package com.evrovo.yyb.clazz.teacher.clockin.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ClockinReportDetailBean implements Parcelable {
    private String mId;
    private String mName;
    private String mContent;
    private String mPublishTime;
    private int mMakeUpType;
    private String mRepeatWeek;
    private String mEndTime;
    private int mSubmitType;
    private int mType;
    private String mCreateDate;
    private int mPlanDay;
    /**
     * Holds the full date string. getShowDateForMonth derives its shorter form by dropping the
     * last hyphen-separated part.
     */
    private String mShowDate;
    private String mClazzId;
    private String mClazzName;
    private List<ClockinQuestionInfo> mDetails;
    private ClockinTaskResBean mExts;
    private List<ClockinPlanBean> mPlans;
    private List<ClockinRankBean> mRanks;
    /**
     * Written and read last in the parcel, after the ranks list.
     */
    private String teacherName;
    
    public ClockinReportDetailBean() {}
    
    /**
     * Reads in the same order writeToParcel writes. The scalar fields come first, so a field
     * inserted in only one of the two methods also corrupts the nested lists that follow.
     */
    protected ClockinReportDetailBean(Parcel in) {
        setId(in.readString());
        setName(in.readString());
        setContent(in.readString());
        setPublishTime(in.readString());
        setMakeUpType(in.readInt());
        setRepeatWeek(in.readString());
        setEndTime(in.readString());
        setSubmitType(in.readInt());
        setType(in.readInt());
        setCreateDate(in.readString());
        setPlanDay(in.readInt());
        setShowDate(in.readString());
        setClazzId(in.readString());
        setClazzName(in.readString());
        // Parcel.readTypedList fills the list it is given, so each list field is created before
        // its read. All three lists therefore come back non-null, and empty if the writer had null
        // or no items.
        if (mDetails == null) {
            mDetails = new ArrayList<>();
        }
        in.readTypedList(mDetails, ClockinQuestionInfo.CREATOR);
        // The exts object is read with ClockinTaskResBean's class loader so the framework can
        // instantiate it by its recorded class name. A null written by writeToParcel reads back as
        // null, so getExts may return null.
        setExts(in.readParcelable(ClockinTaskResBean.class.getClassLoader()));
        if (mPlans == null) {
            mPlans = new ArrayList<>();
        }
        in.readTypedList(mPlans, ClockinPlanBean.CREATOR);
        if (mRanks == null) {
            mRanks = new ArrayList<>();
        }
        in.readTypedList(mRanks, ClockinRankBean.CREATOR);
        setTeacherName(in.readString());
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getId());
        dest.writeString(getName());
        dest.writeString(getContent());
        dest.writeString(getPublishTime());
        dest.writeInt(getMakeUpType());
        dest.writeString(getRepeatWeek());
        dest.writeString(getEndTime());
        dest.writeInt(getSubmitType());
        dest.writeInt(getType());
        dest.writeString(getCreateDate());
        dest.writeInt(getPlanDay());
        dest.writeString(getShowDate());
        dest.writeString(getClazzId());
        dest.writeString(getClazzName());
        dest.writeTypedList(getDetails());
        // writeParcelable records the class name ahead of the object's data, which is what lets
        // the constructor's readParcelable rebuild it.
        dest.writeParcelable(getExts(), flags);
        dest.writeTypedList(getPlans());
        dest.writeTypedList(getRanks());
        dest.writeString(getTeacherName());
    }
    
    public static final Creator<ClockinReportDetailBean> CREATOR = new Creator<ClockinReportDetailBean>() {
        @Override
        public ClockinReportDetailBean createFromParcel(Parcel in) {
            return new ClockinReportDetailBean(in);
        }
        
        @Override
        public ClockinReportDetailBean[] newArray(int size) {
            return new ClockinReportDetailBean[size];
        }
    };
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    public String getClazzId() {
        return mClazzId;
    }
    
    public String getClazzName() {
        return mClazzName;
    }
    
    public String getContent() {
        return mContent;
    }
    
    public String getCreateDate() {
        return mCreateDate;
    }
    
    public List<ClockinQuestionInfo> getDetails() {
        return mDetails;
    }
    
    public String getEndTime() {
        return mEndTime;
    }
    
    public ClockinTaskResBean getExts() {
        return mExts;
    }
    
    public String getId() {
        return mId;
    }
    
    public int getMakeUpType() {
        return mMakeUpType;
    }
    
    public String getName() {
        return mName;
    }
    
    public int getPlanDay() {
        return mPlanDay;
    }
    
    public List<ClockinPlanBean> getPlans() {
        return mPlans;
    }
    
    public String getPublishTime() {
        return mPublishTime;
    }
    
    public List<ClockinRankBean> getRanks() {
        return mRanks;
    }
    
    public String getRepeatWeek() {
        return mRepeatWeek;
    }
    
    public String getShowDate() {
        return mShowDate;
    }
    
    /**
     * Cuts mShowDate at its last hyphen and keeps the part before it. For example, a value shaped
     * like year-month-day yields year-month. A null or empty mShowDate gives an empty string.
     */
    public String getShowDateForMonth() {
        String str = "";
        if (!TextUtils.isEmpty(mShowDate)) {
            int lastIndex = mShowDate.lastIndexOf("-");
            str = mShowDate.substring(0, lastIndex);
        }
        return str;
    }
    
    public int getSubmitType() {
        return mSubmitType;
    }
    
    public String getTeacherName() {
        return teacherName;
    }
    
    public int getType() {
        return mType;
    }
    
    public void setClazzId(String clazzId) {
        mClazzId = clazzId;
    }
    
    public void setClazzName(String clazzName) {
        mClazzName = clazzName;
    }
    
    public void setContent(String content) {
        mContent = content;
    }
    
    public void setCreateDate(String createDate) {
        mCreateDate = createDate;
    }
    
    public void setDetails(List<ClockinQuestionInfo> details) {
        mDetails = details;
    }
    
    public void setEndTime(String endTime) {
        mEndTime = endTime;
    }
    
    public void setExts(ClockinTaskResBean exts) {
        mExts = exts;
    }
    
    public void setId(String id) {
        mId = id;
    }
    
    public void setMakeUpType(int makeUpType) {
        mMakeUpType = makeUpType;
    }
    
    public void setName(String name) {
        mName = name;
    }
    
    public void setPlanDay(int planDay) {
        mPlanDay = planDay;
    }
    
    public void setPlans(List<ClockinPlanBean> plans) {
        mPlans = plans;
    }
    
    public void setPublishTime(String publishTime) {
        mPublishTime = publishTime;
    }
    
    public void setRanks(List<ClockinRankBean> ranks) {
        mRanks = ranks;
    }
    
    public void setRepeatWeek(String repeatWeek) {
        mRepeatWeek = repeatWeek;
    }
    
    public void setShowDate(String showDate) {
        mShowDate = showDate;
    }
    
    public void setSubmitType(int submitType) {
        mSubmitType = submitType;
    }
    
    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }
    
    public void setType(int type) {
        mType = type;
    }
}
