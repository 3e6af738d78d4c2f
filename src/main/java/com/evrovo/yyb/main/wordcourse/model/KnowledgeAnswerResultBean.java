/*
 * Models the result of one knowledge-answering session: counters, two text summaries and three
 * lists of nested Parcelable items, all carried in a Parcel. writeToParcel emits the scalar fields
 * first, then the three lists through writeTypedList, and each element is written by its own
 * nested class's writeToParcel. The readers rebuild the lists with createTypedArrayList and the
 * matching nested CREATOR. Scalars and lists are set independently, so nothing here keeps rightNum
 * or wrongNum equal to the size of the matching list. Any change to field order must be made in
 * writeToParcel, readFromParcel and the Parcel constructor together.
 */
package com.evrovo.yyb.main.wordcourse.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

import java.util.List;

public class KnowledgeAnswerResultBean implements Parcelable {

    private String courseId;
    private String periodId;
    /**
     * answerTime, knowledgeNum, rightNum and wrongNum default to 0 and are sent as plain ints with
     * no range check, so negative values pass through unchanged.
     */
    private int answerTime;
    private int knowledgeNum;
    private int rightNum;
    private int wrongNum;
    private String rightContent;
    private String wrongContent;
    private String puserId;
    /**
     * The three lists stay null until a setter or a Parcel read assigns them, so callers should
     * check for null before iterating.
     */
    private List<ContentListBean> rightContentList;
    private List<ContentListBean> wrongContentList;
    private List<BookReadAudioListBean> bookReadAudioList;

    public KnowledgeAnswerResultBean() {
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getPeriodId() {
        return periodId;
    }

    public void setPeriodId(String periodId) {
        this.periodId = periodId;
    }

    public int getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(int answerTime) {
        this.answerTime = answerTime;
    }

    public int getKnowledgeNum() {
        return knowledgeNum;
    }

    public void setKnowledgeNum(int knowledgeNum) {
        this.knowledgeNum = knowledgeNum;
    }

    public int getRightNum() {
        return rightNum;
    }

    public void setRightNum(int rightNum) {
        this.rightNum = rightNum;
    }

    public int getWrongNum() {
        return wrongNum;
    }

    public void setWrongNum(int wrongNum) {
        this.wrongNum = wrongNum;
    }

    public String getRightContent() {
        return rightContent;
    }

    public void setRightContent(String rightContent) {
        this.rightContent = rightContent;
    }

    public String getWrongContent() {
        return wrongContent;
    }

    public void setWrongContent(String wrongContent) {
        this.wrongContent = wrongContent;
    }

    public String getPuserId() {
        return puserId;
    }

    public void setPuserId(String puserId) {
        this.puserId = puserId;
    }

    /**
     * Returns the stored list itself, not a copy. A caller that adds or removes items changes what
     * this bean will later write to a Parcel.
     */
    public List<ContentListBean> getRightContentList() {
        return rightContentList;
    }

    public void setRightContentList(List<ContentListBean> rightContentList) {
        this.rightContentList = rightContentList;
    }

    public List<ContentListBean> getWrongContentList() {
        return wrongContentList;
    }

    public void setWrongContentList(List<ContentListBean> wrongContentList) {
        this.wrongContentList = wrongContentList;
    }

    public List<BookReadAudioListBean> getBookReadAudioList() {
        return bookReadAudioList;
    }

    public void setBookReadAudioList(List<BookReadAudioListBean> bookReadAudioList) {
        this.bookReadAudioList = bookReadAudioList;
    }

    /**
     * A name-and-sort entry used in both rightContentList and wrongContentList. sort is held as a
     * String, so comparing two values as text puts "10" before "9".
     */
    public static class ContentListBean implements Parcelable {

        private String name;
        private String sort;

        public ContentListBean() {
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.sort);
        }

        /**
         * Reads name and then sort, matching writeToParcel. It refills an existing item and is not
         * used by CREATOR.
         */
        public void readFromParcel(Parcel source) {
            this.name = source.readString();
            this.sort = source.readString();
        }

        protected ContentListBean(Parcel in) {
            this.name = in.readString();
            this.sort = in.readString();
        }

        public static final Parcelable.Creator<ContentListBean> CREATOR = new Parcelable.Creator<ContentListBean>() {
            @Override
            public ContentListBean createFromParcel(Parcel source) {
                return new ContentListBean(source);
            }

            @Override
            public ContentListBean[] newArray(int size) {
                return new ContentListBean[size];
            }
        };
    }

    /**
     * One audio item in bookReadAudioList, serialized as three strings followed by one int.
     */
    public static class BookReadAudioListBean implements Parcelable {

        private String resourceId;
        private String pictureId;
        private String mp3File;
        private int audioNum;

        public BookReadAudioListBean() {
        }

