/*
 * Packs book-reading home data into an Android Parcel and back: a top-level bean holds six typed
 * lists and a map, and each list has its own nested Parcelable bean type, with one further nested
 * type inside the series bean. Each bean writes its fields in a fixed order in writeToParcel. It
 * reads them back in that same order twice: in a protected Parcel constructor reached through its
 * CREATOR, and in a public readFromParcel. Lists are written with writeTypedList and rebuilt with
 * createTypedArrayList using the element type's CREATOR, while the map goes through Java
 * serialization. Every image setter stores the result of Common.getOssUrl rather than the raw
 * argument.
 */
package com.evrovo.yyb.dubbing.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Top-level bean whose lists are rebuilt element by element through each nested type's CREATOR
 * field, so every nested type must keep a public static field under exactly that name.
 */
public class BookReadHomeBean implements Parcelable {

    /**
     * The six lists are written and read in declaration order. A list that is null when written
     * comes back null, and an empty list comes back as an empty ArrayList.
     */
    private List<CategoryInfoBean> categoryInfos;
    private List<HotspotInfoBean> hotspotInfos;
    private List<LimitExemptInfoBean> limitExemptInfos;
    /**
     * Elements carry an int bookReadAuth, unlike the String field of the same name in
     * HotspotInfoBean and LimitExemptInfoBean.
     */
    private List<RecommendBookRead> recommendBookReadInfos;
    private List<SeriesInfoBean> recommendSeriesInfos;
    /**
     * Sixth and last list in the Parcel, written just before the map.
     */
    private List<ExchangeInfoBean> exchangeSeriesInfos;

    // Parcelled via Java serialization, so its values must be Serializable
    private HashMap<String, List<LimitExemptInfoBean>> bookReadInfoMap;

