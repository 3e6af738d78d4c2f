/*
 * Maps the xml_result root of a speech evaluation result onto four optional child results:
 * syllable, chapter, sentence and word reading. It also moves the parsed tree between Android
 * components as a Parcel. Unknown elements are skipped because strict is false, and a child
 * missing from the XML stays null. writeToParcel and the Parcel constructor share one fixed field
 * order that both must keep.
 */
package com.evrovo.framework.speech.iflytek.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 语音评测结果（各等级结果信息集合）
 */
@Root(name = "xml_result", strict = false)
public class IflytekResultInfo implements Parcelable {
    /**
     * Each child is optional, so callers must null-check the getter they use; children whose
     * element is absent stay null.
     */
    @Element(name = "read_syllable", required = false)
    private IflytekReadSyllableInfo mReadSyllableInfo;
    @Element(name = "read_chapter", required = false)
    private IflytekReadChapterInfo mReadChapterInfo;
    @Element(name = "read_sentence", required = false)
    private IflytekReadSentenceInfo mReadSentenceInfo;
    @Element(name = "read_word", required = false)
    private IflytekReadWordInfo mReadWordInfo;

    public IflytekResultInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is syllable, chapter, sentence, word. The constructor reads in exactly this order,
        // so any added field has to go at the same position on both sides.
        dest.writeParcelable(this.mReadSyllableInfo, flags);
        dest.writeParcelable(this.mReadChapterInfo, flags);
        dest.writeParcelable(this.mReadSentenceInfo, flags);
        dest.writeParcelable(this.mReadWordInfo, flags);
    }

    protected IflytekResultInfo(Parcel in) {
        // Each child is read with its own class's loader so the nested Parcelable can be resolved;
        // a child written as null comes back null.
        this.mReadSyllableInfo = in.readParcelable(IflytekReadSyllableInfo.class.getClassLoader());
        this.mReadChapterInfo = in.readParcelable(IflytekReadChapterInfo.class.getClassLoader());
        this.mReadSentenceInfo = in.readParcelable(IflytekReadSentenceInfo.class.getClassLoader());
        this.mReadWordInfo = in.readParcelable(IflytekReadWordInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IflytekResultInfo> CREATOR = new Creator<IflytekResultInfo>() {
        @Override
        public IflytekResultInfo createFromParcel(Parcel source) {
            return new IflytekResultInfo(source);
        }

        @Override
        public IflytekResultInfo[] newArray(int size) {
            return new IflytekResultInfo[size];
        }
    };

    public IflytekReadChapterInfo getReadChapterInfo() {
        return mReadChapterInfo;
    }

    public IflytekReadSentenceInfo getReadSentenceInfo() {
        return mReadSentenceInfo;
    }

    public IflytekReadSyllableInfo getReadSyllableInfo() {
        return mReadSyllableInfo;
    }

    public IflytekReadWordInfo getReadWordInfo() {
        return mReadWordInfo;
    }

    public void setReadChapterInfo(IflytekReadChapterInfo readChapterInfo) {
        mReadChapterInfo = readChapterInfo;
    }

    public void setReadSentenceInfo(IflytekReadSentenceInfo readSentenceInfo) {
        mReadSentenceInfo = readSentenceInfo;
    }

    public void setReadSyllableInfo(IflytekReadSyllableInfo readSyllableInfo) {
        mReadSyllableInfo = readSyllableInfo;
    }

    public void setReadWordInfo(IflytekReadWordInfo readWordInfo) {
        mReadWordInfo = readWordInfo;
    }
}
