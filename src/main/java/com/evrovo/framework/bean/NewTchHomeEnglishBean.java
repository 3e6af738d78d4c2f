/*
 * Models a tree of Parcelable types. The top bean holds a list of Teaching entries and one
 * TeachingExpandData, which holds more Teaching entries and a list of Expand groups. Each Expand
 * holds ExpandItem entries, and each Teaching may hold one ExpandData with two ids. Every list is
 * written with writeTypedList and read with createTypedArrayList, so no element class names are
 * stored and a null list stays null. The setters for Teaching icon, Expand image and ExpandItem
 * indexImg pass non-empty values through Common.getOssUrl, while the Parcel constructors assign
 * those fields directly.
 */
package com.evrovo.framework.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.framework.base.Common;

import java.util.List;

public class NewTchHomeEnglishBean implements Parcelable {

    /**
     * Written after teacherEnglishSort; the Parcel constructor relies on that order.
     */
    private TeachingExpandData teachingExpandData;
    private List<Teaching> teacherEnglishSort;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList stores the length and each element's fields but no class name, so the
        // reader must know the element type, here Teaching.CREATOR; a null list is written as
        // length -1.
        dest.writeTypedList(this.teacherEnglishSort);
        dest.writeParcelable(this.teachingExpandData, flags);
    }

    public NewTchHomeEnglishBean() {
    }

    protected NewTchHomeEnglishBean(Parcel in) {
        // createTypedArrayList returns null for a list written as null and otherwise a new
        // ArrayList, so no list has to be created first, unlike the readList-based beans.
        this.teacherEnglishSort = in.createTypedArrayList(Teaching.CREATOR);
        // The class loader resolves the class name writeParcelable stored; a null
        // teachingExpandData reads back as null.
        this.teachingExpandData = in.readParcelable(NewTchHomeEnglishBean.TeachingExpandData.class.getClassLoader());
    }

    /**
     * Parcelable requires this public static field named CREATOR; it is found by that name when
     * the bean is rebuilt.
     */
    public static final Parcelable.Creator<NewTchHomeEnglishBean> CREATOR = new Parcelable.Creator<NewTchHomeEnglishBean>() {
        @Override
        public NewTchHomeEnglishBean createFromParcel(Parcel source) {
            return new NewTchHomeEnglishBean(source);
        }

        @Override
        public NewTchHomeEnglishBean[] newArray(int size) {
            return new NewTchHomeEnglishBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public List<Teaching> getTeacherEnglishSort() {
        return teacherEnglishSort;
    }

    public TeachingExpandData getTeachingExpandData() {
        return teachingExpandData;
    }

    public void setTeacherEnglishSort(List<Teaching> teacherEnglishSort) {
        this.teacherEnglishSort = teacherEnglishSort;
    }

    public void setTeachingExpandData(TeachingExpandData teachingExpandData) {
        this.teachingExpandData = teachingExpandData;
    }

    /**
     * One entry with ids, an icon, an int sort and an optional ExpandData. It appears both at the
     * top level and inside TeachingExpandData, so a change to its parcel layout affects both
     * places.
     */
    public static class Teaching implements Parcelable {

        private String id;
        private String type;
        private String icon;
        private String name;
        private int sort;
        private ExpandData expandData;

        public Teaching() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.type);
            dest.writeString(this.icon);
            dest.writeString(this.name);
            dest.writeInt(this.sort);
            // Written last and may be null; writeParcelable records the class name so the
            // constructor can rebuild it with readParcelable.
            dest.writeParcelable(this.expandData, flags);
        }

        /**
         * Assigns icon directly rather than through setIcon, so an icon already passed through
         * Common.getOssUrl before parceling is not converted a second time.
         */
        protected Teaching(Parcel in) {
            this.id = in.readString();
            this.type = in.readString();
            this.icon = in.readString();
            this.name = in.readString();
            this.sort = in.readInt();
            this.expandData = in.readParcelable(ExpandData.class.getClassLoader());
        }

        /**
         * Passed straight to createTypedArrayList by both the top bean and TeachingExpandData, so
         * renaming it breaks both readers.
         */
        public static final Creator<Teaching> CREATOR = new Creator<Teaching>() {
            @Override
            public Teaching createFromParcel(Parcel source) {
                return new Teaching(source);
            }

            @Override
            public Teaching[] newArray(int size) {
                return new Teaching[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        public ExpandData getExpandData() {
            return expandData;
        }

        public String getIcon() {
            return icon;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getSort() {
            return sort;
        }

        public String getType() {
            return type;
        }

        public void setExpandData(ExpandData expandData) {
            this.expandData = expandData;
        }

        /**
         * Stores only a non-empty icon, after Common.getOssUrl; null or an empty string leaves the
         * previous value, so this setter cannot clear the field. For example, setIcon("a.png")
         * then setIcon("") keeps the converted value from "a.png".
         */
        public void setIcon(String icon) {
            if (!TextUtils.isEmpty(icon))
                this.icon = Common.getOssUrl(icon);
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Container for a Teaching list and an Expand list; its parcel order is expand first, then
     * teaching, the reverse of the field order.
     */
    public static class TeachingExpandData implements Parcelable{

        private List<Teaching> teaching;
        private List<Expand> expand;

        public TeachingExpandData() {
        }

        /**
         * Reads expand before teaching to match writeToParcel; if either side were swapped,
         * Teaching data would be handed to Expand.CREATOR.
         */
        protected TeachingExpandData(Parcel in) {
            this.expand = in.createTypedArrayList(Expand.CREATOR);
            this.teaching = in.createTypedArrayList(Teaching.CREATOR);
        }

        public static final Creator<TeachingExpandData> CREATOR = new Creator<TeachingExpandData>() {
            @Override
            public TeachingExpandData createFromParcel(Parcel source) {
                return new TeachingExpandData(source);
            }

            @Override
            public TeachingExpandData[] newArray(int size) {
                return new TeachingExpandData[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Both lists use writeTypedList, so a null list stays null after reading, unlike the
            // Chinese and Math beans, where readList turns it into an empty list.
            dest.writeTypedList(this.expand);
            dest.writeTypedList(this.teaching);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public List<Expand> getExpand() {
            return expand;
        }

        public void setExpand(List<Expand> expand) {
            this.expand = expand;
        }

        public List<Teaching> getTeaching() {
            return teaching;
        }

        public void setTeaching(List<Teaching> teaching) {
            this.teaching = teaching;
        }
    }

    /**
     * A group of ExpandItem entries plus display and id fields; sort is a String here, while
     * Teaching and ExpandItem keep it as an int.
     */
    public static class Expand implements Parcelable {

        private String name;
        private boolean isMore;
        private String typeStr;
        private String id;
        private List<ExpandItem> obj;
        private String concern;
        private String sort;
        private String businessId;
        private String subject;
        private String image;
        private String screenFormat;

        public Expand() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            // The flag is stored as one byte, 1 for true and 0 for false; the constructor treats
            // any non-zero byte as true.
            dest.writeByte(this.isMore ? (byte) 1 : (byte) 0);
            dest.writeString(this.typeStr);
            dest.writeString(this.id);
            // A nested typed list sits between the strings, so the constructor must read it at
            // this same position using ExpandItem.CREATOR.
            dest.writeTypedList(this.obj);
            dest.writeString(this.concern);
            dest.writeString(this.sort);
            dest.writeString(this.businessId);
            dest.writeString(this.subject);
            dest.writeString(this.image);
            dest.writeString(this.screenFormat);
        }

        /**
         * Assigns image directly, bypassing setImage, so an image value restored from a Parcel is
         * not run through Common.getOssUrl again.
         */
        protected Expand(Parcel in) {
            this.name = in.readString();
            this.isMore = in.readByte() != 0;
            this.typeStr = in.readString();
            this.id = in.readString();
            this.obj = in.createTypedArrayList(ExpandItem.CREATOR);
            this.concern = in.readString();
            this.sort = in.readString();
            this.businessId = in.readString();
            this.subject = in.readString();
            this.image = in.readString();
            this.screenFormat = in.readString();
        }

        /**
         * TeachingExpandData reaches this factory through createTypedArrayList;
         * NewTchHomeChineseBean reaches it through readList and the class name that writeList
         * stored.
         */
        public static final Creator<Expand> CREATOR = new Creator<Expand>() {
            @Override
            public Expand createFromParcel(Parcel source) {
                return new Expand(source);
            }

            @Override
            public Expand[] newArray(int size) {
                return new Expand[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        public String getBusinessId() {
            return businessId;
        }

        public String getConcern() {
            return concern;
        }

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public List<ExpandItem> getObj() {
            return obj;
        }

        public String getScreenFormat() {
            return screenFormat;
        }

        public String getSort() {
            return sort;
        }

        public String getSubject() {
            return subject;
        }

        public String getTypeStr() {
            return typeStr;
        }

        public boolean isMore() {
            return isMore;
        }

        public void setBusinessId(String businessId) {
            this.businessId = businessId;
        }

        public void setConcern(String concern) {
            this.concern = concern;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMore(boolean more) {
            isMore = more;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setObj(List<ExpandItem> obj) {
            this.obj = obj;
        }

        public void setScreenFormat(String screenFormat) {
            this.screenFormat = screenFormat;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setTypeStr(String typeStr) {
            this.typeStr = typeStr;
        }

        /**
         * Unlike Teaching.setIcon and ExpandItem.setIndexImg, this setter also stores null or
         * empty input as given, so it can clear the field; only non-empty input goes through
         * Common.getOssUrl.
         */
        public void setImage(String image) {
            if (!TextUtils.isEmpty(image)) {
                this.image = Common.getOssUrl(image);
            } else {
                this.image = image;
            }
        }
    }

    /**
     * Leaf entry inside an Expand; most values, including hits, isBuy and isRedeemCode, are
     * strings, while sort and freeCount are ints and isNewRecord is a boolean.
     */
    public static class ExpandItem implements Parcelable {

        private String id;
        private String name;
        private String image;
        private String hits;
        private String translate;
        private String publishDateStr;
        private String commodityPoint;
        private String isRedeemCode;
        private String isBuy;
        private String screenFormat;
        private String entryNum;
        private String parentId;
        private String indexImg;
        private boolean isNewRecord;
        private int sort;
        private int freeCount;
        private String chapterNo;


        public ExpandItem() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.name);
            dest.writeString(this.image);
            dest.writeString(this.hits);
            dest.writeString(this.translate);
            dest.writeString(this.publishDateStr);
            dest.writeString(this.commodityPoint);
            dest.writeString(this.isRedeemCode);
            dest.writeString(this.isBuy);
            dest.writeString(this.screenFormat);
            dest.writeString(this.entryNum);
            dest.writeString(this.parentId);
            dest.writeString(this.indexImg);
            // The boolean is stored as a byte, as in Expand; the two ints follow and chapterNo
            // comes last, matching the constructor's read order.
            dest.writeByte(this.isNewRecord ? (byte) 1 : (byte) 0);
            dest.writeInt(this.sort);
            dest.writeInt(this.freeCount);
            dest.writeString(this.chapterNo);
        }

        /**
         * Seventeen reads in the same order as writeToParcel; a new field must be added at the
         * same position in both methods.
         */
        protected ExpandItem(Parcel in) {
            this.id = in.readString();
            this.name = in.readString();
            this.image = in.readString();
            this.hits = in.readString();
            this.translate = in.readString();
            this.publishDateStr = in.readString();
            this.commodityPoint = in.readString();
            this.isRedeemCode = in.readString();
            this.isBuy = in.readString();
            this.screenFormat = in.readString();
            this.entryNum = in.readString();
            this.parentId = in.readString();
            this.indexImg = in.readString();
            this.isNewRecord = in.readByte() != 0;
            this.sort = in.readInt();
            this.freeCount = in.readInt();
            this.chapterNo = in.readString();
        }

        /**
         * Used by Expand's Parcel constructor through createTypedArrayList.
         */
        public static final Creator<ExpandItem> CREATOR = new Creator<ExpandItem>() {
            @Override
            public ExpandItem createFromParcel(Parcel source) {
                return new ExpandItem(source);
            }

            @Override
            public ExpandItem[] newArray(int size) {
                return new ExpandItem[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        public String getChapterNo() {
            return chapterNo;
        }

        public String getCommodityPoint() {
            return commodityPoint;
        }

        public String getEntryNum() {
            return entryNum;
        }

        public int getFreeCount() {
            return freeCount;
        }

        public String getHits() {
            return hits;
        }

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getIndexImg() {
            return indexImg;
        }

        public String getIsBuy() {
            return isBuy;
        }

        public String getIsRedeemCode() {
            return isRedeemCode;
        }

        public String getName() {
            return name;
        }

        public String getParentId() {
            return parentId;
        }

        public String getPublishDateStr() {
            return publishDateStr;
        }

        public String getScreenFormat() {
            return screenFormat;
        }

        public int getSort() {
            return sort;
        }

        public String getTranslate() {
            return translate;
        }

        public boolean isNewRecord() {
            return isNewRecord;
        }

        public void setChapterNo(String chapterNo) {
            this.chapterNo = chapterNo;
        }

        public void setCommodityPoint(String commodityPoint) {
            this.commodityPoint = commodityPoint;
        }

        public void setEntryNum(String entryNum) {
            this.entryNum = entryNum;
        }

        public void setFreeCount(int freeCount) {
            this.freeCount = freeCount;
        }

        public void setHits(String hits) {
            this.hits = hits;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Stores image exactly as given, with no Common.getOssUrl conversion, unlike indexImg
         * below.
         */
        public void setImage(String image) {
            this.image = image;
        }

        public void setIsBuy(String isBuy) {
            this.isBuy = isBuy;
        }

        public void setIsRedeemCode(String isRedeemCode) {
            this.isRedeemCode = isRedeemCode;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNewRecord(boolean newRecord) {
            isNewRecord = newRecord;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public void setPublishDateStr(String publishDateStr) {
            this.publishDateStr = publishDateStr;
        }

        public void setScreenFormat(String screenFormat) {
            this.screenFormat = screenFormat;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setTranslate(String translate) {
            this.translate = translate;
        }

        /**
         * Only non-empty input is converted and stored; null or an empty string leaves indexImg as
         * it was.
         */
        public void setIndexImg(String indexImg) {
            if (!TextUtils.isEmpty(indexImg))
                this.indexImg = Common.getOssUrl(indexImg);
        }
    }

    /**
     * Pair of id strings attached to a Teaching; either may be null, since writeString and
     * readString carry null through.
     */
    public static class ExpandData implements Parcelable {

        private String seriesId;
        private String expModuleId;


        public ExpandData() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.seriesId);
            dest.writeString(this.expModuleId);
        }

        protected ExpandData(Parcel in) {
            this.seriesId = in.readString();
            this.expModuleId = in.readString();
        }

        /**
         * Used when Teaching's constructor calls readParcelable with ExpandData's class loader.
         */
        public static final Creator<ExpandData> CREATOR = new Creator<ExpandData>() {
            @Override
            public ExpandData createFromParcel(Parcel source) {
                return new ExpandData(source);
            }

            @Override
            public ExpandData[] newArray(int size) {
                return new ExpandData[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        public String getExpModuleId() {
            return expModuleId;
        }

        public String getSeriesId() {
            return seriesId;
        }

        public void setExpModuleId(String expModuleId) {
            this.expModuleId = expModuleId;
        }

        public void setSeriesId(String seriesId) {
            this.seriesId = seriesId;
        }
    }
}
