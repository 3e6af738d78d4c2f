/*
 * Parcelable record linking a word to a label by their string ids, with a creation date and the
 * nested label bean. Its setters return nothing, so calls cannot be chained. The Parcel
 * constructor reads the four strings and then the label in the same order writeToParcel writes
 * them, so both must change together.
 */
package com.evrovo.yyb.book.easywords.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WrodLabelListBean implements Parcelable {

    private String id;
    private String createDate;
    private String baseLabelId;
    private String baseWordId;
    private LabelBean label;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getBaseLabelId() {
        return baseLabelId;
    }

    public void setBaseLabelId(String baseLabelId) {
        this.baseLabelId = baseLabelId;
    }

    public String getBaseWordId() {
        return baseWordId;
    }

    public void setBaseWordId(String baseWordId) {
        this.baseWordId = baseWordId;
    }

    public LabelBean getLabel() {
        return label;
    }

    public void setLabel(LabelBean label) {
        this.label = label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.createDate);
        dest.writeString(this.baseLabelId);
        dest.writeString(this.baseWordId);
        // The label is written last with the caller's flags. A null label is written as null and
        // reads back as null.
        dest.writeParcelable(this.label, flags);
    }

    public WrodLabelListBean() {
    }

    protected WrodLabelListBean(Parcel in) {
        this.id = in.readString();
        this.createDate = in.readString();
        this.baseLabelId = in.readString();
        this.baseWordId = in.readString();
        // Uses LabelBean's class loader so the nested Parcelable's CREATOR can be found when
        // unparcelling.
        this.label = in.readParcelable(LabelBean.class.getClassLoader());
    }

    /**
     * Required by the Parcelable contract: Android looks up this static field by name to rebuild
     * instances and arrays.
     */
    public static final Parcelable.Creator<WrodLabelListBean> CREATOR = new Parcelable.Creator<WrodLabelListBean>() {
        @Override
        public WrodLabelListBean createFromParcel(Parcel source) {
            return new WrodLabelListBean(source);
        }

        @Override
        public WrodLabelListBean[] newArray(int size) {
            return new WrodLabelListBean[size];
        }
    };
}
