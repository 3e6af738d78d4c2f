/*
 * Holds one division record of an activity, with every field as a string, and carries it between
 * Android components as a Parcelable. Most setters store the value as given, but the resource
 * address passes through Common.getOssUrl and the cover through Common.getImgUrl, so their getters
 * return converted values. writeToParcel and the Parcel constructor handle the fourteen fields in
 * one fixed order, and reading depends on that order matching exactly. The Parcel constructor
 * assigns fields directly, so values the setters already converted are not converted a second
 * time.
 */
package com.evrovo.activities.dubbing.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

public class ActivityDivisionItem implements Parcelable{

	private String id;
	private String createDate;
	private String updateDate;
	private String activityId;
	private String city;
	private String grade;
	private String dubbingId;
	private String resourceId;
	private String resourceAddress;
	private String resourceName;
	private String resourceCover;
	/**
	 * Kept as a string, like type and divisionNo, so callers compare text rather than a boolean or
	 * number.
	 */
	private String disable;
	private String type;
	private String divisionNo;
	
	
	public String getActivityId() {
		return activityId;
	}

	public String getCity() {
		return city;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getDisable() {
		return disable;
	}

	public String getDivisionNo() {
		return divisionNo;
	}

	public String getDubbingId() {
		return dubbingId;
	}

	public String getGrade() {
		return grade;
	}

	public String getId() {
		return id;
	}

	public String getResourceAddress() {
		return resourceAddress;
	}

	public String getResourceCover() {
		return resourceCover;
	}

	public String getResourceId() {
		return resourceId;
	}

	public String getResourceName() {
		return resourceName;
	}

	public String getType() {
		return type;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public void setCity(String city) {
		this.city = city;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public void setDisable(String disable) {
		this.disable = disable;
	}
	public void setDivisionNo(String divisionNo) {
		this.divisionNo = divisionNo;
	}
	public void setDubbingId(String dubbingId) {
		this.dubbingId = dubbingId;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setResourceAddress(String resourceAddress) {
		// Stores the result of Common.getOssUrl, so a value read from getResourceAddress and
		// passed back in is converted again.
		this.resourceAddress = Common.getOssUrl(resourceAddress);
	}
	public void setResourceCover(String resourceCover) {
		// The cover uses Common.getImgUrl, a different helper from the one used for the address.
		this.resourceCover = Common.getImgUrl(resourceCover);
	}
	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}
	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}
	
	@Override
	public int describeContents() {
		// Zero, because no field holds a file descriptor.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the Parcel constructor field for field; a new field goes at
		// the same position in both.
		dest.writeString(this.id);
		dest.writeString(this.createDate);
		dest.writeString(this.updateDate);
		dest.writeString(this.activityId);
		dest.writeString(this.city);
		dest.writeString(this.grade);
		dest.writeString(this.dubbingId);
		dest.writeString(this.resourceId);
		dest.writeString(this.resourceAddress);
		dest.writeString(this.resourceName);
		dest.writeString(this.resourceCover);
		dest.writeString(this.disable);
		dest.writeString(this.type);
		dest.writeString(this.divisionNo);
	}
	
	public ActivityDivisionItem() {
	}
	
	/**
	 * Reads in the write order above and skips the setters, so the stored URLs stay exactly as
	 * written.
	 */
	protected ActivityDivisionItem(Parcel in) {
		this.id = in.readString();
		this.createDate = in.readString();
		this.updateDate = in.readString();
		this.activityId = in.readString();
		this.city = in.readString();
		this.grade = in.readString();
		this.dubbingId = in.readString();
		this.resourceId = in.readString();
		this.resourceAddress = in.readString();
		this.resourceName = in.readString();
		this.resourceCover = in.readString();
		this.disable = in.readString();
		this.type = in.readString();
		this.divisionNo = in.readString();
	}
	
	/**
	 * Android looks up this public static CREATOR by name to rebuild instances and arrays from a
	 * Parcel.
	 */
	public static final Parcelable.Creator<ActivityDivisionItem> CREATOR = new Parcelable.Creator<ActivityDivisionItem>() {
		@Override
		public ActivityDivisionItem createFromParcel(Parcel source) {
			return new ActivityDivisionItem(source);
		}
		
		@Override
		public ActivityDivisionItem[] newArray(int size) {
			return new ActivityDivisionItem[size];
		}
	};
}
