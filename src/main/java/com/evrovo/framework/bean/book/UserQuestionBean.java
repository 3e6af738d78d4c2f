/*
 * Holds one page of question records plus a block of summary counters, and flattens all of it into
 * an Android Parcel so it can be passed between components. The outer bean writes its three paging
 * ints, then the list of QuestionBean, then the KnowLedgeTotalBean; each nested type writes its
 * own fields in a fixed order. Each reader (the CREATOR-backed constructors and readFromParcel)
 * must consume values in exactly the order the matching writeToParcel produced them, because a
 * Parcel stores no field names.
 */
package com.evrovo.framework.bean.book;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 *  用户知识点实体
 */
public class UserQuestionBean implements Parcelable{

    /**
     * Plain ints that are never checked or derived here; they travel first in the parcel, in the
     * order pages, pageNum, pageSize.
     */
    private int pages;
    private int pageNum;
    private int pageSize;

    /**
     * May be null, for example after the no-arg constructor; writeParcelable records a null marker
     * and readParcelable then returns null.
     */
    private KnowLedgeTotalBean mathKnowLedgeTotalVo;
    /**
     * May be null: writeTypedList writes -1 for a null list and createTypedArrayList reads that
     * back as null. The getter hands out this same list object, so callers share it.
     */
    private List<QuestionBean> questionQoList;

    public KnowLedgeTotalBean getMathKnowLedgeTotalVo() {
        return mathKnowLedgeTotalVo;
    }


    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPages() {
        return pages;
    }

    public List<QuestionBean> getQuestionQoList() {
        return questionQoList;
    }

    public void setMathKnowLedgeTotalVo(KnowLedgeTotalBean mathKnowLedgeTotalVo) {
        this.mathKnowLedgeTotalVo = mathKnowLedgeTotalVo;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public void setQuestionQoList(List<QuestionBean> questionQoList) {
        this.questionQoList = questionQoList;
    }

    /**
     * Six independent int counters; nothing here computes totalKnowCount from the others or checks
     * that they agree.
     */
    public static class KnowLedgeTotalBean implements Parcelable{

        private int failQuestionCount;
        private int knowMasterCount;
        private int knowNoMasterCount;
        private int knowNoStudyCount;
        private int knowStudyCount;
        private int totalKnowCount;

        public KnowLedgeTotalBean() {
        }

        public int getFailQuestionCount() {
            return failQuestionCount;
        }

        public int getKnowMasterCount() {
            return knowMasterCount;
        }

        public int getKnowNoMasterCount() {
            return knowNoMasterCount;
        }

        public int getKnowNoStudyCount() {
            return knowNoStudyCount;
        }

        public int getKnowStudyCount() {
            return knowStudyCount;
        }

        public int getTotalKnowCount() {
            return totalKnowCount;
        }

        public void setFailQuestionCount(int failQuestionCount) {
            this.failQuestionCount = failQuestionCount;
        }

        public void setKnowMasterCount(int knowMasterCount) {
            this.knowMasterCount = knowMasterCount;
        }

        public void setKnowNoMasterCount(int knowNoMasterCount) {
            this.knowNoMasterCount = knowNoMasterCount;
        }

        public void setKnowNoStudyCount(int knowNoStudyCount) {
            this.knowNoStudyCount = knowNoStudyCount;
        }

        public void setKnowStudyCount(int knowStudyCount) {
            this.knowStudyCount = knowStudyCount;
        }

        public void setTotalKnowCount(int totalKnowCount) {
            this.totalKnowCount = totalKnowCount;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.failQuestionCount);
            dest.writeInt(this.totalKnowCount);
            dest.writeInt(this.knowMasterCount);
            dest.writeInt(this.knowStudyCount);
            dest.writeInt(this.knowNoMasterCount);
            dest.writeInt(this.knowNoStudyCount);
        }

        /**
         * Refills an existing instance with the same sequence as the Parcel constructor, so the
         * two must be edited together.
         */
        public void readFromParcel(Parcel source) {
            this.failQuestionCount = source.readInt();
            this.totalKnowCount = source.readInt();
            this.knowMasterCount = source.readInt();
            this.knowStudyCount = source.readInt();
            this.knowNoMasterCount = source.readInt();
            this.knowNoStudyCount = source.readInt();
        }

        /**
         * Reached through CREATOR, including when the outer bean calls readParcelable.
         */
        protected KnowLedgeTotalBean(Parcel in) {
            this.failQuestionCount = in.readInt();
            this.totalKnowCount = in.readInt();
            this.knowMasterCount = in.readInt();
            this.knowStudyCount = in.readInt();
            this.knowNoMasterCount = in.readInt();
            this.knowNoStudyCount = in.readInt();
        }

        /**
         * The Parcelable framework looks up this static field by name, so it must stay public,
         * static and named CREATOR.
         */
        public static final Parcelable.Creator<KnowLedgeTotalBean> CREATOR = new Parcelable.Creator<KnowLedgeTotalBean>() {
            @Override
            public KnowLedgeTotalBean createFromParcel(Parcel source) {
                return new KnowLedgeTotalBean(source);
            }

            @Override
            public KnowLedgeTotalBean[] newArray(int size) {
                // Returns an array of nulls; the framework fills the slots.
                return new KnowLedgeTotalBean[size];
            }
        };
    }

    /**
     * Mastery, level and difficulty are kept as raw strings exactly as set; nothing here parses or
     * validates them.
     */
    public static class QuestionBean implements Parcelable{

        private String bookId;
        private String difficulty;
        private int failCount;
        private String gearId;
        private String isMaster;
        private String knowledgeId;
        private String level;
        private String name;
        private int questionNum;
        private String unitId;
        private String userId;

