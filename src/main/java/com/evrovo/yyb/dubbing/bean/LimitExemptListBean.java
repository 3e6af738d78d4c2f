/*
 * Carries a list payload as Android Parcelable objects: an int count, one nested
 * LimitExemptInfoBean and a list of BookReadInfoBean entries, each with getters and setters. Every
 * class writes its fields in writeToParcel and reads them back in the same order, either through
 * the Parcel constructor that its CREATOR calls or through readFromParcel on an existing instance.
 * The outer writeToParcel nests the two inner types, so a change to any field order must be made
 * in all three parcel methods of that type at once. Two setters differ from plain assignment:
 * setImage1 stores the result of Common.getOssUrl, and setId fills bookReadId only while it is
 * still empty.
 */
package com.evrovo.yyb.dubbing.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.framework.base.Common;

import java.util.List;

/**
 * 限免列表
 */
public class LimitExemptListBean implements Parcelable {
    /**
     * Written first in the parcel as an int; it is 0 when never set and cannot be null.
     */
    private int putawayNum;
    /**
     * May be null; writeParcelable then records a null marker and readParcelable returns null for
     * it.
     */
    private LimitExemptInfoBean limitExemptInfo;
    /**
     * Parcelled with writeTypedList, which stores the element count and each element's fields but
     * no class names, so every entry must be a BookReadInfoBean for createTypedArrayList to
     * rebuild it; a null list is written as a count of -1 and read back as null.
     */
    private List<BookReadInfoBean> bookReadInfoVos;

    /**
     * Header record of the list; its five values travel in the order id, headImage, introduction,
     * expireDate, status, and writeToParcel, readFromParcel and the Parcel constructor all share
     * that order.
     */
    public static class LimitExemptInfoBean implements Parcelable {
        private String id;
        private String headImage;
        private String introduction;
        /**
         * Kept as a raw long with no unit conversion in this class; an unset value is parcelled as
         * 0.
         */
        private long expireDate;
        private String status;

        public LimitExemptInfoBean() {
        }


        /**
         * Returns 0 because no field is a file descriptor, which is the only case the
         * CONTENTS_FILE_DESCRIPTOR flag reports.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * writeString also encodes null, so a missing id or status comes back as null rather than
         * as an empty string.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.headImage);
            dest.writeString(this.introduction);
            dest.writeLong(this.expireDate);
            dest.writeString(this.status);
        }

        /**
         * Refills an existing instance from a parcel positioned at this object's data; it must
         * read the five values in the write order, or every later field shifts and readLong would
         * consume string data.
         */
        public void readFromParcel(Parcel source) {
            this.id = source.readString();
            this.headImage = source.readString();
            this.introduction = source.readString();
            this.expireDate = source.readLong();
            this.status = source.readString();
        }

        /**
         * Called by CREATOR; its reads match readFromParcel line for line, so both must be kept in
         * step with writeToParcel.
         */
        protected LimitExemptInfoBean(Parcel in) {
            this.id = in.readString();
            this.headImage = in.readString();
            this.introduction = in.readString();
            this.expireDate = in.readLong();
            this.status = in.readString();
        }

        /**
         * Public static CREATOR that Parcel.readParcelable looks up by reflection to rebuild this
         * class; newArray only allocates an empty array of the requested size.
         */
        public static final Parcelable.Creator<LimitExemptInfoBean> CREATOR = new Parcelable.Creator<LimitExemptInfoBean>() {
            @Override
            public LimitExemptInfoBean createFromParcel(Parcel source) {
                return new LimitExemptInfoBean(source);
            }

            @Override
            public LimitExemptInfoBean[] newArray(int size) {
                return new LimitExemptInfoBean[size];
            }
        };

        public long getExpireDate() {
            return expireDate;
        }

        public String getHeadImage() {
            return headImage;
        }

