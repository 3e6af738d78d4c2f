/*
 * Parcelable model holding an HTML content string, a selected-content string, a view type and a
 * list of QuotationsBean. Reading content through getContent rewrites alignment class attributes
 * into inline text-align styles, and the rewritten text replaces the stored field.
 */
package com.evrovo.yyb.main.chinese.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

public class SyncReadDetailsBean  implements Parcelable {

    private int itemViewType;
    private String content;
    private String selectContent;

    private List<QuotationsBean> list;

    public SyncReadDetailsBean(){
    }

    protected SyncReadDetailsBean(Parcel in) {
        itemViewType = in.readInt();
        content = in.readString();
        selectContent = in.readString();
        // The list is rebuilt through QuotationsBean.CREATOR; a null list written by
        // writeTypedList comes back as null, not as an empty list.
        list = in.createTypedArrayList(QuotationsBean.CREATOR);
    }

    /**
     * Each of the three class attributes is replaced everywhere it appears, e.g. <p
     * class="ql-align-center"> becomes <p style="text-align: center;">. Null or empty content is
     * returned unchanged. Because the field itself is overwritten, a later writeToParcel sends the
     * converted text, while one sent before any getContent call sends the raw markup.
     */
    public String getContent() {

        if (!TextUtils.isEmpty(content)) {
            if (content.contains("class=\"ql-align-center\"")) {
                content = content.replace("class=\"ql-align-center\"", "style=\"text-align: center;\"");
            }
            if (content.contains("class=\"ql-align-left\"")) {
                content = content.replace("class=\"ql-align-left\"", "style=\"text-align: left;\"");
            }
            if (content.contains("class=\"ql-align-right\"")) {
                content = content.replace("class=\"ql-align-right\"", "style=\"text-align: right;\"");
            }
        }
        return content;
    }

    public SyncReadDetailsBean setContent(String content) {
        this.content = content;
        return this;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public SyncReadDetailsBean setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public List<QuotationsBean> getList() {
        return list;
    }

    public SyncReadDetailsBean setList(List<QuotationsBean> list) {
        this.list = list;
        return this;
    }

    public String getSelectContent() {
        return selectContent;
    }

    /**
     * Unlike the other setters this returns void, so it cannot be chained.
     */
    public void setSelectContent(String selectContent) {
        this.selectContent = selectContent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(itemViewType);
        parcel.writeString(content);
        parcel.writeString(selectContent);
        parcel.writeTypedList(list);
    }

    public static final Creator<SyncReadDetailsBean> CREATOR = new Creator<SyncReadDetailsBean>() {
        @Override
        public SyncReadDetailsBean createFromParcel(Parcel in) {
            return new SyncReadDetailsBean(in);
        }

        @Override
        public SyncReadDetailsBean[] newArray(int size) {
            return new SyncReadDetailsBean[size];
        }
    };

}
