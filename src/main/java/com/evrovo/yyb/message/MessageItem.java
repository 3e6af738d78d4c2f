/*
 * Carries one message record with its ids, text, award image, type, dates and a display switch,
 * and parcels it for passing between Android components. Data enters through setters or the Parcel
 * constructor. Only setAwardImage transforms its input, via Common.getImgUrl; every other setter
 * stores the value as given. writeToParcel and the Parcel constructor share one field order,
 * ending with showImage, and must stay aligned.
 */
package com.evrovo.yyb.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.framework.base.Common;

public class MessageItem implements Parcelable{

    private String id;
    private String title;
    private String content;
    private String awardImage;
    private int type;
    private String adId;
    private String createDate;
    private String updateDate;
    private String puserId;
    private String remarks;

    /**
     * Starts at 0 and is parcelled as the last int, so objects built with the no-argument
     * constructor carry 0 unless setShowImage is called.
     */
    private int showImage = 0;

    /**
     * Null or empty input is ignored rather than stored, so an earlier image value survives. Any
     * other value is replaced by what Common.getImgUrl returns for it.
     */
    public void setAwardImage(String awardImage) {
        if (!TextUtils.isEmpty(awardImage)){
            this.awardImage = Common.getImgUrl(awardImage);
        }
    }

    public int getShowImage() {
        return showImage;
    }

    public void setShowImage(int showImage) {
        this.showImage = showImage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.awardImage);
        dest.writeInt(this.type);
        dest.writeString(this.adId);
        dest.writeString(this.createDate);
        dest.writeString(this.updateDate);
        dest.writeString(this.puserId);
        dest.writeString(this.remarks);
        dest.writeInt(this.showImage);
    }

    public MessageItem() {
    }

    /**
     * Assigns awardImage straight from the parcel instead of through setAwardImage, so the value
     * already converted before writing is kept without a second getImgUrl call. The order of reads
     * mirrors writeToParcel field for field.
     */
    protected MessageItem(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.awardImage = in.readString();
        this.type = in.readInt();
        this.adId = in.readString();
        this.createDate = in.readString();
        this.updateDate = in.readString();
        this.puserId = in.readString();
        this.remarks = in.readString();
        this.showImage = in.readInt();
    }

    /**
     * createFromParcel hands the parcel to the protected constructor; newArray only allocates a
     * typed array of the requested length.
     */
    public static final Parcelable.Creator<MessageItem> CREATOR = new Parcelable.Creator<MessageItem>() {
        @Override
        public MessageItem createFromParcel(Parcel source) {
            return new MessageItem(source);
        }

        @Override
        public MessageItem[] newArray(int size) {
            return new MessageItem[size];
        }
    };

    public String getAdId() {
        return adId;
    }

    public String getAwardImage() {
        return awardImage;
    }

    public String getContent() {
        return content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getId() {
        return id;
    }

    public String getPuserId() {
        return puserId;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPuserId(String puserId) {
        this.puserId = puserId;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }
}
