/*
 * Parcels a version name together with a list of ListBean entries, each holding three strings.
 * writeToParcel puts the name first and then the typed list, which records the element count
 * before writing each entry through ListBean.writeToParcel. Both the constructor and
 * readFromParcel rebuild the list with createTypedArrayList and ListBean.CREATOR, so the result is
 * always an ArrayList whatever List type was set.
 */
package com.evrovo.framework.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ExerciseVersionBean implements Parcelable {

	private String versionName;
	private List<ListBean> list;

	public ExerciseVersionBean() {
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(versionName);
		// A null list is written as a null marker and read back as null instead of an empty list.
		dest.writeTypedList(list);
	}

	/**
	 * Refills this instance in place with the same order as the constructor; the previous list
	 * reference is replaced, not merged.
	 */
	public void readFromParcel(Parcel dest){
		this.versionName=dest.readString();
		this.list=dest.createTypedArrayList(ListBean.CREATOR);
	}

	protected ExerciseVersionBean(Parcel in) {
		versionName = in.readString();
		// Relies on ListBean.CREATOR, so the element layout is defined by ListBean.writeToParcel.
		list=in.createTypedArrayList(ListBean.CREATOR);
	}

	public static final Creator<ExerciseVersionBean> CREATOR = new Creator<ExerciseVersionBean>() {
		@Override
		public ExerciseVersionBean createFromParcel(Parcel in) {
			return new ExerciseVersionBean(in);
		}

		@Override
		public ExerciseVersionBean[] newArray(int size) {
			return new ExerciseVersionBean[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	public List<ListBean> getList() {
		return list;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setList(List<ListBean> list) {
		this.list = list;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	/**
	 * Entry of the list: three strings parcelled as id, bookId, gradeAndfaName.
	 */
	public static class ListBean implements Parcelable{

		private String id;
		private String bookId;
		private String gradeAndfaName;

		public ListBean() {
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(id);
			dest.writeString(bookId);
			dest.writeString(gradeAndfaName);
		}

		/**
		 * Overwrites this entry from the parcel's current position in the order writeToParcel
		 * uses.
		 */
		public void readFromParcel(Parcel dest){
			this.id=dest.readString();
			this.bookId=dest.readString();
			this.gradeAndfaName=dest.readString();
		}

		protected ListBean(Parcel in) {
			id=in.readString();
			bookId=in.readString();
			gradeAndfaName=in.readString();
		}

		public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
			@Override
			public ListBean createFromParcel(Parcel in) {
				return new ListBean(in);
			}

			@Override
			public ListBean[] newArray(int size) {
				return new ListBean[size];
			}
		};

		@Override
		public int describeContents() {
			return 0;
		}

		public String getBookId() {
			return bookId;
		}

		public String getGradeAndfaName() {
			return gradeAndfaName;
		}

		public String getId() {
			return id;
		}

		public void setBookId(String bookId) {
			this.bookId = bookId;
		}

		public void setGradeAndfaName(String gradeAndfaName) {
			this.gradeAndfaName = gradeAndfaName;
		}

		/**
		 * Setters accept null, which round-trips through the parcel as null.
		 */
		public void setId(String id) {
			this.id = id;
		}
	}
}
