/*
 * A Parcelable value for one comment on a work: its id, star count, text, the commenter's photo
 * and name, and the creation date. It can be passed between Android components in a Parcel, using
 * the CREATOR and the two methods that read and write the fields in the same order.
 */
package com.evrovo.yyb.dubbing.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 作品的一条评价：星级、内容、评价人头像与姓名、时间。
 */
public class KanTuPeiYinEvaluateListItem implements Parcelable {

    private String id;
    private int star;
    private String content;
    private String userPhoto;
    private String userName;
    private String createDate;

    public KanTuPeiYinEvaluateListItem() {
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them: id, star, content,
     * userPhoto, userName, createDate. A mismatch would shift the values into the wrong fields.
     */
    protected KanTuPeiYinEvaluateListItem(Parcel in) {
        id = in.readString();
        star = in.readInt();
        content = in.readString();
        userPhoto = in.readString();
        userName = in.readString();
        createDate = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any new field must be added here and in the Parcel constructor at the same place in the
        // order.
        dest.writeString(id);
        dest.writeInt(star);
        dest.writeString(content);
        dest.writeString(userPhoto);
        dest.writeString(userName);
        dest.writeString(createDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild items and arrays from a Parcel, for example when a list of them
     * is put in an Intent.
     */
    public static final Creator<KanTuPeiYinEvaluateListItem> CREATOR = new Creator<KanTuPeiYinEvaluateListItem>() {
        @Override
        public KanTuPeiYinEvaluateListItem createFromParcel(Parcel in) {
            return new KanTuPeiYinEvaluateListItem(in);
        }

        @Override
        public KanTuPeiYinEvaluateListItem[] newArray(int size) {
            return new KanTuPeiYinEvaluateListItem[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
