/*
 * Holds one user's dubbing entry (scores, counts, dates, user identity and two flags) and carries
 * it between Android components through a Parcel. The protected Parcel constructor, reached
 * through CREATOR, reads the fields in exactly the sequence writeToParcel writes them, so the two
 * methods together define one fixed wire format. The getters and setters only return and replace
 * single fields, with no checks.
 */
package com.evrovo.activities.dubbingshow.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserDubbingInfoItem implements Parcelable{

    /**
     * This is the only floating-point score; totalScore and score are kept as strings, so callers
     * must parse them before doing arithmetic or comparing them.
     */
    private double machineScore;
    private String totalScore;
    private String id;
    private String divisionId;
    private String resourceId;
    private int voteNum;
    private int shareNum;
    private int dubbingNum;
    private String dubbingInfo;
    private int listens;
    private String createDate;
    private String userPhoto;
    private String userId;
    private String userName;
    private String score;
    private boolean isLike;
    private boolean isActivityEnd;

    public UserDubbingInfoItem() {
    }

    /**
     * Rebuilds an instance from a Parcel filled by writeToParcel. A Parcel stores no field names,
     * so each read must match the type and position of its write. One read out of place shifts
     * every later value; for example, reading voteNum before resourceId would misread the bytes
     * that follow.
     */
    protected UserDubbingInfoItem(Parcel in) {
        machineScore = in.readDouble();
        totalScore = in.readString();
        id = in.readString();
        divisionId = in.readString();
        resourceId = in.readString();
        voteNum = in.readInt();
        shareNum = in.readInt();
        dubbingNum = in.readInt();
        dubbingInfo = in.readString();
        listens = in.readInt();
        createDate = in.readString();
        userPhoto = in.readString();
        userId = in.readString();
        userName = in.readString();
        score = in.readString();
        // Each flag travels as one byte, 1 for true and 0 for false. Any non-zero byte is read
        // back as true.
        isLike = in.readByte() != 0;
        isActivityEnd = in.readByte() != 0;
    }

    /**
     * Android rebuilds Parcelable objects through this public static field named CREATOR;
     * createFromParcel delegates to the Parcel constructor, and newArray gives typed arrays of the
     * requested size.
     */
    public static final Creator<UserDubbingInfoItem> CREATOR = new Creator<UserDubbingInfoItem>() {
        @Override
        public UserDubbingInfoItem createFromParcel(Parcel in) {
            return new UserDubbingInfoItem(in);
        }

        @Override
        public UserDubbingInfoItem[] newArray(int size) {
            return new UserDubbingInfoItem[size];
        }
    };

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setDivisionId(String divisionId) {
        this.divisionId = divisionId;
    }

    public String getDivisionId() {
        return divisionId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setDubbingInfo(String dubbingInfo) {
        this.dubbingInfo = dubbingInfo;
    }

    public String getDubbingInfo() {
        return dubbingInfo;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getScore() {
        return score;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setVoteNum(int voteNum) {
        this.voteNum = voteNum;
    }

    public int getVoteNum() {
        return voteNum;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public int getShareNum() {
        return shareNum;
    }

    public void setDubbingNum(int dubbingNum) {
        this.dubbingNum = dubbingNum;
    }

    public int getDubbingNum() {
        return dubbingNum;
    }

    public void setMachineScore(double machineScore) {
        this.machineScore = machineScore;
    }

    public double getMachineScore() {
        return machineScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setListens(int listens) {
        this.listens = listens;
    }

    public int getListens() {
        return listens;
    }

    public void setActivityEnd(boolean activityEnd) {
        isActivityEnd = activityEnd;
    }

    public boolean isActivityEnd() {
        return isActivityEnd;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence is one double, four strings, three ints, a string, an int, five strings and
        // two bytes, mirrored read for read by the Parcel constructor. A new field must be added
        // at the same position in both methods. The flags argument is not used.
        dest.writeDouble(machineScore);
        dest.writeString(totalScore);
        dest.writeString(id);
        dest.writeString(divisionId);
        dest.writeString(resourceId);
        dest.writeInt(voteNum);
        dest.writeInt(shareNum);
        dest.writeInt(dubbingNum);
        dest.writeString(dubbingInfo);
        dest.writeInt(listens);
        dest.writeString(createDate);
        dest.writeString(userPhoto);
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(score);
        dest.writeByte((byte) (isLike ? 1 : 0));
        dest.writeByte((byte) (isActivityEnd ? 1 : 0));
    }
}
