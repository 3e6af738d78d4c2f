/*
 * Carries one share request's content between the share helpers: link target, title, description,
 * cover URL or drawable id, bitmap, thumbnail bytes and a flag choosing WeChat chat or timeline.
 * It is Parcelable, so it can be passed in an Intent or Bundle. writeToParcel and the Parcel
 * constructor must write and read the fields in exactly the same order and types.
 */
package com.evrovo.framework.share;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class ShareItem implements Parcelable {
    // 封面图片地址
    private String cover;
    // 封面图片资源id
    private int coverResId;
    // 要分享到链接地址
    private String target;
    // 标题
    private String title;
    // 描述
    private String desc;

    private Bitmap shareBitmap;

    /**
     * True selects the one-to-one chat scene and false the timeline when WXHelper sends the
     * message; the WXHelper share methods set it themselves.
     */
    private boolean isWeixin;

    // 分享缩略图
    private byte[] thumbData;
    private String shareUrl;

    public ShareItem() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cover);
        dest.writeInt(this.coverResId);
        dest.writeString(this.target);
        dest.writeString(this.title);
        dest.writeString(this.desc);
        dest.writeParcelable(this.shareBitmap, flags);
        // The flag is written as a single byte, 1 or 0, and read back so that any nonzero byte
        // means true.
        dest.writeByte(this.isWeixin ? (byte) 1 : (byte) 0);
        // writeByteArray and createByteArray both accept a null array, so an item without a
        // thumbnail comes back with a null thumbnail.
        dest.writeByteArray(this.thumbData);
        dest.writeString(this.shareUrl);
    }

    protected ShareItem(Parcel in) {
        this.cover = in.readString();
        this.coverResId = in.readInt();
        this.target = in.readString();
        this.title = in.readString();
        this.desc = in.readString();
        // Bitmap's class loader is passed so the nested Parcelable can be recreated on the reading
        // side.
        this.shareBitmap = in.readParcelable(Bitmap.class.getClassLoader());
        this.isWeixin = in.readByte() != 0;
        this.thumbData = in.createByteArray();
        this.shareUrl = in.readString();
    }

    public static final Creator<ShareItem> CREATOR = new Creator<ShareItem>() {
        @Override
        public ShareItem createFromParcel(Parcel source) {
            return new ShareItem(source);
        }

        @Override
        public ShareItem[] newArray(int size) {
            return new ShareItem[size];
        }
    };

    public String getCover() {
        return cover;
    }

    public int getCoverResId() {
        return coverResId;
    }

    public String getDesc() {
        return desc;
    }

    public Bitmap getShareBitmap() {
        return shareBitmap;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getTarget() {
        return target;
    }

    public byte[] getThumbData() {
        return thumbData;
    }

    public String getTitle() {
        return title;
    }

    public boolean isWeixin() {
        return isWeixin;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCoverResId(int coverResId) {
        this.coverResId = coverResId;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setShareBitmap(Bitmap shareBitmap) {
        this.shareBitmap = shareBitmap;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setThumbData(byte[] thumbData) {
        this.thumbData = thumbData;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWeixin(boolean weixin) {
        isWeixin = weixin;
    }
}
