/*
 * Carries one feedback entry and makes it Parcelable: its kind value, its text, two reply texts,
 * the creation date, the attachment fields and a playSysAudio flag. writeToParcel and the Parcel
 * constructor move all eight fields in one shared order, and CREATOR is the entry point Android
 * uses to rebuild it. The accessors validate nothing, so null strings pass through as null.
 */
package com.evrovo.yyb.me.feedback;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 我的反馈: one feedback (value 1 or 2 picks its kind), the reply, and the attached audio (fileType) or pictures (filePath, comma separated).
 */
public class FeedbackItem implements Parcelable {

    private int value;
    private String content;
    private String replyContent;
    /**
     * A second reply field, kept apart from replyContent and parceled directly after it.
     */
    private String reContent;
    private String createDate;
    private String fileType;
    private String filePath;
    /**
     * Stored with the item rather than derived from other fields; it changes only through its
     * setter or the parcel.
     */
    private boolean playSysAudio;

    public FeedbackItem() {
    }

    /**
     * Must mirror writeToParcel field for field: one int, six strings, then one byte.
     */
    protected FeedbackItem(Parcel in) {
        value = in.readInt();
        content = in.readString();
        replyContent = in.readString();
        reContent = in.readString();
        createDate = in.readString();
        fileType = in.readString();
        filePath = in.readString();
        // The flag travels as a single byte, 1 for true and 0 for false. Any non-zero byte reads
        // back as true.
        playSysAudio = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(value);
        dest.writeString(content);
        dest.writeString(replyContent);
        dest.writeString(reContent);
        dest.writeString(createDate);
        dest.writeString(fileType);
        dest.writeString(filePath);
        dest.writeByte((byte) (playSysAudio ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FeedbackItem> CREATOR = new Creator<FeedbackItem>() {
        @Override
        public FeedbackItem createFromParcel(Parcel in) {
            return new FeedbackItem(in);
        }

        @Override
        public FeedbackItem[] newArray(int size) {
            return new FeedbackItem[size];
        }
    };

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isPlaySysAudio() {
        return playSysAudio;
    }

    public void setPlaySysAudio(boolean playSysAudio) {
        this.playSysAudio = playSysAudio;
    }

    /** The reply as the older feedback list (FeedbackListActivity) receives it. */
    public String getReContent() {
        return reContent;
    }

    public void setReContent(String reContent) {
        this.reContent = reContent;
    }
}
