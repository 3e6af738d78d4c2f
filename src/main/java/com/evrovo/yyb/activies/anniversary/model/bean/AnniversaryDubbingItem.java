/*
 * Carries one dubbing entry (its text, translation, two audio links and an integer audio time)
 * between Android components as a Parcelable. The two URL setters pass their input through
 * Common.getOssUrl before storing it, and getMp3Url falls back to the second link when the first
 * is empty. writeToParcel and the Parcel constructor must list the fields in the same order, which
 * differs from the declaration order because mp3Time comes before translate.
 */
package com.evrovo.yyb.activies.anniversary.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.framework.base.Common;

public class AnniversaryDubbingItem implements Parcelable {

    private String id;
    private String createDate;
    private String updateDate;
    private String disable;
    private String content;
    private String orders;
    private String mp3Url;
    private String mp3UrlRes;
    private String translate;
    private int mp3Time;

    public String getMp3UrlRes(){
        return mp3UrlRes;
    }

    public String getMp3Url() {
        // TextUtils.isEmpty is true for both null and "", so an unset or empty mp3Url returns
        // mp3UrlRes instead, which may itself be null.
        if (TextUtils.isEmpty(mp3Url)){
            return getMp3UrlRes();
        }
        return mp3Url;
    }

    public void setMp3Url(String mp3Url) {
        // The field keeps the value returned by Common.getOssUrl, not the raw argument, so
        // getMp3Url returns the converted link.
        this.mp3Url = Common.getOssUrl(mp3Url);
    }

    public void setMp3UrlRes(String mp3UrlRes) {
        this.mp3UrlRes = Common.getOssUrl(mp3UrlRes);
    }

    public AnniversaryDubbingItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes must stay in step with the reads in the Parcel constructor; inserting or moving a
        // field on one side only shifts every later value.
        dest.writeString(this.id);
        dest.writeString(this.createDate);
        dest.writeString(this.updateDate);
        dest.writeString(this.disable);
        dest.writeString(this.content);
        dest.writeString(this.orders);
        dest.writeString(this.mp3Url);
        dest.writeString(this.mp3UrlRes);
        dest.writeInt(this.mp3Time);
        dest.writeString(this.translate);
    }

    /**
     * Assigns fields directly instead of using the setters, so links read back are not passed
     * through Common.getOssUrl a second time.
     */
    protected AnniversaryDubbingItem(Parcel in) {
        this.id = in.readString();
        this.createDate = in.readString();
        this.updateDate = in.readString();
        this.disable = in.readString();
        this.content = in.readString();
        this.orders = in.readString();
        this.mp3Url = in.readString();
        this.mp3UrlRes = in.readString();
        this.mp3Time = in.readInt();
        this.translate = in.readString();
    }

    public static final Parcelable.Creator<AnniversaryDubbingItem> CREATOR = new Parcelable.Creator<AnniversaryDubbingItem>() {
        @Override
        public AnniversaryDubbingItem createFromParcel(Parcel source) {
            return new AnniversaryDubbingItem(source);
        }

        @Override
        public AnniversaryDubbingItem[] newArray(int size) {
            return new AnniversaryDubbingItem[size];
        }
    };

    public String getContent() {
        return content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getDisable() {
        return disable;
    }

    public String getId() {
        return id;
    }

    public int getMp3Time() {
        return mp3Time;
    }

    public String getOrders() {
        return orders;
    }

    public String getTranslate() {
        return translate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDisable(String disable) {
        this.disable = disable;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMp3Time(int mp3Time) {
        this.mp3Time = mp3Time;
    }

    public void setOrders(String orders) {
        this.orders = orders;
    }

    public void setTranslate(String translate) {
        this.translate = translate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }
}