        public QuestionBean() {
        }

        public String getBookId() {
            return bookId;
        }

        public String getDifficulty() {
            return difficulty;
        }

        public int getFailCount() {
            return failCount;
        }

        public String getGearId() {
            return gearId;
        }

        public String getIsMaster() {
            return isMaster;
        }

        public String getKnowledgeId() {
            return knowledgeId;
        }

        public String getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public int getQuestionNum() {
            return questionNum;
        }

        public String getUnitId() {
            return unitId;
        }

        public String getUserId() {
            return userId;
        }

        public void setBookId(String bookId) {
            this.bookId = bookId;
        }

        public void setDifficulty(String difficulty) {
            this.difficulty = difficulty;
        }

        public void setFailCount(int failCount) {
            this.failCount = failCount;
        }

        public void setGearId(String gearId) {
            this.gearId = gearId;
        }

        public void setIsMaster(String isMaster) {
            this.isMaster = isMaster;
        }

        public void setKnowledgeId(String knowledgeId) {
            this.knowledgeId = knowledgeId;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setQuestionNum(int questionNum) {
            this.questionNum = questionNum;
        }

        public void setUnitId(String unitId) {
            this.unitId = unitId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order is seven strings, then two ints, then two strings. writeString keeps null,
            // and readString returns it as null, so unset fields survive the round trip.
            dest.writeString(this.bookId);
            dest.writeString(this.unitId);
            dest.writeString(this.knowledgeId);
            dest.writeString(this.userId);
            dest.writeString(this.name);
            dest.writeString(this.gearId);
            dest.writeString(this.level);
            dest.writeInt(this.questionNum);
            dest.writeInt(this.failCount);
            dest.writeString(this.isMaster);
            dest.writeString(this.difficulty);
        }

        /**
         * Must mirror writeToParcel line for line, the same as the Parcel constructor below.
         */
        public void readFromParcel(Parcel source) {
            this.bookId = source.readString();
            this.unitId = source.readString();
            this.knowledgeId = source.readString();
            this.userId = source.readString();
            this.name = source.readString();
            this.gearId = source.readString();
            this.level = source.readString();
            this.questionNum = source.readInt();
            this.failCount = source.readInt();
            this.isMaster = source.readString();
            this.difficulty = source.readString();
        }

        /**
         * Used by CREATOR, which the outer bean passes to createTypedArrayList for each list
         * element.
         */
        protected QuestionBean(Parcel in) {
            this.bookId = in.readString();
            this.unitId = in.readString();
            this.knowledgeId = in.readString();
            this.userId = in.readString();
            this.name = in.readString();
            this.gearId = in.readString();
            this.level = in.readString();
            this.questionNum = in.readInt();
            this.failCount = in.readInt();
            this.isMaster = in.readString();
            this.difficulty = in.readString();
        }

        public static final Parcelable.Creator<QuestionBean> CREATOR = new Parcelable.Creator<QuestionBean>() {
            @Override
            public QuestionBean createFromParcel(Parcel source) {
                return new QuestionBean(source);
            }

            @Override
            public QuestionBean[] newArray(int size) {
                return new QuestionBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The outer order is pages, pageNum, pageSize, list, summary; both readers below repeat
        // it.
        dest.writeInt(this.pages);
        dest.writeInt(this.pageNum);
        dest.writeInt(this.pageSize);
        // A typed list stores the element count and then each element's fields, with no class
        // name. That is why the reader must be given QuestionBean.CREATOR. A list of 3 items is
        // written as 3 followed by three QuestionBean records.
        dest.writeTypedList(this.questionQoList);
        // Unlike the list, writeParcelable stores the class name before the fields. The reader
        // therefore needs a class loader that can resolve KnowLedgeTotalBean and its CREATOR.
        dest.writeParcelable(this.mathKnowLedgeTotalVo, flags);
    }

    /**
     * Fills an existing instance in the same order as the Parcel constructor and replaces both the
     * list and the summary object.
     */
    public void readFromParcel(Parcel source) {
        this.pages = source.readInt();
        this.pageNum = source.readInt();
        this.pageSize = source.readInt();
        this.questionQoList = source.createTypedArrayList(QuestionBean.CREATOR);
        // The nested class's own loader is used, so the stored class name resolves to
        // KnowLedgeTotalBean.
        this.mathKnowLedgeTotalVo = source.readParcelable(KnowLedgeTotalBean.class.getClassLoader());
    }

    /**
     * Leaves the list and summary null and the paging ints 0 until setters are called; such an
     * instance can still be parceled.
     */
    public UserQuestionBean() {
    }

    /**
     * Protected; callers normally create instances from a Parcel through CREATOR.
     */
    protected UserQuestionBean(Parcel in) {
        this.pages = in.readInt();
        this.pageNum = in.readInt();
        this.pageSize = in.readInt();
        this.questionQoList = in.createTypedArrayList(QuestionBean.CREATOR);
        this.mathKnowLedgeTotalVo = in.readParcelable(KnowLedgeTotalBean.class.getClassLoader());
    }

    /**
     * Entry point for Intent extras, Bundles and readParcelable calls that rebuild a
     * UserQuestionBean.
     */
    public static final Parcelable.Creator<UserQuestionBean> CREATOR = new Parcelable.Creator<UserQuestionBean>() {
        @Override
        public UserQuestionBean createFromParcel(Parcel source) {
            return new UserQuestionBean(source);
        }

        @Override
        public UserQuestionBean[] newArray(int size) {
            return new UserQuestionBean[size];
        }
    };
}
