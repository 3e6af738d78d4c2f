/*
 * Models a group of English interest courses that ExtracurricularModel parses from a JSON array.
 * Each group has a name, id, image, type string, a more flag and, in obj, a list of nested
 * InterestBean entries. Both classes are Parcelable, and each keeps its parcel constructor's read
 * order identical to its writeToParcel write order. InterestBean holds per-course data such as
 * hits, commodity points and redeem-code fields. Its isFree getter derives the result from
 * isRedeemCode and commodityPoint rather than returning a stored value. Its setImageUrl stores the
 * value passed through Common.getOssUrl.
 */
package com.evrovo.yyb.main.extracurricular.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

import java.util.List;

/**
 * 英语趣味课程
 */

public class EnglishInterestBean implements Parcelable {
    private String typeStr;

    /**
     * Holds the nested course entries, read and written through getObj and setObj.
     */
    private List<InterestBean> obj;

    private String name;

    /**
     * Accessed through isMore and setMore, and parcelled as a byte after name.
     */
    private boolean isMore;

    private String id;

    private String image;




    /**
     * Android uses this to rebuild instances from a parcel and to allocate arrays of them.
     */
    public static final Creator<EnglishInterestBean> CREATOR = new Creator<EnglishInterestBean>() {
        @Override
        public EnglishInterestBean createFromParcel(Parcel source) {
            return new EnglishInterestBean(source);
        }

        @Override
        public EnglishInterestBean[] newArray(int size) {
            return new EnglishInterestBean[size];
        }
    };

    public EnglishInterestBean() {
    }

