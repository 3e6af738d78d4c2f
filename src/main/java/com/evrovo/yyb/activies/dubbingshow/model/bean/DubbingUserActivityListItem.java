/*
 * Holds one entry of a user-activity list and lets it cross Android component boundaries as a
 * Parcelable. Its fields are filled through the setters, and the photo setter passes its input
 * through AudioPathResolver.resolveUrl before storing it. writeToParcel and the Parcel constructor
 * form a pair: the constructor must read the twenty-one fields in exactly the order and with
 * exactly the types that writeToParcel writes them. CREATOR is the entry point Android uses to
 * rebuild instances from a Parcel.
 */
package com.evrovo.yyb.activies.dubbingshow.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.yyb.AudioPathResolver;

public class DubbingUserActivityListItem implements Parcelable {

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
    private int myRank;
    /**
     * Starts false, so an item built with the no-argument constructor reads as not liked until
     * setLike is called; it is also the last value in the parcel layout.
     */
    private boolean isLike = false;


    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public int getShareNum() {
        return shareNum;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        // The stored value is the resolver's output rather than the argument, so getUserPhoto may
        // return a different string than was passed in. The Parcel constructor assigns userPhoto
        // directly, so an unparceled item keeps the value that was written and does not resolve it
        // a second time.
        this.userPhoto = AudioPathResolver.resolveUrl(userPhoto);
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getDivisionId() {
        return divisionId;
    }

    public void setDivisionId(String divisionId) {
        this.divisionId = divisionId;
    }

    public String getCompetitionNum() {
        return competitionNum;
    }

    public void setCompetitionNum(String competitionNum) {
        this.competitionNum = competitionNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public int getVoteNum() {
        return voteNum;
    }

    /**
     * Unlike the other setters, this one returns the item itself so calls can be chained; for
     * example, item.setVoteNum(5).getVoteNum() yields 5.
     */
    public DubbingUserActivityListItem setVoteNum(int voteNum) {
        this.voteNum = voteNum;
        return this;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isDisable() {
        return disable;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }

    public String getGuidePhone() {
        return guidePhone;
    }

    public void setGuidePhone(String guidePhone) {
        this.guidePhone = guidePhone;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public int getMyRank() {
        return myRank;
    }

    public void setMyRank(int myRank) {
        this.myRank = myRank;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors; every field written here is a string,
        // int or boolean.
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
        // Each boolean is written as a single byte, 1 for true and 0 for false, because the write
        // calls here cover only strings, ints and bytes.
        dest.writeByte(this.disable ? (byte) 1 : (byte) 0);
        dest.writeString(this.guidePhone);
        dest.writeInt(this.shareNum);
        dest.writeString(this.userPhoto);
        dest.writeString(this.userName);
        dest.writeString(this.activityId);
        dest.writeInt(this.myRank);
        dest.writeByte(this.isLike ? (byte) 1 : (byte) 0);
    }

    /**
     * Used when an item is built field by field through the setters; until then, all strings are
     * null, ints are 0 and booleans are false.
     */
    public DubbingUserActivityListItem() {
    }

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
        // Any nonzero byte reads as true, so the 1 written for true in writeToParcel comes back as
        // true and the 0 comes back as false.
        this.disable = in.readByte() != 0;
        this.guidePhone = in.readString();
        this.shareNum = in.readInt();
        this.userPhoto = in.readString();
        this.userName = in.readString();
        this.activityId = in.readString();
        this.myRank = in.readInt();
        this.isLike = in.readByte() != 0;
    }

    /**
     * Android looks up this field by the name CREATOR when unparceling, so it must stay public,
     * static and keep that name.
     */
    public static final Parcelable.Creator<DubbingUserActivityListItem> CREATOR = new Parcelable.Creator<DubbingUserActivityListItem>() {
        @Override
        public DubbingUserActivityListItem createFromParcel(Parcel source) {
            return new DubbingUserActivityListItem(source);
        }

        @Override
        public DubbingUserActivityListItem[] newArray(int size) {
            // Returns a new array of the requested length whose elements are all null.
            return new DubbingUserActivityListItem[size];
        }
    };
}
