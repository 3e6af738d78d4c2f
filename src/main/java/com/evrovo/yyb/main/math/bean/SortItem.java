package com.evrovo.yyb.main.math.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.bean.book.MathVideoBean;

/**
 * One entry of a sort list. It can carry an InfoVoList and a position, and it travels as a
 * Parcelable.
 */
public class SortItem implements Parcelable {

    public int viewType;
    public String id;
    public String name;
    public String bookId;
    /**
     * -1 means no position has been assigned. The value is parceled as is, so it survives a round
     * trip.
     */
    public int position = -1;

    private MathVideoBean.ResultVoListBean.InfoVoList info;

    public SortItem(){
    }

    public static final Creator<SortItem> CREATOR = new Creator<SortItem>() {
        @Override
        public SortItem createFromParcel(Parcel source) {
            return new SortItem(source);
        }

        @Override
        public SortItem[] newArray(int size) {
            return new SortItem[size];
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
        // The order is viewType, id, name, bookId, position, then info. Both readers below depend
        // on it.
        dest.writeInt(this.viewType);
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.bookId);
        dest.writeInt(this.position);
        // writeParcelable records the class name, so info may be null. It is read back with the
        // class loader of InfoVoList.
        dest.writeParcelable(this.info, flags);
    }

    /**
     * Restore the contents of this object
     *
     * @param in The parcel of the object
     */
    public void readFromParcel(Parcel in) {
        // Refills an existing instance the same way the Parcel constructor builds a new one. Keep
        // the two in step.
        this.viewType = in.readInt();
        this.id = in.readString();
        this.name = in.readString();
        this.bookId = in.readString();
        this.position = in.readInt();
        this.info = in.readParcelable(MathVideoBean.ResultVoListBean.InfoVoList.class.getClassLoader());
    }

    protected SortItem(Parcel in) {
        this.viewType = in.readInt();
        this.id = in.readString();
        this.name = in.readString();
        this.bookId = in.readString();
        this.position = in.readInt();
        this.info = in.readParcelable(MathVideoBean.ResultVoListBean.InfoVoList.class.getClassLoader());
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public MathVideoBean.ResultVoListBean.InfoVoList getInfo() {
        return info;
    }

    public void setInfo(MathVideoBean.ResultVoListBean.InfoVoList info) {
        this.info = info;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

}
