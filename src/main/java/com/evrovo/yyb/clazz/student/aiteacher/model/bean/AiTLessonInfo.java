/*
 * Holds the fields of one lesson as plain mutable properties and lets Android move them between
 * components through a Parcel. writeToParcel emits ten values in a fixed order, and the protected
 * Parcel constructor, reached through CREATOR, reads them back in that same order. The two
 * sequences must stay in step whenever a field is added, removed or retyped. The class only stores
 * what it is given and checks no value.
 */
package com.evrovo.yyb.clazz.student.aiteacher.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * AI课程信息
 *
 */
public class AiTLessonInfo implements Parcelable {

    private String id;
    private String title;
    private String desc;
    private int type;
    private int wtId;
    private String articleUid;
    private String resourceUrl;
    private String resourceName;

    private int starNum;
    private String answerId;

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public int getStarNum() {
        return starNum;
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }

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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getWtId() {
        return wtId;
    }

    public void setWtId(int wtId) {
        this.wtId = wtId;
    }

    public String getArticleUid() {
        return articleUid;
    }

    public void setArticleUid(String articleUid) {
        this.articleUid = articleUid;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    /**
     * Leaves every String null and every int zero; callers fill the object through the setters.
     */
    public AiTLessonInfo() {}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is string, string, string, int, int, then three strings, an int and a string. The
        // Parcel keeps no field names, so each read in the constructor picks up whatever value
        // sits at its position. writeString accepts null, so unset fields travel as null.
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.desc);
        dest.writeInt(this.type);
        dest.writeInt(this.wtId);
        dest.writeString(this.articleUid);
        dest.writeString(this.resourceUrl);
        dest.writeString(this.resourceName);
        dest.writeInt(this.starNum);
        dest.writeString(this.answerId);
    }

    @Override
    public int describeContents() {
        // Zero says the parcel carries no file descriptors, which fits because only Strings and
        // ints are written.
        return 0;
    }

    /**
     * Must read exactly the sequence writeToParcel writes. Swapping, say, type and wtId would
     * silently exchange their values, and reading a String where an int was written shifts every
     * later field.
     */
    protected AiTLessonInfo(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.desc = in.readString();
        this.type = in.readInt();
        this.wtId = in.readInt();
        this.articleUid = in.readString();
        this.resourceUrl = in.readString();
        this.resourceName = in.readString();
        this.starNum = in.readInt();
        this.answerId = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild an instance and newArray to size arrays of them;
     * both rely on the protected constructor above.
     */
    public static final Creator<AiTLessonInfo> CREATOR = new Creator<AiTLessonInfo>() {
        public AiTLessonInfo createFromParcel(Parcel source) {
            return new AiTLessonInfo(source);
        }

        public AiTLessonInfo[] newArray(int size) {
            return new AiTLessonInfo[size];
        }
    };
}
