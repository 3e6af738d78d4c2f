/*
 * Holds one spelling level: several ids, a title, a description, audio and image URLs, a sort key,
 * a list of TCPhonicsQuestionTypeInfo entries and a completion flag. There is no derived logic,
 * and each getter returns its field unchanged. writeToParcel and the Parcel constructor must keep
 * the same field order. The nested list is written with writeTypedList and rebuilt with
 * TCPhonicsQuestionTypeInfo.CREATOR, so the element type has to stay Parcelable with a CREATOR.
 */
package com.evrovo.yyb.trainingcamp.phonics.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

//拼读闯关信息
public class TCPhonicsSpellLevelInfo implements Parcelable {

    private String mId;
    private String mTrainingCampId;
    private String mGmId;
    private String mNodeId;
    private String mTitle;//闯关标题
    private String mDesc;//描述
    private String mMp3Url;//音频
    private String mImageUrl;//图片
    /**
     * A plain int that this class only stores and carries through the Parcel; it sorts nothing
     * itself.
     */
    private int mSort;//排序
    /**
     * Can be null: writeTypedList writes -1 for a null list, and createTypedArrayList then returns
     * null, so the null survives the round trip.
     */
    private List<TCPhonicsQuestionTypeInfo> mQusInfoList;//关卡信息
    /**
     * False until setCompleted is called or a Parcel supplies a nonzero byte.
     */
    private boolean isCompleted =false;

    public TCPhonicsSpellLevelInfo() {
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the contract with the Parcel constructor, and any field
        // added must be added at the same position in both.
        dest.writeString(this.mId);
        dest.writeString(this.mTrainingCampId);
        dest.writeString(this.mGmId);
        dest.writeString(this.mNodeId);
        dest.writeString(this.mTitle);
        dest.writeString(this.mDesc);
        dest.writeString(this.mMp3Url);
        dest.writeString(this.mImageUrl);
        dest.writeInt(this.mSort);
        dest.writeTypedList(this.mQusInfoList);
        dest.writeByte(this.isCompleted ? (byte) 1 : (byte) 0);
    }

    protected TCPhonicsSpellLevelInfo(Parcel in) {
        this.mId = in.readString();
        this.mTrainingCampId = in.readString();
        this.mGmId = in.readString();
        this.mNodeId = in.readString();
        this.mTitle = in.readString();
        this.mDesc = in.readString();
        this.mMp3Url = in.readString();
        this.mImageUrl = in.readString();
        this.mSort = in.readInt();
        // The CREATOR here must be the element type's own, because createTypedArrayList uses it
        // for each entry written by writeTypedList.
        this.mQusInfoList = in.createTypedArrayList(TCPhonicsQuestionTypeInfo.CREATOR);
        // Any nonzero byte restores true, matching the 1 or 0 written in writeToParcel.
        this.isCompleted = in.readByte() != 0;
    }

    public static final Creator<TCPhonicsSpellLevelInfo> CREATOR = new Creator<TCPhonicsSpellLevelInfo>() {
        @Override
        public TCPhonicsSpellLevelInfo createFromParcel(Parcel source) {
            return new TCPhonicsSpellLevelInfo(source);
        }

        @Override
        public TCPhonicsSpellLevelInfo[] newArray(int size) {
            return new TCPhonicsSpellLevelInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDesc() {
        return mDesc;
    }

    public String getGmId() {
        return mGmId;
    }

    public String getId() {
        return mId;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getMp3Url() {
        return mMp3Url;
    }

    public String getNodeId() {
        return mNodeId;
    }

    /**
     * Returns the stored list itself, so changes a caller makes show up in this level.
     */
    public List<TCPhonicsQuestionTypeInfo> getQusInfoList() {
        return mQusInfoList;
    }

    public int getSort() {
        return mSort;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getTrainingCampId() {
        return mTrainingCampId;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    public void setCompleted(boolean completed) {
        isCompleted = completed;
    }

    public void setDesc(String desc) {
        mDesc = desc;
    }

    public void setGmId(String gmId) {
        mGmId = gmId;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public void setMp3Url(String mp3Url) {
        mMp3Url = mp3Url;
    }

    public void setNodeId(String nodeId) {
        mNodeId = nodeId;
    }

    /**
     * Keeps the caller's list reference rather than a copy.
     */
    public void setQusInfoList(List<TCPhonicsQuestionTypeInfo> qusInfoList) {
        mQusInfoList = qusInfoList;
    }

    public void setSort(int sort) {
        mSort = sort;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setTrainingCampId(String trainingCampId) {
        mTrainingCampId = trainingCampId;
    }
}
