/*
 * Carries the details of one task-sheet resource across Android Parcel boundaries: four top-level
 * strings plus three optional nested parts, ReviewBean, ListenBean and bilingualBean. Each class
 * writes its fields in writeToParcel and reads them back in its Parcel constructor, which its
 * CREATOR calls when Android rebuilds the object. Parcel stores values by position only, so for
 * every class the read order must stay exactly the write order. The nested parts travel inside the
 * outer bean through writeParcelable and readParcelable, and the rest is plain getters and
 * setters.
 */
package com.evrovo.book.everytask.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.book.bean.QuestionItem;

import java.util.List;

/**
 * 任务单资源详情信息
 */

public class TaskResourceDetailBean implements Parcelable {

    /**
     * Android calls this to rebuild a bean from a Parcel; it delegates to the Parcel constructor,
     * and newArray supplies typed arrays when a Parcel holds arrays of these beans.
     */
    public static final Creator<TaskResourceDetailBean> CREATOR = new Creator<TaskResourceDetailBean>(){
        @Override
        public TaskResourceDetailBean createFromParcel(Parcel source) {
            return new TaskResourceDetailBean(source);
        }

        @Override
        public TaskResourceDetailBean[] newArray(int size) {
            return new TaskResourceDetailBean[size];
        }
    };
    /**
     * 资源详情的 信息
     */
    private String id;
    private String resourceId;//资源id
    private String resourceType;
    private String name;

    /**
     * Any of these three nested parts may be null; writeParcelable writes a null marker for it and
     * readParcelable then returns null.
     */
    private ReviewBean review;
    private ListenBean listen;
    private bilingualBean bilingual;

    public TaskResourceDetailBean() {
    }

