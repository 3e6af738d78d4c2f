/*
 * Describes one news entry (ids, dates, hit counts, title, summary, image, share page and type)
 * and can be sent through a Parcel. Two setters transform their input. setImage stores the result
 * of Common.getImgUrl, and setUpdateDate also fills the date field as a yyyy-MM-dd string. The
 * parcel constructor and writeToParcel share one fixed field order that differs from the
 * declaration order, and both sides must stay identical.
 */
package com.evrovo.yyb.main.extracurricular.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.framework.base.Common;
import com.evrovo.framework.utils.Utils;

import java.util.Calendar;

/**
 * ------ Content ------
 * 最新资讯消息类型
 *
 */


public class AppNewsItem implements Parcelable {
    /**
     * Android uses this to rebuild instances from a parcel and to allocate arrays of them.
     */
    public static final Creator<AppNewsItem> CREATOR = new Creator<AppNewsItem>() {
        @Override
        public AppNewsItem createFromParcel(Parcel source) {
            return new AppNewsItem(source);
        }

        @Override
        public AppNewsItem[] newArray(int size) {
            return new AppNewsItem[size];
        }
    };
    private String createDate;

    /**
     * Filled by setUpdateDate as well as by setDate.
     */
    private String date;

    private String hits;

    private String hitsZh;

    private String id;
    /**
     * Written to the parcel as one byte, between date and type.
     */
    private boolean is_share;

    private String image;

    private String sharePage;

    private String summary;

    private String title;

    private String type;

    private String typeName;

    private String updateDate;

    public AppNewsItem() {
    }

    /**
     * Assigns fields directly, bypassing setImage and setUpdateDate. Values therefore come back
     * exactly as written, with no further URL or date conversion.
     */
    protected AppNewsItem(Parcel in) {
        this.id = in.readString();
        this.createDate = in.readString();
        this.updateDate = in.readString();
        this.summary = in.readString();
        this.hits = in.readString();
        this.title = in.readString();
        this.image = in.readString();
        this.sharePage = in.readString();
        this.date = in.readString();
        // Any non-zero byte reads back as true.
        this.is_share = in.readByte() != 0;
        this.type = in.readString();
        this.typeName = in.readString();
        this.hitsZh = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes id first and then the dates. This sequence must match the parcel constructor
        // field for field.
        dest.writeString(this.id);
        dest.writeString(this.createDate);
        dest.writeString(this.updateDate);
        dest.writeString(this.summary);
        dest.writeString(this.hits);
        dest.writeString(this.title);
        dest.writeString(this.image);
        dest.writeString(this.sharePage);
        dest.writeString(this.date);
        dest.writeByte(this.is_share ? (byte) 1 : (byte) 0);
        dest.writeString(this.type);
        dest.writeString(this.typeName);
        dest.writeString(this.hitsZh);
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public String getHitsZh() {
        return hitsZh;
    }

    public void setHitsZh(String hitsZh) {
        this.hitsZh = hitsZh;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isIs_share() {
        return is_share;
    }

    public void setIs_share(boolean is_share) {
        this.is_share = is_share;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        // The raw value is not kept: getImage returns whatever Common.getImgUrl produced.
        this.image = Common.getImgUrl(image);
    }

    public String getSharePage() {
        return sharePage;
    }

    public void setSharePage(String sharePage) {
        this.sharePage = sharePage;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        // An empty or null value leaves both updateDate and date untouched.
        if (!TextUtils.isEmpty(updateDate)) {
            this.updateDate = updateDate;
            Calendar calendar = Calendar.getInstance();
            // The string is parsed by Utils.stringToDate, and the Calendar hands that same instant
            // on for formatting.
            calendar.setTime(Utils.stringToDate(updateDate));
            // Reformats the value as yyyy-MM-dd, so any time-of-day part kept by the parser is
            // dropped from date.
            setDate(Utils.dateToString(calendar.getTime(), "yyyy-MM-dd"));
        }

    }
}
