/*
 * Maps a rec_paper XML element onto two optional child results, read_chapter and read_word, and
 * carries them between Android components as a Parcel. Simple XML fills the fields when parsing.
 * writeToParcel and the Parcel constructor must handle the two children in the same order.
 */
package com.evrovo.framework.speech.iflytek.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 阅读试卷分析信息
 */
@Root(name = "rec_paper", strict = false)
public class IflytekRecPaperInfo implements Parcelable {
    @Element(name = "read_chapter", required = false)
    private IflytekReadChapterInfo mReadChapterInfo;
    @Element(name = "read_word", required = false)
    private IflytekReadWordInfo mReadWordInfo;

    public IflytekRecPaperInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each child is written with its class name, so a null child comes back as null. The
        // constructor must read them in this same chapter-then-word order.
        dest.writeParcelable(this.mReadChapterInfo, flags);
        dest.writeParcelable(this.mReadWordInfo, flags);
    }

    protected IflytekRecPaperInfo(Parcel in) {
        this.mReadChapterInfo = in.readParcelable(IflytekReadChapterInfo.class.getClassLoader());
        this.mReadWordInfo = in.readParcelable(IflytekReadWordInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IflytekRecPaperInfo> CREATOR = new Creator<IflytekRecPaperInfo>() {
        @Override
        public IflytekRecPaperInfo createFromParcel(Parcel source) {
            return new IflytekRecPaperInfo(source);
        }

        @Override
        public IflytekRecPaperInfo[] newArray(int size) {
            return new IflytekRecPaperInfo[size];
        }
    };

    public IflytekReadChapterInfo getReadChapterInfo() {
        return mReadChapterInfo;
    }

    public IflytekReadWordInfo getReadWordInfo() {
        return mReadWordInfo;
    }

    public void setReadChapterInfo(IflytekReadChapterInfo readChapterInfo) {
        mReadChapterInfo = readChapterInfo;
    }

    public void setReadWordInfo(IflytekReadWordInfo readWordInfo) {
        mReadWordInfo = readWordInfo;
    }
}
