/*
 * Models a live-course response as three lists: upcoming course entries, entries of the same kind
 * for the current user, and series that group course entries. Each nested bean is a Parcelable
 * holder whose writeToParcel and Parcel constructor mirror each other field by field, and child
 * lists are written as typed lists, so a whole tree passes through a Parcel in one call. A few
 * setters change input as it arrives: 13-character time values are reformatted through
 * Utils.longToString, and a non-empty teacher photo value is replaced by the result of
 * Common.getOssUrl. The Parcel constructors assign fields directly, so values already converted
 * are not converted again.
 */
package com.evrovo.yyb.main.onlivecourse.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.framework.base.Common;
import com.evrovo.framework.utils.Utils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class LiveCourseBean implements Parcelable {

    public List<CourseLiveForeshowListBean> getCourseLiveForeshowList() {
        return courseLiveForeshowList;
    }

    public void setCourseLiveForeshowList(List<CourseLiveForeshowListBean> courseLiveForeshowList) {
        this.courseLiveForeshowList = courseLiveForeshowList;
    }

    public List<CourseLiveForeshowListBean> getCourseLiveForeshowListforUser() {
        return courseLiveForeshowListforUser;
    }

    public void setCourseLiveForeshowListforUser(List<CourseLiveForeshowListBean> courseLiveForeshowListforUser) {
        this.courseLiveForeshowListforUser = courseLiveForeshowListforUser;
    }

    public List<CourseLiveShareListBean> getCourseLiveShareList() {
        return courseLiveShareList;
    }

    public void setCourseLiveShareList(List<CourseLiveShareListBean> courseLiveShareList) {
        this.courseLiveShareList = courseLiveShareList;
    }

    /**
     * These three lists are written with writeList, which tags each element with its class name,
     * instead of the typed-list form the nested beans use.
     */
    private List<CourseLiveForeshowListBean> courseLiveForeshowList;
    /**
     * Holds the same element type as courseLiveForeshowList, but the two lists are kept and
     * parceled separately.
     */
    private List<CourseLiveForeshowListBean> courseLiveForeshowListforUser;
    private List<CourseLiveShareListBean> courseLiveShareList;


    /**
     * One course in the foreshow lists, with its identifiers, a grade string, a play flag kept as
     * an int, and the list of its periods.
     */
    public static class CourseLiveForeshowListBean implements Parcelable{


        private String courseId;
        private String courseName;
        private String grade;
        private String id;
        private String commodityId;
        private List<CourseLivePeriodForeshowListBean> courseLivePeriodForeshowList;

        /**
         * Stored as an int, unlike the boolean isPlay on LiveCourseForeShowBean. It is parceled
         * last, after the period list.
         */
        private int isPlay;

        public int getIsPlay() {
            return isPlay;
        }

        public void setIsPlay(int isPlay) {
            this.isPlay = isPlay;
        }

        public String getCourseId() {
            return courseId;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCommodityId() {
            return commodityId;
        }

        public void setCommodityId(String commodityId) {
            this.commodityId = commodityId;
        }

        public List<CourseLivePeriodForeshowListBean> getCourseLivePeriodForeshowList() {
            return courseLivePeriodForeshowList;
        }

        public void setCourseLivePeriodForeshowList(List<CourseLivePeriodForeshowListBean> courseLivePeriodForeshowList) {
            this.courseLivePeriodForeshowList = courseLivePeriodForeshowList;
        }

        public CourseLiveForeshowListBean() {
        }

        /**
         * One scheduled period of a course. startTime and endTime hold whatever their setters
         * produced, either a formatted date-time string or the raw input.
         */
        public static class CourseLivePeriodForeshowListBean implements Parcelable {

            private String endTime;
            private String periodId;
            private String periodName;
            private String startTime;
            private String subject;
            private String teacher;

            private String roomId;

            public String getEndTime() {
                return endTime;
            }

            /**
             * Reformats only values that are exactly 13 characters long. For example,
             * "1600000000000" goes through Utils.longToString with the pattern yyyy-MM-dd
             * HH:mm:ss, while "2020-09-13 12:26:40" (19 characters) or a 10-digit value is stored
             * unchanged. The argument must not be null, since length() is called on it. A
             * 13-character value must be all digits, or Long.parseLong throws a
             * NumberFormatException that is not caught.
             */
            public void setEndTime(String endTime) {
                // a 13-digit value is a millisecond timestamp
                if (endTime.length() == 13) {
                    try {
                        String formatEndTime = Utils.longToString(Long.parseLong(endTime), "yyyy-MM-dd HH:mm:ss");
                        this.endTime = formatEndTime;
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    this.endTime = endTime;
                }
            }

            public String getPeriodId() {
                return periodId;
            }

            public void setPeriodId(String periodId) {
                this.periodId = periodId;
            }

            public String getPeriodName() {
                return periodName;
            }

            public void setPeriodName(String periodName) {
                this.periodName = periodName;
            }

            public String getStartTime() {
                return startTime;
            }

            /**
             * Follows the same rule as setEndTime: a 13-character value is parsed as a long and
             * formatted, any other length is kept as given, and null input throws because length()
             * is called first.
             */
            public void setStartTime(String startTime) {
                if (startTime.length() == 13) {
                    try {
                        String formatStartTime = Utils.longToString(Long.parseLong(startTime), "yyyy-MM-dd HH:mm:ss");
                        this.startTime = formatStartTime;
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    this.startTime = startTime;
                }
            }

            public String getSubject() {
                return subject;
            }

            public void setSubject(String subject) {
                this.subject = subject;
            }

            public String getTeacher() {
                return teacher;
            }

            public void setTeacher(String teacher) {
                this.teacher = teacher;
            }

            public String getRoomId() {
                return roomId;
            }

            public void setRoomId(String roomId) {
                this.roomId = roomId;
            }

            public CourseLivePeriodForeshowListBean() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Writes seven strings in declaration order, and the Parcel constructor reads them
                // in the same order. Because that constructor assigns fields directly, times that
                // were already formatted are not run through the 13-character check again.
                dest.writeString(this.endTime);
                dest.writeString(this.periodId);
                dest.writeString(this.periodName);
                dest.writeString(this.startTime);
                dest.writeString(this.subject);
                dest.writeString(this.teacher);
                dest.writeString(this.roomId);
            }

            protected CourseLivePeriodForeshowListBean(Parcel in) {
                this.endTime = in.readString();
                this.periodId = in.readString();
                this.periodName = in.readString();
                this.startTime = in.readString();
                this.subject = in.readString();
                this.teacher = in.readString();
                this.roomId = in.readString();
            }

            /**
             * Used by createTypedArrayList in the enclosing bean to rebuild the period list.
             */
            public static final Creator<CourseLivePeriodForeshowListBean> CREATOR = new Creator<CourseLivePeriodForeshowListBean>() {
                @Override
                public CourseLivePeriodForeshowListBean createFromParcel(Parcel source) {
                    return new CourseLivePeriodForeshowListBean(source);
                }

                @Override
                public CourseLivePeriodForeshowListBean[] newArray(int size) {
                    return new CourseLivePeriodForeshowListBean[size];
                }
            };
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The period list goes out as a typed list, so only element contents are written, not
            // class names, and the reader must supply CourseLivePeriodForeshowListBean.CREATOR.
            dest.writeString(this.courseId);
            dest.writeString(this.courseName);
            dest.writeString(this.grade);
            dest.writeString(this.id);
            dest.writeString(this.commodityId);
            dest.writeTypedList(this.courseLivePeriodForeshowList);
            dest.writeInt(this.isPlay);
        }

        protected CourseLiveForeshowListBean(Parcel in) {
            this.courseId = in.readString();
            this.courseName = in.readString();
            this.grade = in.readString();
            this.id = in.readString();
            this.commodityId = in.readString();
            // A list written as null comes back null. Otherwise the result is a new ArrayList of
            // the periods in the order they were written.
            this.courseLivePeriodForeshowList = in.createTypedArrayList(CourseLivePeriodForeshowListBean.CREATOR);
            // isPlay is read last because it was written last; the parcel order, not the
            // declaration position, decides this.
            this.isPlay = in.readInt();
        }

        public static final Creator<CourseLiveForeshowListBean> CREATOR = new Creator<CourseLiveForeshowListBean>() {
            @Override
            public CourseLiveForeshowListBean createFromParcel(Parcel source) {
                return new CourseLiveForeshowListBean(source);
            }

            @Override
            public CourseLiveForeshowListBean[] newArray(int size) {
                return new CourseLiveForeshowListBean[size];
            }
        };
    }

    /**
     * A series: its id and name plus the course entries that belong to it.
     */
    public static class CourseLiveShareListBean implements Parcelable {

        private String seriesId;
        private String seriesName;
        private List<CourseLiveShareVoListBean> courseLiveShareVoList;

        public String getSeriesId() {
            return seriesId;
        }

        public void setSeriesId(String seriesId) {
            this.seriesId = seriesId;
        }

        public String getSeriesName() {
            return seriesName;
        }

        public void setSeriesName(String seriesName) {
            this.seriesName = seriesName;
        }

        public List<CourseLiveShareVoListBean> getCourseLiveShareVoList() {
            return courseLiveShareVoList;
        }

        public void setCourseLiveShareVoList(List<CourseLiveShareVoListBean> courseLiveShareVoList) {
            this.courseLiveShareVoList = courseLiveShareVoList;
        }

        public CourseLiveShareListBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.seriesId);
            dest.writeString(this.seriesName);
            // Written as a typed list whose elements are rebuilt by
            // CourseLiveShareVoListBean.CREATOR in the constructor below.
            dest.writeTypedList(this.courseLiveShareVoList);
        }

        protected CourseLiveShareListBean(Parcel in) {
            this.seriesId = in.readString();
            this.seriesName = in.readString();
            this.courseLiveShareVoList = in.createTypedArrayList(CourseLiveShareVoListBean.CREATOR);
        }

        public static final Creator<CourseLiveShareListBean> CREATOR = new Creator<CourseLiveShareListBean>() {
            @Override
            public CourseLiveShareListBean createFromParcel(Parcel source) {
                return new CourseLiveShareListBean(source);
            }

            @Override
            public CourseLiveShareListBean[] newArray(int size) {
                return new CourseLiveShareListBean[size];
            }
        };
    }

    public static class CourseLiveForShowListBean{
    }

    /**
     * One course entry in a series, with dates, prices, counts and display fields. Three of its
     * setters change their input before storing it.
     */
    public static class CourseLiveShareVoListBean implements Parcelable {

        private int applyCount;
        private String beginDate;
        private String endDate;
        private String grade;
        private String id;
        private String image;
        private String isApply;
        private String name;
        private int periodCount;
        private String userId;
        /**
         * Both prices are doubles parceled with writeDouble, so their exact binary values survive
         * the round trip.
         */
        private double salePrice;
        private String teacherName;
        private String commodityId;
        private String smallImage;
        private String teacherPhoto;
        private double price;
        private String subject;
        private String courseStatus;

        public int getApplyCount() {
            return applyCount;
        }

        public void setApplyCount(int applyCount) {
            this.applyCount = applyCount;
        }

        public String getBeginDate() {
            return beginDate;
        }

        /**
         * Converts a 13-character value such as "1600000000000" to a yyyy-MM-dd HH:mm:ss string.
         * Anything else, including a value already in that form, is stored as given. Null input
         * throws on length(), and a 13-character value containing a non-digit throws a
         * NumberFormatException.
         */
        public void setBeginDate(String beginDate) {
            if (beginDate.length() == 13) {
                try {
                    String formatBeginTime = Utils.longToString(Long.parseLong(beginDate), "yyyy-MM-dd HH:mm:ss");
                    this.beginDate = formatBeginTime;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                this.beginDate = beginDate;
            }
        }

        public String getEndDate() {
            return endDate;
        }

        /**
         * Applies the same conversion rule as setBeginDate to endDate, including the null and
         * non-digit cases.
         */
        public void setEndDate(String endDate) {
            if (endDate.length() == 13) {
                try {
                    String formatEndTime = Utils.longToString(Long.parseLong(endDate), "yyyy-MM-dd HH:mm:ss");
                    this.endDate = formatEndTime;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                this.endDate = endDate;
            }
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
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

        public String getIsApply() {
            return isApply;
        }

        public void setIsApply(String isApply) {
            this.isApply = isApply;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPeriodCount() {
            return periodCount;
        }

        public void setPeriodCount(int periodCount) {
            this.periodCount = periodCount;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public double getSalePrice() {
            return salePrice;
        }

        public void setSalePrice(double salePrice) {
            this.salePrice = salePrice;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public String getCommodityId() {
            return commodityId;
        }

        public void setCommodityId(String commodityId) {
            this.commodityId = commodityId;
        }

        public String getSmallImage() {
            return smallImage;
        }

        public void setSmallImage(String smallImage) {
            this.smallImage = smallImage;
        }

        public String getTeacherPhoto() {
            return teacherPhoto;
        }

        /**
         * TextUtils.isEmpty treats null and "" alike, so both are stored unchanged, while any
         * other value is replaced by what Common.getOssUrl returns for it. Unlike the date
         * setters, this one accepts null.
         */
        public void setTeacherPhoto(String teacherPhoto) {
            if (!TextUtils.isEmpty(teacherPhoto)) {
                String objectTeacherPhoto = Common.getOssUrl(teacherPhoto);
                this.teacherPhoto = objectTeacherPhoto;
            } else {
                this.teacherPhoto = teacherPhoto;
            }
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getCourseStatus() {
            return courseStatus;
        }

        public void setCourseStatus(String courseStatus) {
            this.courseStatus = courseStatus;
        }

        public CourseLiveShareVoListBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes eighteen fields in declaration order. The constructor reads the same sequence
            // with matching int, String and double readers, so changing a field's type or position
            // here needs the same change there.
            dest.writeInt(this.applyCount);
            dest.writeString(this.beginDate);
            dest.writeString(this.endDate);
            dest.writeString(this.grade);
            dest.writeString(this.id);
            dest.writeString(this.image);
            dest.writeString(this.isApply);
            dest.writeString(this.name);
            dest.writeInt(this.periodCount);
            dest.writeString(this.userId);
            dest.writeDouble(this.salePrice);
            dest.writeString(this.teacherName);
            dest.writeString(this.commodityId);
            dest.writeString(this.smallImage);
            dest.writeString(this.teacherPhoto);
            dest.writeDouble(this.price);
            dest.writeString(this.subject);
            dest.writeString(this.courseStatus);
        }

        /**
         * Fields are assigned directly, not through the setters, so dates and the photo value that
         * were converted before parceling are not converted a second time.
         */
        protected CourseLiveShareVoListBean(Parcel in) {
            this.applyCount = in.readInt();
            this.beginDate = in.readString();
            this.endDate = in.readString();
            this.grade = in.readString();
            this.id = in.readString();
            this.image = in.readString();
            this.isApply = in.readString();
            this.name = in.readString();
            this.periodCount = in.readInt();
            this.userId = in.readString();
            this.salePrice = in.readDouble();
            this.teacherName = in.readString();
            this.commodityId = in.readString();
            this.smallImage = in.readString();
            this.teacherPhoto = in.readString();
            this.price = in.readDouble();
            this.subject = in.readString();
            this.courseStatus = in.readString();
        }

        public static final Creator<CourseLiveShareVoListBean> CREATOR = new Creator<CourseLiveShareVoListBean>() {
            @Override
            public CourseLiveShareVoListBean createFromParcel(Parcel source) {
                return new CourseLiveShareVoListBean(source);
            }

            @Override
            public CourseLiveShareVoListBean[] newArray(int size) {
                return new CourseLiveShareVoListBean[size];
            }
        };
    }

    public LiveCourseBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The share list is written before the user foreshow list, which differs from the field
        // declaration order. The constructor reads in this same order, so the two must stay in
        // step.
        dest.writeList(this.courseLiveForeshowList);
        dest.writeList(this.courseLiveShareList);
        dest.writeList(this.courseLiveForeshowListforUser);
    }

    /**
     * All three lists are created fresh before reading, so these three fields are non-null after
     * unparceling.
     */
    protected LiveCourseBean(Parcel in) {

        this.courseLiveForeshowList = new ArrayList<>();
        // readList appends into the given list and uses the class loader to resolve the class name
        // that writeList stored with each element.
        in.readList(this.courseLiveForeshowList, CourseLiveForeshowListBean.class.getClassLoader());
        this.courseLiveShareList = new ArrayList<>();
        // Read second because the share list was written second.
        in.readList(this.courseLiveShareList, CourseLiveShareListBean.class.getClassLoader());
        this.courseLiveForeshowListforUser = new ArrayList<>();
        in.readList(this.courseLiveForeshowListforUser, CourseLiveForeshowListBean.class.getClassLoader());
    }

    /**
     * Android uses this entry point to rebuild a LiveCourseBean from a Parcel.
     */
    public static final Creator<LiveCourseBean> CREATOR = new Creator<LiveCourseBean>() {
        @Override
        public LiveCourseBean createFromParcel(Parcel source) {
            return new LiveCourseBean(source);
        }

        @Override
        public LiveCourseBean[] newArray(int size) {
            return new LiveCourseBean[size];
        }
    };
}
