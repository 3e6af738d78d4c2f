/*
 * Parcelable holder for four strings: mChatId, mReqMsgId, mRespMsgId and mContent. It has the same
 * three leading string fields as AiTSuggestedReplyResp, but the fourth value here is a plain
 * string rather than a nested object. Setters fill it, writeToParcel flattens it, and CREATOR
 * rebuilds it through the Parcel constructor in the same order.
 */
package com.evrovo.yyb.clazz.student.aiteacher.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AiTTranslationInfo implements Parcelable {

    private String mChatId;
    private String mReqMsgId;
    private String mRespMsgId;
    private String mContent;

    /**
     * With four strings in a row, reading them in a different order from writeToParcel would not
     * throw; each value would just land in the wrong field.
     */
    protected AiTTranslationInfo(Parcel in) {
        mChatId = in.readString();
        mReqMsgId = in.readString();
        mRespMsgId = in.readString();
        mContent = in.readString();
    }

    public AiTTranslationInfo() {

    }

    public static final Creator<AiTTranslationInfo> CREATOR = new Creator<AiTTranslationInfo>() {
        @Override
        public AiTTranslationInfo createFromParcel(Parcel in) {
            return new AiTTranslationInfo(in);
        }

        @Override
        public AiTTranslationInfo[] newArray(int size) {
            return new AiTTranslationInfo[size];
        }
    };

    public String getChatId() {
        return mChatId;
    }

    public String getContent() {
        return mContent;
    }

    public String getReqMsgId() {
        return mReqMsgId;
    }

    public String getRespMsgId() {
        return mRespMsgId;
    }

    public void setChatId(String chatId) {
        this.mChatId = chatId;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public void setReqMsgId(String reqMsgId) {
        this.mReqMsgId = reqMsgId;
    }

    public void setRespMsgId(String respMsgId) {
        this.mRespMsgId = respMsgId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null values are written as null and read back as null.
        dest.writeString(mChatId);
        dest.writeString(mReqMsgId);
        dest.writeString(mRespMsgId);
        dest.writeString(mContent);
    }
}
