/*
 * Describes one knowledge item in a course period, with an optional nested learning record, and
 * moves both through a Parcel. writeToParcel writes the outer fields, then hands the nested
 * CourseKnowledgeLearnBean to writeParcelable, which serializes it with the nested class's own
 * writeToParcel. Both time getters on the outer bean turn a stored 0 into 180. The raw fields, 0
 * included, are what get parceled, so the substitution happens again each time the getters are
 * called after a read.
 */
package com.evrovo.yyb.main.wordcourse.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

public class PeriodKnowledgeListBean implements Parcelable {

    private String name;
    private String describe;
    private String studyState;
    private int learnTime;
    private int preLearnTime;
    private CourseKnowledgeLearnBean courseKnowledgeLearn;

    public PeriodKnowledgeListBean() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getStudyState() {
        return studyState;
    }

    public void setStudyState(String studyState) {
        this.studyState = studyState;
    }

    /**
     * Returns 180 when the stored value is exactly 0. For example, an unset learnTime gives 180,
     * while a stored 240 gives 240. Negative values are not replaced.
     */
    public int getLearnTime() {
        return learnTime == 0 ? 180 : learnTime;
    }

    public void setLearnTime(int learnTime) {
        this.learnTime = learnTime;
    }

    /**
     * Follows the same rule as getLearnTime: 0 reads as 180, and any other value reads as stored.
     */
    public int getPreLearnTime() {
        return preLearnTime == 0 ? 180 : preLearnTime;
    }

    public void setPreLearnTime(int preLearnTime) {
        this.preLearnTime = preLearnTime;
    }

    public CourseKnowledgeLearnBean getCourseKnowledgeLearn() {
        return courseKnowledgeLearn;
    }

    public void setCourseKnowledgeLearn(CourseKnowledgeLearnBean courseKnowledgeLearn) {
        this.courseKnowledgeLearn = courseKnowledgeLearn;
    }

    /**
     * The nested learning record. Unlike the outer bean, its getLearnTime returns the stored value
     * with no 180 substitution, so when both hold 0 the outer getter reports 180 and the nested
     * one reports 0.
     */
    public static class CourseKnowledgeLearnBean implements Parcelable {

        private String knowledgeId;
        private String originalSoundVideo;
        private String excellentVideo;
        private int readNum;
        private int learnTime;
        private int gradeScore;

        public CourseKnowledgeLearnBean() {
        }

        public String getKnowledgeId() {
            return knowledgeId;
        }

        public void setKnowledgeId(String knowledgeId) {
            this.knowledgeId = knowledgeId;
        }

        public String getOriginalSoundVideo() {
            return originalSoundVideo;
        }

        /**
         * Both video setters store the result of Common.getOssUrl, not the argument. The Parcel
         * readers assign these fields directly, so restored values skip that call.
         */
        public void setOriginalSoundVideo(String originalSoundVideo) {
            this.originalSoundVideo = Common.getOssUrl(originalSoundVideo);
        }

        public String getExcellentVideo() {
            return excellentVideo;
        }

        public void setExcellentVideo(String excellentVideo) {
            this.excellentVideo = Common.getOssUrl(excellentVideo);
        }

        public int getReadNum() {
            return readNum;
        }

        public void setReadNum(int readNum) {
            this.readNum = readNum;
        }

        public int getLearnTime() {
            return learnTime;
        }

        public void setLearnTime(int learnTime) {
            this.learnTime = learnTime;
        }

        public int getGradeScore() {
            return gradeScore;
        }

        public void setGradeScore(int gradeScore) {
            this.gradeScore = gradeScore;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.knowledgeId);
            dest.writeString(this.originalSoundVideo);
            dest.writeString(this.excellentVideo);
            dest.writeInt(this.readNum);
            dest.writeInt(this.learnTime);
            dest.writeInt(this.gradeScore);
        }

        public void readFromParcel(Parcel source) {
            this.knowledgeId = source.readString();
            this.originalSoundVideo = source.readString();
            this.excellentVideo = source.readString();
            this.readNum = source.readInt();
            this.learnTime = source.readInt();
            this.gradeScore = source.readInt();
        }

        /**
         * Reads knowledgeId and the two video strings, then readNum, learnTime and gradeScore,
         * mirroring writeToParcel.
         */
        protected CourseKnowledgeLearnBean(Parcel in) {
            this.knowledgeId = in.readString();
            this.originalSoundVideo = in.readString();
            this.excellentVideo = in.readString();
            this.readNum = in.readInt();
            this.learnTime = in.readInt();
            this.gradeScore = in.readInt();
        }

        public static final Parcelable.Creator<CourseKnowledgeLearnBean> CREATOR = new Parcelable.Creator<CourseKnowledgeLearnBean>() {
            @Override
            public CourseKnowledgeLearnBean createFromParcel(Parcel source) {
                return new CourseKnowledgeLearnBean(source);
            }

            @Override
            public CourseKnowledgeLearnBean[] newArray(int size) {
                return new CourseKnowledgeLearnBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // studyState is written before describe, which is not declaration order. Both readers
        // follow this order, so reordering only here would swap those two strings on the read
        // side.
        dest.writeString(this.name);
        dest.writeString(this.studyState);
        dest.writeString(this.describe);
        dest.writeInt(this.learnTime);
        dest.writeInt(this.preLearnTime);
        // writeParcelable records the runtime class name, or a null marker when
        // courseKnowledgeLearn is null, so a null record comes back null after the round trip.
        dest.writeParcelable(this.courseKnowledgeLearn, flags);
    }

    public void readFromParcel(Parcel source) {
        this.name = source.readString();
        this.studyState = source.readString();
        this.describe = source.readString();
        this.learnTime = source.readInt();
        this.preLearnTime = source.readInt();
        // The class loader given here is used to find CourseKnowledgeLearnBean's CREATOR from the
        // class name written by writeToParcel.
        this.courseKnowledgeLearn = source.readParcelable(CourseKnowledgeLearnBean.class.getClassLoader());
    }

    protected PeriodKnowledgeListBean(Parcel in) {
        this.name = in.readString();
        this.studyState = in.readString();
        this.describe = in.readString();
        this.learnTime = in.readInt();
        this.preLearnTime = in.readInt();
        // Uses the same sequence as readFromParcel. If courseKnowledgeLearn was written as null,
        // it stays null here.
        this.courseKnowledgeLearn = in.readParcelable(CourseKnowledgeLearnBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<PeriodKnowledgeListBean> CREATOR = new Parcelable.Creator<PeriodKnowledgeListBean>() {
        @Override
        public PeriodKnowledgeListBean createFromParcel(Parcel source) {
            return new PeriodKnowledgeListBean(source);
        }

        @Override
        public PeriodKnowledgeListBean[] newArray(int size) {
            return new PeriodKnowledgeListBean[size];
        }
    };
}
