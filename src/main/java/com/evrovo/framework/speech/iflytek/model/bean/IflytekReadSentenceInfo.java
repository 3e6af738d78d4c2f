/*
 * Wraps the recognition result of a "read_sentence" element, its only mapped content, and carries
 * it across Parcels. Other attributes and children are ignored because the root is non-strict.
 */
package com.evrovo.framework.speech.iflytek.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="read_sentence",strict=false)
public class IflytekReadSentenceInfo implements Parcelable {

    @Element(name="rec_paper",required=false)
    private IflytekRecPaperInfo mRecPaperInfo;      //识别结果

    /**
     * Simple XML needs this no-arg constructor to create instances.
     */
    public IflytekReadSentenceInfo(){

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the nested object's class name and data; a null result is written as null and
        // reads back as null in the Parcel constructor.
        dest.writeParcelable(mRecPaperInfo,flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected IflytekReadSentenceInfo(Parcel in) {
        mRecPaperInfo = in.readParcelable(IflytekRecPaperInfo.class.getClassLoader());
    }

    public static final Creator<IflytekReadSentenceInfo> CREATOR = new Creator<IflytekReadSentenceInfo>() {
        @Override
        public IflytekReadSentenceInfo createFromParcel(Parcel in) {
            return new IflytekReadSentenceInfo(in);
        }

        @Override
        public IflytekReadSentenceInfo[] newArray(int size) {
            return new IflytekReadSentenceInfo[size];
        }
    };

    public IflytekRecPaperInfo getRecPaperInfo() {
        return mRecPaperInfo;
    }

    public void setRecPaperInfo(IflytekRecPaperInfo recPaperInfo) {
        mRecPaperInfo = recPaperInfo;
    }
}
