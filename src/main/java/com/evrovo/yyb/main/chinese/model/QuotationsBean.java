/*
 * Holds one quotation record and passes it through an Android Parcel. The record is the ids of the
 * quote, its user and its article, a nickname, the content text and a creation date kept as a
 * string. All six fields are strings, written by writeToParcel and read by the protected
 * constructor in declaration order.
 */
package com.evrovo.yyb.main.chinese.model;

import android.os.Parcel;
import android.os.Parcelable;

public class QuotationsBean implements Parcelable{

    private String id;
    private String userId;
    private String nickName;
    private String articleId;
    private String content;
    /**
     * Kept as a String; no parsing or format check happens in this class.
     */
    private String createDate;

    public QuotationsBean() {
    }

    /**
     * Must read in the order writeToParcel writes; a null string round-trips as null.
     */
    protected QuotationsBean(Parcel in) {
        id = in.readString();
        userId = in.readString();
        nickName = in.readString();
        articleId = in.readString();
        content = in.readString();
        createDate = in.readString();
    }

    /**
     * Android looks up this field by name to rebuild a QuotationsBean from a Parcel.
     */
    public static final Creator<QuotationsBean> CREATOR = new Creator<QuotationsBean>() {
        @Override
        public QuotationsBean createFromParcel(Parcel in) {
            return new QuotationsBean(in);
        }

        @Override
        public QuotationsBean[] newArray(int size) {
            return new QuotationsBean[size];
        }
    };

    public String getArticleId() {
        return articleId;
    }

    public String getContent() {
        return content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserId() {
        return userId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(userId);
        dest.writeString(nickName);
        dest.writeString(articleId);
        dest.writeString(content);
        dest.writeString(createDate);
    }
}
