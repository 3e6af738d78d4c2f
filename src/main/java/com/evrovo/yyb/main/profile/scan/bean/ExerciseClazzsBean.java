/*
 * Holds one class's exercise figures (a finished count, a student total, and marked and unmarked
 * counts), plus its name, an optional tips string and a list of per-student UserBean records, and
 * makes both levels Parcelable. ExerciseBookTchAdapter reads these values to build a row, and
 * CommentParamsBean reuses UserBean.CREATOR to carry a list of students. Each class writes its
 * fields in one fixed order and reads them back in that order, both in its Parcel constructor and
 * in readFromParcel.
 */
package com.evrovo.yyb.main.profile.scan.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ExerciseClazzsBean implements Parcelable {
    /**
     * finishCount : 完成
     * clazzId : 班级ID
     * studentCount : 学生总数
     * markCount : 已评
     * noMarkcount : 未评
     */

    private String clazzId;
    /**
     * Shown after the slash in the completion count only when clazzId is non-empty. Without a
     * class id it is still parceled but not displayed.
     */
    private int studentCount;
    private int finishCount;
    private int markCount;
    /**
     * No relation to markCount or studentCount is enforced; each count is stored and displayed as
     * given.
     */
    private int noMarkcount;
    private String gradeClazzName;
    /**
     * An empty or null value hides the remark view in ExerciseBookTchAdapter instead of showing
     * blank text.
     */
    private String tips;
    /**
     * May be null. writeTypedList then writes -1 and createTypedArrayList gives null back, so
     * readers must not assume a list is present.
     */
    private List<UserBean> users;

    /**
     * Every field starts at its default, null strings and zero counts, until setters fill it.
     */
    public ExerciseClazzsBean() {

    }

    /**
     * Reads finishCount before clazzId because writeToParcel writes it first. The order here
     * follows writeToParcel, not the field declarations.
     */
    protected ExerciseClazzsBean(Parcel in) {
        this.finishCount = in.readInt();
        this.clazzId = in.readString();
        this.studentCount = in.readInt();
        this.markCount = in.readInt();
        this.noMarkcount = in.readInt();
        this.gradeClazzName = in.readString();
        this.tips = in.readString();
        this.users = in.createTypedArrayList(UserBean.CREATOR);
    }


    /**
     * Android uses this to rebuild the object from a Parcel through the protected constructor, and
     * to allocate typed arrays of it.
     */
    public static final Creator<ExerciseClazzsBean> CREATOR = new Creator<ExerciseClazzsBean>() {
        @Override
        public ExerciseClazzsBean createFromParcel(Parcel source) {
            return new ExerciseClazzsBean(source);
        }

        @Override
        public ExerciseClazzsBean[] newArray(int size) {
            return new ExerciseClazzsBean[size];
        }
    };

    public String getClazzId() {
        return clazzId;
    }

    public void setClazzId(String clazzId) {
        this.clazzId = clazzId;
    }

    public int getStudentCount() {
        return studentCount;
    }

    public void setStudentCount(int studentCount) {
        this.studentCount = studentCount;
    }

    public int getFinishCount() {
        return finishCount;
    }

    public void setFinishCount(int finishCount) {
        this.finishCount = finishCount;
    }

    public int getMarkCount() {
        return markCount;
    }

    public void setMarkCount(int markCount) {
        this.markCount = markCount;
    }

    public int getNoMarkcount() {
        return noMarkcount;
    }

    public void setNoMarkcount(int noMarkcount) {
        this.noMarkcount = noMarkcount;
    }

    public String getGradeClazzName() {
        return gradeClazzName;
    }

    public void setGradeClazzName(String gradeClazzName) {
        this.gradeClazzName = gradeClazzName;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public List<UserBean> getUsers() {
        return users;
    }

    public void setUsers(List<UserBean> users) {
        this.users = users;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int and string values are interleaved, so any change to this sequence needs the same
        // change in both readers. A mismatch shifts every later read to the wrong field.
        dest.writeInt(this.finishCount);
        dest.writeString(this.clazzId);
        dest.writeInt(this.studentCount);
        dest.writeInt(this.markCount);
        dest.writeInt(this.noMarkcount);
        dest.writeString(this.gradeClazzName);
        dest.writeString(this.tips);
        dest.writeTypedList(this.users);
    }

    /**
     * Same sequence as the Parcel constructor, but fills this existing instance.
     */
    public void readFromParcel(Parcel source) {
        this.finishCount = source.readInt();
        this.clazzId = source.readString();
        this.studentCount = source.readInt();
        this.markCount = source.readInt();
        this.noMarkcount = source.readInt();
        this.gradeClazzName = source.readString();
        this.tips = source.readString();
        this.users = source.createTypedArrayList(UserBean.CREATOR);
    }

    /**
     * Per-student record holding an id, name, photo, date name, homework id and result values. It
     * is nested here and also travels in CommentParamsBean's users list.
     */
    public static class UserBean implements Parcelable {
        /**
         * studentPhoto : 图片
         * tfRate : 正答率
         * costSecond : 花费时间
         * finishRate : 完成率
         * mark : 星
         */

        private String userId;
        private String studentName;
        private String dateName;
        private String studentPhoto;
        private int tfRate;
        private int mark;
        private String homeworkId;
        private String completionTime;
        private int costSecond;
        private String finishRate;

        /**
         * Leaves the strings null and the three ints at zero until setters run.
         */
        public UserBean() {
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getStudentName() {
            return studentName;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }

        public String getDateName() {
            return dateName;
        }

        public void setDateName(String dateName) {
            this.dateName = dateName;
        }

        public String getStudentPhoto() {
            return studentPhoto;
        }

        public void setStudentPhoto(String studentPhoto) {
            this.studentPhoto = studentPhoto;
        }

        public int getTfRate() {
            return tfRate;
        }

        public void setTfRate(int tfRate) {
            this.tfRate = tfRate;
        }

        public int getMark() {
            return mark;
        }

        public void setMark(int mark) {
            this.mark = mark;
        }

        public String getHomeworkId() {
            return homeworkId;
        }

        public void setHomeworkId(String homeworkId) {
            this.homeworkId = homeworkId;
        }

        public String getCompletionTime() {
            return completionTime;
        }

        public void setCompletionTime(String completionTime) {
            this.completionTime = completionTime;
        }

        public int getCostSecond() {
            return costSecond;
        }

        public void setCostSecond(int costSecond) {
            this.costSecond = costSecond;
        }

        public String getFinishRate() {
            return finishRate;
        }

        public void setFinishRate(String finishRate) {
            this.finishRate = finishRate;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Unlike the outer class, this order matches the field declarations: four strings, two
            // ints, two strings, one int, one string. Both readers below follow it exactly.
            dest.writeString(this.userId);
            dest.writeString(this.studentName);
            dest.writeString(this.dateName);
            dest.writeString(this.studentPhoto);
            dest.writeInt(this.tfRate);
            dest.writeInt(this.mark);
            dest.writeString(this.homeworkId);
            dest.writeString(this.completionTime);
            dest.writeInt(this.costSecond);
            dest.writeString(this.finishRate);
        }

        /**
         * Refills this instance with the same reads as the Parcel constructor.
         */
        public void readFromParcel(Parcel source) {
            this.userId = source.readString();
            this.studentName = source.readString();
            this.dateName = source.readString();
            this.studentPhoto = source.readString();
            this.tfRate = source.readInt();
            this.mark = source.readInt();
            this.homeworkId = source.readString();
            this.completionTime = source.readString();
            this.costSecond = source.readInt();
            this.finishRate = source.readString();
        }

        protected UserBean(Parcel in) {
            this.userId = in.readString();
            this.studentName = in.readString();
            this.dateName = in.readString();
            this.studentPhoto = in.readString();
            this.tfRate = in.readInt();
            this.mark = in.readInt();
            this.homeworkId = in.readString();
            this.completionTime = in.readString();
            this.costSecond = in.readInt();
            this.finishRate = in.readString();
        }

        /**
         * Both ExerciseClazzsBean and CommentParamsBean pass this to createTypedArrayList to
         * rebuild their users lists.
         */
        public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
            @Override
            public UserBean createFromParcel(Parcel source) {
                return new UserBean(source);
            }

            @Override
            public UserBean[] newArray(int size) {
                return new UserBean[size];
            }
        };


    }
}
