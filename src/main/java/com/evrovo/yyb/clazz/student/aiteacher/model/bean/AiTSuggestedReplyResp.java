/*
 * Parcelable wrapper holding three id strings and one nested AiTSuggestedReplyInfo. writeToParcel
 * writes the strings first and then the nested object through writeParcelable, which records the
 * class name ahead of that object's own fields. The Parcel constructor reads the strings in the
 * same order, then calls readParcelable with AiTSuggestedReplyInfo's class loader to resolve that
 * class name and its CREATOR.
 */
package com.evrovo.yyb.clazz.student.aiteacher.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AiTSuggestedReplyResp implements Parcelable {

    private String mChatId;
    private String mReqMsgId;
    private String mRespMsgId;
    /**
     * May be null; writeParcelable encodes null, and readParcelable returns null for it.
     */
    private AiTSuggestedReplyInfo mData;

    protected AiTSuggestedReplyResp(Parcel in) {
        mChatId = in.readString();
        mReqMsgId = in.readString();
        mRespMsgId = in.readString();
        // The class loader lets readParcelable resolve the nested class named in the Parcel and
        // find its CREATOR.
        mData = in.readParcelable(AiTSuggestedReplyInfo.class.getClassLoader());
    }

    public AiTSuggestedReplyResp() {

    }

    public static final Creator<AiTSuggestedReplyResp> CREATOR = new Creator<AiTSuggestedReplyResp>() {
        @Override
        public AiTSuggestedReplyResp createFromParcel(Parcel in) {
            return new AiTSuggestedReplyResp(in);
        }

        @Override
        public AiTSuggestedReplyResp[] newArray(int size) {
            return new AiTSuggestedReplyResp[size];
        }
    };

    public String getChatId() {
        return mChatId;
    }

    public AiTSuggestedReplyInfo getData() {
        return mData;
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

    public void setData(AiTSuggestedReplyInfo data) {
        this.mData = data;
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
        dest.writeString(mChatId);
        dest.writeString(mReqMsgId);
        dest.writeString(mRespMsgId);
        // flags are passed through unchanged to the nested object's writeToParcel.
        dest.writeParcelable(mData, flags);
    }
}
