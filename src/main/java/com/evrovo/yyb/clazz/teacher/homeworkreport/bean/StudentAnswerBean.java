/*
 * Carries one student's answer as strings only: recordings, images, a vedios value, an item id,
 * update time, name and user id, with Parcel support.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class StudentAnswerBean implements Parcelable {

    private String audios;//学生的录音

    private String images;//学生的图片

    private String progressId;//当前item的id

    private String updateDate;//更新时间

    private String studentName;//学生的名字

    private String userId;//学生的id

    /**
     * Parceled second, right after userId, though declared last.
     */
    private String vedios;

    /**
     * Every field starts as null with this constructor.
     */
    public StudentAnswerBean() {
    }

    /**
     * Reads in Parcel order, not declaration order: userId, vedios, audios, images, progressId,
     * updateDate, studentName.
     */
    protected StudentAnswerBean(Parcel in) {
        userId = in.readString();
        vedios = in.readString();
        audios = in.readString();
        images = in.readString();
        progressId = in.readString();
        updateDate = in.readString();
        studentName = in.readString();
    }

    /**
     * Must write the same sequence the Parcel constructor reads; since every field is a String, a
     * mismatch would not fail but would move values into other fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(vedios);
        dest.writeString(audios);
        dest.writeString(images);
        dest.writeString(progressId);
        dest.writeString(updateDate);
        dest.writeString(studentName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework uses this static field to rebuild beans; newArray returns an array of nulls.
     */
    public static final Creator<StudentAnswerBean> CREATOR = new Creator<StudentAnswerBean>() {
        @Override
        public StudentAnswerBean createFromParcel(Parcel in) {
            return new StudentAnswerBean(in);
        }

        @Override
        public StudentAnswerBean[] newArray(int size) {
            return new StudentAnswerBean[size];
        }
    };

    public String getAudios() {
        return audios;
    }

    public String getImages() {
        return images;
    }

    public String getProgressId() {
        return progressId;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUserId() {
        return userId;
    }

    public String getVedios() {
        return vedios;
    }

    /**
     * Setters here return void, so they cannot be chained.
     */
    public void setAudios(String audios) {
        this.audios = audios;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setProgressId(String progressId) {
        this.progressId = progressId;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVedios(String vedios) {
        this.vedios = vedios;
    }
}
