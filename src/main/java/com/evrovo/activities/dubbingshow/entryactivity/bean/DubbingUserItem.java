/*
 * Parcelable record for one user entry, holding string ids, dates and contact fields, vote, share,
 * ranking and machine-score counts, and disable and like flags. Fields are written to a Parcel in
 * one fixed order and read back in that same order by the protected constructor, which CREATOR
 * calls. setUserPhoto is the one setter that transforms its input, through Common.getUserImgUrl.
 * setVoteNum is the one setter that returns the object for chaining.
 */
package com.evrovo.activities.dubbingshow.entryactivity.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

public class DubbingUserItem implements Parcelable {

    private String id;
    private String createDate;
    private String updateDate;
    private String divisionId;
    private String competitionNum;
    private String name;
    private String teacher;
    private int voteNum;
    private String school;
    private String grade;
    private String phone;
    private String address;
    private String userId;
    private boolean disable;
    private String guidePhone;
    private int shareNum;
    private String userPhoto;
    private String userName;
    private String activityId;
    private String city;
    /**
     * Defaults to false, so an item built with the no-arg constructor starts unliked.
     */
    private boolean isLike = false;
    private int ranking;
    private int machineScore;


    /**
     * Stores the result of Common.getUserImgUrl, not the raw value. The parcel constructor assigns
     * the field directly, so a parcel round trip keeps the already converted value and does not
     * convert it twice.
     */
    public void setUserPhoto(String userPhoto) {
        this.userPhoto = Common.getUserImgUrl(userPhoto);
    }

    @Override
    public int describeContents() {
        // Returns 0, since no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.createDate);
        dest.writeString(this.updateDate);
        dest.writeString(this.divisionId);
        dest.writeString(this.competitionNum);
        dest.writeString(this.name);
        dest.writeString(this.teacher);
        dest.writeInt(this.voteNum);
        dest.writeString(this.school);
        dest.writeString(this.grade);
        dest.writeString(this.phone);
        dest.writeString(this.address);
        dest.writeString(this.userId);
        // Booleans are written as a byte, 1 for true and 0 for false.
        dest.writeByte(this.disable ? (byte) 1 : (byte) 0);
        dest.writeString(this.guidePhone);
        dest.writeInt(this.shareNum);
        dest.writeString(this.userPhoto);
        dest.writeString(this.userName);
        dest.writeString(this.activityId);
        dest.writeString(this.city);
        dest.writeByte(this.isLike ? (byte) 1 : (byte) 0);
        dest.writeInt(this.ranking);
        dest.writeInt(this.machineScore);

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; used only through CREATOR.
     */
    protected DubbingUserItem(Parcel in) {
        this.id = in.readString();
        this.createDate = in.readString();
        this.updateDate = in.readString();
        this.divisionId = in.readString();
        this.competitionNum = in.readString();
        this.name = in.readString();
        this.teacher = in.readString();
        this.voteNum = in.readInt();
        this.school = in.readString();
        this.grade = in.readString();
        this.phone = in.readString();
        this.address = in.readString();
        this.userId = in.readString();
        // Any nonzero byte reads back as true, so 1 gives true and 0 gives false.
        this.disable = in.readByte() != 0;
        this.guidePhone = in.readString();
        this.shareNum = in.readInt();
        this.userPhoto = in.readString();
        this.userName = in.readString();
        this.activityId = in.readString();
        this.city = in.readString();
        this.isLike = in.readByte() != 0;
        this.ranking = in.readInt();
        this.machineScore = in.readInt();
    }

    /**
     * Leaves strings null, counts 0, disable false and isLike false.
     */
    public DubbingUserItem() {
    }

    /**
     * Required by the Parcelable contract; Android uses it to rebuild items and arrays of items
     * from a Parcel.
     */
    public static final Parcelable.Creator<DubbingUserItem> CREATOR = new Parcelable.Creator<DubbingUserItem>() {
        @Override
        public DubbingUserItem createFromParcel(Parcel source) {
            return new DubbingUserItem(source);
        }

        @Override
        public DubbingUserItem[] newArray(int size) {
            return new DubbingUserItem[size];
        }
    };

    public String getActivityId() {
        return activityId;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getCompetitionNum() {
        return competitionNum;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getDivisionId() {
        return divisionId;
    }

    public String getGrade() {
        return grade;
    }

    public String getGuidePhone() {
        return guidePhone;
    }

    public String getId() {
        return id;
    }

    public int getMachineScore() {
        return machineScore;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public int getRanking() {
        return ranking;
    }

    public String getSchool() {
        return school;
    }

    public int getShareNum() {
        return shareNum;
    }

    public String getTeacher() {
        return teacher;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Holds the converted URL when the value was set through setUserPhoto.
     */
    public String getUserPhoto() {
        return userPhoto;
    }

    public int getVoteNum() {
        return voteNum;
    }

    public boolean isDisable() {
        return disable;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCompetitionNum(String competitionNum) {
        this.competitionNum = competitionNum;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }

    public void setDivisionId(String divisionId) {
        this.divisionId = divisionId;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setGuidePhone(String guidePhone) {
        this.guidePhone = guidePhone;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public void setMachineScore(int machineScore) {
        this.machineScore = machineScore;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Returns this so calls can be chained, unlike the other setters.
     */
    public DubbingUserItem setVoteNum(int voteNum) {
        this.voteNum = voteNum;
        return this;
    }
}