        public String getId() {
            return id;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getStatus() {
            return status;
        }

        public void setExpireDate(long expireDate) {
            this.expireDate = expireDate;
        }

        public void setHeadImage(String headImage) {
            this.headImage = headImage;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }


    /**
     * One book entry of the list with 21 parcelled values: sixteen strings, the two booleans,
     * bookReadAuth and bookReadId, and finally the int visitTimes.
     */
    public static class BookReadInfoBean implements Parcelable {
        private String name;
        private String translateName;
        private String image1;
        private String expand1;
        private String firstCategory;
        private String secondCategory;
        private String secondCategoryName;
        private String introduction;
        private String subject;

        /**
         * Stores Common.getOssUrl(image1) instead of the argument, so getImage1 returns the
         * converted value; the parcel readers assign image1 directly, so a round trip restores the
         * converted value without passing it through getOssUrl a second time.
         */
        public void setImage1(String image1) {
            this.image1 = Common.getOssUrl(image1);
        }

        private String readDifficult;
        private String grade;
        private String difficultyLevel;
        private String releaseState;
        private String putawayStatus;
        private String vocabularyQuantity;
        private String classifyId;
        /**
         * Both booleans travel as one byte each, 1 for true and 0 for false, and the readers treat
         * any non-zero byte as true; unset they are false.
         */
        private boolean hasRead;
        private boolean hasDubbing;
        private String bookReadAuth;
        private String bookReadId;

        /**
         * Fills bookReadId only while TextUtils.isEmpty reports it null or empty, so the first
         * non-empty value wins: from null, setId("a") stores "a" and a later setId("b") leaves
         * "a", while setId("") keeps it empty and lets the next call in. setBookReadId assigns
         * without this check.
         */
        public void setId(String bookReadId) {
            if (TextUtils.isEmpty(this.bookReadId)) {
                this.bookReadId = bookReadId;
            }
        }

        public BookReadInfoBean() {
        }

        /**
         * Declared after the constructor but parcelled last, after bookReadId; source position of
         * a field has no effect on parcel order.
         */
        private int visitTimes;


        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order here defines the layout that readFromParcel and the Parcel constructor
         * expect; inserting a field means inserting the matching read at the same position in
         * both.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.translateName);
            dest.writeString(this.image1);
            dest.writeString(this.expand1);
            dest.writeString(this.firstCategory);
            dest.writeString(this.secondCategory);
            dest.writeString(this.secondCategoryName);
            dest.writeString(this.introduction);
            dest.writeString(this.subject);
            dest.writeString(this.readDifficult);
            dest.writeString(this.grade);
            dest.writeString(this.difficultyLevel);
            dest.writeString(this.releaseState);
            dest.writeString(this.putawayStatus);
            dest.writeString(this.vocabularyQuantity);
            dest.writeString(this.classifyId);
            dest.writeByte(this.hasRead ? (byte) 1 : (byte) 0);
            dest.writeByte(this.hasDubbing ? (byte) 1 : (byte) 0);
            dest.writeString(this.bookReadAuth);
            dest.writeString(this.bookReadId);
            dest.writeInt(this.visitTimes);
        }

        /**
         * Reads the 21 values in the write order into the current instance, replacing every field
         * including bookReadId regardless of the setId rule.
         */
        public void readFromParcel(Parcel source) {
            this.name = source.readString();
            this.translateName = source.readString();
            this.image1 = source.readString();
            this.expand1 = source.readString();
            this.firstCategory = source.readString();
            this.secondCategory = source.readString();
            this.secondCategoryName = source.readString();
            this.introduction = source.readString();
            this.subject = source.readString();
            this.readDifficult = source.readString();
            this.grade = source.readString();
            this.difficultyLevel = source.readString();
            this.releaseState = source.readString();
            this.putawayStatus = source.readString();
            this.vocabularyQuantity = source.readString();
            this.classifyId = source.readString();
            this.hasRead = source.readByte() != 0;
            this.hasDubbing = source.readByte() != 0;
            this.bookReadAuth = source.readString();
            this.bookReadId = source.readString();
            this.visitTimes = source.readInt();
        }

        /**
         * Called by CREATOR; it must stay identical in order to readFromParcel and writeToParcel.
         */
        protected BookReadInfoBean(Parcel in) {
            this.name = in.readString();
            this.translateName = in.readString();
            this.image1 = in.readString();
            this.expand1 = in.readString();
            this.firstCategory = in.readString();
            this.secondCategory = in.readString();
            this.secondCategoryName = in.readString();
            this.introduction = in.readString();
            this.subject = in.readString();
            this.readDifficult = in.readString();
            this.grade = in.readString();
            this.difficultyLevel = in.readString();
            this.releaseState = in.readString();
            this.putawayStatus = in.readString();
            this.vocabularyQuantity = in.readString();
            this.classifyId = in.readString();
            this.hasRead = in.readByte() != 0;
            this.hasDubbing = in.readByte() != 0;
            this.bookReadAuth = in.readString();
            this.bookReadId = in.readString();
            this.visitTimes = in.readInt();
        }

