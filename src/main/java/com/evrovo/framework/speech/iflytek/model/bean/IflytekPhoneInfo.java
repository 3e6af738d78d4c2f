/*
 * Holds one phone-level result that Simple XML reads from a "phone" element, and lets it pass
 * between Android components as a Parcelable. The root is non-strict and every attribute is
 * optional, so unknown attributes are ignored and missing ones leave the field at its Java default
 * (0, 0f or null). The Parcel constructor must read fields in exactly the order writeToParcel
 * writes them: time length, begin, end, content, dp_message, gwpp.
 */
package com.evrovo.framework.speech.iflytek.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name="phone",strict=false)
public class IflytekPhoneInfo implements Parcelable {

    @Attribute(name="time_len",required=false)
    private float mTimeLen;         //发音时长

    @Attribute(name="beg_pos",required=false)
    private String mBegPos;          //音素开始位置

    @Attribute(name="end_pos",required=false)
    private String mEndPos;          //音素结束位置

    @Attribute(name="content",required=false)
    private String mContent;         //音素名

    @Attribute(name="dp_message",required=false)
    private int mDpMessage;          //音素的检错信息

    @Attribute(name="gwpp",required=false)
    private float mGwpp;             //posterior

    /**
     * Simple XML needs this no-arg constructor to create instances before filling the annotated
     * fields.
     */
    public IflytekPhoneInfo(){

    }

    /**
     * Rebuilds an instance from a Parcel; reordering any read here without the matching write
     * shifts every later field and corrupts the object.
     */
    protected IflytekPhoneInfo(Parcel in) {
        mTimeLen = in.readFloat();
        mBegPos = in.readString();
        mEndPos = in.readString();
        mContent = in.readString();
        mDpMessage = in.readInt();
        mGwpp = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(mTimeLen);
        dest.writeString(mBegPos);
        dest.writeString(mEndPos);
        dest.writeString(mContent);
        dest.writeInt(mDpMessage);
        dest.writeFloat(mGwpp);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IflytekPhoneInfo> CREATOR = new Creator<IflytekPhoneInfo>() {
        @Override
        public IflytekPhoneInfo createFromParcel(Parcel in) {
            return new IflytekPhoneInfo(in);
        }

        @Override
        public IflytekPhoneInfo[] newArray(int size) {
            return new IflytekPhoneInfo[size];
        }
    };

    public String getBegPos() {
        return mBegPos;
    }

    public String getContent() {
        return mContent;
    }

    public int getDpMessage() {
        return mDpMessage;
    }

    public String getEndPos() {
        return mEndPos;
    }

    public float getGwpp() {
        return mGwpp;
    }

    public float getTimeLen() {
        return mTimeLen;
    }

    public void setBegPos(String begPos) {
        mBegPos = begPos;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setDpMessage(int dpMessage) {
        mDpMessage = dpMessage;
    }

    public void setEndPos(String endPos) {
        mEndPos = endPos;
    }

    public void setGwpp(float gwpp) {
        mGwpp = gwpp;
    }

    public void setTimeLen(float timeLen) {
        mTimeLen = timeLen;
    }
}
