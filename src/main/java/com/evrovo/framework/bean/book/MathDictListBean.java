/*
 * Holds a selectable entry (value, label, module type, book id) together with a list of DictList
 * sub-entries, each of which carries its own list of MathVideoBean.ResultVoListBean.InfoVoList
 * videos, and moves this tree through Android Parcels. On the outer bean, writeToParcel writes the
 * plain fields and then calls writeTypedList, which runs each DictList's writeToParcel, which in
 * turn writes its InfoVoList items the same way. Reading comes back down the same path through
 * each type's CREATOR. In each class, readFromParcel and the protected Parcel constructor read in
 * exactly the write order, so all three methods must change together.
 */
package com.evrovo.framework.bean.book;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MathDictListBean implements Parcelable {

    private String value, label;
    /**
     * Starts null from the no-arg constructor. It also comes back null from a parcel when a null
     * list was written, because createTypedArrayList returns null for writeTypedList's null
     * marker.
     */
    private List<DictList> dictList;
    private boolean isSelect;//是否选中
    private String moduleType;
    private String bookId;

    public MathDictListBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel order is value, label, moduleType, bookId, isSelect, dictList, which is not
        // the field declaration order. Both readers below must read in exactly this order, or
        // every later field is read from the wrong slot.
        dest.writeString(this.value);
        dest.writeString(this.label);
        dest.writeString(this.moduleType);
        dest.writeString(this.bookId);
        // The boolean travels as one byte, 1 for true and 0 for false. Readers treat any non-zero
        // byte as true.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        // writeTypedList writes the element count and then calls each DictList's writeToParcel, so
        // the nested layout sits inside this one.
        dest.writeTypedList(this.dictList);
    }

    /**
     * Refills an existing instance in place, with the same reads as the protected constructor. The
     * parcel must be positioned at data written by writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        this.value = source.readString();
        this.label = source.readString();
        this.moduleType = source.readString();
        this.bookId = source.readString();
        this.isSelect = source.readByte() != 0;
        // DictList.CREATOR rebuilds each element through the DictList parcel constructor, so a
        // change to DictList's layout changes what this call consumes.
        this.dictList = source.createTypedArrayList(DictList.CREATOR);
    }

    /**
     * Called by CREATOR.createFromParcel; it mirrors readFromParcel line by line.
     */
    protected MathDictListBean(Parcel in) {
        this.value = in.readString();
        this.label = in.readString();
        this.moduleType = in.readString();
        this.bookId = in.readString();
        this.isSelect = in.readByte() != 0;
        this.dictList = in.createTypedArrayList(DictList.CREATOR);
    }

    public static final Creator<MathDictListBean> CREATOR = new Creator<MathDictListBean>() {
        @Override
        public MathDictListBean createFromParcel(Parcel source) {
            return new MathDictListBean(source);
        }

        @Override
        public MathDictListBean[] newArray(int size) {
            return new MathDictListBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero declares that no special objects such as file descriptors are among the written
        // fields.
        return 0;
    }

    public String getBookId() {
        return bookId;
    }

    public List<DictList> getDictList() {
        return dictList;
    }

    public String getLabel() {
        return label;
    }

    public String getModuleType() {
        return moduleType;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setDictList(List<DictList> dictList) {
        this.dictList = dictList;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * A sub-entry with its own value, label, bookId and selection flag, plus the videos under it.
     * Its parcel layout is value, label, bookId, isSelect, then videoList.
     */
    public static class DictList implements Parcelable {

        private String value, label;
        private List<MathVideoBean.ResultVoListBean.InfoVoList> videoList;
        private boolean isSelect;
        private String bookId;

        public DictList() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.value);
            dest.writeString(this.label);
            dest.writeString(this.bookId);
            dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
            // Delegates to InfoVoList.writeToParcel for each video, so InfoVoList's whole layout,
            // including its gear and option lists, is nested here.
            dest.writeTypedList(this.videoList);
        }

        public void readFromParcel(Parcel source) {
            this.value = source.readString();
            this.label = source.readString();
            this.bookId = source.readString();
            this.isSelect = source.readByte() != 0;
            // Must use MathVideoBean's InfoVoList CREATOR to match the element type written above;
            // a null list comes back null.
            this.videoList = source.createTypedArrayList(MathVideoBean.ResultVoListBean.InfoVoList.CREATOR);
        }

        protected DictList(Parcel in) {
            this.value = in.readString();
            this.label = in.readString();
            this.bookId = in.readString();
            this.isSelect = in.readByte() != 0;
            this.videoList = in.createTypedArrayList(MathVideoBean.ResultVoListBean.InfoVoList.CREATOR);
        }

        public static final Creator<DictList> CREATOR = new Creator<DictList>() {
            @Override
            public DictList createFromParcel(Parcel source) {
                return new DictList(source);
            }

            @Override
            public DictList[] newArray(int size) {
                return new DictList[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        public String getBookId() {
            return bookId;
        }

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }

        public List<MathVideoBean.ResultVoListBean.InfoVoList> getVideoList() {
            return videoList;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setBookId(String bookId) {
            this.bookId = bookId;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setVideoList(List<MathVideoBean.ResultVoListBean.InfoVoList> videoList) {
            this.videoList = videoList;
        }
    }

}
