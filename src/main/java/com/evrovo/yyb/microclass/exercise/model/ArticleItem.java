/*
 * Holds one list entry with an id, a view type, a title, a span size and an optional user image,
 * and carries it across Android Parcels. Setters return the same instance, so several values can
 * be set in one chained expression. The user image can come from a File set directly or from a
 * stored path, which the getter turns into a File on demand. writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.evrovo.yyb.microclass.exercise.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.evrovo.yyb.framework.utils.LogUtils;

import java.io.File;

public class ArticleItem implements Parcelable {

    private String id;
    private int itemViewType;
    private String title;
    private File userImage;

    private int spanSize;
    private String userImageFilePath;

    public String getId() {
        return id;
    }

    public ArticleItem setId(String id) {
        this.id = id;
        return this;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public ArticleItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public ArticleItem setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Builds the File from userImageFilePath only when no File is cached and the path is
     * non-empty. A path to a missing file leaves the field null, so each later call checks the
     * disk again until the file exists. Once a File is cached it is returned as is, even if the
     * path is changed afterwards.
     */
    public File getUserImage() {
        if(userImage == null && !TextUtils.isEmpty(userImageFilePath)){
            try{
                userImage = new File(userImageFilePath);
                if(!userImage.exists()){
                    userImage = null;
                }
            }catch (Exception e){
                // Any exception while building or checking the File is logged and swallowed, and
                // the method returns whatever userImage holds at that point.
                LogUtils.log(Log.getStackTraceString(e));
            }
        }
        return userImage;
    }

    public ArticleItem setUserImage(File userImage) {
        this.userImage = userImage;
        return this;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public ArticleItem setSpanSize(int spanSize) {
        this.spanSize = spanSize;
        return this;
    }

    public String getUserImageFilePath() {
        return userImageFilePath;
    }

    public ArticleItem setUserImageFilePath(String userImageFilePath) {
        this.userImageFilePath = userImageFilePath;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go out as id, view type, title, path, serialized File, span size. The Parcel
        // constructor reads them back in this exact order, so adding or moving a field means
        // changing both places.
        dest.writeString(this.id);
        dest.writeInt(this.itemViewType);
        dest.writeString(this.title);
        dest.writeString(this.userImageFilePath);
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
        this.userImage = (File)in.readSerializable();
        this.spanSize = in.readInt();
    }

    public static final Creator<ArticleItem> CREATOR = new Creator<ArticleItem>() {
        @Override
        public ArticleItem createFromParcel(Parcel source) {
            return new ArticleItem(source);
        }

        @Override
        public ArticleItem[] newArray(int size) {
            return new ArticleItem[size];
        }
    };
}
