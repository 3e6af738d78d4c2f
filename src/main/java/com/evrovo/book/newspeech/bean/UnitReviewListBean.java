/*
 * Describes one review unit (names, ids, type strings, a theme link and a position) together with
 * its list of review items, and flattens both into a Parcel so the whole tree can move between
 * Android components. The outer class writes the items with writeTypedList and reads them back
 * with createTypedArrayList and ListBean.CREATOR, so each item is written and rebuilt by
 * ListBean's own parcel methods in the middle of the outer layout. Each class keeps its write
 * order, Parcel constructor and readFromParcel in step. ListBean's setVocalTipUrl is the only
 * setter here that changes its input before storing it.
 */
package com.evrovo.book.newspeech.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

import java.util.List;

/**
 * 单元复习列表数据
 */
public class UnitReviewListBean implements Parcelable{

    /**
     * createFromParcel hands the Parcel to the protected constructor; newArray only allocates an
     * array of nulls.
     */
    public static final Creator<UnitReviewListBean> CREATOR = new Creator<UnitReviewListBean>() {
        @Override
        public UnitReviewListBean createFromParcel(Parcel in) {
            return new UnitReviewListBean(in);
        }

        @Override
        public UnitReviewListBean[] newArray(int size) {
            return new UnitReviewListBean[size];
        }
    };

    private String name;
    private String chapterNo;
    private String unitId;
    private String unitConfigId;
    private String parentId;
    private String hasTalk;
    /**
     * May be null. writeTypedList then records a length of -1, and createTypedArrayList reads that
     * back as null rather than an empty list, so callers of getList must handle both cases.
     */
    private List<ListBean> list;
    private String themeUrl;
    private String pType;
    private String sType;
    private String moduleConfigId;
    private String moduleUnitConfigId;
    private String unitName;
    /**
     * Only stored and parceled; no method here derives it from the list or checks its range.
     */
    private int position;

    public UnitReviewListBean() {

    }

    /**
     * Zero means the flattened data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The list sits between hasTalk and themeUrl, so themeUrl and the fields after it are read
     * only once every item has been rebuilt. Moving the list write without moving the matching
     * reads shifts all of those fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(chapterNo);
        dest.writeString(unitId);
        dest.writeString(unitConfigId);
        dest.writeString(parentId);
        dest.writeString(hasTalk);
        dest.writeTypedList(list);
        dest.writeString(themeUrl);
        dest.writeString(pType);
        dest.writeString(sType);
        dest.writeString(moduleConfigId);
        dest.writeString(moduleUnitConfigId);
        dest.writeString(unitName);
        dest.writeInt(position);
    }

    /**
     * Refills an existing instance in writeToParcel order, replacing the item list with a newly
     * created ArrayList rather than filling the old one. It repeats the constructor below, so both
     * must change with the layout.
     */
    public void readFromParcel(Parcel source) {
        this.name=source.readString();
        this.chapterNo=source.readString();
        this.unitId=source.readString();
        this.unitConfigId=source.readString();
        this.parentId=source.readString();
        this.hasTalk=source.readString();
        this.list=source.createTypedArrayList(ListBean.CREATOR);
        this.themeUrl=source.readString();
        this.pType=source.readString();
        this.sType=source.readString();
        this.moduleConfigId=source.readString();
        this.moduleUnitConfigId=source.readString();
        this.unitName=source.readString();
        this.position=source.readInt();
    }

    /**
     * Reached through CREATOR. createTypedArrayList calls ListBean.CREATOR, and therefore
     * ListBean's Parcel constructor, once for each parceled item.
     */
    protected UnitReviewListBean(Parcel in) {
        this.name=in.readString();
        this.chapterNo=in.readString();
        this.unitId=in.readString();
        this.unitConfigId=in.readString();
        this.parentId=in.readString();
        this.hasTalk=in.readString();
        this.list=in.createTypedArrayList(ListBean.CREATOR);
        this.themeUrl=in.readString();
        this.pType=in.readString();
        this.sType=in.readString();
        this.moduleConfigId=in.readString();
        this.moduleUnitConfigId=in.readString();
        this.unitName=in.readString();
        this.position=in.readInt();
    }

    public String getChapterNo() {
        return chapterNo;
    }

