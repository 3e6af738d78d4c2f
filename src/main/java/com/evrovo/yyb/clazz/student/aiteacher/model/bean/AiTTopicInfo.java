/*
 * Parcelable holder for three ints (mLabelId, mTopicClassifyId, mDialogCount) and four strings,
 * created empty for the setters or rebuilt from a Parcel through CREATOR. The Parcel layout
 * interleaves types as int, string, string, string, int, string, int, and the constructor must
 * read it in exactly that sequence. AiTTopicResp carries lists of these objects and rebuilds each
 * one with this class's CREATOR.
 */
package com.evrovo.yyb.clazz.student.aiteacher.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AiTTopicInfo implements Parcelable {

    private int mLabelId;
    private String mLabelName;
    private String mTrans;
    private String mLevel;
    private int mTopicClassifyId;
    private String mImageUrl;
    /**
     * The int fields stay 0 when the object comes from the empty constructor and is never set.
     */
    private int mDialogCount;

    /**
     * Because ints and strings alternate, a change of order here would read string data as an int
     * or the reverse, corrupting every field after the change and not just one.
     */
    protected AiTTopicInfo(Parcel in) {
        mLabelId = in.readInt();
        mLabelName = in.readString();
        mTrans = in.readString();
        mLevel = in.readString();
        mTopicClassifyId = in.readInt();
        mImageUrl = in.readString();
        mDialogCount = in.readInt();
    }

    public AiTTopicInfo() {

    }

    /**
     * Also used by AiTTopicResp's createTypedArrayList to rebuild each list element.
     */
    public static final Creator<AiTTopicInfo> CREATOR = new Creator<AiTTopicInfo>() {
        @Override
        public AiTTopicInfo createFromParcel(Parcel in) {
            return new AiTTopicInfo(in);
        }

        @Override
        public AiTTopicInfo[] newArray(int size) {
            return new AiTTopicInfo[size];
        }
    };

    public int getDialogCount() {
        return mDialogCount;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public int getLabelId() {
        return mLabelId;
    }

    public String getLabelName() {
        return mLabelName;
    }

    public String getLevel() {
        return mLevel;
    }

    public int getTopicClassifyId() {
        return mTopicClassifyId;
    }

    public String getTrans() {
        return mTrans;
    }

    public void setDialogCount(int dialogCount) {
        this.mDialogCount = dialogCount;
    }

    public void setImageUrl(String imageUrl) {
        this.mImageUrl = imageUrl;
    }

    public void setLabelId(int labelId) {
        this.mLabelId = labelId;
    }

    public void setLabelName(String labelName) {
        this.mLabelName = labelName;
    }

    public void setLevel(String level) {
        this.mLevel = level;
    }

    public void setTopicClassifyId(int topicClassifyId) {
        this.mTopicClassifyId = topicClassifyId;
    }

    public void setTrans(String trans) {
        this.mTrans = trans;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field must be appended here and read at the matching position in the Parcel
        // constructor.
        dest.writeInt(mLabelId);
        dest.writeString(mLabelName);
        dest.writeString(mTrans);
        dest.writeString(mLevel);
        dest.writeInt(mTopicClassifyId);
        dest.writeString(mImageUrl);
        dest.writeInt(mDialogCount);
    }
}