        /**
         * The outer class hands this CREATOR to createTypedArrayList, which uses it to build each
         * list element without reading a class name.
         */
        public static final Parcelable.Creator<BookReadInfoBean> CREATOR = new Parcelable.Creator<BookReadInfoBean>() {
            @Override
            public BookReadInfoBean createFromParcel(Parcel source) {
                return new BookReadInfoBean(source);
            }

            @Override
            public BookReadInfoBean[] newArray(int size) {
                return new BookReadInfoBean[size];
            }
        };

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

        public String getGrade() {
            return grade;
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

        public String getReadDifficult() {
            return readDifficult;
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

        public int getVisitTimes() {
            return visitTimes;
        }

        public String getVocabularyQuantity() {
            return vocabularyQuantity;
        }

        public boolean isHasDubbing() {
            return hasDubbing;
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

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public void setHasDubbing(boolean hasDubbing) {
            this.hasDubbing = hasDubbing;
        }

        public void setHasRead(boolean hasRead) {
            this.hasRead = hasRead;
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

        public void setReadDifficult(String readDifficult) {
            this.readDifficult = readDifficult;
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

        public void setVisitTimes(int visitTimes) {
            this.visitTimes = visitTimes;
        }

        public void setVocabularyQuantity(String vocabularyQuantity) {
            this.vocabularyQuantity = vocabularyQuantity;
        }
    }

    /**
     * Leaves putawayNum at 0 and both references null until the setters or a parcel read fill
     * them.
     */
    public LimitExemptListBean() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the count, then the nested info object with its class name through writeParcelable,
     * forwarding flags, then the book list through writeTypedList.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.putawayNum);
        dest.writeParcelable(this.limitExemptInfo, flags);
        dest.writeTypedList(this.bookReadInfoVos);
    }

    /**
     * Reads in the write order; readParcelable resolves the stored class name with
     * LimitExemptInfoBean's class loader, and createTypedArrayList builds a new ArrayList instead
     * of filling the current list.
     */
    public void readFromParcel(Parcel source) {
        this.putawayNum = source.readInt();
        this.limitExemptInfo = source.readParcelable(LimitExemptInfoBean.class.getClassLoader());
        this.bookReadInfoVos = source.createTypedArrayList(BookReadInfoBean.CREATOR);
    }

    /**
     * Called by CREATOR with the same three reads as readFromParcel.
     */
    protected LimitExemptListBean(Parcel in) {
        this.putawayNum = in.readInt();
        this.limitExemptInfo = in.readParcelable(LimitExemptInfoBean.class.getClassLoader());
        this.bookReadInfoVos = in.createTypedArrayList(BookReadInfoBean.CREATOR);
    }

    public static final Parcelable.Creator<LimitExemptListBean> CREATOR = new Parcelable.Creator<LimitExemptListBean>() {
        @Override
        public LimitExemptListBean createFromParcel(Parcel source) {
            return new LimitExemptListBean(source);
        }

        @Override
        public LimitExemptListBean[] newArray(int size) {
            return new LimitExemptListBean[size];
        }
    };

    /**
     * Returns the stored list itself, so changes made by a caller change this bean; it can be
     * null.
     */
    public List<BookReadInfoBean> getBookReadInfoVos() {
        return bookReadInfoVos;
    }

    public LimitExemptInfoBean getLimitExemptInfo() {
        return limitExemptInfo;
    }

    public int getPutawayNum() {
        return putawayNum;
    }

    public void setBookReadInfoVos(List<BookReadInfoBean> bookReadInfoVos) {
        this.bookReadInfoVos = bookReadInfoVos;
    }

    public void setLimitExemptInfo(LimitExemptInfoBean limitExemptInfo) {
        this.limitExemptInfo = limitExemptInfo;
    }

    public void setPutawayNum(int putawayNum) {
        this.putawayNum = putawayNum;
    }
}
