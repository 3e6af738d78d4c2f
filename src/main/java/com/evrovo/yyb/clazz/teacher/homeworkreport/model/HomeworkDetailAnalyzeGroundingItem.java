/*
 * Holds a view type, a span size, texts, an image path and image list, a question, a finished-item
 * record, and playback and submit state. Its setters return the item itself, so an item can be
 * filled in one chained expression. The class is Parcelable and writes and reads every field in
 * one fixed order. The user's image File is built lazily from userImageFilePath and cached, and
 * changing the path through its setter drops the cached File.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.evrovo.book.bean.QuestionItem;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.homework.bean.HomeworkDetailFinishItem;

import java.io.File;
import java.util.ArrayList;

public class HomeworkDetailAnalyzeGroundingItem implements Parcelable {

    private int itemType;
    private HomeworkDetailFinishItem mHolidayHomeworkDetailCompleteItem;


    private int id;
    private int itemViewType;
    private int spanSize;
    private String title;
    private String sub;
    private String imagePath;
    private String userImageFilePath;
    /**
     * Cache for the File built from userImageFilePath. getUserImageFile fills it, and
     * setUserImageFilePath clears it when the path changes. setUserImageFile stores any File
     * without checking that it exists.
     */
    private File userImageFile;
    private QuestionItem questionItem;
    private boolean isPlaying;
    private int maxProgress;
    private int progress;
    private boolean submit;
    private ArrayList<String> imageList;

    public HomeworkDetailAnalyzeGroundingItem() {
    }

    /**
     * Lazily turns userImageFilePath into a File and caches it. Returns null when the path is
     * empty or the file does not exist. A missing file is not cached, so a later call retries.
     * Once cached, the same File is returned until setUserImageFilePath sets a different path.
     */
    public File getUserImageFile() {
        if (userImageFile == null && !TextUtils.isEmpty(userImageFilePath)) {
            try {
                userImageFile = new File(userImageFilePath);
                if (!userImageFile.exists()) {
                    userImageFile = null;
                }
            } catch (Exception e) {
                // If exists() throws, the field keeps the File just built, so that File is cached
                // and returned even though the existence check never passed.
                LogUtils.e(Log.getStackTraceString(e));
            }
        }
        return userImageFile;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor exactly, since a Parcel carries
        // no field names; a field added to one side needs the same position on the other.
        dest.writeInt(this.itemType);
        dest.writeParcelable(this.mHolidayHomeworkDetailCompleteItem, flags);
        dest.writeInt(this.id);
        dest.writeInt(this.itemViewType);
        dest.writeInt(this.spanSize);
        dest.writeString(this.title);
        dest.writeString(this.sub);
        dest.writeString(this.imagePath);
        dest.writeString(this.userImageFilePath);
        // File is Serializable, so the cached File travels along with its path, and the receiving
        // side gets it back without exists() being called again.
        dest.writeSerializable(this.userImageFile);
        dest.writeParcelable(this.questionItem, flags);
        // Booleans are written as one byte, 1 or 0, and read back as true for any non-zero byte.
        dest.writeByte(this.isPlaying ? (byte) 1 : (byte) 0);
        dest.writeInt(this.maxProgress);
        dest.writeInt(this.progress);
        dest.writeByte(this.submit ? (byte) 1 : (byte) 0);
        // writeStringList also records a null list, and createStringArrayList then returns null,
        // so a null imageList stays null after unparceling.
        dest.writeStringList(this.imageList);
    }

    protected HomeworkDetailAnalyzeGroundingItem(Parcel in) {
        this.itemType = in.readInt();
        // The class loaders of the nested types are passed so their Parcelable CREATORs can be
        // found when reading.
        this.mHolidayHomeworkDetailCompleteItem = in.readParcelable(HomeworkDetailFinishItem.class.getClassLoader());
        this.id = in.readInt();
        this.itemViewType = in.readInt();
        this.spanSize = in.readInt();
        this.title = in.readString();
        this.sub = in.readString();
        this.imagePath = in.readString();
        this.userImageFilePath = in.readString();
        this.userImageFile = (File) in.readSerializable();
        this.questionItem = in.readParcelable(QuestionItem.class.getClassLoader());
        this.isPlaying = in.readByte() != 0;
        this.maxProgress = in.readInt();
        this.progress = in.readInt();
        this.submit = in.readByte() != 0;
        this.imageList = in.createStringArrayList();
    }

    public static final Creator<HomeworkDetailAnalyzeGroundingItem> CREATOR = new Creator<HomeworkDetailAnalyzeGroundingItem>() {
        @Override
        public HomeworkDetailAnalyzeGroundingItem createFromParcel(Parcel source) {
            return new HomeworkDetailAnalyzeGroundingItem(source);
        }

        @Override
        public HomeworkDetailAnalyzeGroundingItem[] newArray(int size) {
            return new HomeworkDetailAnalyzeGroundingItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }

    public ArrayList<String> getImageList() {
        return imageList;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getItemType() {
        return itemType;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public int getProgress() {
        return progress;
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

    public String getUserImageFilePath() {
        return userImageFilePath;
    }

    public HomeworkDetailFinishItem getmHolidayHomeworkDetailCompleteItem() {
        return mHolidayHomeworkDetailCompleteItem;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public boolean isSubmit() {
        return submit;
    }

    /**
     * Each setter returns this, so new
     * HomeworkDetailAnalyzeGroundingItem().setItemViewType(HomeworkDetailAnalyzeGroundingType.TITLE).setTitle(t)
     * fills an item in one expression.
     */
    public HomeworkDetailAnalyzeGroundingItem setId(int id) {
        this.id = id;
        return this;
    }

    public HomeworkDetailAnalyzeGroundingItem setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
        return this;
    }

    public HomeworkDetailAnalyzeGroundingItem setImagePath(String imagePath) {
        this.imagePath = imagePath;
        return this;
    }

    public HomeworkDetailAnalyzeGroundingItem setItemType(int itemType) {
        this.itemType = itemType;
        return this;
    }

    public HomeworkDetailAnalyzeGroundingItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public HomeworkDetailAnalyzeGroundingItem setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        return this;
    }

    public HomeworkDetailAnalyzeGroundingItem setPlaying(boolean playing) {
        isPlaying = playing;
        return this;
    }

    public HomeworkDetailAnalyzeGroundingItem setProgress(int progress) {
        this.progress = progress;
        return this;
    }

    public HomeworkDetailAnalyzeGroundingItem setQuestionItem(QuestionItem questionItem) {
        this.questionItem = questionItem;
        return this;
    }

    public HomeworkDetailAnalyzeGroundingItem setSpanSize(int spanSize) {
        this.spanSize = spanSize;
        return this;
    }

    public HomeworkDetailAnalyzeGroundingItem setSub(String sub) {
        this.sub = sub;
        return this;
    }

    public HomeworkDetailAnalyzeGroundingItem setSubmit(boolean submit) {
        this.submit = submit;
        return this;
    }

    public HomeworkDetailAnalyzeGroundingItem setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Stores the File as given, even one that does not exist. The next setUserImageFilePath call
     * with a different path replaces it with null.
     */
    public HomeworkDetailAnalyzeGroundingItem setUserImageFile(File userImageFile) {
        this.userImageFile = userImageFile;
        return this;
    }

    public HomeworkDetailAnalyzeGroundingItem setUserImageFilePath(String userImageFilePath) {
        // TextUtils.equals treats two nulls as equal. Going from /a.jpg to /b.jpg clears the
        // cached File, so getUserImageFile rebuilds it; setting /a.jpg again keeps the cache.
        if (!TextUtils.equals(this.userImageFilePath, userImageFilePath)) this.userImageFile = null;
        this.userImageFilePath = userImageFilePath;
        return this;
    }

    public HomeworkDetailAnalyzeGroundingItem setmHolidayHomeworkDetailCompleteItem(HomeworkDetailFinishItem mHolidayHomeworkDetailCompleteItem) {
        this.mHolidayHomeworkDetailCompleteItem = mHolidayHomeworkDetailCompleteItem;
        return this;
    }
}
