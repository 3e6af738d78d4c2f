/*
 * Carries one record of five string fields (an id, a user id, a score, a score operation and a
 * score type) and flattens them to an Android Parcel in that order. writeToParcel, readFromParcel
 * and the protected constructor used by CREATOR must keep the same sequence, because Parcel values
 * are read back by position only. The score is kept as text, so no numeric check happens here.
 */
package com.evrovo.yyb.clazz.student.panlisten.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PanListenEBeanCollectInfo implements Parcelable{

	private String mId;
	private String mUserId;
	private String mUserScore;
	private String mScoreOperation;
	private String mScoreType;

	public PanListenEBeanCollectInfo() {
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Every value goes through writeString, which accepts null and restores it as null, so any
		// field may be absent after a round trip.
		dest.writeString(this.mId);
		dest.writeString(this.mUserId);
		dest.writeString(this.mUserScore);
		dest.writeString(this.mScoreOperation);
		dest.writeString(this.mScoreType);
	}

	/**
	 * Reuses an existing object and is not part of the Parcelable interface; the constructor below
	 * does the same five reads for CREATOR.
	 */
	public void readFromParcel(Parcel source) {
		this.mId = source.readString();
		this.mUserId = source.readString();
		this.mUserScore = source.readString();
		this.mScoreOperation = source.readString();
		this.mScoreType = source.readString();
	}

	protected PanListenEBeanCollectInfo(Parcel in) {
		this.mId = in.readString();
		this.mUserId = in.readString();
		this.mUserScore = in.readString();
		this.mScoreOperation = in.readString();
		this.mScoreType = in.readString();
	}

	public static final Parcelable.Creator<PanListenEBeanCollectInfo> CREATOR = new Parcelable.Creator<PanListenEBeanCollectInfo>() {
		@Override
		public PanListenEBeanCollectInfo createFromParcel(Parcel source) {
			return new PanListenEBeanCollectInfo(source);
		}

		@Override
		public PanListenEBeanCollectInfo[] newArray(int size) {
			return new PanListenEBeanCollectInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	public String getId() {
		return mId;
	}

	public String getScoreOperation() {
		return mScoreOperation;
	}

	public String getScoreType() {
		return mScoreType;
	}

	public String getUserId() {
		return mUserId;
	}

	public String getUserScore() {
		return mUserScore;
	}

	public void setId(String id) {
		mId = id;
	}

	public void setScoreOperation(String scoreOperation) {
		mScoreOperation = scoreOperation;
	}

	public void setScoreType(String scoreType) {
		mScoreType = scoreType;
	}

	public void setUserId(String userId) {
		mUserId = userId;
	}

	public void setUserScore(String userScore) {
		mUserScore = userScore;
	}
}
