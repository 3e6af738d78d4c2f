/*
 * Parcelable holder for three strings, filled by setters or read from a Parcel in the order
 * mReply_example, mReply_translate, mAudioUrl. AiTSuggestedReplyResp nests one of these, writing
 * it with writeParcelable and reading it back through its class loader.
 */
package com.evrovo.yyb.clazz.student.aiteacher.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AiTSuggestedReplyInfo implements Parcelable {

    private String mReply_example;
    private String mReply_translate;
    private String mAudioUrl;

    /**
     * All three fields are strings, so reading them in a different order from writeToParcel would
     * not throw; it would put each value into the wrong field without any error.
     */
    protected AiTSuggestedReplyInfo(Parcel in) {
        mReply_example = in.readString();
        mReply_translate = in.readString();
        mAudioUrl = in.readString();
    }

    public AiTSuggestedReplyInfo() {

    }

    /**
     * readParcelable in AiTSuggestedReplyResp finds this field by reflection to rebuild the nested
     * object.
     */
    public static final Creator<AiTSuggestedReplyInfo> CREATOR = new Creator<AiTSuggestedReplyInfo>() {
        @Override
        public AiTSuggestedReplyInfo createFromParcel(Parcel in) {
            return new AiTSuggestedReplyInfo(in);
        }

        @Override
        public AiTSuggestedReplyInfo[] newArray(int size) {
            return new AiTSuggestedReplyInfo[size];
        }
    };

    public String getAudioUrl() {
        return mAudioUrl;
    }

    public String getReply_example() {
        return mReply_example;
    }

    public String getReply_translate() {
        return mReply_translate;
    }

    public void setAudioUrl(String audioUrl) {
        this.mAudioUrl = audioUrl;
    }

    public void setReply_example(String replyExample) {
        this.mReply_example = replyExample;
    }

    public void setReply_translate(String replyTranslate) {
        this.mReply_translate = replyTranslate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are recorded as null and come back as null from readString.
        dest.writeString(mReply_example);
        dest.writeString(mReply_translate);
        dest.writeString(mAudioUrl);
    }
}