    /**
     * Reads in the same order writeToParcel writes: four strings, then review, listen and
     * bilingual. Adding or reordering a field on one side only would shift every later value and
     * corrupt the result.
     */
    protected TaskResourceDetailBean(Parcel in) {
        this.id = in.readString();
        this.resourceId = in.readString();
        this.resourceType = in.readString();
        this.name = in.readString();

        // The class loader lets Parcel load the nested class whose name writeParcelable recorded.
        this.review = in.readParcelable(ReviewBean.class.getClassLoader());
        this.listen = in.readParcelable(ListenBean.class.getClassLoader());
        this.bilingual = in.readParcelable(bilingualBean.class.getClassLoader());
    }


    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.resourceId);
        dest.writeString(this.resourceType);
        dest.writeString(this.name);

        // The flags are passed on unchanged to each nested part's own writeToParcel.
        dest.writeParcelable(this.review,flags);
        dest.writeParcelable(this.listen,flags);
        dest.writeParcelable(this.bilingual,flags);
    }

    /**
     * Nested part holding an id, a unitId and a list of QuestionItem objects.
     */
    public static class ReviewBean implements Parcelable {
        private String id;
        private String unitId;
        private List<QuestionItem> quesitons;

        public static final Parcelable.Creator<ReviewBean> CREATOR = new Parcelable.Creator<ReviewBean>() {
            @Override
            public ReviewBean createFromParcel(Parcel source) {
                return new ReviewBean(source);
            }

            @Override
            public ReviewBean[] newArray(int size) {
                return new ReviewBean[size];
            }
        };

        protected ReviewBean(Parcel in) {
            this.id = in.readString();
            this.unitId = in.readString();
            // Pairs with writeTypedList: it reads a count and then rebuilds each item with
            // QuestionItem.CREATOR. A null list was written as count -1 and comes back as null,
            // not as an empty list.
            this.quesitons = in.createTypedArrayList(QuestionItem.CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.unitId);
            // Writes no class names for the items, so the reader must use QuestionItem.CREATOR to
            // rebuild them.
            dest.writeTypedList(this.quesitons);
        }

        public ReviewBean() {
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public List<QuestionItem> getQuesitons() {
            return quesitons;
        }

        public void setQuesitons(List<QuestionItem> quesitons) {
            this.quesitons = quesitons;
        }

        public String getUnitId() {
            return unitId;
        }

        public void setUnitId(String unitId) {
            this.unitId = unitId;
        }


    }

    /**
     * Nested part with eight string fields and an int counter named times.
     */
    public static class ListenBean implements Parcelable {

        public static final Creator<ListenBean> CREATOR = new Creator<ListenBean>(){
            @Override
            public ListenBean createFromParcel(Parcel source) {
                return new ListenBean(source);
            }

            @Override
            public ListenBean[] newArray(int size) {
                return new ListenBean[size];
            }
        };

        private String backImg;
        private String grades;
        private String id;
        private String mp3File;
        private String name;
        private String pieces;
        private String seriesId;
        private String subject;
        private int times;

        public ListenBean() {
        }

        /**
         * The read order here (id, name, backImg, subject, grades, mp3File, times, seriesId,
         * pieces) differs from the field declaration order. Only its match with writeToParcel
         * matters.
         */
        protected ListenBean(Parcel in) {
            this.id = in.readString();
            this.name = in.readString();
            this.backImg = in.readString();
            this.subject = in.readString();
            this.grades = in.readString();
            this.mp3File = in.readString();
            // times is the only int, read between two strings; reading it as a string, or moving
            // it, would misalign seriesId and pieces.
            this.times = in.readInt();
            this.seriesId = in.readString();
            this.pieces = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Must mirror the Parcel constructor field by field; any new field goes at the same
            // position on both sides.
            dest.writeString(this.id);
            dest.writeString(this.name);
            dest.writeString(this.backImg);
            dest.writeString(this.subject);
            dest.writeString(this.grades);
            dest.writeString(this.mp3File);
            dest.writeInt(this.times);
            dest.writeString(this.seriesId);
            dest.writeString(this.pieces);
        }

        public String getBackImg() {
            return backImg;
        }

        public void setBackImg(String backImg) {
            this.backImg = backImg;
        }

        public String getGrades() {
            return grades;
        }

        public void setGrades(String grades) {
            this.grades = grades;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMp3File() {
            return mp3File;
        }

        public void setMp3File(String mp3File) {
            this.mp3File = mp3File;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPieces() {
            return pieces;
        }

        public void setPieces(String pieces) {
            this.pieces = pieces;
        }

        public String getSeriesId() {
            return seriesId;
        }

        public void setSeriesId(String seriesId) {
            this.seriesId = seriesId;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public int getTimes() {
            return times;
        }

        public void setTimes(int times) {
            this.times = times;
        }


    }

    /**
     * Nested part with seven scalar fields and a string array named question.
     */
    public static class bilingualBean implements Parcelable {

        public static final Creator<bilingualBean> CREATOR = new Creator<bilingualBean>(){
            @Override
            public bilingualBean createFromParcel(Parcel source) {
                return new bilingualBean(source);
            }

            @Override
            public bilingualBean[] newArray(int size) {
                return new bilingualBean[size];
            }
        };
        private String content;
        private int hits;
        private String id;
        private String image;
        private String releaseState;
        private String summary;
        private String title;
        private String [] question;

        public bilingualBean() {
        }

        /**
         * Read order is id, title, summary, image, hits (int), releaseState, content, question,
         * the same as writeToParcel.
         */
        protected bilingualBean(Parcel in) {
            this.id = in.readString();
            this.title = in.readString();
            this.summary = in.readString();
            this.image = in.readString();
            this.hits = in.readInt();
            this.releaseState = in.readString();
            this.content = in.readString();
            // writeStringArray writes -1 for a null array, and createStringArray then returns
            // null, so a missing question array stays null after the round trip.
            this.question = in.createStringArray();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.title);
            dest.writeString(this.summary);
            dest.writeString(this.image);
            dest.writeInt(this.hits);
            dest.writeString(this.releaseState);
            dest.writeString(this.content);
            // The array goes last, so its variable length does not affect where the earlier fields
            // are read from.
            dest.writeStringArray(this.question);
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getHits() {
            return hits;
        }

        public void setHits(int hits) {
            this.hits = hits;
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
            this.image = image;
        }

        public String getReleaseState() {
            return releaseState;
        }

        public void setReleaseState(String releaseState) {
            this.releaseState = releaseState;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String[] getQuestion() {
            return question;
        }

        public void setQuestion(String[] question) {
            this.question = question;
        }

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns null when the resource has no review part, including after a Parcel round trip of a
     * null value.
     */
    public ReviewBean getReview() {
        return review;
    }

    public void setReview(ReviewBean review) {
        this.review = review;
    }

    public ListenBean getListen() {
        return listen;
    }

    public void setListen(ListenBean listen) {
        this.listen = listen;
    }

    public bilingualBean getBilingual() {
        return bilingual;
    }

    public void setBilingual(bilingualBean bilingual) {
        this.bilingual = bilingual;
    }
}
