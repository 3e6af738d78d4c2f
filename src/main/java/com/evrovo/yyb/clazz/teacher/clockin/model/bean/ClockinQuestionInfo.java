/*
 * Holds one question entry's identifiers, title text, two integer codes and a string named finish,
 * and carries them across Android Parcel boundaries. writeToParcel writes three strings, two ints,
 * then one string. The protected constructor reads that same sequence, and CREATOR calls it, so
 * changing either method without the other shifts every later field. ClockinReportDetailBean keeps
 * a list of these entries and restores it through this CREATOR.
 */
package com.evrovo.yyb.clazz.teacher.clockin.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ClockinQuestionInfo implements Parcelable {
    private String mId;
    private String mTemplateId;
    private String mTitle;
    private int mTitleType;
    private int mUnit;
    private String mFinish;
    
    public ClockinQuestionInfo() {}
    
    /**
     * Reads through the setters in the same order writeToParcel writes. A field added to one
     * method must be added at the same position in the other.
     */
    protected ClockinQuestionInfo(Parcel in) {
        setId(in.readString());
        setTemplateId(in.readString());
        setTitle(in.readString());
        setTitleType(in.readInt());
        setUnit(in.readInt());
        setFinish(in.readString());
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getId());
        dest.writeString(getTemplateId());
        dest.writeString(getTitle());
        dest.writeInt(getTitleType());
        dest.writeInt(getUnit());
        dest.writeString(getFinish());
    }
    
    /**
     * Parcel uses this to rebuild single instances and typed lists, including the details list of
     * ClockinReportDetailBean.
     */
    public static final Creator<ClockinQuestionInfo> CREATOR = new Creator<ClockinQuestionInfo>() {
        @Override
        public ClockinQuestionInfo createFromParcel(Parcel in) {
            return new ClockinQuestionInfo(in);
        }
        
        @Override
        public ClockinQuestionInfo[] newArray(int size) {
            return new ClockinQuestionInfo[size];
        }
    };
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    public String getFinish() {
        return mFinish;
    }
    
    public String getId() {
        return mId;
    }
    
    public String getTemplateId() {
        return mTemplateId;
    }
    
    public String getTitle() {
        return mTitle;
    }
    
    public int getTitleType() {
        return mTitleType;
    }
    
    public int getUnit() {
        return mUnit;
    }
    
    public void setFinish(String finish) {
        mFinish = finish;
    }
    
    public void setId(String id) {
        mId = id;
    }
    
    public void setTemplateId(String templateId) {
        mTemplateId = templateId;
    }
    
    public void setTitle(String title) {
        mTitle = title;
    }
    
    public void setTitleType(int titleType) {
        mTitleType = titleType;
    }
    
    public void setUnit(int unit) {
        mUnit = unit;
    }
}
