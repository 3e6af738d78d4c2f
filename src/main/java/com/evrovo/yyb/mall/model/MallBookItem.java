/*
 * Holds one mall book's id, title, remarks, image and price, and lets Android pass it between
 * components as a Parcelable. writeToParcel writes the five fields in a fixed order, and CREATOR
 * rebuilds the object through the Parcel constructor, which reads them back in that same order.
 */
package com.evrovo.yyb.mall.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商城图书: a book of the mall list; tbId is the Taobao goods id or address.
 */
public class MallBookItem implements Parcelable {

    private String tbId;
    private String title;
    private String remarks;
    private String image;
    /**
     * Price in yuan as a float, written with writeFloat and read back with readFloat, so the
     * parceled value is the same float.
     */
    private float priceYuan;

    public MallBookItem() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A new field must be added
     * at the same position in both methods, or every later field is read from the wrong bytes.
     */
    protected MallBookItem(Parcel in) {
        tbId = in.readString();
        title = in.readString();
        remarks = in.readString();
        image = in.readString();
        priceYuan = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tbId);
        dest.writeString(title);
        dest.writeString(remarks);
        dest.writeString(image);
        dest.writeFloat(priceYuan);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MallBookItem> CREATOR = new Creator<MallBookItem>() {
        @Override
        public MallBookItem createFromParcel(Parcel in) {
            return new MallBookItem(in);
        }

        @Override
        public MallBookItem[] newArray(int size) {
            return new MallBookItem[size];
        }
    };

    public String getTbId() {
        return tbId;
    }

    public void setTbId(String tbId) {
        this.tbId = tbId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public float getPriceYuan() {
        return priceYuan;
    }

    public void setPriceYuan(float priceYuan) {
        this.priceYuan = priceYuan;
    }
}
