/*
 * Carries four String values and a nested ExerciseUserHeadBean between Android components through
 * a Parcel. writeToParcel writes the four strings and then the nested object. CREATOR's Parcel
 * constructor, or readFromParcel on an existing instance, reads them back in that same order,
 * because the parcel stores values by position, not by name.
 */
package com.evrovo.yyb.easyword.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.yyb.main.profile.scan.bean.ExerciseUserHeadBean;

public class EasyWordSuperKingRewardInfo implements Parcelable {
    private String mPassCode;
    private String mPointCode;
    private String isDrawHead;
    private String isExchange;
    /**
     * The setter stores the caller's object and the getter returns that same reference, so edits
     * through either side are shared.
     */
    private ExerciseUserHeadBean mQiaoxueHeadInfo;

    public EasyWordSuperKingRewardInfo() {
    }

    public String getIsDrawHead() {
        return isDrawHead;
    }

    public String getIsExchange() {
        return isExchange;
    }

    public String getPassCode() {
        return mPassCode;
    }

    public String getPointCode() {
        return mPointCode;
    }

    public ExerciseUserHeadBean getQiaoxueHeadInfo() {
        return mQiaoxueHeadInfo;
    }

    public void setIsDrawHead(String isDrawHead) {
        this.isDrawHead = isDrawHead;
    }

    public void setIsExchange(String isExchange) {
        this.isExchange = isExchange;
    }

    public void setPassCode(String passCode) {
        mPassCode = passCode;
    }

    public void setPointCode(String pointCode) {
        mPointCode = pointCode;
    }

    public void setQiaoxueHeadInfo(ExerciseUserHeadBean qiaoxueHeadInfo) {
        mQiaoxueHeadInfo = qiaoxueHeadInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is not used by the string writes; it is passed on only to the nested object's
        // write.
        dest.writeString(this.mPassCode);
        dest.writeString(this.mPointCode);
        dest.writeString(this.isDrawHead);
        dest.writeString(this.isExchange);
        // writeParcelable records the nested object's class name ahead of its contents, or a null
        // marker, so the reader can recreate it from the name alone.
        dest.writeParcelable(this.mQiaoxueHeadInfo, flags);
    }

    public void readFromParcel(Parcel source) {
        this.mPassCode = source.readString();
        this.mPointCode = source.readString();
        this.isDrawHead = source.readString();
        this.isExchange = source.readString();
        // The class name written by writeParcelable is resolved with ExerciseUserHeadBean's class
        // loader; a null written value reads back as null.
        this.mQiaoxueHeadInfo = source.readParcelable(ExerciseUserHeadBean.class.getClassLoader());
    }

    /**
     * Same read order as readFromParcel; both must change whenever writeToParcel gains, loses or
     * reorders a field.
     */
    protected EasyWordSuperKingRewardInfo(Parcel in) {
        this.mPassCode = in.readString();
        this.mPointCode = in.readString();
        this.isDrawHead = in.readString();
        this.isExchange = in.readString();
        this.mQiaoxueHeadInfo = in.readParcelable(ExerciseUserHeadBean.class.getClassLoader());
    }

    /**
     * createFromParcel hands all reading to the protected constructor; newArray returns an array
     * of nulls for the framework to fill.
     */
    public static final Creator<EasyWordSuperKingRewardInfo> CREATOR = new Creator<EasyWordSuperKingRewardInfo>() {
        @Override
        public EasyWordSuperKingRewardInfo createFromParcel(Parcel source) {
            return new EasyWordSuperKingRewardInfo(source);
        }

        @Override
        public EasyWordSuperKingRewardInfo[] newArray(int size) {
            return new EasyWordSuperKingRewardInfo[size];
        }
    };
}
