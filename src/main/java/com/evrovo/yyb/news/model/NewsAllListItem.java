/*
 * Holds one news entry from the list response and passes it between components as a Parcelable.
 * Two setters reshape their input. setUpdateDate keeps the raw string and also derives the date
 * field in yyyy-MM-dd form. setImage turns a path into a full URL through Common.getBookImgUrl.
 * writeToParcel and the Parcel constructor use the same field order, which is how values line up
 * when they are read back.
 */
package com.evrovo.yyb.news.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.framework.base.Common;
import com.evrovo.framework.utils.Utils;

import java.util.Calendar;

@SuppressWarnings("unused")
public class NewsAllListItem implements Parcelable {

    /**
     * When fastjson parses this class in NewsAllModel, it fills fields through these setters, so
     * the two custom setters shape the parsed values.
     */
    private String id;
    private String createDate;
    private String updateDate;
    private String title;  //标题
    private String summary;  //摘要
    private String image;  //图片
    private String hits;
    /**
     * Filled by setUpdateDate with the day part of the update time. Its own setter stores a value
     * as given.
     */
    private String date;
    private String hitsZh;
    private boolean isTop;
    private String companyId;
    private String type;
    private boolean isPublish;
    private boolean isShare;
    private String typeName;
    private String sharePage;
    private String content;

    /**
     * The full update string is kept in updateDate, and date gets only its year-month-day part,
     * with any time of day dropped. Empty or null input leaves both fields unchanged.
     */
    public void setUpdateDate(String updateDate) {
        if(!TextUtils.isEmpty(updateDate)){
            this.updateDate = updateDate;
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(Utils.stringToDate(updateDate));

            String mouth = Utils.dateToString(calendar.getTime(),"yyyy-MM-dd");

            setDate(mouth);
        }
    }

    public void setImage(String image) {
        // An empty or null path leaves image as it was instead of passing it to getBookImgUrl.
        if(!TextUtils.isEmpty(image)){
            this.image = Common.getBookImgUrl(image);
        }

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor. A new field must be written and
        // read at the same position.
        dest.writeString(this.id);
        dest.writeString(this.createDate);
        dest.writeString(this.updateDate);
        dest.writeString(this.title);
        dest.writeString(this.summary);
        dest.writeString(this.image);
        dest.writeString(this.hits);
        dest.writeString(this.hitsZh);
        // Each boolean is written as one byte, 1 for true and 0 for false. The reader treats any
        // non-zero byte as true.
        dest.writeByte(this.isTop ? (byte) 1 : (byte) 0);
        dest.writeString(this.companyId);
        dest.writeString(this.type);
        dest.writeByte(this.isPublish ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShare ? (byte) 1 : (byte) 0);
        dest.writeString(this.typeName);
        dest.writeString(this.sharePage);
        dest.writeString(this.content);
    }

    public NewsAllListItem() {
    }

    /**
     * Reads fields directly rather than through the setters, so the image URL is not passed
     * through getBookImgUrl a second time.
     */
    protected NewsAllListItem(Parcel in) {
        this.id = in.readString();
        this.createDate = in.readString();
        this.updateDate = in.readString();
        this.title = in.readString();
        this.summary = in.readString();
        this.image = in.readString();
        this.hits = in.readString();
        this.hitsZh = in.readString();
        this.isTop = in.readByte() != 0;
        this.companyId = in.readString();
        this.type = in.readString();
        this.isPublish = in.readByte() != 0;
        this.isShare = in.readByte() != 0;
        this.typeName = in.readString();
        this.sharePage = in.readString();
        this.content = in.readString();
    }

    /**
     * Required by Parcelable to rebuild single items and arrays of items from a Parcel.
     */
    public static final Parcelable.Creator<NewsAllListItem> CREATOR = new Parcelable.Creator<NewsAllListItem>() {
        @Override
        public NewsAllListItem createFromParcel(Parcel source) {
            return new NewsAllListItem(source);
        }

        @Override
        public NewsAllListItem[] newArray(int size) {
            return new NewsAllListItem[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getContent() {
        return content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getDate() {
        return date;
    }

    public String getHits() {
        return hits;
    }

    public String getHitsZh() {
        return hitsZh;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getSharePage() {
        return sharePage;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public boolean isPublish() {
        return isPublish;
    }

    public boolean isShare() {
        return isShare;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    /**
     * Unlike setUpdateDate, this setter stores the value without reformatting it.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public void setHitsZh(String hitsZh) {
        this.hitsZh = hitsZh;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPublish(boolean publish) {
        isPublish = publish;
    }

    public void setShare(boolean share) {
        isShare = share;
    }

    public void setSharePage(String sharePage) {
        this.sharePage = sharePage;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
