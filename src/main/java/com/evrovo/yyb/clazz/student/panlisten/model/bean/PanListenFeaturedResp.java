/*
 * Holds a long mDateDay, an int mToday and a list of PanListenAudioResInfo, and carries them
 * across an Android Parcel in that order. The list is written as a typed list, so reading it needs
 * PanListenAudioResInfo.CREATOR, and a null list comes back as null. readFromParcel and the
 * constructor behind CREATOR must follow the same order as writeToParcel.
 */
package com.evrovo.yyb.clazz.student.panlisten.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PanListenFeaturedResp implements Parcelable{

	private long mDateDay;
	private int mToday;
	private List<PanListenAudioResInfo> mList;

	public PanListenFeaturedResp() {
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The long comes first. Reading the int before it would misread both values and the list
		// count that follows them.
		dest.writeLong(this.mDateDay);
		dest.writeInt(this.mToday);
		dest.writeTypedList(this.mList);
	}

	public void readFromParcel(Parcel source) {
		this.mDateDay = source.readLong();
		this.mToday = source.readInt();
		this.mList = source.createTypedArrayList(PanListenAudioResInfo.CREATOR);
	}

	protected PanListenFeaturedResp(Parcel in) {
		this.mDateDay = in.readLong();
		this.mToday = in.readInt();
		this.mList = in.createTypedArrayList(PanListenAudioResInfo.CREATOR);
	}

	public static final Parcelable.Creator<PanListenFeaturedResp> CREATOR = new Parcelable.Creator<PanListenFeaturedResp>() {
		@Override
		public PanListenFeaturedResp createFromParcel(Parcel source) {
			return new PanListenFeaturedResp(source);
		}

		@Override
		public PanListenFeaturedResp[] newArray(int size) {
			return new PanListenFeaturedResp[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	public long getDateDay() {
		return mDateDay;
	}

	public List<PanListenAudioResInfo> getList() {
		return mList;
	}

	public int getToday() {
		return mToday;
	}

	public void setDateDay(long dateDay) {
		mDateDay = dateDay;
	}

	public void setList(List<PanListenAudioResInfo> list) {
		mList = list;
	}

	public void setToday(int today) {
		mToday = today;
	}
}