    public String getHasTalk() {
        return hasTalk;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this bean and what
     * writeToParcel writes later.
     */
    public List<ListBean> getList() {
        return list;
    }

    public String getModuleConfigId() {
        return moduleConfigId;
    }

    public String getModuleUnitConfigId() {
        return moduleUnitConfigId;
    }

    public String getName() {
        return name;
    }

    public String getParentId() {
        return parentId;
    }

    public int getPosition() {
        return position;
    }

    public String getThemeUrl() {
        return themeUrl;
    }

    public String getUnitConfigId() {
        return unitConfigId;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getpType() {
        return pType;
    }

    public String getsType() {
        return sType;
    }

    public void setChapterNo(String chapterNo) {
        this.chapterNo = chapterNo;
    }

    public void setHasTalk(String hasTalk) {
        this.hasTalk = hasTalk;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setModuleConfigId(String moduleConfigId) {
        this.moduleConfigId = moduleConfigId;
    }

    public void setModuleUnitConfigId(String moduleUnitConfigId) {
        this.moduleUnitConfigId = moduleUnitConfigId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setThemeUrl(String themeUrl) {
        this.themeUrl = themeUrl;
    }

    public void setUnitConfigId(String unitConfigId) {
        this.unitConfigId = unitConfigId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public void setpType(String pType) {
        this.pType = pType;
    }

    public void setsType(String sType) {
        this.sType = sType;
    }



    /**
     * One review item inside a unit. It implements Parcelable itself so the outer class can write
     * the list with writeTypedList, and its field order is independent of the outer layout.
     */
    public static class ListBean implements Parcelable{

        /**
         * The outer class passes this to createTypedArrayList to rebuild each item of its list.
         */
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

        private String id;
        private String moduleUnitConfigId;
        private String oralunitId;
        private String name;
        private int sort;
        private int count;
        private String vocalTip;
        private String vocalTipUrl;
        private String vocalSituation;
        private String reviewCategoryId;
        private String descName;
        /**
         * Kept as a string and parceled with writeString, unlike the int scores in the other beans
         * of this package.
         */
        private String score;

        public ListBean() {

        }

        /**
         * Stores the result of Common.getOssUrl instead of the raw argument.
         */
        public void setVocalTipUrl(String vocalTipUrl) {
            this.vocalTipUrl = Common.getOssUrl(vocalTipUrl);
        }

        /**
         * Zero means the flattened data holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes twelve fields: id, moduleUnitConfigId, oralunitId and name, then the ints sort
         * and count, then six strings. The Parcel constructor and readFromParcel rely on this
         * exact order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(moduleUnitConfigId);
            dest.writeString(oralunitId);
            dest.writeString(name);
            dest.writeInt(sort);
            dest.writeInt(count);
            dest.writeString(vocalTip);
            dest.writeString(vocalTipUrl);
            dest.writeString(vocalSituation);
            dest.writeString(reviewCategoryId);
            dest.writeString(descName);
            dest.writeString(score);
        }

        /**
         * Refills an existing item in the write order above. It repeats the constructor below, so
         * a layout change must be made in both.
         */
        public void readFromParcel(Parcel source) {
            this.id=source.readString();
            this.moduleUnitConfigId=source.readString();
            this.oralunitId=source.readString();
            this.name=source.readString();
            this.sort=source.readInt();
            this.count=source.readInt();
            this.vocalTip=source.readString();
            this.vocalTipUrl=source.readString();
            this.vocalSituation=source.readString();
            this.reviewCategoryId=source.readString();
            this.descName=source.readString();
            this.score=source.readString();
        }

        /**
         * Assigns vocalTipUrl directly instead of going through setVocalTipUrl. An item rebuilt
         * from a parcel therefore keeps the value that was written, without passing it through
         * Common.getOssUrl again.
         */
        protected ListBean(Parcel in) {
            this.id=in.readString();
            this.moduleUnitConfigId=in.readString();
            this.oralunitId=in.readString();
            this.name=in.readString();
            this.sort=in.readInt();
            this.count=in.readInt();
            this.vocalTip=in.readString();
            this.vocalTipUrl=in.readString();
            this.vocalSituation=in.readString();
            this.reviewCategoryId=in.readString();
            this.descName=in.readString();
            this.score=in.readString();
        }

        public int getCount() {
            return count;
        }

        public String getDescName() {
            return descName;
        }

        public String getId() {
            return id;
        }

        public String getModuleUnitConfigId() {
            return moduleUnitConfigId;
        }

        public String getName() {
            return name;
        }

        public String getOralunitId() {
            return oralunitId;
        }

        public String getReviewCategoryId() {
            return reviewCategoryId;
        }

        public String getScore() {
            return score;
        }

        public int getSort() {
            return sort;
        }

        public String getVocalSituation() {
            return vocalSituation;
        }

        public String getVocalTip() {
            return vocalTip;
        }

        public String getVocalTipUrl() {
            return vocalTipUrl;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setDescName(String descName) {
            this.descName = descName;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setModuleUnitConfigId(String moduleUnitConfigId) {
            this.moduleUnitConfigId = moduleUnitConfigId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOralunitId(String oralunitId) {
            this.oralunitId = oralunitId;
        }

        public void setReviewCategoryId(String reviewCategoryId) {
            this.reviewCategoryId = reviewCategoryId;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setVocalSituation(String vocalSituation) {
            this.vocalSituation = vocalSituation;
        }

        public void setVocalTip(String vocalTip) {
            this.vocalTip = vocalTip;
        }
    }

}
