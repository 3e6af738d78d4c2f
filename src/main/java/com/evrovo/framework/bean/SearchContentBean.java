/*
 * A titled group of search options, made of one title and a list of strings, passed between
 * components inside a Parcel. Its setters return this so they can be chained.
 */
package com.evrovo.framework.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SearchContentBean implements Parcelable {
    private String title; //标题
    private List<String> contents; //搜索选项

    /**
     * writeStringList records the list size before the items, so the reader must use a matching
     * string-list read such as createStringArrayList.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeStringList(this.contents);
    }

    public SearchContentBean() {
    }

    /**
     * createStringArrayList builds a new ArrayList, so the rebuilt object does not share a list
     * with the sender. A null list that was written comes back as null.
     */
    protected SearchContentBean(Parcel in) {
        this.title = in.readString();
        this.contents = in.createStringArrayList();
    }

    public static final Parcelable.Creator<SearchContentBean> CREATOR = new Parcelable.Creator<SearchContentBean>() {
        @Override
        public SearchContentBean createFromParcel(Parcel source) {
            return new SearchContentBean(source);
        }

        @Override
        public SearchContentBean[] newArray(int size) {
            return new SearchContentBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public List<String> getContents() {
        return contents;
    }

    public String getTitle() {
        return title;
    }

    public SearchContentBean setContents(List<String> contents) {
        this.contents = contents;
        return this;
    }

    public SearchContentBean setTitle(String title) {
        this.title = title;
        return this;
    }
}
