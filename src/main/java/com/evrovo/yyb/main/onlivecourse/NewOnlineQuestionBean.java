/*
 * Holds a question set so it can pass through an Android Parcel: one CoreQues, a list of
 * QuestionItem and a list of History records. Each class writes its fields in a fixed order in
 * writeToParcel and reads them back in that same order in its protected Parcel constructor. Its
 * static CREATOR calls that constructor to rebuild the object. The outer bean nests CoreQues with
 * writeParcelable and both lists with writeTypedList, and reads them back with a class loader and
 * the element CREATORs. A field added to any of these classes must be written and read at the same
 * position, or every later field is read wrongly.
 */
package com.evrovo.yyb.main.onlivecourse;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.book.bean.QuestionItem;

import java.util.List;

public class NewOnlineQuestionBean implements Parcelable{

    private CoreQues coreQues;
    private List<QuestionItem> questions;
    private List<History> history;

    public CoreQues getCoreQues() {
        return coreQues;
    }

    public void setCoreQues(CoreQues coreQues) {
        this.coreQues = coreQues;
    }

    public List<History> getHistory() {
        return history;
    }

    public void setHistory(List<History> history) {
        this.history = history;
    }

    public List<QuestionItem> getQuestions() {
        return questions;
    }

    public void setQuestions(List<QuestionItem> questions) {
        this.questions = questions;
    }

    /**
     * Five string fields. The parcel order is id, title, answers, quesRequire, quesEndtime, which
     * differs from the declaration order; only the parcel order matters.
     */
    public static class CoreQues implements Parcelable{

        private String answers;
        private String id;
        private String quesEndtime;
        private String quesRequire;
        private String title;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This write order must match the reads in the Parcel constructor exactly, since
            // Parcel fields are positional and not named.
            dest.writeString(this.id);
            dest.writeString(this.title);
            dest.writeString(this.answers);
            dest.writeString(this.quesRequire);
            dest.writeString(this.quesEndtime);
        }

        public CoreQues() {
        }

        protected CoreQues(Parcel in) {
            this.id = in.readString();
            this.title = in.readString();
            this.answers = in.readString();
            this.quesRequire = in.readString();
            this.quesEndtime = in.readString();
        }

        /**
         * Rebuilds a CoreQues from a Parcel through the protected constructor; newArray only
         * allocates an empty typed array.
         */
        public static final Parcelable.Creator<CoreQues> CREATOR = new Parcelable.Creator<CoreQues>() {
            @Override
            public CoreQues createFromParcel(Parcel source) {
                return new CoreQues(source);
            }

            @Override
            public CoreQues[] newArray(int size) {
                return new CoreQues[size];
            }
        };

        @Override
        public int describeContents() {
            // 0 because no field holds a file descriptor.
            return 0;
        }

        public String getAnswers() {
            return answers;
        }

        public void setAnswers(String answers) {
            this.answers = answers;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getQuesEndtime() {
            return quesEndtime;
        }

        public void setQuesEndtime(String quesEndtime) {
            this.quesEndtime = quesEndtime;
        }

        public String getQuesRequire() {
            return quesRequire;
        }

        public void setQuesRequire(String quesRequire) {
            this.quesRequire = quesRequire;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Nine fields: eight strings, then the int score, which is written and read last.
     */
    public static class History implements Parcelable{

        private String courseId;
        private String createDate;
        private String id;
        /**
         * Kept as a string, so it is parcelled as a string rather than a boolean.
         */
        private String isRight;
        private String periodId;
        private String questionId;
        /**
         * A primitive, so it is 0 until set and cannot be null, unlike the string fields.
         */
        private int score;
        private String updateDate;
        private String userId;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.courseId);
            dest.writeString(this.periodId);
            dest.writeString(this.createDate);
            dest.writeString(this.userId);
            dest.writeString(this.questionId);
            dest.writeString(this.updateDate);
            dest.writeString(this.isRight);
            // Written last with writeInt, so the constructor must read it last with readInt.
            dest.writeInt(this.score);
        }

        public History() {
        }

        protected History(Parcel in) {
            this.id = in.readString();
            this.courseId = in.readString();
            this.periodId = in.readString();
            this.createDate = in.readString();
            this.userId = in.readString();
            this.questionId = in.readString();
            this.updateDate = in.readString();
            this.isRight = in.readString();
            this.score = in.readInt();
        }

        /**
         * Used by createTypedArrayList in the outer bean to rebuild each History entry.
         */
        public static final Parcelable.Creator<History> CREATOR = new Parcelable.Creator<History>() {
            @Override
            public History createFromParcel(Parcel source) {
                return new History(source);
            }

            @Override
            public History[] newArray(int size) {
                return new History[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        public String getCourseId() {
            return courseId;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIsRight() {
            return isRight;
        }

        public void setIsRight(String isRight) {
            this.isRight = isRight;
        }

        public String getPeriodId() {
            return periodId;
        }

        public void setPeriodId(String periodId) {
            this.periodId = periodId;
        }

        public String getQuestionId() {
            return questionId;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nulls round-trip as null: writeParcelable records a null coreQues, and writeTypedList
        // records a null list that createTypedArrayList reads back as null.
        dest.writeParcelable(this.coreQues, flags);
        dest.writeTypedList(this.questions);
        dest.writeTypedList(this.history);
    }

    public NewOnlineQuestionBean() {
    }

    protected NewOnlineQuestionBean(Parcel in) {
        // The class loader lets readParcelable resolve the CoreQues class name that
        // writeParcelable stored.
        this.coreQues = in.readParcelable(NewOnlineQuestionBean.CoreQues.class.getClassLoader());
        // Relies on QuestionItem's own CREATOR, so the elements are read in whatever format
        // QuestionItem writes them.
        this.questions = in.createTypedArrayList(QuestionItem.CREATOR);
        this.history = in.createTypedArrayList(NewOnlineQuestionBean.History.CREATOR);
    }

    /**
     * Rebuilds the whole bean, including the nested question and both lists, through the protected
     * Parcel constructor.
     */
    public static final Parcelable.Creator<NewOnlineQuestionBean> CREATOR = new Parcelable.Creator<NewOnlineQuestionBean>() {
        @Override
        public NewOnlineQuestionBean createFromParcel(Parcel source) {
            return new NewOnlineQuestionBean(source);
        }

        @Override
        public NewOnlineQuestionBean[] newArray(int size) {
            return new NewOnlineQuestionBean[size];
        }
    };
}
