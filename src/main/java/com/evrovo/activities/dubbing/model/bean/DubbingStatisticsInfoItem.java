/*
 * Describes one participant's statistics entry for a dubbing activity: contact and school details,
 * vote count, ranks, like state and photo, together with the division the entry belongs to. It
 * moves between Android components as a Parcelable. writeToParcel writes strings, ints and a
 * byte-encoded boolean in a fixed order, ending with the nested DubbingUserRoleDivisionItem, and
 * the Parcel constructor reads the same sequence back. setUserPhoto is the one setter that
 * transforms its input, passing it through Common.getUserImgUrl. The Parcel path assigns the
 * stored value directly, so a photo that already went through the setter is not converted again
 * after a round trip.
 */
package com.evrovo.activities.dubbing.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

public class DubbingStatisticsInfoItem implements Parcelable {

    public static final Creator<DubbingStatisticsInfoItem> CREATOR = new Creator<DubbingStatisticsInfoItem>() {
        @Override
        public DubbingStatisticsInfoItem createFromParcel(Parcel source) {
            return new DubbingStatisticsInfoItem(source);
        }

        @Override
        public DubbingStatisticsInfoItem[] newArray(int size) {
            return new DubbingStatisticsInfoItem[size];
        }
    };

    private String id;
    private String createDate;
    private String updateDate;
    private String divisionId;
    private String dubbingInfo;
    private String competitionNum;
    private String name;
    private String teacher;
    private int voteNum;//投票数
    private String school;
    private String phone;
    private String address;
    private String userId;
    /**
     * Kept as a String here, unlike the boolean disable in DubbingUserActivityListItem, so it is
     * parceled with writeString and may be null.
     */
    private String disable;
    private String guidePhone;
    private String activityId;
    /**
     * Optional nested division. A null value survives the parcel round trip because
     * writeParcelable and readParcelable both handle null.
     */
    private DubbingUserRoleDivisionItem dubbingDivision;
    /**
     * myRank and totalRank are primitive ints, so an unset rank reads as 0 and is parceled as 0.
     */
    private int myRank;//我的排名

    private int totalRank;//总排名数
    private boolean isLike;//是否喜欢
    private String userPhoto;//用户头像的URL

    /**
     * Leaves object fields null and numeric and boolean fields at 0 or false until the setters
     * fill them.
     */
    public DubbingStatisticsInfoItem() {
    }

    /**
     * Parcel order, not declaration order, decides correctness. activityId is read before
     * guidePhone even though the fields are declared the other way round, and this matches
     * writeToParcel.
     */
    protected DubbingStatisticsInfoItem(Parcel in) {
        this.id = in.readString();
        this.createDate = in.readString();
        this.updateDate = in.readString();
        this.divisionId = in.readString();
        this.dubbingInfo = in.readString();
        this.competitionNum = in.readString();
        this.name = in.readString();
        this.teacher = in.readString();
        this.voteNum = in.readInt();
        this.school = in.readString();
        this.phone = in.readString();
        this.address = in.readString();
        this.userId = in.readString();
        this.disable = in.readString();
        this.activityId = in.readString();
        this.guidePhone = in.readString();
        this.myRank = in.readInt();
        this.totalRank = in.readInt();
        // Booleans travel as one byte; any nonzero byte reads back as true, and writeToParcel only
        // ever writes 1 or 0.
        this.isLike = in.readByte() != 0;
        this.userPhoto = in.readString();
        // Read last, with the division class's loader, so the Parcel can instantiate the nested
        // type; it must stay last to match writeToParcel.
        this.dubbingDivision = in.readParcelable(DubbingUserRoleDivisionItem.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.createDate);
        dest.writeString(this.updateDate);
        dest.writeString(this.divisionId);
        dest.writeString(this.dubbingInfo);
        dest.writeString(this.competitionNum);
        dest.writeString(this.name);
        dest.writeString(this.teacher);
        dest.writeInt(this.voteNum);
        dest.writeString(this.school);
        dest.writeString(this.phone);
        dest.writeString(this.address);
        dest.writeString(this.userId);
        dest.writeString(this.disable);
        dest.writeString(this.activityId);
        dest.writeString(this.guidePhone);
        dest.writeInt(this.myRank);
        dest.writeInt(this.totalRank);
        // Encodes isLike as 1 for true and 0 for false, which the constructor's != 0 test turns
        // back into the same boolean.
        dest.writeByte(this.isLike ? (byte) 1 : (byte) 0);
        dest.writeString(this.userPhoto);
        dest.writeParcelable(this.dubbingDivision, flags);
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

    public String getDisable() {
        return disable;
    }

    public String getDivisionId() {
        return divisionId;
    }

    public DubbingUserRoleDivisionItem getDubbingDivision() {
        return dubbingDivision;
    }

    public String getDubbingInfo() {
        return dubbingInfo;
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

    public String getTeacher() {
        return teacher;
    }

    public int getTotalRank() {
        return totalRank;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public int getVoteNum() {
        return voteNum;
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

    public void setDisable(String disable) {
        this.disable = disable;
    }

    public void setDivisionId(String divisionId) {
        this.divisionId = divisionId;
    }

    public void setDubbingDivision(DubbingUserRoleDivisionItem dubbingDivision) {
        this.dubbingDivision = dubbingDivision;
    }

    public void setDubbingInfo(String dubbingInfo) {
        this.dubbingInfo = dubbingInfo;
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

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public void setTotalRank(int totalRank) {
        this.totalRank = totalRank;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Stores the result of Common.getUserImgUrl rather than the raw argument, so getUserPhoto
     * returns the processed value. The Parcel constructor bypasses this call.
     */
    public void setUserPhoto(String userPhoto) {
        this.userPhoto = Common.getUserImgUrl(userPhoto);
    }

    public void setVoteNum(int voteNum) {
        this.voteNum = voteNum;
    }
}
