/*
 * Wraps one message object together with three id strings and passes the whole group through a
 * Parcel. The strings go first and the nested AiTWTMessageInfo goes last. writeParcelable records
 * the object's class before its contents, and readParcelable loads that class through the given
 * class loader and then uses that type's CREATOR.
 */
package com.evrovo.yyb.clazz.student.aiteacher.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 文本对话的返回
 */

public class AiTWTDialogueInfo implements Parcelable {
    private String mChatId;
    private String mReqMsgId;
    private String mRespMsgId;
    private AiTWTMessageInfo mData;

    public AiTWTDialogueInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mChatId);
        dest.writeString(this.mReqMsgId);
        dest.writeString(this.mRespMsgId);
        // A null mData is written as a null marker and read back as null, so the copy keeps an
        // absent message absent.
        dest.writeParcelable(this.mData, flags);
    }

    protected AiTWTDialogueInfo(Parcel in) {
        this.mChatId = in.readString();
        this.mReqMsgId = in.readString();
        this.mRespMsgId = in.readString();
        // The class loader of AiTWTMessageInfo is passed so the nested class can be found when the
        // Parcel is read in another component.
        this.mData = in.readParcelable(AiTWTMessageInfo.class.getClassLoader());
    }

    public static final Creator<AiTWTDialogueInfo> CREATOR = new Creator<AiTWTDialogueInfo>() {
        @Override
        public AiTWTDialogueInfo createFromParcel(Parcel source) {
            return new AiTWTDialogueInfo(source);
        }

        @Override
        public AiTWTDialogueInfo[] newArray(int size) {
            return new AiTWTDialogueInfo[size];
        }
    };

    public String getChatId() {
        return mChatId;
    }

    public AiTWTMessageInfo getData() {
        return mData;
    }

    public String getReqMsgId() {
        return mReqMsgId;
    }

    public String getRespMsgId() {
        return mRespMsgId;
    }

    public void setChatId(String chatId) {
        mChatId = chatId;
    }

    public void setData(AiTWTMessageInfo data) {
        mData = data;
    }

    public void setReqMsgId(String reqMsgId) {
        mReqMsgId = reqMsgId;
    }

    public void setRespMsgId(String respMsgId) {
        mRespMsgId = respMsgId;
    }
}
