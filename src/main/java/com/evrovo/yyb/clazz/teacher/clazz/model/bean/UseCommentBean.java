/*
 * Holds one comment entry, made of an id, a title, the content text and an int sort. It offers
 * chaining setters and Parcel support that writes content, id, sort and title in that order.
 */
package com.evrovo.yyb.clazz.teacher.clazz.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UseCommentBean implements Parcelable {

    public static final Parcelable.Creator<UseCommentBean> CREATOR = new Parcelable.Creator<UseCommentBean>() {
        @Override
        public UseCommentBean createFromParcel(Parcel source) {
            return new UseCommentBean(source);
        }

        @Override
        public UseCommentBean[] newArray(int size) {
            return new UseCommentBean[size];
        }
    };
    private String id;

    private String content;

    private String title;

    private int sort;

    /**
     * Each setter returns this, so several can be chained, as in new
     * UseCommentBean().setId(a).setTitle(b).setSort(1).
     */
    public UseCommentBean setContent(String content) {
        this.content = content;
        return this;
    }

    public UseCommentBean setId(String id) {
        this.id = id;
        return this;
    }

    public UseCommentBean setSort(int sort) {
        this.sort = sort;
        return this;
    }

    public UseCommentBean setTitle(String title) {
        this.title = title;
        return this;
    }

    public UseCommentBean() {
    }

    /**
     * The read order (content, id, sort, title) differs from the declaration order. It must match
     * writeToParcel exactly, with the int read in third position.
     */
    protected UseCommentBean(Parcel in) {
        this.content = in.readString();
        this.id = in.readString();
        this.sort = in.readInt();
        this.title = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        dest.writeString(this.id);
        dest.writeInt(this.sort);
        dest.writeString(this.title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public int getSort() {
        return sort;
    }

    public String getTitle() {
        return title;
    }
}
