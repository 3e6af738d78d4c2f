/*
 * Plain Parcelable holder for one int and six strings, created empty and filled by setters or
 * rebuilt from a Parcel through CREATOR. writeToParcel and the Parcel constructor share one field
 * order, mId first and then the strings from mTopicId through mImageUrl, and that order is the
 * only contract between writer and reader. AiTSubTopicResp carries lists of these objects and
 * rebuilds each element with this class's CREATOR.
 */
package com.evrovo.yyb.clazz.student.aiteacher.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AiTSubTopicInfo implements Parcelable {

    private int mId;
    private String mTopicId;
    private String mArticleUid;
    private String mScene;
    private String mSceneTrans;
    private String mLevel;
    private String mImageUrl;

    /**
     * Mirrors writeToParcel: the int first, then six strings in declaration order. readString
     * gives back null for a string that was written as null, so any string getter may return null
     * after a round trip.
     */
    protected AiTSubTopicInfo(Parcel in) {
        mId = in.readInt();
        mTopicId = in.readString();
        mArticleUid = in.readString();
        mScene = in.readString();
        mSceneTrans = in.readString();
        mLevel = in.readString();
        mImageUrl = in.readString();
    }

    public AiTSubTopicInfo() {

    }

    /**
     * Also used by AiTSubTopicResp's createTypedArrayList to rebuild each element of its list.
     */
    public static final Creator<AiTSubTopicInfo> CREATOR = new Creator<AiTSubTopicInfo>() {
        @Override
        public AiTSubTopicInfo createFromParcel(Parcel in) {
            return new AiTSubTopicInfo(in);
        }

        @Override
        public AiTSubTopicInfo[] newArray(int size) {
            return new AiTSubTopicInfo[size];
        }
    };

    public String getArticleUid() {
        return mArticleUid;
    }

    public int getId() {
        return mId;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getLevel() {
        return mLevel;
    }

    public String getScene() {
        return mScene;
    }

    public String getSceneTrans() {
        return mSceneTrans;
    }

    public String getTopicId() {
        return mTopicId;
    }

    public void setArticleUid(String articleUid) {
        this.mArticleUid = articleUid;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public void setImageUrl(String imageUrl) {
        this.mImageUrl = imageUrl;
    }

    public void setLevel(String level) {
        this.mLevel = level;
    }

    public void setScene(String scene) {
        this.mScene = scene;
    }

    public void setSceneTrans(String sceneTrans) {
        this.mSceneTrans = sceneTrans;
    }

    public void setTopicId(String topicId) {
        this.mTopicId = topicId;
    }

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field must be appended here and read at the same position in the Parcel
        // constructor, or every field after it is misread.
        dest.writeInt(mId);
        dest.writeString(mTopicId);
        dest.writeString(mArticleUid);
        dest.writeString(mScene);
        dest.writeString(mSceneTrans);
        dest.writeString(mLevel);
        dest.writeString(mImageUrl);
    }
}
