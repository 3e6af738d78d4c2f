package com.evrovo.yyb.main.holidayhomework.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 自定义作业 (sysCustomHomework): the teacher's title and text, the attached audios and pictures (comma separated), and which kinds of answer the student may hand in (picture, audio, video).
 */
public class ZybKfItem implements Parcelable {

    private String id;
    private String title;
    private String content;
    private String audios;
    private String pics;
    private boolean canSubmitPicC;
    private boolean canSubmitAudioS;
    private boolean canSubmitVedioS;
    private String studentId;
    private String homeworkId;

    public ZybKfItem() {
    }

    protected ZybKfItem(Parcel in) {
        id = in.readString();
        title = in.readString();
        content = in.readString();
        audios = in.readString();
        pics = in.readString();
        canSubmitPicC = in.readByte() != 0;
        canSubmitAudioS = in.readByte() != 0;
        canSubmitVedioS = in.readByte() != 0;
        studentId = in.readString();
        homeworkId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(audios);
        dest.writeString(pics);
        dest.writeByte((byte) (canSubmitPicC ? 1 : 0));
        dest.writeByte((byte) (canSubmitAudioS ? 1 : 0));
        dest.writeByte((byte) (canSubmitVedioS ? 1 : 0));
        dest.writeString(studentId);
        dest.writeString(homeworkId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ZybKfItem> CREATOR = new Creator<ZybKfItem>() {
        @Override
        public ZybKfItem createFromParcel(Parcel in) {
            return new ZybKfItem(in);
        }

        @Override
        public ZybKfItem[] newArray(int size) {
            return new ZybKfItem[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAudios() {
        return audios;
    }

    public void setAudios(String audios) {
        this.audios = audios;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public boolean isCanSubmitPicC() {
        return canSubmitPicC;
    }

    public void setCanSubmitPicC(boolean canSubmitPicC) {
        this.canSubmitPicC = canSubmitPicC;
    }

    public boolean isCanSubmitAudioS() {
        return canSubmitAudioS;
    }

    public void setCanSubmitAudioS(boolean canSubmitAudioS) {
        this.canSubmitAudioS = canSubmitAudioS;
    }

    public boolean isCanSubmitVedioS() {
        return canSubmitVedioS;
    }

    public void setCanSubmitVedioS(boolean canSubmitVedioS) {
        this.canSubmitVedioS = canSubmitVedioS;
    }

    /** The audios as a list. */
    @JSONField(serialize = false)
    public List<String> getAudioList() {
        return split(audios);
    }

    /** The pictures as a list. */
    @JSONField(serialize = false)
    public List<String> getPicList() {
        return split(pics);
    }

    private static List<String> split(String value) {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(value)) {
            list.addAll(Arrays.asList(value.split(",")));
        }
        return list;
    }
}
