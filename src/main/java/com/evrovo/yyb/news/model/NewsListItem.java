/*
 * Holds one news entry for the list views and passes it between components as a Parcelable. The
 * image setter turns a path into a full URL through Common.getOssUrl. The date setter keeps only
 * the yyyy-MM-dd part of any date that parses. The other setters store values as given.
 * writeToParcel and the Parcel constructor share one field order, ending with the share flag and
 * then the finish time.
 */
package com.evrovo.yyb.news.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.framework.base.Common;
import com.evrovo.framework.utils.Utils;

import java.util.Calendar;

public class NewsListItem implements Parcelable {
    /**
     * id : ff80808169a072f90170a93b2a940205
     * summary : 看图猜电影，看学生怎么猜更有趣，你知道英文怎么说吗？
     * title : 拜拜，黄瓜先生！短段跨媒体英语TCCS每周一格-中长段:最美的女孩最丑的妆
     * hits : 4
     * image : /userfiles/image/201809/201809111706593330.jpg
     * date : 2018-09-11
     * content : VOC每日英语 看图猜电影
     * is_share : true
     */

    private String id;
    private String summary;
    private String title;
    private String hits;
    private String image;
    /**
     * Set only through setDate, which keeps just the day part of the date.
     */
    private String date;
    private String sharePage;
    private String content;
    private boolean is_share;
    private int finishTime; // 视频完成时长


    public void setImage(String image) {
        // An empty or null path leaves image unchanged, which is null if it was never set.
        if(!TextUtils.isEmpty(image)) {
            this.image = Common.getOssUrl(image);
        }
    }

    public void setDate(String date) {
        if(!TextUtils.isEmpty(date)){
            Calendar calendar = Calendar.getInstance();
            // If the string does not parse, date keeps its previous value. If it does parse, any
            // time of day is dropped.
            if(Utils.stringToDate(date)!=null){
                calendar.setTime(Utils.stringToDate(date));
                this.date = Utils.dateToString(calendar.getTime(),"yyyy-MM-dd");
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor, with finishTime written last as an int.
        dest.writeString(this.id);
        dest.writeString(this.summary);
        dest.writeString(this.title);
        dest.writeString(this.hits);
        dest.writeString(this.image);
        dest.writeString(this.date);
        dest.writeString(this.sharePage);
        dest.writeString(this.content);
        // The share flag is one byte, 1 for true. The reader treats any non-zero byte as true.
        dest.writeByte(this.is_share ? (byte) 1 : (byte) 0);
        dest.writeInt(this.finishTime);
    }

    public NewsListItem() {
    }

    /**
     * Reads raw values without the setters, so an image URL that is already converted does not
     * pass through getOssUrl again.
     */
    protected NewsListItem(Parcel in) {
        this.id = in.readString();
        this.summary = in.readString();
        this.title = in.readString();
        this.hits = in.readString();
        this.image = in.readString();
        this.date = in.readString();
        this.sharePage = in.readString();
        this.content = in.readString();
        this.is_share = in.readByte() != 0;
        this.finishTime = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds items from a Parcel through the constructor above.
     */
    public static final Parcelable.Creator<NewsListItem> CREATOR = new Parcelable.Creator<NewsListItem>() {
        @Override
        public NewsListItem createFromParcel(Parcel source) {
            return new NewsListItem(source);
        }

        @Override
        public NewsListItem[] newArray(int size) {
            return new NewsListItem[size];
        }
    };

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public String getHits() {
        return hits;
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

    /**
     * Named after the field. The matching setter is setIs_share.
     */
    public boolean is_share() {
        return is_share;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_share(boolean is_share) {
        this.is_share = is_share;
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

    /**
     * Stored and parcelled as a plain int. It is 0 until set.
     */
    public int getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(int finishTime) {
        this.finishTime = finishTime;
    }
}
