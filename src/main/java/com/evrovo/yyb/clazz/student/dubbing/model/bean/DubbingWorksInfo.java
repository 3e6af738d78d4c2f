/*
 * Describes one dubbing work in a works list: its ids, the author's name and photo, vote and like
 * counts, and video name, cover, duration and cooperate count. It moves between Android components
 * as a Parcelable. writeToParcel writes the twelve fields in declaration order, and both
 * readFromParcel and the protected constructor read them back in that same order, so all three
 * must change together. DubbingWorksResp rebuilds lists of these through CREATOR.
 */
package com.evrovo.yyb.clazz.student.dubbing.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 作品列表数据
 */
public class DubbingWorksInfo implements Parcelable {

    private String id;
    private String resourceId;
    private String userId;
    private String userName;
    private String userPhoto;
    private int voteNum;
    private int userLikes;
    private String readSex;
    private String videoName;
    private String videoCove;
    private int videoDuration;
    private int cooperateNum;

    /**
     * Leaves every string null and every count 0 until the setters run.
     */
    public DubbingWorksInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public int getVoteNum() {
        return voteNum;
    }

    public void setVoteNum(int voteNum) {
        this.voteNum = voteNum;
    }

    public int getUserLikes() {
        return userLikes;
    }

    public void setUserLikes(int userLikes) {
        this.userLikes = userLikes;
    }

    public String getReadSex() {
        return readSex;
    }

    public void setReadSex(String readSex) {
        this.readSex = readSex;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoCove() {
        return videoCove;
    }

    public void setVideoCove(String videoCove) {
        this.videoCove = videoCove;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    /**
     * No unit or range is checked; the value is stored and parceled exactly as given.
     */
    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public int getCooperateNum() {
        return cooperateNum;
    }

    public void setCooperateNum(int cooperateNum) {
        this.cooperateNum = cooperateNum;
    }



    /**
     * Returns 0 because the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    // 将类中的 数据 写入到 Parcel 中
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Eight strings and four ints go out in declaration order, and a null string is written as
        // a null marker and read back as null. For example, if a field were written before voteNum
        // here but not read back in the readers, voteNum would be read from that field's slot and
        // every later field would shift by one.
        parcel.writeString(id);
        parcel.writeString(resourceId);
        parcel.writeString(userId);
        parcel.writeString(userName);
        parcel.writeString(userPhoto);
        parcel.writeInt(voteNum);
        parcel.writeInt(userLikes);
        parcel.writeString(readSex);
        parcel.writeString(videoName);
        parcel.writeString(videoCove);
        parcel.writeInt(videoDuration);
        parcel.writeInt(cooperateNum);
    }

    /**
     * Refills an existing object in place from a parcel; it reads the same sequence as the
     * protected constructor and must stay identical to it.
     */
    public void readFromParcel(Parcel source){
        id = source.readString();
        resourceId = source.readString();
        userId = source.readString();
        userName = source.readString();
        userPhoto = source.readString();
        voteNum = source.readInt();
        userLikes = source.readInt();
        readSex = source.readString();
        videoName = source.readString();
        videoCove = source.readString();
        videoDuration = source.readInt();
        cooperateNum = source.readInt();
    }

    // 实例化静态内部对象CREATOR实现接口Parcelable.Creator
    public static final Creator<DubbingWorksInfo> CREATOR = new Creator<DubbingWorksInfo>() {
        // Delegates to the protected constructor; newArray only allocates an array whose slots are
        // all null.
        @Override
        public DubbingWorksInfo createFromParcel(Parcel in) {
            return new DubbingWorksInfo(in);
        }

        @Override
        public DubbingWorksInfo[] newArray(int size) {
            return new DubbingWorksInfo[size];
        }
    };
    /**
     * Called from CREATOR; it reads the fields in writeToParcel's order.
     */
    protected DubbingWorksInfo(Parcel in) {
        id = in.readString();
        resourceId = in.readString();
        userId = in.readString();
        userName = in.readString();
        userPhoto = in.readString();
        voteNum = in.readInt();
        userLikes = in.readInt();
        readSex = in.readString();
        videoName = in.readString();
        videoCove = in.readString();
        videoDuration = in.readInt();
        cooperateNum = in.readInt();
    }
}
