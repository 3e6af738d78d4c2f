/*
 * Parcelable record of one user quotation: ids of the quote, user and article, the article name,
 * the quoted text and a creation date string. It also holds two flags for sorting and selection,
 * which travel in the parcel as single bytes after the six strings.
 */
package com.evrovo.yyb.main.chinese.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserQuotationsBean implements Parcelable {

    private String id;
    private String userId;
    private String articleId;
    private String articleName;
    private String content;
    private String createDate;

    private boolean isSort;
    private boolean isChecked;

    /**
     * Package-private, so code outside this package cannot call new UserQuotationsBean() directly.
     */
    UserQuotationsBean(){

    }

    protected UserQuotationsBean(Parcel in) {
        id = in.readString();
        userId = in.readString();
        articleId = in.readString();
        articleName = in.readString();
        content = in.readString();
        createDate = in.readString();
        // Any non-zero byte reads as true. writeToParcel only writes 1 or 0, so a checked,
        // unsorted item round-trips as isSort false and isChecked true.
        isSort = in.readByte() != 0;
        isChecked = in.readByte() != 0;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getArticleName() {
        return articleName;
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

    public String getUserId() {
        return userId;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isSort() {
        return isSort;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setArticleName(String articleName) {
        this.articleName = articleName;
    }

    /**
     * The boolean setters drop the is prefix (setChecked, setSort), while the getters keep it.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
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

    public void setSort(boolean sort) {
        isSort = sort;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must mirror the parcel constructor: six strings, then isSort, then isChecked.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(userId);
        dest.writeString(articleId);
        dest.writeString(articleName);
        dest.writeString(content);
        dest.writeString(createDate);
        dest.writeByte((byte) (isSort ? 1 : 0));
        dest.writeByte((byte) (isChecked ? 1 : 0));
    }

    public static final Creator<UserQuotationsBean> CREATOR = new Creator<UserQuotationsBean>() {
        @Override
        public UserQuotationsBean createFromParcel(Parcel source) {
            return new UserQuotationsBean(source);
        }

        @Override
        public UserQuotationsBean[] newArray(int size) {
            return new UserQuotationsBean[size];
        }
    };

}
