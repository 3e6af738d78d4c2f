/*
 * Wraps an AiTDialogueInfo payload with three id strings and makes the result Parcelable. The ids
 * are written first and the nested payload last, and the Parcel constructor reads them back in
 * that order.
 */
package com.evrovo.yyb.clazz.student.aiteacher.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AiTDialogueResp implements Parcelable {

    private String mChatId;
    private String mReqMsgId;
    private String mRespMsgId;
    private AiTDialogueInfo mData;

    /**
     * All fields stay null until set.
     */
    public AiTDialogueResp() {

    }

    protected AiTDialogueResp(Parcel in) {
        mChatId = in.readString();
        mReqMsgId = in.readString();
        mRespMsgId = in.readString();
        // The nested object is stored with its class name, so reading needs a class loader that
        // can find AiTDialogueInfo. A null payload reads back as null.
        mData = in.readParcelable(AiTDialogueInfo.class.getClassLoader());
    }

    public static final Creator<AiTDialogueResp> CREATOR = new Creator<AiTDialogueResp>() {
        @Override
        public AiTDialogueResp createFromParcel(Parcel in) {
            return new AiTDialogueResp(in);
        }

        @Override
        public AiTDialogueResp[] newArray(int size) {
            return new AiTDialogueResp[size];
        }
    };

    public String getChatId() {
        return mChatId;
    }

    public AiTDialogueInfo getData() {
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

    public void setData(AiTDialogueInfo data) {
        mData = data;
    }

    public void setReqMsgId(String reqMsgId) {
        mReqMsgId = reqMsgId;
    }

    public void setRespMsgId(String respMsgId) {
        mRespMsgId = respMsgId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mChatId);
        dest.writeString(mReqMsgId);
        dest.writeString(mRespMsgId);
        // Passes the same flags on to the nested object's own writeToParcel.
        dest.writeParcelable(mData, flags);
    }
}
