/*
 * Holds one report message and carries it through an Android Parcel: message id, role, content,
 * audio file and translation strings, plus a nested grammar object and a nested evaluation object.
 * The five strings are written first, then each nested object through writeParcelable. The
 * protected constructor reads the same sequence, and CREATOR calls it. Either nested object may be
 * null and still round-trip.
 */
package com.evrovo.yyb.clazz.student.aiteacher.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description: 消息信息
 */
public class AiTStudyReportMessageInfo implements Parcelable {

    private String mMsgId;

    private String mRole;

    private String mContent;

    private String mAudioFile;

    private String mTranslation;

    private AiTStudyReportGrammarInfo mGrammar;

    private AiTStudyReportEvaluateInfo mEvaluate;

    public AiTStudyReportMessageInfo() {

    }

    public String getAudioFile() {
        return mAudioFile;
    }

    public String getContent() {
        return mContent;
    }

    public AiTStudyReportEvaluateInfo getEvaluate() {
        return mEvaluate;
    }

    public AiTStudyReportGrammarInfo getGrammar() {
        return mGrammar;
    }

    public String getMsgId() {
        return mMsgId;
    }

    public String getRole() {
        return mRole;
    }

    public String getTranslation() {
        return mTranslation;
    }

    public void setAudioFile(String audioFile) {
        this.mAudioFile = audioFile;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public void setEvaluate(AiTStudyReportEvaluateInfo evaluate) {
        this.mEvaluate = evaluate;
    }

    public void setGrammar(AiTStudyReportGrammarInfo grammar) {
        this.mGrammar = grammar;
    }

    public void setMsgId(String msgId) {
        this.mMsgId = msgId;
    }

    public void setRole(String role) {
        this.mRole = role;
    }

    public void setTranslation(String translation) {
        this.mTranslation = translation;
    }

    public static final Creator<AiTStudyReportMessageInfo> CREATOR = new Creator<AiTStudyReportMessageInfo>() {
        @Override
        public AiTStudyReportMessageInfo createFromParcel(Parcel in) {
            return new AiTStudyReportMessageInfo(in);
        }

        @Override
        public AiTStudyReportMessageInfo[] newArray(int size) {
            return new AiTStudyReportMessageInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mMsgId);
        dest.writeString(this.mRole);
        dest.writeString(this.mContent);
        dest.writeString(this.mAudioFile);
        dest.writeString(this.mTranslation);
        // writeParcelable records the object's class name before its fields so the matching
        // readParcelable can rebuild it; a null object writes only a null marker and reads back as
        // null.
        dest.writeParcelable(this.mGrammar, flags);
        dest.writeParcelable(this.mEvaluate, flags);
    }

    protected AiTStudyReportMessageInfo(Parcel in) {
        this.mMsgId = in.readString();
        this.mRole = in.readString();
        this.mContent = in.readString();
        this.mAudioFile = in.readString();
        this.mTranslation = in.readString();
        // Passing the class's own loader lets readParcelable resolve the recorded class name. The
        // two reads must stay in write order, because each one starts at the stream position the
        // previous one left.
        this.mGrammar = in.readParcelable(AiTStudyReportGrammarInfo.class.getClassLoader());
        this.mEvaluate = in.readParcelable(AiTStudyReportEvaluateInfo.class.getClassLoader());
    }
}
