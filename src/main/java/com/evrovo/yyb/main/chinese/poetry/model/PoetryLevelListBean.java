/*
 * Holds the poetry challenge's level list: two level numbers plus a list of ListBean entries, all
 * Parcelable. The outer object writes its two ints and then the typed list, and each ListBean
 * writes its own seven fields. Both constructors read back in exactly the order their
 * writeToParcel methods write, so adding or reordering a field means changing both methods
 * together.
 */
package com.evrovo.yyb.main.chinese.poetry.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 诗词闯关列表数据实体
 */

public class PoetryLevelListBean implements Parcelable {

    private int userLevelNum;
    private int memberLevelNum;
    /**
     * May be null: writeTypedList records a null list and createTypedArrayList returns null for
     * it, so the null survives a Parcel round trip.
     */
    private List<ListBean> list;

    public PoetryLevelListBean() {
    }

    protected PoetryLevelListBean(Parcel in) {
        userLevelNum = in.readInt();
        memberLevelNum = in.readInt();
        // Items are rebuilt with ListBean.CREATOR, so their layout is defined by
        // ListBean.writeToParcel, and the list must be read after the two ints, matching the write
        // order.
        list = in.createTypedArrayList(ListBean.CREATOR);
    }

    public static final Creator<PoetryLevelListBean> CREATOR = new Creator<PoetryLevelListBean>() {
        @Override
        public PoetryLevelListBean createFromParcel(Parcel in) {
            return new PoetryLevelListBean(in);
        }

        @Override
        public PoetryLevelListBean[] newArray(int size) {
            return new PoetryLevelListBean[size];
        }
    };

    public int getUserLevelNum() {
        return userLevelNum;
    }

    public void setUserLevelNum(int userLevelNum) {
        this.userLevelNum = userLevelNum;
    }

    public int getMemberLevelNum() {
        return memberLevelNum;
    }

    public void setMemberLevelNum(int memberLevelNum) {
        this.memberLevelNum = memberLevelNum;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One level entry in the list. It is parcelled independently through its own CREATOR, so the
     * outer class can store it with writeTypedList.
     */
    public static class ListBean implements Parcelable {

        private String id;
        private int sort;
        private int quoteQuantity;
        private String havSeek;
        private String levelName;

        private int pointImage;

        /**
         * Starts at -1 in an entry built with the no-arg constructor. Whatever value is set is
         * kept across a Parcel round trip, because it is written and read like the other fields.
         */
        private int currentProgress = -1;

        public ListBean() {
        }

        /**
         * Reads strings and ints in the same order writeToParcel below writes them; a mismatch
         * would misread every following field.
         */
        protected ListBean(Parcel in) {
            id = in.readString();
            sort = in.readInt();
            quoteQuantity = in.readInt();
            havSeek = in.readString();
            levelName = in.readString();
            pointImage = in.readInt();
            currentProgress = in.readInt();
        }

        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel in) {
                return new ListBean(in);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public int getQuoteQuantity() {
            return quoteQuantity;
        }

        public void setQuoteQuantity(int quoteQuantity) {
            this.quoteQuantity = quoteQuantity;
        }

        public String getHavSeek() {
            return havSeek;
        }

        public void setHavSeek(String havSeek) {
            this.havSeek = havSeek;
        }

        public String getLevelName() {
            return levelName;
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }

        public int getPointImage() {
            return pointImage;
        }

        public void setPointImage(int pointImage) {
            this.pointImage = pointImage;
        }

        public int getCurrentProgress() {
            return currentProgress;
        }

        public void setCurrentProgress(int currentProgress) {
            this.currentProgress = currentProgress;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeInt(sort);
            dest.writeInt(quoteQuantity);
            dest.writeString(havSeek);
            dest.writeString(levelName);
            dest.writeInt(pointImage);
            dest.writeInt(currentProgress);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userLevelNum);
        dest.writeInt(memberLevelNum);
        // Each element is written through its own ListBean.writeToParcel, after the two ints
        // above.
        dest.writeTypedList(list);
    }
}
