/*
 * Models a micro-class series and makes it Parcelable: its texts, media addresses, prices, counts,
 * free and exchange flags, and a play status. Prices, periodCount and vedioNum are kept as
 * strings, while viewNum, commodityPoint and playStatus are ints. The parcel constructor reads
 * every field in the order writeToParcel writes them, and CREATOR rebuilds items through it, so
 * the two field lists must change together.
 */
package com.evrovo.yyb.microclass.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 微课系列
 */
public class MicroClassSeriesListItem implements Parcelable {

    private String id;
    private String name;
    private String title;
    private String image;
    private String titleImg;
    private String video;
    private String intro;
    private String descrption;
    private String remark;
    private String classSystemTitle;
    /**
     * Both prices are strings. Nothing here converts or compares them, so an empty or non-numeric
     * value is passed on unchanged.
     */
    private String price;
    private String discountPrice;
    private String efectiveTerm;
    private String periodCount;
    private String vedioNum;
    /**
     * viewNum is 0 when it is never set.
     */
    private int viewNum;
    private int commodityPoint;
    /**
     * free and exchange start false, and each is parceled as one byte.
     */
    private boolean free;
    private boolean exchange;
    /**
     * Starts at -1, so an item that is never given a status reads as not yet studied rather than
     * as 0.
     */
    private int playStatus = -1;

    /**
     * 播放状态: -1 未学习, 0 学习中, 1 已学完
     */
    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    /**
     * fastjson is told not to use this overload when deserializing, so a JSON playStatus goes
     * through the int setter. Code can call this overload to map a watched flag: true gives 1 and
     * false gives 0. This overload never produces -1.
     */
    @JSONField(deserialize = false)
    public void setPlayStatus(boolean status) {
        this.playStatus = status ? 1 : 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getTitleImg() {
        return titleImg;
    }

    public String getVideo() {
        return video;
    }

    public String getIntro() {
        return intro;
    }

    public String getDescrption() {
        return descrption;
    }

    public String getRemark() {
        return remark;
    }

    public String getClassSystemTitle() {
        return classSystemTitle;
    }

    public String getPrice() {
        return price;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public String getEfectiveTerm() {
        return efectiveTerm;
    }

    public String getPeriodCount() {
        return periodCount;
    }

    public String getVedioNum() {
        return vedioNum;
    }

    public int getViewNum() {
        return viewNum;
    }

    public int getCommodityPoint() {
        return commodityPoint;
    }

    public boolean isFree() {
        return free;
    }

    public boolean isExchange() {
        return exchange;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    /**
     * Used to build an item field by field; all strings start null and playStatus starts at -1.
     */
    public MicroClassSeriesListItem() {
    }

    /**
     * Reads fifteen strings, two ints, two booleans stored as bytes, and then playStatus, matching
     * writeToParcel step for step. Any mismatch would shift every later field.
     */
    protected MicroClassSeriesListItem(Parcel in) {
        id = in.readString();
        name = in.readString();
        title = in.readString();
        image = in.readString();
        titleImg = in.readString();
        video = in.readString();
        intro = in.readString();
        descrption = in.readString();
        remark = in.readString();
        classSystemTitle = in.readString();
        price = in.readString();
        discountPrice = in.readString();
        efectiveTerm = in.readString();
        periodCount = in.readString();
        vedioNum = in.readString();
        viewNum = in.readInt();
        commodityPoint = in.readInt();
        // Any non-zero byte reads as true; writeToParcel writes only 1 or 0.
        free = in.readByte() != 0;
        exchange = in.readByte() != 0;
        // playStatus is parceled as its raw int, so -1, 0 and 1 all survive the trip.
        playStatus = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(image);
        dest.writeString(titleImg);
        dest.writeString(video);
        dest.writeString(intro);
        dest.writeString(descrption);
        dest.writeString(remark);
        dest.writeString(classSystemTitle);
        dest.writeString(price);
        dest.writeString(discountPrice);
        dest.writeString(efectiveTerm);
        dest.writeString(periodCount);
        dest.writeString(vedioNum);
        dest.writeInt(viewNum);
        dest.writeInt(commodityPoint);
        dest.writeByte(free ? (byte) 1 : (byte) 0);
        dest.writeByte(exchange ? (byte) 1 : (byte) 0);
        // Written last, after the two flag bytes, in the same slot the constructor reads it from.
        dest.writeInt(playStatus);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MicroClassSeriesListItem> CREATOR = new Creator<MicroClassSeriesListItem>() {
        @Override
        public MicroClassSeriesListItem createFromParcel(Parcel in) {
            return new MicroClassSeriesListItem(in);
        }

        @Override
        public MicroClassSeriesListItem[] newArray(int size) {
            return new MicroClassSeriesListItem[size];
        }
    };

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTitleImg(String titleImg) {
        this.titleImg = titleImg;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setDescrption(String descrption) {
        this.descrption = descrption;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setClassSystemTitle(String classSystemTitle) {
        this.classSystemTitle = classSystemTitle;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setEfectiveTerm(String efectiveTerm) {
        this.efectiveTerm = efectiveTerm;
    }

    public void setPeriodCount(String periodCount) {
        this.periodCount = periodCount;
    }

    public void setVedioNum(String vedioNum) {
        this.vedioNum = vedioNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    public void setCommodityPoint(int commodityPoint) {
        this.commodityPoint = commodityPoint;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public void setExchange(boolean exchange) {
        this.exchange = exchange;
    }
}
