/*
 * Groups two record lists of ListBean items, readList and dubbingList, together with two counts,
 * so they can be passed through a Parcel. The outer class writes the two counts first and then the
 * two typed lists. Each list element is then written by ListBean.writeToParcel, so the outer and
 * inner layouts nest and both must keep their sequence. ListBean is a flat record whose only
 * converting setter is setImage1.
 */
package com.evrovo.yyb.dubbing.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

import java.util.List;

/**
 * 配音记录相关记录
 */
public class DubbingRecordListBean implements Parcelable {
    /**
     * The counts are separate fields and are not derived from the list sizes. A caller that
     * changes a list must update the matching count itself if the two are meant to agree.
     */
    private int readNum;
    private int dubbingNum;
    private List<ListBean> readList;
    private List<ListBean> dubbingList;

    public DubbingRecordListBean() {
    }

    public static final Parcelable.Creator<DubbingRecordListBean> CREATOR = new Parcelable.Creator<DubbingRecordListBean>() {
        public DubbingRecordListBean createFromParcel(Parcel source) {
            return new DubbingRecordListBean(source);
        }

        public DubbingRecordListBean[] newArray(int size) {
            return new DubbingRecordListBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The layout is two ints followed by two typed lists. The Parcel constructor and
     * readFromParcel read the same sequence, and each element is written by
     * ListBean.writeToParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.readNum);
        dest.writeInt(this.dubbingNum);
        // A null list is written as a marker and read back as null by createTypedArrayList, so the
        // getters can return null after a Parcel round trip.
        dest.writeTypedList(this.readList);
        dest.writeTypedList(this.dubbingList);
    }

    /**
     * Rebuilds both lists as new ArrayLists through ListBean.CREATOR, replacing whatever lists the
     * instance held.
     */
    public void readFromParcel(Parcel source) {
        this.readNum = source.readInt();
        this.dubbingNum = source.readInt();
        this.readList = source.createTypedArrayList(ListBean.CREATOR);
        this.dubbingList = source.createTypedArrayList(ListBean.CREATOR);
    }

    protected DubbingRecordListBean(Parcel in) {
        this.readNum = in.readInt();
        this.dubbingNum = in.readInt();
        this.readList = in.createTypedArrayList(ListBean.CREATOR);
        this.dubbingList = in.createTypedArrayList(ListBean.CREATOR);
    }

    public List<ListBean> getDubbingList() {
        return dubbingList;
    }

    public int getDubbingNum() {
        return dubbingNum;
    }

    public List<ListBean> getReadList() {
        return readList;
    }

    public int getReadNum() {
        return readNum;
    }

    public void setDubbingList(List<ListBean> dubbingList) {
        this.dubbingList = dubbingList;
    }

    public void setDubbingNum(int dubbingNum) {
        this.dubbingNum = dubbingNum;
    }

    public void setReadList(List<ListBean> readList) {
        this.readList = readList;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    /**
     * One entry in either record list. It has ten fields: eight strings are written, then
     * updateDate as a long, then the rest as strings. The sequence is shared by writeToParcel,
     * readFromParcel and the Parcel constructor.
     */
    public static class ListBean implements Parcelable {
        private String id;
        private String bookReadId;
        private String puserId;
        /**
         * Kept as a primitive long, so an unset value is 0 rather than null and travels through
         * the Parcel with writeLong and readLong.
         */
        private long updateDate;
        private String name;
        private String translateName;
        private String image1;
        private String readDifficulty;
        private String secondCategoryName;
        private String bookReadAuth;

        public ListBean() {
        }

        /**
         * Stores the Common.getOssUrl result instead of the raw argument. The Parcel paths assign
         * the field directly, so a value that was already resolved is not converted a second time.
         */
        public void setImage1(String image1) {
            this.image1 = Common.getOssUrl(image1);
        }

        /**
         * Gives the outer class's createTypedArrayList calls a way to rebuild each element from
         * its bytes.
         */
        public static final Parcelable.Creator<ListBean> CREATOR = new Parcelable.Creator<ListBean>() {
            public ListBean createFromParcel(Parcel source) {
                return new ListBean(source);
            }

            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The long sits in the fourth position; moving it here without moving it in both readers
         * would shift every later string.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.bookReadId);
            dest.writeString(this.puserId);
            dest.writeLong(this.updateDate);
            dest.writeString(this.name);
            dest.writeString(this.translateName);
            dest.writeString(this.image1);
            dest.writeString(this.readDifficulty);
            dest.writeString(this.secondCategoryName);
            dest.writeString(this.bookReadAuth);
        }

        /**
         * Mirrors the Parcel constructor field for field and reads from the Parcel's current
         * position. Calling it on an element already inside a list replaces that element's data in
         * place.
         */
        public void readFromParcel(Parcel source) {
            this.id = source.readString();
            this.bookReadId = source.readString();
            this.puserId = source.readString();
            this.updateDate = source.readLong();
            this.name = source.readString();
            this.translateName = source.readString();
            this.image1 = source.readString();
            this.readDifficulty = source.readString();
            this.secondCategoryName = source.readString();
            this.bookReadAuth = source.readString();
        }

        /**
         * Reached through CREATOR while the outer list is rebuilt; it expects exactly the ten
         * values that writeToParcel wrote for one element.
         */
        protected ListBean(Parcel in) {
            this.id = in.readString();
            this.bookReadId = in.readString();
            this.puserId = in.readString();
            this.updateDate = in.readLong();
            this.name = in.readString();
            this.translateName = in.readString();
            this.image1 = in.readString();
            this.readDifficulty = in.readString();
            this.secondCategoryName = in.readString();
            this.bookReadAuth = in.readString();
        }

        public String getBookReadAuth() {
            return bookReadAuth;
        }

        public String getBookReadId() {
            return bookReadId;
        }

        public String getId() {
            return id;
        }

        public String getImage1() {
            return image1;
        }

        public String getName() {
            return name;
        }

        public String getPuserId() {
            return puserId;
        }

        public String getReadDifficulty() {
            return readDifficulty;
        }

        public String getSecondCategoryName() {
            return secondCategoryName;
        }

        public String getTranslateName() {
            return translateName;
        }

        /**
         * Returns the stored long as-is; a record whose date was never set reports 0.
         */
        public long getUpdateDate() {
            return updateDate;
        }

        public void setBookReadAuth(String bookReadAuth) {
            this.bookReadAuth = bookReadAuth;
        }

        public void setBookReadId(String bookReadId) {
            this.bookReadId = bookReadId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPuserId(String puserId) {
            this.puserId = puserId;
        }

        public void setReadDifficulty(String readDifficulty) {
            this.readDifficulty = readDifficulty;
        }

        public void setSecondCategoryName(String secondCategoryName) {
            this.secondCategoryName = secondCategoryName;
        }

        public void setTranslateName(String translateName) {
            this.translateName = translateName;
        }

        public void setUpdateDate(long updateDate) {
            this.updateDate = updateDate;
        }
    }
}
