/*
 * Carries one submission's text fields and an int image count between Android components as a
 * Parcelable. The Parcel constructor reads the fields in exactly the order writeToParcel writes
 * them, and CREATOR routes unparcelling to that constructor; the getters and setters just hold the
 * values in between.
 */
package com.evrovo.framework.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CustomSubmitBean implements Parcelable {

	private String teacherId;
	private String id;
	private String vedios;
	private String subject;
	private String finishTime;
	private String canSubmitPicC;
	private String audios;
	private String title;
	private String canSubmitVedioS;
	private String canSubmitAudioS;
	private String pics;
	private String content;
	/**
	 * The only non-String field; it is 0 after the no-arg constructor and travels as the last int
	 * in the parcel.
	 */
	private int imageCounts;

	public CustomSubmitBean() {

	}

	/**
	 * Reads values positionally, so each line must match the same slot in writeToParcel: swapping
	 * two readString calls would silently put one field's text into another, and a mismatch before
	 * readInt makes imageCounts read the wrong bytes.
	 */
	protected CustomSubmitBean(Parcel in) {
		teacherId = in.readString();
		id = in.readString();
		vedios = in.readString();
		subject = in.readString();
		finishTime = in.readString();
		canSubmitPicC = in.readString();
		audios = in.readString();
		title = in.readString();
		canSubmitVedioS = in.readString();
		canSubmitAudioS = in.readString();
		pics = in.readString();
		content = in.readString();
		imageCounts = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(teacherId);
		dest.writeString(id);
		dest.writeString(vedios);
		dest.writeString(subject);
		dest.writeString(finishTime);
		dest.writeString(canSubmitPicC);
		dest.writeString(audios);
		dest.writeString(title);
		dest.writeString(canSubmitVedioS);
		dest.writeString(canSubmitAudioS);
		dest.writeString(pics);
		dest.writeString(content);
		dest.writeInt(imageCounts);
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written into the parcel.
		return 0;
	}

	/**
	 * Android locates this field by the name CREATOR, so it must stay public, static and final.
	 */
	public static final Creator<CustomSubmitBean> CREATOR = new Creator<CustomSubmitBean>() {
		@Override
		public CustomSubmitBean createFromParcel(Parcel in) {
			return new CustomSubmitBean(in);
		}

		@Override
		public CustomSubmitBean[] newArray(int size) {
			return new CustomSubmitBean[size];
		}
	};

	public String getAudios() {
		return audios;
	}

	public String getCanSubmitAudioS() {
		return canSubmitAudioS;
	}

	public String getCanSubmitPicC() {
		return canSubmitPicC;
	}

	public String getCanSubmitVedioS() {
		return canSubmitVedioS;
	}

	public String getContent() {
		return content;
	}

	public String getFinishTime() {
		return finishTime;
	}

	public String getId() {
		return id;
	}

	public int getImageCounts() {
		return imageCounts;
	}

	public String getPics() {
		return pics;
	}

	public String getSubject() {
		return subject;
	}

	public String getTeacherId() {
		return teacherId;
	}

	public String getTitle() {
		return title;
	}

	public String getVedios() {
		return vedios;
	}

	/**
	 * Setters store values as given, without checks; null strings are allowed and come back as
	 * null after a parcel round trip.
	 */
	public void setAudios(String audios) {
		this.audios = audios;
	}

	public void setCanSubmitAudioS(String canSubmitAudioS) {
		this.canSubmitAudioS = canSubmitAudioS;
	}

	public void setCanSubmitPicC(String canSubmitPicC) {
		this.canSubmitPicC = canSubmitPicC;
	}

	public void setCanSubmitVedioS(String canSubmitVedioS) {
		this.canSubmitVedioS = canSubmitVedioS;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setFinishTime(String finishTime) {
		this.finishTime = finishTime;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImageCounts(int imageCounts) {
		this.imageCounts = imageCounts;
	}

	public void setPics(String pics) {
		this.pics = pics;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setVedios(String vedios) {
		this.vedios = vedios;
	}
}
