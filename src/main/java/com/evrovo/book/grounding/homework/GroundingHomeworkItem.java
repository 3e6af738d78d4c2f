/*
 * Holds the data for one homework entry: display text, a user image, playback state, a submit flag
 * and a nested QuestionItem. Every setter returns this, so values can be chained onto a new
 * instance. The user image is kept both as a path and as a cached File. Setting a different path
 * drops the cached File, and getUserImageFile rebuilds it lazily from the path. The item is
 * Parcelable, and the parcel constructor reads fields in exactly the order writeToParcel writes
 * them.
 */
package com.evrovo.book.grounding.homework;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.evrovo.book.bean.QuestionItem;
import com.evrovo.framework.utils.ToastUtils;

import java.io.File;

public class GroundingHomeworkItem implements Parcelable {

    private int id;

    /**
     * Only stored and parcelled here; callers decide what the value means.
     */
    private int itemViewType;

    private int spanSize;

    private String title;

    private String sub;

    private String imagePath;

    private String userImageFilePath;

    /**
     * Cache derived from userImageFilePath; it can also be set directly, and is cleared whenever a
     * different path is assigned.
     */
    private File userImageFile;

    private boolean submit;

    /**
     * Progress values are plain ints with no range check, so nothing here keeps playingProgress
     * within maxPlayingProgress.
     */
    private int maxPlayingProgress;

    private int playingProgress;


    private QuestionItem questionItem;
    private boolean isPlaying;

    public int getId() {
        return id;
    }

    public GroundingHomeworkItem setId(int id) {
        this.id = id;
        return this;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public GroundingHomeworkItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public GroundingHomeworkItem setSpanSize(int spanSize) {
        this.spanSize = spanSize;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public GroundingHomeworkItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getSub() {
        return sub;
    }

    public GroundingHomeworkItem setSub(String sub) {
        this.sub = sub;
        return this;
    }

    public String getImagePath() {
        return imagePath;
    }

    public GroundingHomeworkItem setImagePath(String imagePath) {
        this.imagePath = imagePath;
        return this;
    }

    public QuestionItem getQuestionItem() {
        return questionItem;
    }

    public GroundingHomeworkItem setQuestionItem(QuestionItem questionItem) {
        this.questionItem = questionItem;
        return this;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public GroundingHomeworkItem setPlaying(boolean playing) {
        isPlaying = playing;
        return this;
    }

    public String getUserImageFilePath() {
        return userImageFilePath;
    }

    public GroundingHomeworkItem setUserImageFilePath(String userImageFilePath) {
        // TextUtils.equals treats two nulls as equal. Re-setting the same path therefore keeps the
        // cached File, including one set through setUserImageFile. Going from "a" to "b" clears
        // it.
        if (!TextUtils.equals(this.userImageFilePath, userImageFilePath)) this.userImageFile = null;
        this.userImageFilePath = userImageFilePath;
        return this;
    }

    /**
     * Builds the File from userImageFilePath on first access. A path that points to no existing
     * file leaves the result null, so the lookup is retried on the next call. A File set through
     * setUserImageFile takes precedence over the path until a different path is set.
     */
    public File getUserImageFile() {

        // An empty or null path skips the lookup and returns whatever File is cached, possibly
        // null.
        if (userImageFile == null && !TextUtils.isEmpty(userImageFilePath)) {
            try {
                userImageFile = new File(userImageFilePath);
                // A path to a missing file is not cached, so the existence check runs again on
                // every call until the file appears.
                if (!userImageFile.exists()) userImageFile = null;
            } catch (Exception e) {
                // Exceptions are not thrown to the caller; the stack trace is shown as a toast
                // instead.
                ToastUtils.show(Log.getStackTraceString(e));
            }
        }

        return userImageFile;
    }

    public GroundingHomeworkItem setUserImageFile(File userImageFile) {
        // This leaves userImageFilePath unchanged, so the File and the path can point to different
        // places.
        this.userImageFile = userImageFile;
        return this;
    }

    public boolean isSubmit() {
        return submit;
    }

    public GroundingHomeworkItem setSubmit(boolean submit) {
        this.submit = submit;
        return this;
    }

    public int getMaxPlayingProgress() {
        return maxPlayingProgress;
    }

    public GroundingHomeworkItem setMaxPlayingProgress(int maxPlayingProgress) {
        this.maxPlayingProgress = maxPlayingProgress;
        return this;
    }

    public int getPlayingProgress() {
        return playingProgress;
    }

    public GroundingHomeworkItem setPlayingProgress(int playingProgress) {
        this.playingProgress = playingProgress;
        return this;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is a contract with the parcel constructor. For example, isPlaying comes
        // after questionItem and before the two progress ints, and submit is last. Moving one
        // write without the matching read shifts every later field.
        dest.writeInt(this.id);
        dest.writeInt(this.itemViewType);
        dest.writeInt(this.spanSize);
        dest.writeString(this.title);
        dest.writeString(this.sub);
        dest.writeString(this.imagePath);
        dest.writeString(this.userImageFilePath);
        // File is Serializable, so it goes through writeSerializable; a null File is written and
        // read back as null.
        dest.writeSerializable(this.userImageFile);
        dest.writeParcelable(this.questionItem, flags);
        // Booleans are stored as a single byte, 1 or 0.
        dest.writeByte(this.isPlaying ? (byte) 1 : (byte) 0);
        dest.writeInt(this.maxPlayingProgress);
        dest.writeInt(this.playingProgress);
        dest.writeByte(this.submit ? (byte) 1 : (byte) 0);
    }

    public GroundingHomeworkItem() {
    }

    /**
     * Reads mirror writeToParcel field by field; any change to one side must be made on the other.
     */
    protected GroundingHomeworkItem(Parcel in) {
        this.id = in.readInt();
        this.itemViewType = in.readInt();
        this.spanSize = in.readInt();
        this.title = in.readString();
        this.sub = in.readString();
        this.imagePath = in.readString();
        this.userImageFilePath = in.readString();
        this.userImageFile = (File) in.readSerializable();
        // QuestionItem's class loader is passed so the nested Parcelable's class can be resolved
        // when unparcelling.
        this.questionItem = in.readParcelable(QuestionItem.class.getClassLoader());
        // Any nonzero byte reads back as true.
        this.isPlaying = in.readByte() != 0;
        this.maxPlayingProgress = in.readInt();
        this.playingProgress = in.readInt();
        this.submit = in.readByte() != 0;
    }

    /**
     * The Parcelable mechanism looks up this static CREATOR to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Creator<GroundingHomeworkItem> CREATOR = new Creator<GroundingHomeworkItem>() {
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
