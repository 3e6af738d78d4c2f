/*
 * Holds one titled group of words and makes it Parcelable, so it can travel inside a Bundle or
 * Intent. KnowListAdapter shows the title and passes the word list to a nested adapter.
 */
package com.evrovo.book.review.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 新词知识专项练习Bean
 */
public class KnowListBean implements Parcelable {
    private String title;
    private List<String> words;

    public KnowListBean() {
    }

    /**
     * Reads title and then words, the same order writeToParcel writes them. createStringArrayList
     * gives null back when a null list was written.
     */
    protected KnowListBean(Parcel in) {
        title = in.readString();
        words = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeStringList(words);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<KnowListBean> CREATOR = new Creator<KnowListBean>() {
        @Override
        public KnowListBean createFromParcel(Parcel in) {
            return new KnowListBean(in);
        }

        @Override
        public KnowListBean[] newArray(int size) {
            return new KnowListBean[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public List<String> getWords() {
        return words;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWords(List<String> words) {
        this.words = words;
    }
}
