/*
 * Models a purchased commodity: an id, a name and a list of Details, where each detail has its own
 * lists of Lable and Periods. Every level implements Parcelable so the whole tree can be passed
 * between Android components, and LivePresenter.queryUserBuyCommodity delivers lists of it. Each
 * writeToParcel writes its fields in a fixed sequence, and the matching Parcel constructor reads
 * them back in exactly that sequence. Nested lists are written with writeTypedList and rebuilt
 * with createTypedArrayList through each nested type's CREATOR. A parcel stores no field names, so
 * the write and read orders must stay identical at every level or values land in the wrong fields.
 */
package com.evrovo.yyb.main.onlivecourse.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MyClassBean implements Parcelable {

    private String id;
    private String commodityName;
    /**
     * May be null: writeTypedList writes a null marker for a null list, and createTypedArrayList
     * turns that marker back into null.
     */
    private List<Details> details;


    /**
     * Leaves every field null until the setters fill it in.
     */
    public MyClassBean() {
    }

    /**
     * Reads id, then commodityName, then details, the order writeToParcel uses. Swapping any two
     * reads shifts every later value into the wrong field.
     */
    protected MyClassBean(Parcel in) {
        id = in.readString();
        commodityName = in.readString();
        details = in.createTypedArrayList(Details.CREATOR);
    }

    /**
     * Android finds this public static CREATOR to rebuild MyClassBean from a parcel, including
     * when it is an element of a typed list.
     */
    public static final Creator<MyClassBean> CREATOR = new Creator<MyClassBean>() {
        @Override
        public MyClassBean createFromParcel(Parcel in) {
            return new MyClassBean(in);
        }

        @Override
        public MyClassBean[] newArray(int size) {
            return new MyClassBean[size];
        }
    };

    public String getCommodityName() {
        return commodityName;
    }

    public List<Details> getDetails() {
        return details;
    }

    public String getId() {
        return id;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public void setDetails(List<Details> details) {
        this.details = details;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that no file descriptors are among the parcelled values.
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(commodityName);
        // details is written last to match the constructor, and each Details element is written by
        // its own writeToParcel.
        dest.writeTypedList(details);
    }


    /**
     * Parcelable course record nested in MyClassBean. Its labels and periods lists are nested
     * parcelables that are parcelled in turn.
     */
    public static class Details implements Parcelable {

        private String beginDate;
        private String endDate;
        private String id;
        private String intro;
        private String grade;
        private String descrption;
        private String name;
        private String sort;
        private String subject;
        private String version;
        private String teacherInfo;
        private List<Lable> labels;
        private List<Periods> periods;

        public Details() {
        }

        /**
         * The read order is id, name, subject, version, grade, intro, descrption, sort,
         * teacherInfo, labels, periods, beginDate, endDate. This differs from the field declaration order, so follow
         * writeToParcel rather than the field list when adding a field.
         */
        protected Details(Parcel in) {
            id = in.readString();
            name = in.readString();
            subject = in.readString();
            version = in.readString();
            grade = in.readString();
            intro = in.readString();
            descrption = in.readString();
            sort = in.readString();
            teacherInfo = in.readString();
            // Lable.CREATOR is private, but this call compiles because Java lets code anywhere in
            // an enclosing class reach private members of its nested classes.
            labels = in.createTypedArrayList(Lable.CREATOR);
            periods = in.createTypedArrayList(Periods.CREATOR);
            beginDate = in.readString();
            endDate = in.readString();
        }

        /**
         * Unlike Lable and Periods, this CREATOR is public, so code outside MyClassBean can also
         * unparcel a Details directly.
         */
        public static final Creator<Details> CREATOR = new Creator<Details>() {
            @Override
            public Details createFromParcel(Parcel in) {
                return new Details(in);
            }

            @Override
            public Details[] newArray(int size) {
                return new Details[size];
            }
        };

        public String getBeginDate() {
            return beginDate;
        }

        public void setBeginDate(String beginDate) {
            this.beginDate = beginDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public String getDescrption() {
            return descrption;
        }

        public void setDescrption(String descrption) {
            this.descrption = descrption;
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

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getTeacherInfo() {
            return teacherInfo;
        }

        public void setTeacherInfo(String teacherInfo) {
            this.teacherInfo = teacherInfo;
        }

        public List<Lable> getLabels() {
            return labels;
        }

        public void setLabels(List<Lable> labels) {
            this.labels = labels;
        }

        public List<Periods> getPeriods() {
            return periods;
        }

        public void setPeriods(List<Periods> periods) {
            this.periods = periods;
        }

        @Override
        public int describeContents() {
            return 0;
        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(subject);
            dest.writeString(version);
            dest.writeString(grade);
            dest.writeString(intro);
            dest.writeString(descrption);
            dest.writeString(sort);
            dest.writeString(teacherInfo);
            dest.writeTypedList(labels);
            dest.writeTypedList(periods);
            dest.writeString(beginDate);
            dest.writeString(endDate);
        }


    }

    /**
     * Tag entry attached to a course detail. Its no-argument constructor and all its accessors are
     * private, so only code inside MyClassBean can call them, and other code gets instances by
     * unparcelling.
     */
    public static class Lable implements Parcelable {

        private String id;
        private String label;
        private String courseId;

        private String getCourseId() {
            return courseId;
        }

        private void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        private Lable() {
        }

        /**
         * Reads id, label and courseId in the same order that writeToParcel writes them.
         */
        protected Lable(Parcel in) {
            id = in.readString();
            label = in.readString();
            courseId = in.readString();
        }

        /**
         * Private, yet Details can pass it to createTypedArrayList because both classes sit inside
         * MyClassBean. newArray lets the framework size Lable arrays.
         */
        private static final Creator<Lable> CREATOR = new Creator<Lable>() {
            @Override
            public Lable createFromParcel(Parcel in) {
                return new Lable(in);
            }

            @Override
            public Lable[] newArray(int size) {
                return new Lable[size];
            }
        };

        private String getId() {
            return id;
        }

        private void setId(String id) {
            this.id = id;
        }

        private String getLabel() {
            return label;
        }

        private void setLabel(String label) {
            this.label = label;
        }

        @Override
        public int describeContents() {
            return 0;
        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(label);
            dest.writeString(courseId);
        }


    }


    /**
     * One scheduled session within a course detail. As with Lable, its no-argument constructor and
     * accessors are private to code inside MyClassBean.
     */
    public static class Periods implements Parcelable {

        private String id;
        private String bkImage;
        private String sort;
        private String startTime;
        private String endTime;
        private String teacher;
        private String title;
        private String roomId;
        private String courseId;

        private String getId() {
            return id;
        }

        private void setId(String id) {
            this.id = id;
        }

        private String getBkImage() {
            return bkImage;
        }

        private void setBkImage(String bkImage) {
            this.bkImage = bkImage;
        }

        private String getStartTime() {
            return startTime;
        }

        private void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        private String getEndTime() {
            return endTime;
        }

        private void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        private String getTeacher() {
            return teacher;
        }

        private void setTeacher(String teacher) {
            this.teacher = teacher;
        }

        private String getTitle() {
            return title;
        }

        private void setTitle(String title) {
            this.title = title;
        }

        private String getRoomId() {
            return roomId;
        }

        private void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        private String getCourseId() {
            return courseId;
        }

        private void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        private String getSort() {
            return sort;
        }

        private void setSort(String sort) {
            this.sort = sort;
        }

        /**
         * The read order is id, bkImage, sort, startTime, endTime, title, roomId, courseId,
         * teacher. teacher comes last even though it is declared before title, so follow
         * writeToParcel, not the field list.
         */
        protected Periods(Parcel in) {
            id = in.readString();
            bkImage = in.readString();
            sort = in.readString();
            startTime = in.readString();
            endTime = in.readString();
            title = in.readString();
            roomId = in.readString();
            courseId = in.readString();
            teacher = in.readString();
        }

        private Periods()
        {

        }

        /**
         * Reached from Details through createTypedArrayList. Being nested in the same enclosing
         * class makes the private modifier no obstacle there.
         */
        private static final Creator<Periods> CREATOR = new Creator<Periods>() {
            @Override
            public Periods createFromParcel(Parcel in) {
                return new Periods(in);
            }

            @Override
            public Periods[] newArray(int size) {
                return new Periods[size];
            }
        };


        @Override
        public int describeContents() {
            return 0;
        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(bkImage);
            dest.writeString(sort);
            dest.writeString(startTime);
            dest.writeString(endTime);
            dest.writeString(title);
            dest.writeString(roomId);
            dest.writeString(courseId);
            dest.writeString(teacher);
        }
    }


}
