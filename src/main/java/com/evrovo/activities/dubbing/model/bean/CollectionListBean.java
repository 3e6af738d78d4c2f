/*
 * Holds one collected video record and parcels it for passing between components: ids, dates,
 * disable and type as ints, and the video's name, album, cover, URL and description. The cover and
 * URL setters pass their input through Common.getOssUrl, so those getters return converted values
 * while the rest return what was set. writeToParcel and the Parcel constructor process the
 * thirteen fields in one order, mixing strings and ints, so each read must use the matching method
 * at the same position.
 */
package com.evrovo.activities.dubbing.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

public class CollectionListBean implements Parcelable{

	private String id;
	private String createDate;
	private String updateDate;
	private String resoureId;
	/**
	 * An int here, unlike the string disable in ActivityDivisionItem, so it is parceled with
	 * writeInt.
	 */
	private int disable;
	private String userId;
	private int type;
	private String videoName;
	private String fragmentType;
	private String album;
	private String videoCove;
	private String videoUrl;
	private String videoDesc;
	
	public CollectionListBean() {
	}
	
	public String getAlbum() {
		return album;
	}
	public String getCreateDate() {
		return createDate;
	}
	public int getDisable() {
		return disable;
	}
	public String getFragmentType() {
		return fragmentType;
	}
	public String getId() {
		return id;
	}
	public String getResoureId() {
		return resoureId;
	}
	public int getType() {
		return type;
	}
	public String getUpdateDate() {
		return updateDate;
	}
	public String getUserId() {
		return userId;
	}
	public String getVideoCove() {
		return videoCove;
	}
	public String getVideoDesc() {
		return videoDesc;
	}
	public String getVideoName() {
		return videoName;
	}
	public String getVideoUrl() {
		return videoUrl;
	}
	public void setAlbum(String album) {
		this.album = album;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public void setDisable(int disable) {
		this.disable = disable;
	}
	public void setFragmentType(String fragmentType) {
		this.fragmentType = fragmentType;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setResoureId(String resoureId) {
		this.resoureId = resoureId;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setVideoCove(String videoCove) {
		// Stores the Common.getOssUrl result rather than the raw value.
		this.videoCove = Common.getOssUrl(videoCove);
	}
	public void setVideoDesc(String videoDesc) {
		this.videoDesc = videoDesc;
	}
	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}
	public void setVideoUrl(String videoUrl) {
		// Uses the same conversion as the cover, so both media links come back converted.
		this.videoUrl = Common.getOssUrl(videoUrl);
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
		dest.writeString(this.resoureId);
		// disable and type are the only ints, fifth and seventh in the sequence; the constructor
		// reads them with readInt at the same positions.
		dest.writeInt(this.disable);
		dest.writeString(this.userId);
		dest.writeInt(this.type);
		dest.writeString(this.videoName);
		dest.writeString(this.fragmentType);
		dest.writeString(this.album);
		dest.writeString(this.videoCove);
		dest.writeString(this.videoUrl);
		dest.writeString(this.videoDesc);
	}
	
	/**
	 * Assigns straight to the fields and skips the setters, so the converted cover and URL are not
	 * passed through Common.getOssUrl again.
	 */
	protected CollectionListBean(Parcel in) {
		this.id = in.readString();
		this.createDate = in.readString();
		this.updateDate = in.readString();
		this.resoureId = in.readString();
		this.disable = in.readInt();
		this.userId = in.readString();
		this.type = in.readInt();
		this.videoName = in.readString();
		this.fragmentType = in.readString();
		this.album = in.readString();
		this.videoCove = in.readString();
		this.videoUrl = in.readString();
		this.videoDesc = in.readString();
	}
	
	/**
	 * Android finds this CREATOR by name to rebuild single instances and arrays.
	 */
	public static final Parcelable.Creator<CollectionListBean> CREATOR = new Parcelable.Creator<CollectionListBean>() {
		@Override
		public CollectionListBean createFromParcel(Parcel source) {
			return new CollectionListBean(source);
		}
		
		@Override
		public CollectionListBean[] newArray(int size) {
			return new CollectionListBean[size];
		}
	};
}
