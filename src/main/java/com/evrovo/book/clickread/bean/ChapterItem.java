/*
 * Holds one chapter's number, name, state string, position, start and end points, a list of
 * integer groups and a video record, and passes them between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor copy every field in one fixed order, and the two must
 * stay in step.
 */
package com.evrovo.book.clickread.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class ChapterItem implements Parcelable {
	private String chapterNo;

	public void setChapterNo(String chapterNo) {
		this.chapterNo = chapterNo;
	}

	private String chapterName;
	private String isState;
    public void setIsState(String isState) {
        this.isState = isState;
    }

    private int position;

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * Starts at -1 and changes only through the setters or unparcelling, so -1 remains whenever no
	 * point was set; the setters scale their argument, but the -1 default is never scaled.
	 */
	private double startPoint = -1;
	private double endPoint = -1;
	private List<Integer> groups;
	private EnClickReadVideoInfo mVideoInfo;

	public EnClickReadVideoInfo getVideoInfo() {
		return mVideoInfo;
	}

	public void setVideoInfo(EnClickReadVideoInfo videoInfo) {
		mVideoInfo = videoInfo;
	}

	public String getIsState() {
		return isState;
	}

	public List<Integer> getGroups() {
		return groups;
	}

	public void setGroups(List<Integer> groups) {
		this.groups = groups;
	}

	public ChapterItem(){}

    public String getChapterName() {
		return chapterName;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public int getPosition() {
		return position;
	}

	public String getChapterNo() {
		return chapterNo;
	}


	public void setStartPoint(double startPoint) {
		// The argument is multiplied by 1000 before it is stored, so setStartPoint(2.5) keeps
		// 2500.0, and getStartPoint returns that scaled value.
		this.startPoint = startPoint * 1000d;// 毫秒
	}

	public void setEndPoint(double endPoint) {
		this.endPoint = endPoint * 1000d;// 毫秒
	}

	public double getStartPoint() {
		return startPoint;
	}

	public double getEndPoint() {
		return endPoint;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.chapterNo);
		dest.writeString(this.chapterName);
		dest.writeString(this.isState);
		dest.writeInt(this.position);
		// The already scaled values are written raw and read back raw, so a round trip does not
		// multiply them again.
		dest.writeDouble(this.startPoint);
		dest.writeDouble(this.endPoint);
		dest.writeList(this.groups);
		dest.writeParcelable(this.mVideoInfo, flags);
	}

	protected ChapterItem(Parcel in) {
		this.chapterNo = in.readString();
		this.chapterName = in.readString();
		this.isState = in.readString();
		this.position = in.readInt();
		this.startPoint = in.readDouble();
		this.endPoint = in.readDouble();
		// A fresh list is created for readList to fill, so after unparcelling groups is a list
		// object of its own rather than the one that was written.
		this.groups = new ArrayList<Integer>();
		in.readList(this.groups, Integer.class.getClassLoader());
		this.mVideoInfo = in.readParcelable(EnClickReadVideoInfo.class.getClassLoader());
	}

	public static final Creator<ChapterItem> CREATOR = new Creator<ChapterItem>() {
		@Override
		public ChapterItem createFromParcel(Parcel source) {
			return new ChapterItem(source);
		}

		@Override
		public ChapterItem[] newArray(int size) {
			return new ChapterItem[size];
		}
	};
}
