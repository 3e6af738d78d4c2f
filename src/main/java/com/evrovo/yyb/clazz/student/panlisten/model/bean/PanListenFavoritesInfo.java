/*
 * Holds one favourite entry, made of five text fields, five int counters and a long mFavoriteTime,
 * and serialises it to an Android Parcel in declaration order. writeToParcel, readFromParcel and
 * the protected constructor used by CREATOR must all keep that order, since the Parcel stores no
 * field names. toAlbumInfo builds a new PanListenAlbumInfo by reading this object's values through
 * its getters and passing them to same-named setters. It leaves this object unchanged.
 */
package com.evrovo.yyb.clazz.student.panlisten.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PanListenFavoritesInfo implements Parcelable{

	private String mId;
	private String mName;
	private String mCoverUrl;
	private String mIntroduction;
	private String mContent;
	private int mFreeChapter;
	private int mFavoritesNum;
	private int mFavorite;
	private int mJoinNum;
	private int mCount;
	/**
	 * Serialised as a long. It is the one field that toAlbumInfo does not pass on.
	 */
	private long mFavoriteTime;

	public PanListenFavoritesInfo() {
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order is five strings, five ints and then one long. Both read paths must match
		// it exactly.
		dest.writeString(this.mId);
		dest.writeString(this.mName);
		dest.writeString(this.mCoverUrl);
		dest.writeString(this.mIntroduction);
		dest.writeString(this.mContent);
		// Five ints follow in a row, so an order mismatch among them does not fail. It exchanges
		// values instead; for example, swapping mJoinNum and mCount on one side would report the
		// join number as the count.
		dest.writeInt(this.mFreeChapter);
		dest.writeInt(this.mFavoritesNum);
		dest.writeInt(this.mFavorite);
		dest.writeInt(this.mJoinNum);
		dest.writeInt(this.mCount);
		dest.writeLong(this.mFavoriteTime);
	}

	public void readFromParcel(Parcel source) {
		this.mId = source.readString();
		this.mName = source.readString();
		this.mCoverUrl = source.readString();
		this.mIntroduction = source.readString();
		this.mContent = source.readString();
		this.mFreeChapter = source.readInt();
		this.mFavoritesNum = source.readInt();
		this.mFavorite = source.readInt();
		this.mJoinNum = source.readInt();
		this.mCount = source.readInt();
		this.mFavoriteTime = source.readLong();
	}

	/**
	 * Called by CREATOR and performs the same reads as readFromParcel, so a new field must be
	 * added to both and to writeToParcel.
	 */
	protected PanListenFavoritesInfo(Parcel in) {
		this.mId = in.readString();
		this.mName = in.readString();
		this.mCoverUrl = in.readString();
		this.mIntroduction = in.readString();
		this.mContent = in.readString();
		this.mFreeChapter = in.readInt();
		this.mFavoritesNum = in.readInt();
		this.mFavorite = in.readInt();
		this.mJoinNum = in.readInt();
		this.mCount = in.readInt();
		this.mFavoriteTime = in.readLong();
	}

	public static final Parcelable.Creator<PanListenFavoritesInfo> CREATOR = new Parcelable.Creator<PanListenFavoritesInfo>() {
		@Override
		public PanListenFavoritesInfo createFromParcel(Parcel source) {
			return new PanListenFavoritesInfo(source);
		}

		@Override
		public PanListenFavoritesInfo[] newArray(int size) {
			return new PanListenFavoritesInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * 转化为PanListenAlbumInfo对象
	 */
	public PanListenAlbumInfo toAlbumInfo() {
		// Creates a fresh PanListenAlbumInfo on every call; this object is only read.
		PanListenAlbumInfo albumInfo = new PanListenAlbumInfo();
		// Ten of the eleven fields are copied one to one; mFavoriteTime is not passed on, so the
		// returned object does not carry it. A field added to this class must also be copied here,
		// or it is lost in the conversion.
		albumInfo.setId(this.getId());
		albumInfo.setName(this.getName());
		albumInfo.setCoverUrl(this.getCoverUrl());
		albumInfo.setIntroduction(this.getIntroduction());
		albumInfo.setContent(this.getContent());
		albumInfo.setFreeChapter(this.getFreeChapter());
		albumInfo.setFavoritesNum(this.getFavoritesNum());
		albumInfo.setFavorite(this.getFavorite());
		albumInfo.setJoinNum(this.getJoinNum());
		albumInfo.setCount(this.getCount());
		return albumInfo;
	}

	public String getContent() {
		return mContent;
	}

	public int getCount() {
		return mCount;
	}

	public String getCoverUrl() {
		return mCoverUrl;
	}

	public int getFavorite() {
		return mFavorite;
	}

	public long getFavoriteTime() {
		return mFavoriteTime;
	}

	public int getFavoritesNum() {
		return mFavoritesNum;
	}

	public int getFreeChapter() {
		return mFreeChapter;
	}

	public String getId() {
		return mId;
	}

	public String getIntroduction() {
		return mIntroduction;
	}

	public int getJoinNum() {
		return mJoinNum;
	}

	public String getName() {
		return mName;
	}

	public void setContent(String content) {
		mContent = content;
	}

	public void setCount(int count) {
		mCount = count;
	}

	public void setCoverUrl(String coverUrl) {
		mCoverUrl = coverUrl;
	}

	public void setFavorite(int favorite) {
		mFavorite = favorite;
	}

	public void setFavoriteTime(long favoriteTime) {
		mFavoriteTime = favoriteTime;
	}

	public void setFavoritesNum(int favoritesNum) {
		mFavoritesNum = favoritesNum;
	}

	public void setFreeChapter(int freeChapter) {
		mFreeChapter = freeChapter;
	}

	public void setId(String id) {
		mId = id;
	}

	public void setIntroduction(String introduction) {
		mIntroduction = introduction;
	}

	public void setJoinNum(int joinNum) {
		mJoinNum = joinNum;
	}

	public void setName(String name) {
		mName = name;
	}
}
