/*
 * Represents one participant's entry in a dubbing activity list: contact and school details,
 * grade, vote and share counts, rank, a disabled flag and a like state. It is parceled so it can
 * be passed between Android components. The Parcel constructor reads 21 values in exactly the
 * order writeToParcel writes them, with the two booleans sent as single bytes. The setters store
 * their values unchanged, except that setUserPhoto routes the photo through Common.getUserImgUrl.
 * setVoteNum returns the item itself, so a vote count can be updated inline.
 */
package com.evrovo.activities.dubbing.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

public class DubbingUserActivityListItem implements Parcelable{

    public static final Creator<DubbingUserActivityListItem> CREATOR = new Creator<DubbingUserActivityListItem>() {
        @Override
        public DubbingUserActivityListItem createFromParcel(Parcel source) {
            return new DubbingUserActivityListItem(source);
        }

        @Override
        public DubbingUserActivityListItem[] newArray(int size) {
            return new DubbingUserActivityListItem[size];
        }
    };

    private String id;
    private String createDate;
    private String updateDate;
    private String divisionId;
    private String competitionNum;
    private String name;
    private String teacher;
    private String school;
    private String grade;
    private String phone;
    private String address;
    private String userId;
    /**
     * Unlike the String disable in DubbingStatisticsInfoItem, this is a primitive boolean. It is
     * parceled as one byte and is false by default.
     */
    private boolean disable;
    private String guidePhone;
    private String activityId;//活动ID
    private int myRank;//我的排名

    private String userPhoto;//用户的头像URL
    private String userName;//用户的昵称
    private int voteNum;//用户的投票数
    private int shareNum;//用户分享数量
    /**
     * Starts false, which is also what a parceled 0 byte reads back as.
     */
    private boolean isLike=false;//是否喜欢

    public DubbingUserActivityListItem() {
    }

    /**
     * voteNum is read eighth, between teacher and school, even though it is declared much later.
     * Any new field must be inserted at the same position here and in writeToParcel.
     */
    protected DubbingUserActivityListItem(Parcel in) {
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
        // Any nonzero byte reads as true; writeToParcel only writes 1 or 0.
        this.disable = in.readByte() != 0;
        this.guidePhone = in.readString();
        this.shareNum = in.readInt();
        // Assigned directly rather than through setUserPhoto, so a photo value that already went
        // through Common.getUserImgUrl is not converted a second time after the round trip.
        this.userPhoto = in.readString();
        this.userName = in.readString();
        this.activityId = in.readString();
        this.myRank = in.readInt();
        this.isLike = in.readByte() != 0;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getAddress() {
        return address;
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

    public int getMyRank() {
        return myRank;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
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

    public void setMyRank(int myRank) {
        this.myRank = myRank;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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
     * Converts through Common.getUserImgUrl before storing, so the getter returns the converted
     * value rather than what was passed in.
     */
    public void setUserPhoto(String userPhoto) {
        this.userPhoto = Common.getUserImgUrl(userPhoto);
    }

    /**
     * Returns this so calls can chain; for example, item.setVoteNum(5).getVoteNum() yields 5. It
     * is the only setter in this class that returns the item.
     */
    public DubbingUserActivityListItem setVoteNum(int voteNum) {

        this.voteNum = voteNum;

        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must stay in step with the Parcel constructor, field for field and in order. There is no
     * nested Parcelable here, so flags go unused.
     */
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
        dest.writeByte(this.disable ? (byte) 1 : (byte) 0);
        dest.writeString(this.guidePhone);
        dest.writeInt(this.shareNum);
        dest.writeString(this.userPhoto);
        dest.writeString(this.userName);
        dest.writeString(this.activityId);
        dest.writeInt(this.myRank);
        dest.writeByte(this.isLike ? (byte) 1 : (byte) 0);
    }
}