    /**
     * createFromParcel delegates to the protected Parcel constructor, which reads the seven values
     * in the order writeToParcel wrote them.
     */
    public static final Creator<BookReadHomeBean> CREATOR = new Creator<BookReadHomeBean>() {
        @Override
        public BookReadHomeBean createFromParcel(Parcel in) {
            return new BookReadHomeBean(in);
        }

        @Override
        public BookReadHomeBean[] newArray(int size) {
            // Returns an array of the requested length with every slot null, for the framework to
            // fill when a whole array of these beans is unparcelled.
            return new BookReadHomeBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the wire format. The constructor and readFromParcel read the same seven
        // values in this same sequence, so adding, removing or reordering a field here without the
        // matching change there shifts every later read onto the wrong bytes. For example, with
        // two categories the Parcel holds the count 2 followed by both categories' entries, and
        // only then does the hotspot list begin.
        dest.writeTypedList(this.categoryInfos);
        dest.writeTypedList(this.hotspotInfos);
        dest.writeTypedList(this.limitExemptInfos);
        dest.writeTypedList(this.recommendBookReadInfos);
        dest.writeTypedList(this.recommendSeriesInfos);
        dest.writeTypedList(this.exchangeSeriesInfos);
        // The map goes last and through Java serialization rather than typed-list writing, so the
        // Parcel holds a serialized byte stream for it. A null map is written as null and reads
        // back as null.
        dest.writeSerializable(this.bookReadInfoMap);
    }

    /**
     * Refills this existing instance from a Parcel positioned where writeToParcel began, replacing
     * all seven fields. It repeats the constructor's reads step for step, so the two must be
     * changed together.
     */
    public void readFromParcel(Parcel source) {
        this.categoryInfos = source.createTypedArrayList(CategoryInfoBean.CREATOR);
        this.hotspotInfos = source.createTypedArrayList(HotspotInfoBean.CREATOR);
        this.limitExemptInfos = source.createTypedArrayList(LimitExemptInfoBean.CREATOR);
        this.recommendBookReadInfos = source.createTypedArrayList(RecommendBookRead.CREATOR);
        this.recommendSeriesInfos = source.createTypedArrayList(SeriesInfoBean.CREATOR);
        this.exchangeSeriesInfos = source.createTypedArrayList(ExchangeInfoBean.CREATOR);
        // The cast is unchecked: at run time only the HashMap type is verified, so wrong key or
        // value types surface only when an entry is used.
        this.bookReadInfoMap = (HashMap<String, List<LimitExemptInfoBean>>) source.readSerializable();
    }

    /**
     * Leaves every field null, and the getters then return null; the Parcel constructor is the
     * other way to build one.
     */
    public BookReadHomeBean() {
    }

    /**
     * Reached through CREATOR. Each list is read with the matching nested CREATOR, so the element
     * type named here must be the one whose writeToParcel produced that list.
     */
    protected BookReadHomeBean(Parcel in) {
        this.categoryInfos = in.createTypedArrayList(CategoryInfoBean.CREATOR);
        this.hotspotInfos = in.createTypedArrayList(HotspotInfoBean.CREATOR);
        this.limitExemptInfos = in.createTypedArrayList(LimitExemptInfoBean.CREATOR);
        this.recommendBookReadInfos = in.createTypedArrayList(RecommendBookRead.CREATOR);
        this.recommendSeriesInfos = in.createTypedArrayList(SeriesInfoBean.CREATOR);
        this.exchangeSeriesInfos = in.createTypedArrayList(ExchangeInfoBean.CREATOR);
        this.bookReadInfoMap = (HashMap<String, List<LimitExemptInfoBean>>) in.readSerializable();
    }

    @Override
    public int describeContents() {
        // Zero means this bean flags no special contents, such as file descriptors, to the Parcel.
        return 0;
    }

    /**
     * Returns the stored map itself, so changes made through it show up in this bean and in what
     * writeToParcel later writes.
     */
    public HashMap<String, List<LimitExemptInfoBean>> getBookReadInfoMap() {
        return bookReadInfoMap;
    }

    /**
     * Stores the given reference as-is. The map's lists must hold only Serializable contents by
     * the time writeToParcel runs.
     */
    public void setBookReadInfoMap(HashMap<String, List<LimitExemptInfoBean>> bookReadInfoMap) {
        this.bookReadInfoMap = bookReadInfoMap;
    }

    /**
     * Getters in this class return the stored reference, which is null until set or read, with no
     * empty-list default.
     */
    public List<CategoryInfoBean> getCategoryInfos() {
        return categoryInfos;
    }

    public void setCategoryInfos(List<CategoryInfoBean> categoryInfos) {
        // Stores the reference without copying, so later edits to the caller's list are what gets
        // parcelled.
        this.categoryInfos = categoryInfos;
    }

    public List<ExchangeInfoBean> getExchangeSeriesInfos() {
        return exchangeSeriesInfos;
    }

    public void setExchangeSeriesInfos(List<ExchangeInfoBean> exchangeSeriesInfos) {
        this.exchangeSeriesInfos = exchangeSeriesInfos;
    }

    public List<HotspotInfoBean> getHotspotInfos() {
        return hotspotInfos;
    }

    public void setHotspotInfos(List<HotspotInfoBean> hotspotInfos) {
        this.hotspotInfos = hotspotInfos;
    }

    public List<LimitExemptInfoBean> getLimitExemptInfos() {
        return limitExemptInfos;
    }

    public void setLimitExemptInfos(List<LimitExemptInfoBean> limitExemptInfos) {
        this.limitExemptInfos = limitExemptInfos;
    }

    public List<RecommendBookRead> getRecommendBookReadInfos() {
        return recommendBookReadInfos;
    }

    public void setRecommendBookReadInfos(List<RecommendBookRead> recommendBookReadInfos) {
        this.recommendBookReadInfos = recommendBookReadInfos;
    }

    public List<SeriesInfoBean> getRecommendSeriesInfos() {
        return recommendSeriesInfos;
    }

    public void setRecommendSeriesInfos(List<SeriesInfoBean> recommendSeriesInfos) {
        this.recommendSeriesInfos = recommendSeriesInfos;
    }

    /**
     * One category entry; its five fields travel through the Parcel as four strings followed by
     * one byte.
     */
    public static class CategoryInfoBean implements Parcelable {

        private String id;
        /**
         * Accessed through getpId and setpId.
         */
        private String pId;
        private String name;
        private String subject;
        /**
         * Kept in the Parcel as one byte after the four strings; its getter is isSelect() and its
         * setter setSelect().
         */
        private boolean isSelect;

        public static final Creator<CategoryInfoBean> CREATOR = new Creator<CategoryInfoBean>() {
            @Override
            public CategoryInfoBean createFromParcel(Parcel in) {
                return new CategoryInfoBean(in);
            }

            @Override
            public CategoryInfoBean[] newArray(int size) {
                return new CategoryInfoBean[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.pId);
            dest.writeString(this.name);
            dest.writeString(this.subject);
            // Boolean as byte: true becomes 1 and false becomes 0; both readers treat any non-zero
            // byte as true.
            dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        }

        /**
         * Overwrites this instance's five fields in write order and must stay in step with the
         * Parcel constructor below.
         */
        public void readFromParcel(Parcel source) {
            this.id = source.readString();
            this.pId = source.readString();
            this.name = source.readString();
            this.subject = source.readString();
            this.isSelect = source.readByte() != 0;
        }

        public CategoryInfoBean() {
        }

        /**
         * Same reads as readFromParcel. readString gives back null where null was written, so
         * unset strings round-trip as null.
         */
        protected CategoryInfoBean(Parcel in) {
            this.id = in.readString();
            this.pId = in.readString();
            this.name = in.readString();
            this.subject = in.readString();
            this.isSelect = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getSubject() {
            return subject;
        }

        public String getpId() {
            return pId;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Changes only this instance's flag; no other category is touched here.
         */
        public void setSelect(boolean select) {
            isSelect = select;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setpId(String pId) {
            this.pId = pId;
        }
    }

    /**
     * One hotspot entry made of twelve strings, including its start and end dates as unparsed
     * text.
     */
    public static class HotspotInfoBean implements Parcelable {

        private String id;
        private String subject;
        private String name;
        private String translateName;
        private String hotspotName;
        private String putawayStatus;
        private String hotspotStartDate;
        private String hotspotEndDate;
        private String releaseState;
        private String image1;
        private String bookReadAuth;
        private String bookReadId;

        /**
         * Stores the result of Common.getOssUrl, not the raw argument, so getImage1 returns the
         * converted form. The Parcel reads below assign image1 directly and do not call this
         * again.
         */
        public void setImage1(String image1) {
            this.image1 = Common.getOssUrl(image1);
        }

        /**
         * Creates hotspot beans for createTypedArrayList in BookReadHomeBean.
         */
        public static final Creator<HotspotInfoBean> CREATOR = new Creator<HotspotInfoBean>() {
            @Override
            public HotspotInfoBean createFromParcel(Parcel in) {
                return new HotspotInfoBean(in);
            }

            @Override
            public HotspotInfoBean[] newArray(int size) {
                return new HotspotInfoBean[size];
            }
        };

        /**
         * Writes twelve strings in declaration order; readFromParcel and the Parcel constructor
         * must read the same twelve in the same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.subject);
            dest.writeString(this.name);
            dest.writeString(this.translateName);
            dest.writeString(this.hotspotName);
            dest.writeString(this.putawayStatus);
            dest.writeString(this.hotspotStartDate);
            dest.writeString(this.hotspotEndDate);
            dest.writeString(this.releaseState);
            dest.writeString(this.image1);
            dest.writeString(this.bookReadAuth);
            dest.writeString(this.bookReadId);
        }

        /**
         * Refills this instance. image1 is taken as stored, which is already converted if it went
         * through setImage1 before being written.
         */
        public void readFromParcel(Parcel source) {
            this.id = source.readString();
            this.subject = source.readString();
            this.name = source.readString();
            this.translateName = source.readString();
            this.hotspotName = source.readString();
            this.putawayStatus = source.readString();
            this.hotspotStartDate = source.readString();
            this.hotspotEndDate = source.readString();
            this.releaseState = source.readString();
            this.image1 = source.readString();
            this.bookReadAuth = source.readString();
            this.bookReadId = source.readString();
        }

        public HotspotInfoBean() {
        }

        /**
         * Mirrors readFromParcel for a new instance.
         */
        protected HotspotInfoBean(Parcel in) {
            this.id = in.readString();
            this.subject = in.readString();
            this.name = in.readString();
            this.translateName = in.readString();
            this.hotspotName = in.readString();
            this.putawayStatus = in.readString();
            this.hotspotStartDate = in.readString();
            this.hotspotEndDate = in.readString();
            this.releaseState = in.readString();
            // Direct assignment keeps the written value. Routing it through setImage1 here would
            // pass an already converted value through Common.getOssUrl a second time.
            this.image1 = in.readString();
            this.bookReadAuth = in.readString();
            this.bookReadId = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getBookReadAuth() {
            return bookReadAuth;
        }

        public String getBookReadId() {
            return bookReadId;
        }

        public String getHotspotEndDate() {
            return hotspotEndDate;
        }

        public String getHotspotName() {
            return hotspotName;
        }

        public String getHotspotStartDate() {
            return hotspotStartDate;
        }

        public String getId() {
            return id;
        }

        /**
         * Returns whatever image1 holds: the setter's converted value, a value read from a Parcel,
         * or null.
         */
        public String getImage1() {
            return image1;
        }

        public String getName() {
            return name;
        }

        public String getPutawayStatus() {
            return putawayStatus;
        }

        public String getReleaseState() {
            return releaseState;
        }

        public String getSubject() {
            return subject;
        }

        public String getTranslateName() {
            return translateName;
        }

        /**
         * Stored as text here, while RecommendBookRead keeps a field of the same name as an int.
         */
        public void setBookReadAuth(String bookReadAuth) {
            this.bookReadAuth = bookReadAuth;
        }

        public void setBookReadId(String bookReadId) {
            this.bookReadId = bookReadId;
        }

        public void setHotspotEndDate(String hotspotEndDate) {
            this.hotspotEndDate = hotspotEndDate;
        }

        public void setHotspotName(String hotspotName) {
            this.hotspotName = hotspotName;
        }

        public void setHotspotStartDate(String hotspotStartDate) {
            this.hotspotStartDate = hotspotStartDate;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPutawayStatus(String putawayStatus) {
            this.putawayStatus = putawayStatus;
        }

        public void setReleaseState(String releaseState) {
            this.releaseState = releaseState;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setTranslateName(String translateName) {
            this.translateName = translateName;
        }
    }

    /**
     * Book entry that is both Parcelable, for the typed list, and Serializable, because instances
     * also sit inside the parent's map, which is written with writeSerializable. Java
     * serialization stores the non-transient fields directly and bypasses both writeToParcel and
     * the setters.
     */
    public static class LimitExemptInfoBean implements Parcelable, Serializable {

        private String id;
        private String bookReadId;
        private String name;
        private String translateName;
        private String image1;
        private String expand1;
        private String firstCategory;
        private String firstCategoryName;
        private String secondCategory;
        private String secondCategoryName;
        private String introduction;
        private String subject;
        private String readDifficulty;
        private String grade;
        private String difficultyLevel;
        private String redeemCode;
        private String releaseState;
        private String putawayStatus;
        private String classifyId;
        private String bookReadAuth;
        /**
         * The three flags are parcelled as bytes after the twenty strings.
         */
        private boolean hasRead;
        private boolean hasDubbing;
        private boolean hasExchange;

        /**
         * Converts through Common.getOssUrl before storing. Neither the Parcel reads nor Java
         * deserialization call this, so stored values are not converted again.
         */
        public void setImage1(String image1) {
            this.image1 = Common.getOssUrl(image1);
        }

        public static final Creator<LimitExemptInfoBean> CREATOR = new Creator<LimitExemptInfoBean>() {
            @Override
            public LimitExemptInfoBean createFromParcel(Parcel in) {
                return new LimitExemptInfoBean(in);
            }

            @Override
            public LimitExemptInfoBean[] newArray(int size) {
                return new LimitExemptInfoBean[size];
            }
        };

        /**
         * Writes twenty strings and then three bytes, all in declaration order. Any new field must
         * take the same position in both readers, or every value after it is read from the wrong
         * bytes.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.bookReadId);
            dest.writeString(this.name);
            dest.writeString(this.translateName);
            dest.writeString(this.image1);
            dest.writeString(this.expand1);
            dest.writeString(this.firstCategory);
            dest.writeString(this.firstCategoryName);
            dest.writeString(this.secondCategory);
            dest.writeString(this.secondCategoryName);
            dest.writeString(this.introduction);
            dest.writeString(this.subject);
            dest.writeString(this.readDifficulty);
            dest.writeString(this.grade);
            dest.writeString(this.difficultyLevel);
            dest.writeString(this.redeemCode);
            dest.writeString(this.releaseState);
            dest.writeString(this.putawayStatus);
            dest.writeString(this.classifyId);
            dest.writeString(this.bookReadAuth);
            // Booleans as bytes: true writes 1 and false writes 0.
            dest.writeByte(this.hasRead ? (byte) 1 : (byte) 0);
            dest.writeByte(this.hasDubbing ? (byte) 1 : (byte) 0);
            dest.writeByte(this.hasExchange ? (byte) 1 : (byte) 0);
        }

        /**
         * Refills this instance field by field in write order. A Parcel written by a different
         * bean type would leave every field shifted.
         */
        public void readFromParcel(Parcel source) {
            this.id = source.readString();
            this.bookReadId = source.readString();
            this.name = source.readString();
            this.translateName = source.readString();
            this.image1 = source.readString();
            this.expand1 = source.readString();
            this.firstCategory = source.readString();
            this.firstCategoryName = source.readString();
            this.secondCategory = source.readString();
            this.secondCategoryName = source.readString();
            this.introduction = source.readString();
            this.subject = source.readString();
            this.readDifficulty = source.readString();
            this.grade = source.readString();
            this.difficultyLevel = source.readString();
            this.redeemCode = source.readString();
            this.releaseState = source.readString();
            this.putawayStatus = source.readString();
            this.classifyId = source.readString();
            this.bookReadAuth = source.readString();
            // Any non-zero byte reads as true, so 1 restores true and 0 restores false.
            this.hasRead = source.readByte() != 0;
            this.hasDubbing = source.readByte() != 0;
            this.hasExchange = source.readByte() != 0;
        }

        public LimitExemptInfoBean() {
        }

        /**
         * Used by CREATOR for new instances, with the same sequence of reads as readFromParcel.
         */
        protected LimitExemptInfoBean(Parcel in) {
            this.id = in.readString();
            this.bookReadId = in.readString();
            this.name = in.readString();
            this.translateName = in.readString();
            // Assigned directly, bypassing the conversion in setImage1.
            this.image1 = in.readString();
            this.expand1 = in.readString();
            this.firstCategory = in.readString();
            this.firstCategoryName = in.readString();
            this.secondCategory = in.readString();
            this.secondCategoryName = in.readString();
            this.introduction = in.readString();
            this.subject = in.readString();
            this.readDifficulty = in.readString();
            this.grade = in.readString();
            this.difficultyLevel = in.readString();
            this.redeemCode = in.readString();
            this.releaseState = in.readString();
            this.putawayStatus = in.readString();
            this.classifyId = in.readString();
            this.bookReadAuth = in.readString();
            this.hasRead = in.readByte() != 0;
            this.hasDubbing = in.readByte() != 0;
            this.hasExchange = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getBookReadAuth() {
            return bookReadAuth;
        }

        public String getBookReadId() {
            return bookReadId;
        }

        public String getClassifyId() {
            return classifyId;
        }

        public String getDifficultyLevel() {
            return difficultyLevel;
        }

        public String getExpand1() {
            return expand1;
        }

        public String getFirstCategory() {
            return firstCategory;
        }

        public String getFirstCategoryName() {
            return firstCategoryName;
        }

        public String getGrade() {
            return grade;
        }

        public String getId() {
            return id;
        }

        public String getImage1() {
            return image1;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getName() {
            return name;
        }

        public String getPutawayStatus() {
            return putawayStatus;
        }

        public String getReadDifficulty() {
            return readDifficulty;
        }

        public String getRedeemCode() {
            return redeemCode;
        }

        public String getReleaseState() {
            return releaseState;
        }

        public String getSecondCategory() {
            return secondCategory;
        }

        public String getSecondCategoryName() {
            return secondCategoryName;
        }

        public String getSubject() {
            return subject;
        }

        public String getTranslateName() {
            return translateName;
        }

        /**
         * Returns the flag as read or set; false when never assigned, which is the boolean
         * default.
         */
        public boolean isHasDubbing() {
            return hasDubbing;
        }

        public boolean isHasExchange() {
            return hasExchange;
        }

        public boolean isHasRead() {
            return hasRead;
        }

        public void setBookReadAuth(String bookReadAuth) {
            this.bookReadAuth = bookReadAuth;
        }

        public void setBookReadId(String bookReadId) {
            this.bookReadId = bookReadId;
        }

        public void setClassifyId(String classifyId) {
            this.classifyId = classifyId;
        }

        public void setDifficultyLevel(String difficultyLevel) {
            this.difficultyLevel = difficultyLevel;
        }

        public void setExpand1(String expand1) {
            this.expand1 = expand1;
        }

        public void setFirstCategory(String firstCategory) {
            this.firstCategory = firstCategory;
        }

        public void setFirstCategoryName(String firstCategoryName) {
            this.firstCategoryName = firstCategoryName;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public void setHasDubbing(boolean hasDubbing) {
            this.hasDubbing = hasDubbing;
        }

        public void setHasExchange(boolean hasExchange) {
            this.hasExchange = hasExchange;
        }

        public void setHasRead(boolean hasRead) {
            this.hasRead = hasRead;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPutawayStatus(String putawayStatus) {
            this.putawayStatus = putawayStatus;
        }

        public void setReadDifficulty(String readDifficulty) {
            this.readDifficulty = readDifficulty;
        }

        public void setRedeemCode(String redeemCode) {
            this.redeemCode = redeemCode;
        }

        public void setReleaseState(String releaseState) {
            this.releaseState = releaseState;
        }

        public void setSecondCategory(String secondCategory) {
            this.secondCategory = secondCategory;
        }

        public void setSecondCategoryName(String secondCategoryName) {
            this.secondCategoryName = secondCategoryName;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setTranslateName(String translateName) {
            this.translateName = translateName;
        }
    }

    /**
     * Pairs series fields with one book's fields; nine values travel through the Parcel as seven
     * strings, one byte and one int.
     */
    public static class RecommendBookRead implements Parcelable {

        private String seriesId;
        private String seriesName;
        private String seriesTranslateName;

        private String bookReadId;
        private String name;
        private String translateName;
        private String image1;
        private boolean hasExchange;
        /**
         * An int here, written with writeInt, and 0 until set or read.
         */
        private int bookReadAuth;

        /**
         * Stores the result of Common.getOssUrl; the Parcel reads below assign image1 directly.
         */
        public void setImage1(String image1) {
            this.image1 = Common.getOssUrl(image1);
        }

        public static final Creator<RecommendBookRead> CREATOR = new Creator<RecommendBookRead>() {
            @Override
            public RecommendBookRead createFromParcel(Parcel in) {
                return new RecommendBookRead(in);
            }

            @Override
            public RecommendBookRead[] newArray(int size) {
                return new RecommendBookRead[size];
            }
        };

        /**
         * Order: three series strings, four book strings, the hasExchange byte, then the
         * bookReadAuth int; both readers follow it exactly.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.seriesId);
            dest.writeString(this.seriesName);
            dest.writeString(this.seriesTranslateName);
            dest.writeString(this.bookReadId);
            dest.writeString(this.name);
            dest.writeString(this.translateName);
            dest.writeString(this.image1);
            dest.writeByte(this.hasExchange ? (byte) 1 : (byte) 0);
            // Written as an int, so readers must use readInt at this position, not readString.
            dest.writeInt(this.bookReadAuth);
        }

        public void readFromParcel(Parcel source) {
            this.seriesId = source.readString();
            this.seriesName = source.readString();
            this.seriesTranslateName = source.readString();
            this.bookReadId = source.readString();
            this.name = source.readString();
            this.translateName = source.readString();
            this.image1 = source.readString();
            this.hasExchange = source.readByte() != 0;
            // Reads the int last, matching writeToParcel.
            this.bookReadAuth = source.readInt();
        }

        public RecommendBookRead() {
        }

        /**
         * Builds a new instance with the same reads as readFromParcel.
         */
        protected RecommendBookRead(Parcel in) {
            this.seriesId = in.readString();
            this.seriesName = in.readString();
            this.seriesTranslateName = in.readString();
            this.bookReadId = in.readString();
            this.name = in.readString();
            this.translateName = in.readString();
            this.image1 = in.readString();
            this.hasExchange = in.readByte() != 0;
            this.bookReadAuth = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Returns the int value; comparing it with the String fields of the same name in other
         * beans needs a conversion.
         */
        public int getBookReadAuth() {
            return bookReadAuth;
        }

        public String getBookReadId() {
            return bookReadId;
        }

        public String getImage1() {
            return image1;
        }

        public String getName() {
            return name;
        }

        public String getSeriesId() {
            return seriesId;
        }

        public String getSeriesName() {
            return seriesName;
        }

        public String getSeriesTranslateName() {
            return seriesTranslateName;
        }

        public String getTranslateName() {
            return translateName;
        }

        public boolean isHasExchange() {
            return hasExchange;
        }

        public void setBookReadAuth(int bookReadAuth) {
            this.bookReadAuth = bookReadAuth;
        }

        public void setBookReadId(String bookReadId) {
            this.bookReadId = bookReadId;
        }

        public void setHasExchange(boolean hasExchange) {
            this.hasExchange = hasExchange;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSeriesId(String seriesId) {
            this.seriesId = seriesId;
        }

        public void setSeriesName(String seriesName) {
            this.seriesName = seriesName;
        }

        public void setSeriesTranslateName(String seriesTranslateName) {
            this.seriesTranslateName = seriesTranslateName;
        }

        public void setTranslateName(String translateName) {
            this.translateName = translateName;
        }
    }

    /**
     * One series entry: eighteen strings, an int count and a nested typed list of
     * ClassifyListBean, written in that order.
     */
    public static class SeriesInfoBean implements Parcelable {

        private String id;
        private String name;
        private String translateName;
        private String subject;
        private String frontCoverImage;
        private String headImage;
        private String firstCategory;
        private String secondCategory;
        private String popularize;
        private String introduction;
        private String grade;
        private String difficultyLevel;
        private String remarks;
        /**
         * isRecommend and isExchange are Strings, parcelled with writeString like the other text
         * fields rather than as bytes.
         */
        private String isRecommend;
        private String isExchange;
        private String redeemCode;
        private String putawayStatus;
        private String releaseState;
        /**
         * An int here, while ClassifyListBean keeps its own bookReadNum as a String.
         */
        private int bookReadNum;
        /**
         * Nested typed list written last; null stays null, and an empty list comes back as an
         * empty ArrayList.
         */
        private List<ClassifyListBean> classifyList;

        /**
         * Stores the Common.getOssUrl form of the argument; the Parcel reads assign
         * frontCoverImage directly.
         */
        public void setFrontCoverImage(String frontCoverImage) {
            this.frontCoverImage = Common.getOssUrl(frontCoverImage);

        }

        /**
         * Same conversion for headImage, which the Parcel reads also assign directly.
         */
        public void setHeadImage(String headImage) {
            this.headImage = Common.getOssUrl(headImage);
        }

        /**
         * Rebuilds series beans for the parent's recommendSeriesInfos list.
         */
        public static final Creator<SeriesInfoBean> CREATOR = new Creator<SeriesInfoBean>() {
            @Override
            public SeriesInfoBean createFromParcel(Parcel in) {
                return new SeriesInfoBean(in);
            }

            @Override
            public SeriesInfoBean[] newArray(int size) {
                return new SeriesInfoBean[size];
            }
        };

        /**
         * Writes eighteen strings, then the int, then the nested list; both readers take the same
         * twenty values in this order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.name);
            dest.writeString(this.translateName);
            dest.writeString(this.subject);
            dest.writeString(this.frontCoverImage);
            dest.writeString(this.headImage);
            dest.writeString(this.firstCategory);
            dest.writeString(this.secondCategory);
            dest.writeString(this.popularize);
            dest.writeString(this.introduction);
            dest.writeString(this.grade);
            dest.writeString(this.difficultyLevel);
            dest.writeString(this.remarks);
            dest.writeString(this.isRecommend);
            dest.writeString(this.isExchange);
            dest.writeString(this.redeemCode);
            dest.writeString(this.putawayStatus);
            dest.writeString(this.releaseState);
            dest.writeInt(this.bookReadNum);
            // Writes a count, then each ClassifyListBean's own four strings.
            dest.writeTypedList(this.classifyList);
        }

        public void readFromParcel(Parcel source) {
            this.id = source.readString();
            this.name = source.readString();
            this.translateName = source.readString();
            this.subject = source.readString();
            this.frontCoverImage = source.readString();
            this.headImage = source.readString();
            this.firstCategory = source.readString();
            this.secondCategory = source.readString();
            this.popularize = source.readString();
            this.introduction = source.readString();
            this.grade = source.readString();
            this.difficultyLevel = source.readString();
            this.remarks = source.readString();
            this.isRecommend = source.readString();
            this.isExchange = source.readString();
            this.redeemCode = source.readString();
            this.putawayStatus = source.readString();
            this.releaseState = source.readString();
            this.bookReadNum = source.readInt();
            // Uses ClassifyListBean.CREATOR, the counterpart of the writeTypedList call in
            // writeToParcel.
            this.classifyList = source.createTypedArrayList(ClassifyListBean.CREATOR);
        }

        public SeriesInfoBean() {
        }

        /**
         * Same reads as readFromParcel, for a new instance.
         */
        protected SeriesInfoBean(Parcel in) {
            this.id = in.readString();
            this.name = in.readString();
            this.translateName = in.readString();
            this.subject = in.readString();
            this.frontCoverImage = in.readString();
            this.headImage = in.readString();
            this.firstCategory = in.readString();
            this.secondCategory = in.readString();
            this.popularize = in.readString();
            this.introduction = in.readString();
            this.grade = in.readString();
            this.difficultyLevel = in.readString();
            this.remarks = in.readString();
            this.isRecommend = in.readString();
            this.isExchange = in.readString();
            this.redeemCode = in.readString();
            this.putawayStatus = in.readString();
            this.releaseState = in.readString();
            this.bookReadNum = in.readInt();
            this.classifyList = in.createTypedArrayList(ClassifyListBean.CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public int getBookReadNum() {
            return bookReadNum;
        }

        /**
         * Returns the stored list itself, so edits through it change what writeToParcel writes.
         */
        public List<ClassifyListBean> getClassifyList() {
            return classifyList;
        }

        public String getDifficultyLevel() {
            return difficultyLevel;
        }

        public String getFirstCategory() {
            return firstCategory;
        }

        public String getFrontCoverImage() {
            return frontCoverImage;
        }

        public String getGrade() {
            return grade;
        }

        /**
         * Returns the converted value from setHeadImage, a value read from a Parcel, or null.
         */
        public String getHeadImage() {
            return headImage;
        }

        public String getId() {
            return id;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getIsExchange() {
            return isExchange;
        }

        public String getIsRecommend() {
            return isRecommend;
        }

        public String getName() {
            return name;
        }

        public String getPopularize() {
            return popularize;
        }

        public String getPutawayStatus() {
            return putawayStatus;
        }

        public String getRedeemCode() {
            return redeemCode;
        }

        public String getReleaseState() {
            return releaseState;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getSecondCategory() {
            return secondCategory;
        }

        public String getSubject() {
            return subject;
        }

        public String getTranslateName() {
            return translateName;
        }

        public void setBookReadNum(int bookReadNum) {
            this.bookReadNum = bookReadNum;
        }

        public void setClassifyList(List<ClassifyListBean> classifyList) {
            this.classifyList = classifyList;
        }

        public void setDifficultyLevel(String difficultyLevel) {
            this.difficultyLevel = difficultyLevel;
        }

        public void setFirstCategory(String firstCategory) {
            this.firstCategory = firstCategory;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public void setIsExchange(String isExchange) {
            this.isExchange = isExchange;
        }

        public void setIsRecommend(String isRecommend) {
            this.isRecommend = isRecommend;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPopularize(String popularize) {
            this.popularize = popularize;
        }

        public void setPutawayStatus(String putawayStatus) {
            this.putawayStatus = putawayStatus;
        }

        public void setRedeemCode(String redeemCode) {
            this.redeemCode = redeemCode;
        }

        public void setReleaseState(String releaseState) {
            this.releaseState = releaseState;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public void setSecondCategory(String secondCategory) {
            this.secondCategory = secondCategory;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setTranslateName(String translateName) {
            this.translateName = translateName;
        }

        /**
         * One classification inside a series, carried as four strings in a fixed order.
         */
        public static class ClassifyListBean implements Parcelable {

            private String id;
            private String bookReadSeriesId;
            private String name;
            /**
             * Text, unlike the int of the same name on SeriesInfoBean; no conversion between them
             * happens in this class.
             */
            private String bookReadNum;

            public static final Creator<ClassifyListBean> CREATOR = new Creator<ClassifyListBean>() {
                @Override
                public ClassifyListBean createFromParcel(Parcel in) {
                    return new ClassifyListBean(in);
                }

                @Override
                public ClassifyListBean[] newArray(int size) {
                    return new ClassifyListBean[size];
                }
            };

            /**
             * Writes four strings in declaration order, mirrored by both readers.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.id);
                dest.writeString(this.bookReadSeriesId);
                dest.writeString(this.name);
                dest.writeString(this.bookReadNum);
            }

            /**
             * Refills this instance in write order.
             */
            public void readFromParcel(Parcel source) {
                this.id = source.readString();
                this.bookReadSeriesId = source.readString();
                this.name = source.readString();
                this.bookReadNum = source.readString();
            }

            public ClassifyListBean() {
            }

            /**
             * Used by CREATOR, with the same four reads.
             */
            protected ClassifyListBean(Parcel in) {
                this.id = in.readString();
                this.bookReadSeriesId = in.readString();
                this.name = in.readString();
                this.bookReadNum = in.readString();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public String getBookReadNum() {
                return bookReadNum;
            }

            public String getBookReadSeriesId() {
                return bookReadSeriesId;
            }

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public void setBookReadNum(String bookReadNum) {
                this.bookReadNum = bookReadNum;
            }

            public void setBookReadSeriesId(String bookReadSeriesId) {
                this.bookReadSeriesId = bookReadSeriesId;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }

    /**
     * One exchangeable book entry, carried as six strings and one byte.
     */
    public static class ExchangeInfoBean implements Parcelable {

        private String bookReadId;
        private String name;
        private String image1;
        private String translateName;
        private boolean hasExchange;
        private String redeemCode;
        private String id;

        /**
         * Stores the result of Common.getOssUrl; the readers below assign image1 without calling
         * it.
         */
        public void setImage1(String image1) {
            this.image1 = Common.getOssUrl(image1);
        }

        public static final Creator<ExchangeInfoBean> CREATOR = new Creator<ExchangeInfoBean>() {
            @Override
            public ExchangeInfoBean createFromParcel(Parcel in) {
                return new ExchangeInfoBean(in);
            }

            @Override
            public ExchangeInfoBean[] newArray(int size) {
                return new ExchangeInfoBean[size];
            }
        };

        /**
         * The hasExchange byte sits fifth, between translateName and redeemCode, so the readers
         * must read a byte at that point; reading a string there would misalign redeemCode and id.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.bookReadId);
            dest.writeString(this.name);
            dest.writeString(this.image1);
            dest.writeString(this.translateName);
            dest.writeByte(this.hasExchange ? (byte) 1 : (byte) 0);
            dest.writeString(this.redeemCode);
            dest.writeString(this.id);
        }

        public void readFromParcel(Parcel source) {
            this.bookReadId = source.readString();
            this.name = source.readString();
            this.image1 = source.readString();
            this.translateName = source.readString();
            // Any non-zero byte reads as true.
            this.hasExchange = source.readByte() != 0;
            this.redeemCode = source.readString();
            this.id = source.readString();
        }

        public ExchangeInfoBean() {
        }

        /**
         * Same seven reads in the same order, for a new instance.
         */
        protected ExchangeInfoBean(Parcel in) {
            this.bookReadId = in.readString();
            this.name = in.readString();
            this.image1 = in.readString();
            this.translateName = in.readString();
            this.hasExchange = in.readByte() != 0;
            this.redeemCode = in.readString();
            this.id = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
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

        public String getRedeemCode() {
            // Returns the text as read or set, with no conversion.
            return redeemCode;
        }

        public String getTranslateName() {
            return translateName;
        }

        /**
         * false unless set, or read back from a non-zero byte.
         */
        public boolean isHasExchange() {
            return hasExchange;
        }

        public void setBookReadId(String bookReadId) {
            this.bookReadId = bookReadId;
        }

        public void setHasExchange(boolean hasExchange) {
            this.hasExchange = hasExchange;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRedeemCode(String redeemCode) {
            this.redeemCode = redeemCode;
        }

        public void setTranslateName(String translateName) {
            this.translateName = translateName;
        }
    }
}
