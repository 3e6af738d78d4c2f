/*
 * Holds one row of an article exercise list that can be passed through an Android Parcel, with
 * itemViewType taking a code from ArticleItemType and spanSize stored beside it. The chosen image
 * is kept both as a path string and as a File. getUserImage builds the File lazily from the path
 * and keeps it only when the file exists on disk. writeToParcel and the Parcel constructor must
 * handle the fields in the same order: id, view type, title, path, file, span size. Setters return
 * this so calls can be chained.
 */
package com.evrovo.yyb.microclass.exercise.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.evrovo.framework.utils.LogUtils;

import java.io.File;

/**
 * 文章item实体
 */
public class ArticleItem implements Parcelable {

    private String id;

    private int itemViewType;                                       //itemType，取值见ArticleItemType

    private int spanSize;

    private String title;                                           //title

    private String userImageFilePath;                                     //已经选择的图片
    /**
     * Filled either by setUserImage or lazily by getUserImage from userImageFilePath; a Parcel
     * copy carries it as a serialized File.
     */
    private File userImage;

    public File getUserImage() {
        // The File is built only while userImage is null; once set, later changes to
        // userImageFilePath do not affect the result unless setUserImage(null) clears it first.
        if (userImage == null) {
            if (!TextUtils.isEmpty(userImageFilePath)) {
                try {
                    userImage = new File(userImageFilePath);
                    // A path to a missing file gives null, and because userImage stays null the
                    // next call checks the path again.
                    if (!userImage.exists()) {
                        userImage = null;
                    }
                } catch (Exception e) {
                    // On an exception the stack trace is logged and whatever userImage holds at
                    // that point is returned.
                    LogUtils.e(Log.getStackTraceString(e));
                }
            }
        }
        return userImage;
    }

    public static final Parcelable.Creator<ArticleItem> CREATOR = new Parcelable.Creator<ArticleItem>() {
        @Override
        public ArticleItem createFromParcel(Parcel source) {
            return new ArticleItem(source);
        }

        @Override
        public ArticleItem[] newArray(int size) {
            return new ArticleItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.itemViewType);
        dest.writeString(this.title);
        dest.writeString(this.userImageFilePath);
        // File is Serializable, so it is written whole after the path; the constructor must read
        // it back at the same position.
        dest.writeSerializable(this.userImage);
        dest.writeInt(this.spanSize);
    }

    public ArticleItem() {
    }

    protected ArticleItem(Parcel in) {
        this.id = in.readString();
        this.itemViewType = in.readInt();
        this.title = in.readString();
        this.userImageFilePath = in.readString();
        // readSerializable returns Object, so the cast relies on the slot written by writeToParcel
        // holding a File or null.
        this.userImage = (File) in.readSerializable();
        this.spanSize = in.readInt();
    }

    public String getId() {
        return id;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public String getTitle() {
        return title;
    }

    public String getUserImageFilePath() {
        return userImageFilePath;
    }

    public ArticleItem setId(String id) {
        this.id = id;
        return this;
    }

    public ArticleItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public ArticleItem setSpanSize(int spanSize) {
        this.spanSize = spanSize;
        return this;
    }

    public ArticleItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public ArticleItem setUserImage(File userImage) {
        this.userImage = userImage;
        return this;
    }

    public ArticleItem setUserImageFilePath(String userImageFilePath) {
        this.userImageFilePath = userImageFilePath;
        return this;
    }
}
