/*
 * Holds one banner or popup entry: text, images, publish and audience flags, and link addresses.
 * Image fields are passed through Common.getImgUrl as they are set, and androidVersion can be set
 * from text but is kept as an int. The Parcelable methods write and read every field in one fixed
 * order, so an item can be passed between Android components. isBottomBanner derives placement
 * from position.
 */
package com.evrovo.yyb.main.find.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.framework.base.Common;
import com.evrovo.framework.utils.Utils;

/**
 * Parcelable is implemented by hand: any added field must be written in writeToParcel and read in
 * the Parcel constructor at the same position.
 */
public class BannerItem
        implements Parcelable {

    private String id;
    private String createDate;
    private String updateDate;
    private String title;
    private String content;
    private String image;
    /**
     * hits and hitsZh are kept as the strings received; nothing here parses them as numbers.
     */
    private String hits;
    private String hitsZh;
    private String isTop;
    private String companyId;
    private String type;
    private String isPublish;
    /**
     * In a parcel, each boolean flag takes one byte, 1 for true and 0 for false.
     */
    private boolean isShare;
    private String sharePage;
    private String typeName;
    private String remarks;
    private String summary;
    private boolean androidShow;
    private boolean iosShow;
    private boolean teacherShow;
    private boolean studentShow;
    private boolean vipShow;
    /**
     * Read by isBottomBanner, where null, empty and "1" all mean bottom.
     */
    private String position;
    private String popupPicture;
    private String popupTitle;
    private String livestreamAddress;
    private String htmlAddress;
    /**
     * Stays 0 until a numeric value is set; text that fails the number check leaves the current
     * value.
     */
    private int androidVersion = 0;

    /**
     * @return 是否底部的banner条
     */
    public boolean isBottomBanner() {
        // A missing position counts as bottom: null or "" give true, "1" gives true, and "2" gives
        // false.
        if (TextUtils.isEmpty(position))
            return true;
        else {
            return "1".equals(position);
        }
    }

    public void setImage(String image) {
        // The stored value is whatever Common.getImgUrl returns for the raw input, so getImage can
        // differ from what was passed in; popupPicture is handled the same way.
        this.image = Common.getImgUrl(image);
    }

    public void setPopupPicture(String popupPicture) {
        this.popupPicture = Common.getImgUrl(popupPicture);
    }

    /**
     * Lets text fill the int field: "12" stores 12 and "abc" fails isNumber and is skipped. Any
     * exception from parseInt, such as for a value beyond int range, is swallowed and keeps the
     * old value.
     */
    public void setAndroidVersion(String androidVersion) {
        try {
            if (Utils.isNumber(androidVersion)) {
                this.androidVersion = Integer.parseInt(androidVersion);
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout; the Parcel constructor reads in the same sequence, and
        // any mismatch would shift every later field.
        dest.writeString(this.id);
        dest.writeString(this.createDate);
        dest.writeString(this.updateDate);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.image);
        dest.writeString(this.hits);
        dest.writeString(this.hitsZh);
        dest.writeString(this.isTop);
        dest.writeString(this.companyId);
        dest.writeString(this.type);
        dest.writeString(this.isPublish);
        dest.writeByte(this.isShare ? (byte) 1 : (byte) 0);
        dest.writeString(this.sharePage);
        dest.writeString(this.typeName);
        dest.writeString(this.remarks);
        dest.writeString(this.summary);
        dest.writeByte(this.androidShow ? (byte) 1 : (byte) 0);
        dest.writeByte(this.iosShow ? (byte) 1 : (byte) 0);
        dest.writeByte(this.teacherShow ? (byte) 1 : (byte) 0);
        dest.writeByte(this.studentShow ? (byte) 1 : (byte) 0);
        dest.writeByte(this.vipShow ? (byte) 1 : (byte) 0);
        dest.writeString(this.position);
        dest.writeString(this.popupPicture);
        dest.writeString(this.popupTitle);
        dest.writeString(this.livestreamAddress);
        dest.writeString(this.htmlAddress);
        // androidVersion is written last as an int and must stay paired with the readInt at the
        // end of the constructor.
        dest.writeInt(this.androidVersion);
    }

    /**
     * No-argument constructor for building an item field by field; strings start null, flags false
     * and androidVersion 0.
     */
    public BannerItem() {
    }

    /**
     * Assigns fields directly instead of calling setters, so image and popupPicture, already
     * converted before being written, are not passed through Common.getImgUrl a second time.
     */
    protected BannerItem(Parcel in) {
        this.id = in.readString();
        this.createDate = in.readString();
        this.updateDate = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.image = in.readString();
        this.hits = in.readString();
        this.hitsZh = in.readString();
        this.isTop = in.readString();
        this.companyId = in.readString();
        this.type = in.readString();
        this.isPublish = in.readString();
        // Any non-zero byte reads as true, matching the 1 written for true.
        this.isShare = in.readByte() != 0;
        this.sharePage = in.readString();
        this.typeName = in.readString();
        this.remarks = in.readString();
        this.summary = in.readString();
        this.androidShow = in.readByte() != 0;
        this.iosShow = in.readByte() != 0;
        this.teacherShow = in.readByte() != 0;
        this.studentShow = in.readByte() != 0;
        this.vipShow = in.readByte() != 0;
        this.position = in.readString();
        this.popupPicture = in.readString();
        this.popupTitle = in.readString();
        this.livestreamAddress = in.readString();
        this.htmlAddress = in.readString();
        this.androidVersion = in.readInt();
    }

    /**
     * Parcelable requires this to rebuild a BannerItem, or an array of them, from a Parcel.
     */
    public static final Parcelable.Creator<BannerItem> CREATOR = new Parcelable.Creator<BannerItem>() {
        @Override
        public BannerItem createFromParcel(Parcel source) {
            return new BannerItem(source);
        }

        @Override
        public BannerItem[] newArray(int size) {
            return new BannerItem[size];
        }
    };

    public String getId() {
        return this.id;
    }

    public String getCreateDate() {
        return this.createDate;
    }

    public String getUpdateDate() {
        return this.updateDate;
    }

    public String getTitle() {
        return this.title;
    }

    public String getContent() {
        return this.content;
    }

    public String getImage() {
        return this.image;
    }

    public String getHits() {
        return this.hits;
    }

    public String getHitsZh() {
        return this.hitsZh;
    }

    public String getIsTop() {
        return this.isTop;
    }

    public String getCompanyId() {
        return this.companyId;
    }

    public String getType() {
        return this.type;
    }

    public String getIsPublish() {
        return this.isPublish;
    }

    public boolean isShare() {
        return this.isShare;
    }

    public String getSharePage() {
        return this.sharePage;
    }

    public String getTypeName() {
        return this.typeName;
    }

    public String getRemarks() {
        return this.remarks;
    }

    public String getSummary() {
        return this.summary;
    }

    public boolean isAndroidShow() {
        return this.androidShow;
    }

    public boolean isIosShow() {
        return this.iosShow;
    }

    public boolean isTeacherShow() {
        return this.teacherShow;
    }

    public boolean isStudentShow() {
        return this.studentShow;
    }

    public boolean isVipShow() {
        return this.vipShow;
    }

    public String getPosition() {
        return this.position;
    }

    public String getPopupPicture() {
        return this.popupPicture;
    }

    public String getPopupTitle() {
        return this.popupTitle;
    }

    public String getLivestreamAddress() {
        return this.livestreamAddress;
    }

    public String getHtmlAddress() {
        return this.htmlAddress;
    }

    public int getAndroidVersion() {
        return this.androidVersion;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public void setHitsZh(String hitsZh) {
        this.hitsZh = hitsZh;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setIsPublish(String isPublish) {
        this.isPublish = isPublish;
    }

    public void setShare(boolean share) {
        isShare = share;
    }

    public void setSharePage(String sharePage) {
        this.sharePage = sharePage;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setAndroidShow(boolean androidShow) {
        this.androidShow = androidShow;
    }

    public void setIosShow(boolean iosShow) {
        this.iosShow = iosShow;
    }

    public void setTeacherShow(boolean teacherShow) {
        this.teacherShow = teacherShow;
    }

    public void setStudentShow(boolean studentShow) {
        this.studentShow = studentShow;
    }

    public void setVipShow(boolean vipShow) {
        this.vipShow = vipShow;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setPopupTitle(String popupTitle) {
        this.popupTitle = popupTitle;
    }

    public void setLivestreamAddress(String livestreamAddress) {
        this.livestreamAddress = livestreamAddress;
    }

    public void setHtmlAddress(String htmlAddress) {
        this.htmlAddress = htmlAddress;
    }

    /**
     * Unlike the String overload, this one stores the value with no check.
     */
    public void setAndroidVersion(int androidVersion) {
        this.androidVersion = androidVersion;
    }
}
