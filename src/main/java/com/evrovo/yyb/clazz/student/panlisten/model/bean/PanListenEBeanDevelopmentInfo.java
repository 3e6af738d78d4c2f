/*
 * Holds one entry made of a user name, a user image string, an int score, a long mReceiveDate and
 * a message text, and moves it across Android Parcels. The values are written as string, string,
 * int, long, string. writeToParcel, readFromParcel and the constructor behind CREATOR must keep
 * that order, since a Parcel carries no field names.
 */
package com.evrovo.yyb.clazz.student.panlisten.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PanListenEBeanDevelopmentInfo implements Parcelable{

	private String mUserName;
	private String mUserImage;
	/**
	 * An int here, while PanListenEBeanCollectInfo keeps its user score as a String, so moving a
	 * score between the two needs an explicit conversion.
	 */
	private int mUserScore;
	private long mReceiveDate;
	private String mMessgeText;

	public PanListenEBeanDevelopmentInfo() {
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.mUserName);
		dest.writeString(this.mUserImage);
		dest.writeInt(this.mUserScore);
		// Written as a 64-bit long. Reading it back with readInt would consume only part of it and
		// shift mMessgeText.
		dest.writeLong(this.mReceiveDate);
		dest.writeString(this.mMessgeText);
	}

	public void readFromParcel(Parcel source) {
		this.mUserName = source.readString();
		this.mUserImage = source.readString();
		this.mUserScore = source.readInt();
		this.mReceiveDate = source.readLong();
		this.mMessgeText = source.readString();
	}

	/**
	 * Invoked from CREATOR and mirrors readFromParcel read for read, so both must change together.
	 */
	protected PanListenEBeanDevelopmentInfo(Parcel in) {
		this.mUserName = in.readString();
		this.mUserImage = in.readString();
		this.mUserScore = in.readInt();
		this.mReceiveDate = in.readLong();
		this.mMessgeText = in.readString();
	}

	public static final Parcelable.Creator<PanListenEBeanDevelopmentInfo> CREATOR = new Parcelable.Creator<PanListenEBeanDevelopmentInfo>() {
		@Override
		public PanListenEBeanDevelopmentInfo createFromParcel(Parcel source) {
			return new PanListenEBeanDevelopmentInfo(source);
		}

		@Override
		public PanListenEBeanDevelopmentInfo[] newArray(int size) {
			return new PanListenEBeanDevelopmentInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	public String getMessgeText() {
		return mMessgeText;
	}

	public long getReceiveDate() {
		return mReceiveDate;
	}

	public String getUserImage() {
		return mUserImage;
	}

	public String getUserName() {
		return mUserName;
	}

	public int getUserScore() {
		return mUserScore;
	}

	public void setMessgeText(String messgeText) {
		mMessgeText = messgeText;
	}

	public void setReceiveDate(long receiveDate) {
		mReceiveDate = receiveDate;
	}

	public void setUserImage(String userImage) {
		mUserImage = userImage;
	}

	public void setUserName(String userName) {
		mUserName = userName;
	}

	public void setUserScore(int userScore) {
		mUserScore = userScore;
	}
}
