/*
 * Holds one recitation result record: ids for the record, user, unit configuration, recite
 * resource, part and chapter, an mp3 address, a result JSON string and a recite type. It is
 * parceled as nine strings written and read in the same fixed order, and it is nested inside
 * ReciteContentBean through writeParcelable. The mp3 setter stores its input after passing it
 * through Common.getOssUrl, while every other setter stores its value as given.
 */
package com.evrovo.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

public class ReciteUserResultBean implements Parcelable {

    private String id;
    private String userId;
    private String moduleUnitConfigId;
    private String moduleResourceReciteId;
    private String partId;
    private String mp3Url;
    private String resultJson;
    private String reciteType;// 是否复习背诵  normal 普通背诵  revise 复习背诵
    private String chapterId;// Recite 当前章节id

    /**
     * getMp3Url returns the converted value; the Parcel constructor assigns the field directly, so
     * a parceled copy is not converted again.
     */
    public void setMp3Url(String mp3Url) {
        this.mp3Url = Common.getOssUrl(mp3Url);
    }

    public ReciteUserResultBean() {
    }

    /**
     * All nine fields are strings, so a change in order would not fail while reading but would
     * silently put each value in the wrong field; keep this order equal to writeToParcel.
     */
    protected ReciteUserResultBean(Parcel in) {
        id = in.readString();
        userId = in.readString();
        moduleUnitConfigId = in.readString();
        moduleResourceReciteId = in.readString();
        partId = in.readString();
        mp3Url = in.readString();
        resultJson = in.readString();
        reciteType = in.readString();
        chapterId = in.readString();
    }

    /**
     * Reached by readParcelable in ReciteContentBean once the class name written by
     * writeParcelable has been resolved with the given class loader.
     */
    public static final Creator<ReciteUserResultBean> CREATOR = new Creator<ReciteUserResultBean>() {
        @Override
        public ReciteUserResultBean createFromParcel(Parcel in) {
            return new ReciteUserResultBean(in);
        }

        @Override
        public ReciteUserResultBean[] newArray(int size) {
            return new ReciteUserResultBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(userId);
        dest.writeString(moduleUnitConfigId);
        dest.writeString(moduleResourceReciteId);
        dest.writeString(partId);
        dest.writeString(mp3Url);
        dest.writeString(resultJson);
        dest.writeString(reciteType);
        dest.writeString(chapterId);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getModuleUnitConfigId() {
        return moduleUnitConfigId;
    }

    public void setModuleUnitConfigId(String moduleUnitConfigId) {
        this.moduleUnitConfigId = moduleUnitConfigId;
    }

    public String getModuleResourceReciteId() {
        return moduleResourceReciteId;
    }

    public void setModuleResourceReciteId(String moduleResourceReciteId) {
        this.moduleResourceReciteId = moduleResourceReciteId;
    }

    public String getPartId() {
        return partId;
    }

    public void setPartId(String partId) {
        this.partId = partId;
    }

    public String getMp3Url() {
        return mp3Url;
    }

    public String getResultJson() {
        return resultJson;
    }

    public void setResultJson(String resultJson) {
        this.resultJson = resultJson;
    }

    public String getReciteType() {
        return reciteType;
    }

    public void setReciteType(String reciteType) {
        this.reciteType = reciteType;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }
}
