/*
 * Holds one contest entry and can be passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor both handle the four strings in the order id, title,
 * content, image. Changing one method without the other brings the fields back shifted, for
 * example with the title landing in id.
 */
package com.evrovo.yyb.contest.module.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 大赛: one contest in the contest list (title, description, picture).
 */
public class ContestItemBean implements Parcelable {

    private String id;
    private String title;
    private String content;
    private String image;

    public ContestItemBean() {
    }

    protected ContestItemBean(Parcel in) {
        id = in.readString();
        title = in.readString();
        content = in.readString();
        image = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(image);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Rebuilds an entry through the Parcel constructor, so all four strings come back in their
     * write order.
     */
    public static final Creator<ContestItemBean> CREATOR = new Creator<ContestItemBean>() {
        @Override
        public ContestItemBean createFromParcel(Parcel in) {
            return new ContestItemBean(in);
        }

        @Override
        public ContestItemBean[] newArray(int size) {
            return new ContestItemBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
