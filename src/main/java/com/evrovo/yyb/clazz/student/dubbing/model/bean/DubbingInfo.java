/*
 * Carries one record of video, audio, count and user fields between Android components by
 * flattening it into a Parcel. writeToParcel writes every field in a fixed order. Both the Parcel
 * constructor, reached through CREATOR, and readFromParcel read the fields back in that same
 * order, so these three sequences must stay in step. The role list and the two DubbingUserInfo
 * objects delegate to their own Parcelable code. Apart from a parcel read, the role list is filled
 * only by setReadJson, which parses a JSON array string with fastjson.
 */
package com.evrovo.yyb.clazz.student.dubbing.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * 配音作品详情
 */
public class DubbingInfo implements Parcelable {

    private String mResourceId;
    private String mVideoName;
    private String mVideoCove;
    private String mVideoDesc;
    private String mOriginalAudio;
    private int mVideoDuration;
    private String mVideoInfo;
    private long mUpdateDate;
    private int mUserLikes;
    private int mVoteNum;
    private String mCooperateId;
    private int mCooperateNum;
    private int mCooperateType;
    private String mAskReadPeople;
    private List<DubbingRoleInfo> mReadJson;
    private DubbingUserInfo mStartObj;
    private DubbingUserInfo mCooperateObj;

    /**
     * Parses a JSON array string into DubbingRoleInfo entries and replaces the list. A null or
     * empty string skips parsing, and any Throwable raised while parsing is caught, so in both
     * cases the previous list, possibly null, stays in place.
     */
    public void setReadJson(String readJson) {
        if(!TextUtils.isEmpty(readJson)) {
            try{
                mReadJson = JSON.parseArray(readJson, DubbingRoleInfo.class);
            }catch (Throwable e){}
        }
    }

    /**
     * Leaves every field at its Java default (null or 0) until setters or readFromParcel fill it.
     */
    public DubbingInfo() {
    }

    /**
     * Returns 0, flagging no special contents such as file descriptors for this object.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format. A reader takes values by position, not by name, so moving
        // or adding a line here without the same change in readFromParcel and the Parcel
        // constructor shifts later values into the wrong fields. For example, swapping the two
        // strings above would give each one the other's value, with no error.
        dest.writeString(this.mResourceId);
        dest.writeString(this.mVideoName);
        dest.writeString(this.mVideoCove);
        dest.writeString(this.mVideoDesc);
        dest.writeString(this.mOriginalAudio);
        dest.writeInt(this.mVideoDuration);
        dest.writeString(this.mVideoInfo);
        dest.writeLong(this.mUpdateDate);
        dest.writeInt(this.mUserLikes);
        dest.writeInt(this.mVoteNum);
        dest.writeString(this.mCooperateId);
        dest.writeInt(this.mCooperateNum);
        dest.writeInt(this.mCooperateType);
        dest.writeString(this.mAskReadPeople);
        // writeTypedList writes a -1 count for a null list, and createTypedArrayList turns that
        // back into null, so a missing role list comes back as null rather than as an empty list.
        dest.writeTypedList(this.mReadJson);
        // writeParcelable stores the class name ahead of the object's data and writes a null
        // marker for null, which readParcelable returns as null; the flags are passed on to the
        // nested object.
        dest.writeParcelable(this.mStartObj, flags);
        dest.writeParcelable(this.mCooperateObj, flags);
    }

    /**
     * Refills an existing instance with the same reads as the Parcel constructor; the two bodies
     * are copies and must be edited together.
     */
    public void readFromParcel(Parcel source) {
        this.mResourceId = source.readString();
        this.mVideoName = source.readString();
        this.mVideoCove = source.readString();
        this.mVideoDesc = source.readString();
        this.mOriginalAudio = source.readString();
        this.mVideoDuration = source.readInt();
        this.mVideoInfo = source.readString();
        this.mUpdateDate = source.readLong();
        this.mUserLikes = source.readInt();
        this.mVoteNum = source.readInt();
        this.mCooperateId = source.readString();
        this.mCooperateNum = source.readInt();
        this.mCooperateType = source.readInt();
        this.mAskReadPeople = source.readString();
        this.mReadJson = source.createTypedArrayList(DubbingRoleInfo.CREATOR);
        // The DubbingUserInfo class loader lets readParcelable resolve the class name stored by
        // writeParcelable; the start object is read before the cooperate object, matching the
        // write order.
        this.mStartObj = source.readParcelable(DubbingUserInfo.class.getClassLoader());
        this.mCooperateObj = source.readParcelable(DubbingUserInfo.class.getClassLoader());
    }

