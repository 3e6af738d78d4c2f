/*
 * Holds a user's head-portrait entry (id, status, portrait id, image, level, name, points and
 * text) and carries it through an Android Parcel. setImage is the one setter that does not store
 * its argument as is: it keeps the result of Common.getOssUrl instead. writeToParcel writes the
 * stored fields in a fixed order, and the Parcel constructor and readFromParcel restore them
 * directly into the fields. The restore path bypasses setImage, so a rebuilt bean keeps the image
 * value that was written and does not pass it through Common.getOssUrl a second time.
 */
package com.evrovo.yyb.main.profile.scan.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

public class ExerciseUserHeadBean implements Parcelable {

    /**
     * Exposed as getId and setId despite the field's prefix; it is the first value in the Parcel.
     */
    private String mId;
    private int status;
    private String headPortraitId;
    private String image;
    private String userLevel;
    private String name;
    private int point;
    private String content;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getHeadPortraitId() {
        return headPortraitId;
    }

    public void setHeadPortraitId(String headPortraitId) {
        this.headPortraitId = headPortraitId;
    }

    public String getImage() {
        return image;
    }

    /**
     * Stores whatever Common.getOssUrl returns for the argument, so getImage gives back the
     * converted value, not the string that was passed in.
     */
    public void setImage(String image) {
        this.image = Common.getOssUrl(image);
    }

    public String getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ExerciseUserHeadBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeInt(this.status);
        dest.writeString(this.headPortraitId);
        dest.writeString(this.image);
        dest.writeString(this.userLevel);
        dest.writeString(this.name);
        dest.writeInt(this.point);
        dest.writeString(this.content);
    }

    /**
     * Assigns image straight from the Parcel rather than through setImage, so a value already
     * converted before parcelling is restored unchanged.
     */
    public void readFromParcel(Parcel source) {
        this.mId = source.readString();
        this.status = source.readInt();
        this.headPortraitId = source.readString();
        this.image = source.readString();
        this.userLevel = source.readString();
        this.name = source.readString();
        this.point = source.readInt();
        this.content = source.readString();
    }

    /**
     * Mirrors readFromParcel and is reached through CREATOR; all three parcel methods must list
     * the fields in the same order.
     */
    protected ExerciseUserHeadBean(Parcel in) {
        this.mId = in.readString();
        this.status = in.readInt();
        this.headPortraitId = in.readString();
        this.image = in.readString();
        this.userLevel = in.readString();
        this.name = in.readString();
        this.point = in.readInt();
        this.content = in.readString();
    }

    public static final Creator<ExerciseUserHeadBean> CREATOR = new Creator<ExerciseUserHeadBean>() {
        @Override
        public ExerciseUserHeadBean createFromParcel(Parcel source) {
            return new ExerciseUserHeadBean(source);
        }

        @Override
        public ExerciseUserHeadBean[] newArray(int size) {
            return new ExerciseUserHeadBean[size];
        }
    };
}
