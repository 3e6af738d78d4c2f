/*
 * Carries the data for one homework list row: its type, texts, image sources, audio URL, playback
 * progress and whether it was submitted. Setters return the item, so a row can be built in one
 * chained expression. The local image file is resolved lazily from its path. The whole item is
 * written to and read back from a Parcel in one fixed field order.
 */
package com.evrovo.yyb.clazz.student.grouphomework.group;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.evrovo.book.bean.QuestionItem;
import com.evrovo.framework.utils.LogUtils;

import java.io.File;

public class GroundingHomeworkItem implements Parcelable{
    /**
     * The adapter also takes this modulo 3 to pick a picture tile's margins.
     */
    private int id;
    /**
     * Selects both the row layout and the binding case in the adapter.
     */
    private int itemViewType;
    private int spanSize;
 private String title;//标题
    private String sub;//副标题

    /**
     * Fallback image source for type 3 picture rows when no local file is available.
     */
    private String imagePath;

    /**
     * 比如说，用户选择并加载的图片路径
     */
    private String userImageFilePath;


    /**
     * Remote image; type 17 picture rows prefer it over the local file.
     */
    private String picUrl;

    private String mp3Url;

    /**
     * Cached result of getUserImageFile, or a file set directly.
     */
    private File userImageFile;

    private QuestionItem questionItem;


    /**
     * Drives the play indicators of question and audio rows; question rows only push progress
     * while it is true.
     */
    private boolean isPlaying;

    /**
     * Maximum and current values for a question row's progress arc.
     */
    private int maxPlayingProgress;

    private int playingProgress;

    /**
     * Audio length and elapsed position, shown as text by audio rows depending on isPlaying.
     */
    private int maxAudioLength;

    private int audioProgress;

    /**
     * Once true, delete buttons are hidden and the teacher image button of type 16 is disabled.
     */
    private boolean submit;

    public String getUserImageFilePath() {
        return userImageFilePath;
    }

    public GroundingHomeworkItem setUserImageFilePath(String userImageFilePath) {
        this.userImageFilePath = userImageFilePath;
        return this;
    }

    /**
     * Resolves the path on first use and caches the File only if it exists; a missing file returns
     * null and is checked again on the next call. Once cached, the file is kept even if the path
     * changes, so a new path has no effect until setUserImageFile(null) clears the cache.
     */
    public File getUserImageFile() {
        if (userImageFile == null && !TextUtils.isEmpty(userImageFilePath)) {
            try {
                userImageFile = new File(userImageFilePath);
                if (!userImageFile.exists()) {
                    userImageFile = null;
                }
            } catch (Exception e) {
                // Failures are only logged; the method then returns whatever userImageFile holds.
                LogUtils.e(Log.getStackTraceString(e));
            }
        }

        return userImageFile;
    }

    public GroundingHomeworkItem setUserImageFile(File userImageFile) {
        this.userImageFile = userImageFile;
        return this;
    }

    public int getAudioProgress() {
        return audioProgress;
    }

    public GroundingHomeworkItem setAudioProgress(int audioProgress) {
        this.audioProgress = audioProgress;
        return this;
    }

