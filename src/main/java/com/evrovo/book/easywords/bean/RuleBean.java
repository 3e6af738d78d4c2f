/*
 * Holds one rule record made of six strings: id, front title, app id, type, content and rule name.
 * The fields carry an m prefix that the getters and setters drop, so setContent writes mContent
 * and getContent reads it. The Parcelable pair is the only code beyond plain accessors, and it
 * writes and reads the six strings in one shared order.
 */
package com.evrovo.book.easywords.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RuleBean implements Parcelable {

    private String mId;                 // ID
    private String mFrontTitle;         // 前缀
    private String mAppId;              // APPID
    private String mType;               // 类型
    private String mContent;            // 内容
    private String mRuleName;           // 规则名称

    public RuleBean() {
    }

    //---------------实现Parcelable接口-----------------

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes mId, mFrontTitle, mAppId, mType, mContent, then mRuleName. All six are strings,
        // so a mismatch with the Parcel constructor's order would not fail; it would silently swap
        // values between fields.
        dest.writeString(mId);
        dest.writeString(mFrontTitle);
        dest.writeString(mAppId);
        dest.writeString(mType);
        dest.writeString(mContent);
        dest.writeString(mRuleName);
    }

    /**
     * Reads the six strings back in write order. Null strings come back as null.
     */
    protected RuleBean(Parcel in) {
        mId = in.readString();
        mFrontTitle = in.readString();
        mAppId = in.readString();
        mType = in.readString();
        mContent = in.readString();
        mRuleName = in.readString();
    }

    /**
     * Found by name when unparcelling; newArray only sizes a typed array.
     */
    public static final Creator<RuleBean> CREATOR = new Creator<RuleBean>() {
        @Override
        public RuleBean createFromParcel(Parcel in) {
            return new RuleBean(in);
        }

        @Override
        public RuleBean[] newArray(int size) {
            return new RuleBean[size];
        }
    };

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getContent() {
        return mContent;
    }

    public String getFrontTitle() {
        return mFrontTitle;
    }

    public String getId() {
        return mId;
    }

    public String getRuleName() {
        return mRuleName;
    }

    public String getType() {
        return mType;
    }

    public void setAppId(String mAppId) {
        this.mAppId = mAppId;
    }

    public void setContent(String mContent) {
        this.mContent = mContent;
    }

    public void setFrontTitle(String mFrontTitle) {
        this.mFrontTitle = mFrontTitle;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public void setRuleName(String mRuleName) {
        this.mRuleName = mRuleName;
    }

    public void setType(String mType) {
        this.mType = mType;
    }
}
