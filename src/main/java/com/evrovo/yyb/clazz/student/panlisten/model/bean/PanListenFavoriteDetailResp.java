/*
 * Holds an id, a name, a cover URL string, a favourites count and an int mFavorite, and serialises
 * them to an Android Parcel in that order. readFromParcel and the protected constructor behind
 * CREATOR must read in the same sequence as writeToParcel, because values are matched by position.
 * The accessors do no validation.
 */
package com.evrovo.yyb.clazz.student.panlisten.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PanListenFavoriteDetailResp implements Parcelable{

	private String mId;
	private String mName;
	private String mCoverUrl;
	private int mFavoritesNum;
	/**
	 * An int here, while PanListenCompilationInfo keeps a field of the same name as a String, so
	 * copying between the two classes needs an explicit parse or format.
	 */
	private int mFavorite;

	public PanListenFavoriteDetailResp() {
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.mId);
		dest.writeString(this.mName);
		dest.writeString(this.mCoverUrl);
		// These two ints are adjacent. Swapping their order on only one side would not fail; it
		// would silently exchange mFavoritesNum and mFavorite.
		dest.writeInt(this.mFavoritesNum);
		dest.writeInt(this.mFavorite);
	}

	public void readFromParcel(Parcel source) {
		this.mId = source.readString();
		this.mName = source.readString();
		this.mCoverUrl = source.readString();
		this.mFavoritesNum = source.readInt();
		this.mFavorite = source.readInt();
	}

	protected PanListenFavoriteDetailResp(Parcel in) {
		this.mId = in.readString();
		this.mName = in.readString();
		this.mCoverUrl = in.readString();
		this.mFavoritesNum = in.readInt();
		this.mFavorite = in.readInt();
	}

	public static final Parcelable.Creator<PanListenFavoriteDetailResp> CREATOR = new Parcelable.Creator<PanListenFavoriteDetailResp>() {
		@Override
		public PanListenFavoriteDetailResp createFromParcel(Parcel source) {
			return new PanListenFavoriteDetailResp(source);
		}

		@Override
		public PanListenFavoriteDetailResp[] newArray(int size) {
			return new PanListenFavoriteDetailResp[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	public String getCoverUrl() {
		return mCoverUrl;
	}

	public int getFavorite() {
		return mFavorite;
	}

	public int getFavoritesNum() {
		return mFavoritesNum;
	}

	public String getId() {
		return mId;
	}

	public String getName() {
		return mName;
	}

	public void setCoverUrl(String coverUrl) {
		mCoverUrl = coverUrl;
	}

	public void setFavorite(int favorite) {
		mFavorite = favorite;
	}

	public void setFavoritesNum(int favoritesNum) {
		mFavoritesNum = favoritesNum;
	}

	public void setId(String id) {
		mId = id;
	}

	public void setName(String name) {
		mName = name;
	}
}
