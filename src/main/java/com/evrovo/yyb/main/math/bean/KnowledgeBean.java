package com.evrovo.yyb.main.math.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.bean.book.MathVideoBean;

import java.util.List;

/**
 * One page of knowledge items with its paging numbers, passed between components as a Parcelable.
 */
public class KnowledgeBean implements Parcelable {

    private int pages;

    private int pageNum;

    private int pageSize;

    private List<MathVideoBean.ResultVoListBean.InfoVoList> infoVoList;

    public KnowledgeBean(){
    }

    /**
     * Rebuilds instances through the Parcel constructor, so that constructor must match
     * writeToParcel.
     */
    public static final Creator<KnowledgeBean> CREATOR = new Creator<KnowledgeBean>() {
        @Override
        public KnowledgeBean createFromParcel(Parcel source) {
            return new KnowledgeBean(source);
        }

        @Override
        public KnowledgeBean[] newArray(int size) {
            return new KnowledgeBean[size];
        }
    };

    /**
     * {@link Parcelable#describeContents()}
     *
     * @return a bitmask indicating the set of special object types marshalled by the Parcelable.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written. May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: three ints, then the list. The Parcel constructor and
        // readFromParcel must read in the same order, or every later field shifts.
        dest.writeInt(this.pages);
        dest.writeInt(this.pageNum);
        dest.writeInt(this.pageSize);
        // A null list is written as a marker and comes back as null, not as an empty list.
        dest.writeTypedList(this.infoVoList);
    }

    /**
     * Restore the contents of this object
     *
     * @param in The parcel of the object
     */
    public void readFromParcel(Parcel in) {
        // Same sequence as the Parcel constructor; change both together with writeToParcel.
        this.pages = in.readInt();
        this.pageNum = in.readInt();
        this.pageSize = in.readInt();
        this.infoVoList = in.createTypedArrayList(MathVideoBean.ResultVoListBean.InfoVoList.CREATOR);
    }

    protected KnowledgeBean(Parcel in) {
        this.pages = in.readInt();
        this.pageNum = in.readInt();
        this.pageSize = in.readInt();
        this.infoVoList = in.createTypedArrayList(MathVideoBean.ResultVoListBean.InfoVoList.CREATOR);
    }

    public List<MathVideoBean.ResultVoListBean.InfoVoList> getInfoVoList() {
        return infoVoList;
    }

    public void setInfoVoList(List<MathVideoBean.ResultVoListBean.InfoVoList> infoVoList) {
        this.infoVoList = infoVoList;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }
}
