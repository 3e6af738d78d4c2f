/*
 * Holds one page-level reading resource of a picture book: its ids, image and audio paths, sort
 * order, view time and translation, plus the learner's recording state (score, speech evaluation
 * result, cached recording path). Instances travel between Android components as Parcelables.
 * writeToParcel writes the ten fields in a fixed order, and both the Parcel constructor (used by
 * CREATOR) and readFromParcel read them back in that same order. The image and MP3 getters return
 * full remote addresses, while the fields keep the relative paths.
 */
package com.evrovo.yyb.picturebook.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.framework.speech.model.SpeechResult;

public class PictureBookReadResInfo implements Parcelable {

	private String mId;
	private String mBookReadId;
	private String mImageFile;
	private String mMp3File;
	private int mSort;
	private int mViewTime;
	private String mTranslate;

	private float mScore; // 音频成绩
	private SpeechResult mSpeechResult;// 音频评测结果
	private String mRecordCachePath; // 音频缓存路径

	/**
	 * Leaves every field null or zero, so the score starts at 0 and there is no speech result
	 * until the setters fill them.
	 */
	public PictureBookReadResInfo() {

	}

	/**
	 * Sets only the server-supplied fields; score, speech result and recording cache path keep
	 * their defaults.
	 */
	public PictureBookReadResInfo(String id, String bookReadId, String imageFile, String mp3File, int sort, int viewTime, String translate) {
		mId = id;
		mBookReadId = bookReadId;
		mImageFile = imageFile;
		mMp3File = mp3File;
		mSort = sort;
		mViewTime = viewTime;
		mTranslate = translate;
	}

	public String getImageFile() {
		// A null or empty path comes back unchanged. Any other value gets the fixed host base put
		// in front, so a stored "img/p1.jpg" is returned as that base followed by "img/p1.jpg".
		// The setter and the parcel keep the bare path, so a round trip never doubles the prefix.
		return TextUtils.isEmpty(mImageFile) ? mImageFile : "http://oss.files.example/" + mImageFile;
	}

	public String getMp3File() {
		// Same rule as the image getter: an empty path stays as it is, otherwise the host base is
		// put in front of the stored relative path.
		return TextUtils.isEmpty(mMp3File) ? mMp3File : "http://oss.files.example/" + mMp3File;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.mId);
		dest.writeString(this.mBookReadId);
		dest.writeString(this.mImageFile);
		dest.writeString(this.mMp3File);
		dest.writeInt(this.mSort);
		dest.writeInt(this.mViewTime);
		dest.writeString(this.mTranslate);
		dest.writeFloat(this.mScore);
		// The nested result is written with its class name, so reading it back needs a class
		// loader that can find SpeechResult.
		dest.writeParcelable(this.mSpeechResult, flags);
		dest.writeString(this.mRecordCachePath);
	}

	/**
	 * Refills an existing instance from a parcel. It must stay in step with writeToParcel and the
	 * Parcel constructor, or every field after the first mismatch is read from the wrong slot.
	 */
	public void readFromParcel(Parcel source) {
		this.mId = source.readString();
		this.mBookReadId = source.readString();
		this.mImageFile = source.readString();
		this.mMp3File = source.readString();
		this.mSort = source.readInt();
		this.mViewTime = source.readInt();
		this.mTranslate = source.readString();
		this.mScore = source.readFloat();
		this.mSpeechResult = source.readParcelable(SpeechResult.class.getClassLoader());
		this.mRecordCachePath = source.readString();
	}

	protected PictureBookReadResInfo(Parcel in) {
		this.mId = in.readString();
		this.mBookReadId = in.readString();
		this.mImageFile = in.readString();
		this.mMp3File = in.readString();
		this.mSort = in.readInt();
		this.mViewTime = in.readInt();
		this.mTranslate = in.readString();
		this.mScore = in.readFloat();
		this.mSpeechResult = in.readParcelable(SpeechResult.class.getClassLoader());
		this.mRecordCachePath = in.readString();
	}

	public static final Parcelable.Creator<PictureBookReadResInfo> CREATOR = new Parcelable.Creator<PictureBookReadResInfo>() {
		@Override
		public PictureBookReadResInfo createFromParcel(Parcel source) {
			return new PictureBookReadResInfo(source);
		}

		@Override
		public PictureBookReadResInfo[] newArray(int size) {
			return new PictureBookReadResInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	public String getBookReadId() {
		return mBookReadId;
	}

	public String getId() {
		return mId;
	}

	public String getRecordCachePath() {
		return mRecordCachePath;
	}

	public float getScore() {
		return mScore;
	}

	public int getSort() {
		return mSort;
	}

	public SpeechResult getSpeechResult() {
		return mSpeechResult;
	}

	public String getTranslate() {
		return mTranslate;
	}

	public int getViewTime() {
		return mViewTime;
	}

	public void setBookReadId(String bookReadId) {
		mBookReadId = bookReadId;
	}

	public void setId(String id) {
		mId = id;
	}

	public void setImageFile(String imageFile) {
		mImageFile = imageFile;
	}

	public void setMp3File(String mp3File) {
		mMp3File = mp3File;
	}

	public void setRecordCachePath(String recordCachePath) {
		mRecordCachePath = recordCachePath;
	}

	public void setScore(float score) {
		mScore = score;
	}

	public void setSort(int sort) {
		mSort = sort;
	}

	public void setSpeechResult(SpeechResult speechResult) {
		mSpeechResult = speechResult;
	}

	public void setTranslate(String translate) {
		mTranslate = translate;
	}

	public void setViewTime(int viewTime) {
		mViewTime = viewTime;
	}
}
