/*
 * Parcelable model for one goods entry that can be exchanged for points. MallModel fills it from
 * JSON, and MallPresenter then sets its canexchange and showNum flags before the view receives it.
 * Ten fields are written to and read from a Parcel in one fixed order, so adding a field means
 * changing writeToParcel and the Parcel constructor at the same position.
 */
package com.evrovo.yyb.point.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.framework.base.Common;

public class GoodsItem implements Parcelable {
    private String id;//商品id
    private int point;//积分
    private String image;//商品图片
    private String name;//商品名称
    private String dubbingId;//配音课 课程id
    private boolean dubbinghasBuy;//配音课程 是否已经兑换过
    /**
     * MallPresenter recomputes this from the user's point balance; it stays false until then, or
     * when no balance is available.
     */
    private boolean isCanexchange = false;//是否可兑换

    /**
     * MallPresenter sets this to true only for goods with no dubbingId and an id other than one
     * fixed product id.
     */
    private boolean isShowNum = false;// 是否显示商品数量
    /**
     * These defaults of 100 and 1 remain whenever the source data sets no value. A parcelled copy
     * takes whatever value was written.
     */
    private int maxNum = 100;
    private int buyNum = 1;

    /**
     * For a non-empty value, this stores the result of Common.getImgUrl. On null or empty input it
     * leaves the previous image untouched. The Parcel constructor assigns the stored string
     * directly, so the conversion is not applied a second time.
     */
    public void setImage(String image) {
        if (!TextUtils.isEmpty(image)) {
            this.image = Common.getImgUrl(image);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.point);
        dest.writeString(this.image);
        dest.writeString(this.name);
        dest.writeString(this.dubbingId);
        // Each boolean is written as a single byte and read back as true when the byte is
        // non-zero.
        dest.writeByte(this.dubbinghasBuy ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCanexchange ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShowNum ? (byte) 1 : (byte) 0);
        dest.writeInt(this.maxNum);
        dest.writeInt(this.buyNum);
    }

    public GoodsItem() {
    }

    /**
     * The read order must mirror writeToParcel field for field; any mismatch shifts every later
     * value.
     */
    protected GoodsItem(Parcel in) {
        this.id = in.readString();
        this.point = in.readInt();
        this.image = in.readString();
        this.name = in.readString();
        this.dubbingId = in.readString();
        this.dubbinghasBuy = in.readByte() != 0;
        this.isCanexchange = in.readByte() != 0;
        this.isShowNum = in.readByte() != 0;
        this.maxNum = in.readInt();
        this.buyNum = in.readInt();
    }

    public static final Parcelable.Creator<GoodsItem> CREATOR = new Parcelable.Creator<GoodsItem>() {
        public GoodsItem createFromParcel(Parcel source) {
            return new GoodsItem(source);
        }

        public GoodsItem[] newArray(int size) {
            return new GoodsItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public String getDubbingId() {
        return dubbingId;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public String getName() {
        return name;
    }

    public int getPoint() {
        return point;
    }

    public boolean isCanexchange() {
        return isCanexchange;
    }

    public boolean isDubbinghasBuy() {
        return dubbinghasBuy;
    }

    public boolean isShowNum() {
        return isShowNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setCanexchange(boolean canexchange) {
        isCanexchange = canexchange;
    }

    public void setDubbingId(String dubbingId) {
        this.dubbingId = dubbingId;
    }

    public void setDubbinghasBuy(boolean dubbinghasBuy) {
        this.dubbinghasBuy = dubbinghasBuy;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setShowNum(boolean showNum) {
        isShowNum = showNum;
    }
}