    /**
     * Reached through CREATOR.createFromParcel.
     */
    protected DubbingInfo(Parcel in) {
        this.mResourceId = in.readString();
        this.mVideoName = in.readString();
        this.mVideoCove = in.readString();
        this.mVideoDesc = in.readString();
        this.mOriginalAudio = in.readString();
        this.mVideoDuration = in.readInt();
        this.mVideoInfo = in.readString();
        this.mUpdateDate = in.readLong();
        this.mUserLikes = in.readInt();
        this.mVoteNum = in.readInt();
        this.mCooperateId = in.readString();
        this.mCooperateNum = in.readInt();
        this.mCooperateType = in.readInt();
        this.mAskReadPeople = in.readString();
        this.mReadJson = in.createTypedArrayList(DubbingRoleInfo.CREATOR);
        this.mStartObj = in.readParcelable(DubbingUserInfo.class.getClassLoader());
        this.mCooperateObj = in.readParcelable(DubbingUserInfo.class.getClassLoader());
    }

    /**
     * The Parcelable mechanism looks up this static field to rebuild single instances and arrays
     * of them.
     */
    public static final Parcelable.Creator<DubbingInfo> CREATOR = new Parcelable.Creator<DubbingInfo>() {
        @Override
        public DubbingInfo createFromParcel(Parcel source) {
            return new DubbingInfo(source);
        }

        @Override
        public DubbingInfo[] newArray(int size) {
            return new DubbingInfo[size];
        }
    };

    public String getAskReadPeople() {
        return mAskReadPeople;
    }

    public String getCooperateId() {
        return mCooperateId;
    }

    public int getCooperateNum() {
        return mCooperateNum;
    }

    public DubbingUserInfo getCooperateObj() {
        return mCooperateObj;
    }

    public int getCooperateType() {
        return mCooperateType;
    }

    public String getOriginalAudio() {
        return mOriginalAudio;
    }

    /**
     * Returns the stored list itself, so a caller's changes show up in this object; it stays null
     * until setReadJson parses a non-empty string or a parcel supplies a list.
     */
    public List<DubbingRoleInfo> getReadJson() {
        return mReadJson;
    }

    public String getResourceId() {
        return mResourceId;
    }

    public DubbingUserInfo getStartObj() {
        return mStartObj;
    }

    public long getUpdateDate() {
        return mUpdateDate;
    }

    public int getUserLikes() {
        return mUserLikes;
    }

    public String getVideoCove() {
        return mVideoCove;
    }

    public String getVideoDesc() {
        return mVideoDesc;
    }

    public int getVideoDuration() {
        return mVideoDuration;
    }

    public String getVideoInfo() {
        return mVideoInfo;
    }

    public String getVideoName() {
        return mVideoName;
    }

    public int getVoteNum() {
        return mVoteNum;
    }

    public void setAskReadPeople(String askReadPeople) {
        mAskReadPeople = askReadPeople;
    }

    public void setCooperateId(String cooperateId) {
        mCooperateId = cooperateId;
    }

    public void setCooperateNum(int cooperateNum) {
        mCooperateNum = cooperateNum;
    }

    public void setCooperateObj(DubbingUserInfo cooperateObj) {
        mCooperateObj = cooperateObj;
    }

    public void setCooperateType(int cooperateType) {
        mCooperateType = cooperateType;
    }

    public void setOriginalAudio(String originalAudio) {
        mOriginalAudio = originalAudio;
    }

    public void setResourceId(String resourceId) {
        mResourceId = resourceId;
    }

    public void setStartObj(DubbingUserInfo startObj) {
        mStartObj = startObj;
    }

    public void setUpdateDate(long updateDate) {
        mUpdateDate = updateDate;
    }

    public void setUserLikes(int userLikes) {
        mUserLikes = userLikes;
    }

    public void setVideoCove(String videoCove) {
        mVideoCove = videoCove;
    }

    public void setVideoDesc(String videoDesc) {
        mVideoDesc = videoDesc;
    }

    public void setVideoDuration(int videoDuration) {
        mVideoDuration = videoDuration;
    }

    public void setVideoInfo(String videoInfo) {
        mVideoInfo = videoInfo;
    }

    public void setVideoName(String videoName) {
        mVideoName = videoName;
    }

    public void setVoteNum(int voteNum) {
        mVoteNum = voteNum;
    }
}