        public String getResourceId() {
            return resourceId;
        }

        public void setResourceId(String resourceId) {
            this.resourceId = resourceId;
        }

        public String getPictureId() {
            return pictureId;
        }

        public void setPictureId(String pictureId) {
            this.pictureId = pictureId;
        }

        public String getMp3File() {
            return mp3File;
        }

        /**
         * Stores the value returned by Common.getOssUrl, not the raw argument, so getMp3File may
         * return something other than what was passed in.
         */
        public void setMp3File(String mp3File) {
            this.mp3File = Common.getOssUrl(mp3File);
        }

        public int getAudioNum() {
            return audioNum;
        }

        public void setAudioNum(int audioNum) {
            this.audioNum = audioNum;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.resourceId);
            dest.writeString(this.pictureId);
            dest.writeString(this.mp3File);
            dest.writeInt(this.audioNum);
        }

        /**
         * Assigns mp3File directly instead of going through setMp3File. A value restored from a
         * Parcel therefore stays exactly as it was written, and Common.getOssUrl is not applied to
         * it a second time.
         */
        public void readFromParcel(Parcel source) {
            this.resourceId = source.readString();
            this.pictureId = source.readString();
            this.mp3File = source.readString();
            this.audioNum = source.readInt();
        }

        protected BookReadAudioListBean(Parcel in) {
            this.resourceId = in.readString();
            this.pictureId = in.readString();
            this.mp3File = in.readString();
            this.audioNum = in.readInt();
        }

        public static final Parcelable.Creator<BookReadAudioListBean> CREATOR = new Parcelable.Creator<BookReadAudioListBean>() {
            @Override
            public BookReadAudioListBean createFromParcel(Parcel source) {
                return new BookReadAudioListBean(source);
            }

            @Override
            public BookReadAudioListBean[] newArray(int size) {
                return new BookReadAudioListBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.courseId);
        dest.writeString(this.periodId);
        dest.writeInt(this.answerTime);
        dest.writeInt(this.knowledgeNum);
        dest.writeInt(this.rightNum);
        dest.writeInt(this.wrongNum);
        dest.writeString(this.rightContent);
        dest.writeString(this.wrongContent);
        dest.writeString(this.puserId);
        // writeTypedList writes a -1 length marker for a null list, or a count followed by each
        // element. The three lists go last, after all scalar fields, and readers must call
        // createTypedArrayList in the same order: rightContentList, wrongContentList,
        // bookReadAudioList.
        dest.writeTypedList(this.rightContentList);
        dest.writeTypedList(this.wrongContentList);
        dest.writeTypedList(this.bookReadAudioList);
    }

    public void readFromParcel(Parcel source) {
        this.courseId = source.readString();
        this.periodId = source.readString();
        this.answerTime = source.readInt();
        this.knowledgeNum = source.readInt();
        this.rightNum = source.readInt();
        this.wrongNum = source.readInt();
        this.rightContent = source.readString();
        this.wrongContent = source.readString();
        this.puserId = source.readString();
        // createTypedArrayList returns null for a list written as null and a new ArrayList
        // otherwise. A list that was null before parceling comes back null, and an empty list
        // comes back empty.
        this.rightContentList = source.createTypedArrayList(ContentListBean.CREATOR);
        this.wrongContentList = source.createTypedArrayList(ContentListBean.CREATOR);
        this.bookReadAudioList = source.createTypedArrayList(BookReadAudioListBean.CREATOR);
    }

    /**
     * Called through CREATOR. It uses the same read sequence as readFromParcel, nine scalars and
     * then three typed lists, with each element built by its nested class's CREATOR.
     */
    protected KnowledgeAnswerResultBean(Parcel in) {
        this.courseId = in.readString();
        this.periodId = in.readString();
        this.answerTime = in.readInt();
        this.knowledgeNum = in.readInt();
        this.rightNum = in.readInt();
        this.wrongNum = in.readInt();
        this.rightContent = in.readString();
        this.wrongContent = in.readString();
        this.puserId = in.readString();
        this.rightContentList = in.createTypedArrayList(ContentListBean.CREATOR);
        this.wrongContentList = in.createTypedArrayList(ContentListBean.CREATOR);
        this.bookReadAudioList = in.createTypedArrayList(BookReadAudioListBean.CREATOR);
    }

    public static final Parcelable.Creator<KnowledgeAnswerResultBean> CREATOR = new Parcelable.Creator<KnowledgeAnswerResultBean>() {
        @Override
        public KnowledgeAnswerResultBean createFromParcel(Parcel source) {
            return new KnowledgeAnswerResultBean(source);
        }

        @Override
        public KnowledgeAnswerResultBean[] newArray(int size) {
            return new KnowledgeAnswerResultBean[size];
        }
    };
}
