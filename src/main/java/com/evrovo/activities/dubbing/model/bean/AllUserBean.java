/*
 * Holds one participant's entry, with scores, competition number, votes, ranking, user details,
 * and like and purchase flags, and parcels it for passing between components. Only setUserPhoto
 * changes its input, routing it through Common.getUserImgUrl; every other setter stores the value
 * as given. writeToParcel and the Parcel constructor handle the thirteen fields in the same order
 * and write the two booleans as single bytes.
 */
package com.evrovo.activities.dubbing.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

public class AllUserBean implements Parcelable{

	private String id;
	private int machineScore; // 机器打分
	private String competitionNum; // 参赛编号
	private int voteNum; // 票数
	private String userName;
	private String createDate;
	private String updateDate;
	private String userPhoto;
	private String userId;
	private int ranking;
	/**
	 * Accessed through isLikes() and setLikes() rather than a getter named after the field.
	 */
	private boolean isLikes;
	private boolean buyAudioCheck; // 是否购买
	private int userLikes; // 点赞数
	
	
	public AllUserBean() {
	}

	protected AllUserBean(Parcel in) {
		this.id = in.readString();
		this.machineScore = in.readInt();
		this.competitionNum = in.readString();
		this.voteNum = in.readInt();
		this.userName = in.readString();
		this.createDate = in.readString();
		this.updateDate = in.readString();
		this.userPhoto = in.readString();
		this.userId = in.readString();
		this.ranking = in.readInt();
		// Booleans come back from bytes: 0 gives false and any other value gives true, matching
		// the 1 or 0 written in writeToParcel.
		this.isLikes = in.readByte() != 0;
		this.buyAudioCheck = in.readByte() != 0;
		this.userLikes = in.readInt();
	}

	/**
	 * Creator resolves to Parcelable.Creator through the implemented interface; Android finds this
	 * field by name.
	 */
	public static final Creator<AllUserBean> CREATOR = new Creator<AllUserBean>() {
		@Override
		public AllUserBean createFromParcel(Parcel in) {
			return new AllUserBean(in);
		}

		@Override
		public AllUserBean[] newArray(int size) {
			return new AllUserBean[size];
		}
	};

	public String getCompetitionNum() {
		return competitionNum;
	}
	public String getCreateDate() {
		return createDate;
	}
	public String getId() {
		return id;
	}
	public int getMachineScore() {
		return machineScore;
	}
	public int getRanking() {
		return ranking;
	}
	public String getUpdateDate() {
		return updateDate;
	}
	public String getUserId() {
		return userId;
	}
	public int getUserLikes() {
		return userLikes;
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
	public boolean isBuyAudioCheck() {
		return buyAudioCheck;
	}
	public boolean isLikes() {
		return isLikes;
	}
	public void setBuyAudioCheck(boolean buyAudioCheck) {
		this.buyAudioCheck = buyAudioCheck;
	}
	public void setCompetitionNum(String competitionNum) {
		this.competitionNum = competitionNum;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setLikes(boolean isLikes) {
		this.isLikes = isLikes;
	}
	public void setMachineScore(int machineScore) {
		this.machineScore = machineScore;
	}
	public void setRanking(int ranking) {
		this.ranking = ranking;
	}
	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setUserLikes(int userLikes) {
		this.userLikes = userLikes;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setUserPhoto(String userPhoto) {
		// Stores the Common.getUserImgUrl result; the Parcel constructor assigns the field
		// directly, so a parceled copy keeps the converted value unchanged.
		this.userPhoto = Common.getUserImgUrl(userPhoto);
	}
	public void setVoteNum(int voteNum) {
		this.voteNum = voteNum;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Mirrors the constructor's read order; moving one write shifts every later read onto the
		// wrong field.
		dest.writeString(this.id);
		dest.writeInt(this.machineScore);
		dest.writeString(this.competitionNum);
		dest.writeInt(this.voteNum);
		dest.writeString(this.userName);
		dest.writeString(this.createDate);
		dest.writeString(this.updateDate);
		dest.writeString(this.userPhoto);
		dest.writeString(this.userId);
		dest.writeInt(this.ranking);
		dest.writeByte((byte) (this.isLikes ? 1 : 0));
		dest.writeByte((byte) (this.buyAudioCheck ? 1 : 0));
		dest.writeInt(this.userLikes);
	}
}
