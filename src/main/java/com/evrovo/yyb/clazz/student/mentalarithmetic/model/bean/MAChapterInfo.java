/*
 * Holds one mental-arithmetic chapter's text fields, a per-gear list of strings and an int gear
 * value, and moves them through an Android Parcel. A Parcel is read back by position, with no
 * field names. So writeToParcel, the Parcel constructor reached through CREATOR, and
 * readFromParcel must all handle the seven fields in the same order.
 */
package com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 口算章节Bean
 */
public class MAChapterInfo implements Parcelable {
    /**
     * 章节id
     */
    private String mId;
    /**
     * 章节名称
     */
    private String mName;
    /**
     * 温馨提示
     */
    private String mTips;
    /**
     * 参考例题
     */
    private String mExample;
    /**
     * 打印须知
     */
    private String mPrintTips;
    /**
     * 各个逐级的出题公式
     */
    private List<String> mUserGearList;
    /**
     * 逐级档次
     */
    private int mQuestionGear;

    /**
     * No-argument constructor leaves every string and the list null and the gear zero, so callers
     * fill the object through the setters.
     */
    public MAChapterInfo() {
    }


    /**
     * The order here is the wire format: five strings, then the string list, then the int. Any
     * change must be made the same way in both readers below.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeString(this.mName);
        dest.writeString(this.mTips);
        dest.writeString(this.mExample);
        dest.writeString(this.mPrintTips);
        // A null list is written as a negative length and comes back from createStringArrayList as
        // null, not as an empty list.
        dest.writeStringList(this.mUserGearList);
        dest.writeInt(this.mQuestionGear);
    }

    /**
     * Refills an existing instance from a parcel positioned at the start of this object's data,
     * using the same read sequence as the constructor.
     */
    public void readFromParcel(Parcel source) {
        this.mId = source.readString();
        this.mName = source.readString();
        this.mTips = source.readString();
        this.mExample = source.readString();
        this.mPrintTips = source.readString();
        this.mUserGearList = source.createStringArrayList();
        this.mQuestionGear = source.readInt();
    }

    /**
     * Invoked through CREATOR, this reads the fields back in exactly the order writeToParcel wrote
     * them; one skipped read would shift every later value.
     */
    protected MAChapterInfo(Parcel in) {
        this.mId = in.readString();
        this.mName = in.readString();
        this.mTips = in.readString();
        this.mExample = in.readString();
        this.mPrintTips = in.readString();
        this.mUserGearList = in.createStringArrayList();
        this.mQuestionGear = in.readInt();
    }

    public static final Parcelable.Creator<MAChapterInfo> CREATOR = new Parcelable.Creator<MAChapterInfo>() {
        @Override
        public MAChapterInfo createFromParcel(Parcel source) {
            return new MAChapterInfo(source);
        }

        @Override
        public MAChapterInfo[] newArray(int size) {
            return new MAChapterInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getExample() {
        return mExample;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getPrintTips() {
        return mPrintTips;
    }

    public int getQuestionGear() {
        return mQuestionGear;
    }

    public String getTips() {
        return mTips;
    }

    /**
     * Returns the held list itself, so a caller's edits change this object.
     */
    public List<String> getUserGearList() {
        return mUserGearList;
    }

    public void setExample(String example) {
        mExample = example;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setPrintTips(String printTips) {
        mPrintTips = printTips;
    }

    public void setQuestionGear(int questionGear) {
        mQuestionGear = questionGear;
    }

    public void setTips(String tips) {
        mTips = tips;
    }

    public void setUserGearList(List<String> userGearList) {
        mUserGearList = userGearList;
    }
}
