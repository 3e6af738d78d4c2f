/*
 * Links a word to a label by their ids, together with a creation date and the nested LabelBean,
 * and carries that link through a Parcel so WordListBean can write and rebuild its label list.
 * writeToParcel and the Parcel constructor handle id, createDate, baseLabelId, baseWordId and
 * label in the same order. The field declarations list them differently, and the order that
 * matters is the one used in those two methods.
 */
package com.evrovo.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WrodLabelListBean implements Parcelable {
    private String baseLabelId;
    private String baseWordId;
    private String createDate;
    private String id;
    private LabelBean label;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.createDate);
        dest.writeString(this.baseLabelId);
        dest.writeString(this.baseWordId);
        dest.writeParcelable(this.label, flags);
    }

    public WrodLabelListBean() {
    }

    protected WrodLabelListBean(Parcel in) {
        this.id = in.readString();
        this.createDate = in.readString();
        this.baseLabelId = in.readString();
        this.baseWordId = in.readString();
        // LabelBean's class loader lets the Parcel recreate the nested label; a null label comes
        // back as null.
        this.label = in.readParcelable(LabelBean.class.getClassLoader());
    }

    /**
     * WordListBean uses this through createTypedArrayList to rebuild each list element.
     */
    public static final Creator<WrodLabelListBean> CREATOR = new Creator<WrodLabelListBean>() {
        @Override
        public WrodLabelListBean createFromParcel(Parcel source) {
            return new WrodLabelListBean(source);
        }

        @Override
        public WrodLabelListBean[] newArray(int size) {
            return new WrodLabelListBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBaseLabelId() {
        return baseLabelId;
    }

    public String getBaseWordId() {
        return baseWordId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getId() {
        return id;
    }

    public LabelBean getLabel() {
        return label;
    }

    public void setBaseLabelId(String baseLabelId) {
        this.baseLabelId = baseLabelId;
    }

    public void setBaseWordId(String baseWordId) {
        this.baseWordId = baseWordId;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLabel(LabelBean label) {
        this.label = label;
    }
}