    public int getId() {
        return id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public int getMaxAudioLength() {
        return maxAudioLength;
    }

    public int getMaxPlayingProgress() {
        return maxPlayingProgress;
    }

    public String getMp3Url() {
        return mp3Url;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getPlayingProgress() {
        return playingProgress;
    }

    public QuestionItem getQuestionItem() {
        return questionItem;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public String getSub() {
        return sub;
    }

    public String getTitle() {
        return title;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public boolean isSubmit() {
        return submit;
    }


    public GroundingHomeworkItem setId(int id) {
        this.id = id;
        return this;
    }

    public GroundingHomeworkItem setImagePath(String imagePath) {
        this.imagePath = imagePath;
        return this;
    }

    public GroundingHomeworkItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public GroundingHomeworkItem setMaxAudioLength(int maxAudioLength) {
        this.maxAudioLength = maxAudioLength;
        return this;
    }

    public GroundingHomeworkItem setMaxPlayingProgress(int maxPlayingProgress) {
        this.maxPlayingProgress = maxPlayingProgress;
        return this;
    }

    public GroundingHomeworkItem setMp3Url(String mp3Url) {
        this.mp3Url = mp3Url;
        return this;
    }

    public GroundingHomeworkItem setPicUrl(String picUrl) {
        this.picUrl = picUrl;
        return this;
    }

    public GroundingHomeworkItem setPlaying(boolean playing) {
        isPlaying = playing;
        return this;
    }

    public GroundingHomeworkItem setPlayingProgress(int playingProgress) {
        this.playingProgress = playingProgress;
        return this;
    }

    public GroundingHomeworkItem setQuestionItem(QuestionItem questionItem) {
        this.questionItem = questionItem;
        return this;
    }

    public GroundingHomeworkItem setSpanSize(int spanSize) {
        this.spanSize = spanSize;
        return this;
    }

    public GroundingHomeworkItem setSub(String sub) {
        this.sub = sub;
        return this;
    }

    public GroundingHomeworkItem setSubmit(boolean submit) {
        this.submit = submit;
        return this;
    }

    public GroundingHomeworkItem setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor exactly; a new field has to be added at the
        // same place in both.
        dest.writeInt(this.id);
        dest.writeInt(this.itemViewType);
        dest.writeInt(this.spanSize);
        dest.writeString(this.title);
        dest.writeString(this.sub);
        dest.writeString(this.imagePath);
        dest.writeString(this.userImageFilePath);
        dest.writeString(this.picUrl);
        dest.writeString(this.mp3Url);
        // File is Serializable, so it goes through Java serialization rather than as a path
        // string.
        dest.writeSerializable(this.userImageFile);
        // QuestionItem is written as a Parcelable and read back with its own class loader.
        dest.writeParcelable(this.questionItem, flags);
        // Booleans travel as one byte, 1 or 0, and reading treats any non-zero byte as true.
        dest.writeByte(this.isPlaying ? (byte) 1 : (byte) 0);
        dest.writeInt(this.maxPlayingProgress);
        dest.writeInt(this.playingProgress);
        dest.writeInt(this.maxAudioLength);
        dest.writeInt(this.audioProgress);
        dest.writeByte(this.submit ? (byte) 1 : (byte) 0);
    }

    public GroundingHomeworkItem() {
    }

    protected GroundingHomeworkItem(Parcel in) {
        this.id = in.readInt();
        this.itemViewType = in.readInt();
        this.spanSize = in.readInt();
        this.title = in.readString();
        this.sub = in.readString();
        this.imagePath = in.readString();
        this.userImageFilePath = in.readString();
        this.picUrl = in.readString();
        this.mp3Url = in.readString();
        this.userImageFile = (File) in.readSerializable();
        this.questionItem = in.readParcelable(QuestionItem.class.getClassLoader());
        this.isPlaying = in.readByte() != 0;
        this.maxPlayingProgress = in.readInt();
        this.playingProgress = in.readInt();
        this.maxAudioLength = in.readInt();
        this.audioProgress = in.readInt();
        this.submit = in.readByte() != 0;
    }

    /**
     * Lets Android rebuild items from a Parcel, e.g. when they are passed in an Intent or Bundle.
     */
    public static final Parcelable.Creator<GroundingHomeworkItem> CREATOR = new Parcelable.Creator<GroundingHomeworkItem>() {
        @Override
        public GroundingHomeworkItem createFromParcel(Parcel source) {
            return new GroundingHomeworkItem(source);
        }

        @Override
        public GroundingHomeworkItem[] newArray(int size) {
            return new GroundingHomeworkItem[size];
        }
    };
}