    protected EnglishInterestBean(Parcel in) {
        this.typeStr = in.readString();
        // Nested courses are rebuilt with InterestBean.CREATOR. The list sits between typeStr and
        // name in both directions.
        this.obj = in.createTypedArrayList(InterestBean.CREATOR);
        this.name = in.readString();
        // Any non-zero byte reads back as true.
        this.isMore = in.readByte() != 0;
        this.id = in.readString();
        this.image = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.typeStr);
        dest.writeTypedList(this.obj);
        dest.writeString(this.name);
        dest.writeByte(this.isMore ? (byte) 1 : (byte) 0);
        dest.writeString(this.id);
        dest.writeString(this.image);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        // Stored unchanged, unlike InterestBean.setImageUrl, which converts its input.
        this.image = image;
    }

    public String getTypeStr() {
        return typeStr;
    }

    public void setTypeStr(String typeStr) {
        this.typeStr = typeStr;
    }

    public List<InterestBean> getObj() {
        return obj;
    }

    public void setObj(List<InterestBean> obj) {
        this.obj = obj;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean more) {
        isMore = more;
    }

    /**
     * One course entry inside obj. It is Parcelable on its own, so the outer class can write the
     * list with writeTypedList.
     */
    public static class InterestBean implements Parcelable {
        private int hits;

        private String image;

        private String imageUrl;

        private String newFlag;

        private String typeStr;

        private String name;

        private String publishDateStr;

        private String id;

        private String translate;

        private int entryNum;

        private String parentId;

        private int commodityPoint;

        private String redeemCode;

        private String isRedeemCode;

        private boolean isBuy;

        /**
         * Starts false. Any value from setFree or from a parcel is replaced the next time isFree()
         * runs.
         */
        private boolean isFree = false;

        private String screenFormat;

        private String hotFlag;

        /**
         * Used by EnglishInterestBean's parcel constructor to rebuild each nested entry.
         */
        public static final Creator<InterestBean> CREATOR = new Creator<InterestBean>() {
            @Override
            public InterestBean createFromParcel(Parcel source) {
                return new InterestBean(source);
            }

            @Override
            public InterestBean[] newArray(int size) {
                return new InterestBean[size];
            }
        };

        public InterestBean() {
        }

        /**
         * Reads ints, strings and two flag bytes in exactly the writeToParcel order, where a
         * mismatch shifts every later field. imageUrl is assigned directly, so it is not converted
         * again.
         */
        protected InterestBean(Parcel in) {
            this.hits = in.readInt();
            this.image = in.readString();
            this.imageUrl = in.readString();
            this.newFlag = in.readString();
            this.typeStr = in.readString();
            this.name = in.readString();
            this.publishDateStr = in.readString();
            this.id = in.readString();
            this.translate = in.readString();
            this.entryNum = in.readInt();
            this.parentId = in.readString();
            this.commodityPoint = in.readInt();
            this.redeemCode = in.readString();
            this.isRedeemCode = in.readString();
            // isBuy and then isFree are read as bytes, in the order they were written.
            this.isBuy = in.readByte() != 0;
            this.isFree = in.readByte() != 0;
            this.screenFormat = in.readString();
            this.hotFlag = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes in the same order the parcel constructor reads.
            dest.writeInt(this.hits);
            dest.writeString(this.image);
            dest.writeString(this.imageUrl);
            dest.writeString(this.newFlag);
            dest.writeString(this.typeStr);
            dest.writeString(this.name);
            dest.writeString(this.publishDateStr);
            dest.writeString(this.id);
            dest.writeString(this.translate);
            dest.writeInt(this.entryNum);
            dest.writeString(this.parentId);
            dest.writeInt(this.commodityPoint);
            dest.writeString(this.redeemCode);
            dest.writeString(this.isRedeemCode);
            // Writes isBuy and then isFree as single bytes.
            dest.writeByte(this.isBuy ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isFree ? (byte) 1 : (byte) 0);
            dest.writeString(this.screenFormat);
            dest.writeString(this.hotFlag);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public boolean isFree() {

            // An entry is free only when isRedeemCode is the string "0" and commodityPoint is 0.
            // For example, "0" with 10 points gives false, and a null isRedeemCode gives false
            // whatever the points.
            if ("0".equals(isRedeemCode) && commodityPoint == 0) {
                isFree = true;
            } else {
                isFree = false;
            }
            // The derived value is stored back into isFree before it is returned, so a later
            // writeToParcel writes that derived value.
            return isFree;
        }

        /**
         * The stored value lasts only until isFree() is next called and recomputes the field.
         */
        public void setFree(boolean free) {
            isFree = free;
        }

        public int getHits() {
            return hits;
        }

        public void setHits(int hits) {
            this.hits = hits;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            // Stored as given; only imageUrl is converted.
            this.image = image;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            // Stores whatever Common.getOssUrl returns for the input, so getImageUrl does not
            // return the raw string.
            this.imageUrl = Common.getOssUrl(imageUrl);
        }

        public String getNewFlag() {
            return newFlag;
        }

        public void setNewFlag(String newFlag) {
            this.newFlag = newFlag;
        }

        public String getTypeStr() {
            return typeStr;
        }

        public void setTypeStr(String typeStr) {
            this.typeStr = typeStr;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPublishDateStr() {
            return publishDateStr;
        }

        public void setPublishDateStr(String publishDateStr) {
            this.publishDateStr = publishDateStr;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTranslate() {
            return translate;
        }

        public void setTranslate(String translate) {
            this.translate = translate;
        }

        public int getEntryNum() {
            return entryNum;
        }

        public void setEntryNum(int entryNum) {
            this.entryNum = entryNum;
        }

        public String getParentId() {
            return parentId;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public int getCommodityPoint() {
            return commodityPoint;
        }

        public void setCommodityPoint(int commodityPoint) {
            // Decides isFree together with isRedeemCode: any non-zero value makes the entry
            // non-free.
            this.commodityPoint = commodityPoint;
        }

        public String getRedeemCode() {
            return redeemCode;
        }

        public void setRedeemCode(String redeemCode) {
            this.redeemCode = redeemCode;
        }

        public String getIsRedeemCode() {
            return isRedeemCode;
        }

        /**
         * Compared against the string "0" in isFree. Any other value, including null, counts as
         * not free.
         */
        public void setIsRedeemCode(String isRedeemCode) {
            this.isRedeemCode = isRedeemCode;
        }

        public boolean isBuy() {
            return isBuy;
        }

        public void setBuy(boolean buy) {
            isBuy = buy;
        }

        public String getScreenFormat() {
            return screenFormat;
        }

        public void setScreenFormat(String screenFormat) {
            this.screenFormat = screenFormat;
        }

        public String getHotFlag() {
            return hotFlag;
        }

        public void setHotFlag(String hotFlag) {
            this.hotFlag = hotFlag;
        }
    }
}
