/*
 * Bundles an int total with two record lists, one of PanListenEBeanCollectInfo entries and one of
 * PanListenEBeanDevelopmentInfo entries, and makes the bundle Parcelable. The two lists use
 * different Parcel encodings: the first goes through writeList and readList, which store each
 * element's type and class name. The second uses writeTypedList and createTypedArrayList with an
 * explicit CREATOR. Write and read order is the total, then the first list, then the second, and
 * both read paths follow it.
 */
package com.evrovo.yyb.clazz.student.panlisten.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PanListenEBeanResp implements Parcelable{

	private int mCountScore;
	private List<PanListenEBeanCollectInfo> mUserScoreRecordList;
	private List<PanListenEBeanDevelopmentInfo> mUserScoreHarvestRecordList;


	public PanListenEBeanResp() {
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.mCountScore);
		// writeList writes each element through writeValue, which tags it with its type and class
		// name before the element's own fields.
		dest.writeList(this.mUserScoreRecordList);
		dest.writeTypedList(this.mUserScoreHarvestRecordList);
	}

	public void readFromParcel(Parcel source) {
		this.mCountScore = source.readInt();
		// readList appends into the list it is given, so a fresh ArrayList is created first. If
		// null was written, this list stays empty instead of becoming null.
		this.mUserScoreRecordList = new ArrayList<PanListenEBeanCollectInfo>();
		// The class loader resolves the class names stored by writeList back to
		// PanListenEBeanCollectInfo.
		source.readList(this.mUserScoreRecordList, PanListenEBeanCollectInfo.class.getClassLoader());
		// Returns null when a null list was written, so after a round trip this list can be null
		// while the first list cannot.
		this.mUserScoreHarvestRecordList = source.createTypedArrayList(PanListenEBeanDevelopmentInfo.CREATOR);
	}

	protected PanListenEBeanResp(Parcel in) {
		this.mCountScore = in.readInt();
		this.mUserScoreRecordList = new ArrayList<PanListenEBeanCollectInfo>();
		in.readList(this.mUserScoreRecordList, PanListenEBeanCollectInfo.class.getClassLoader());
		this.mUserScoreHarvestRecordList = in.createTypedArrayList(PanListenEBeanDevelopmentInfo.CREATOR);
	}

	public static final Parcelable.Creator<PanListenEBeanResp> CREATOR = new Parcelable.Creator<PanListenEBeanResp>() {
		@Override
		public PanListenEBeanResp createFromParcel(Parcel source) {
			return new PanListenEBeanResp(source);
		}

		@Override
		public PanListenEBeanResp[] newArray(int size) {
			return new PanListenEBeanResp[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	public int getCountScore() {
		return mCountScore;
	}

	public List<PanListenEBeanDevelopmentInfo> getUserScoreHarvestRecordList() {
		return mUserScoreHarvestRecordList;
	}

	public List<PanListenEBeanCollectInfo> getUserScoreRecordList() {
		return mUserScoreRecordList;
	}

	public void setCountScore(int countScore) {
		mCountScore = countScore;
	}

	public void setUserScoreHarvestRecordList(List<PanListenEBeanDevelopmentInfo> userScoreHarvestRecordList) {
		mUserScoreHarvestRecordList = userScoreHarvestRecordList;
	}

	public void setUserScoreRecordList(List<PanListenEBeanCollectInfo> userScoreRecordList) {
		mUserScoreRecordList = userScoreRecordList;
	}
}
