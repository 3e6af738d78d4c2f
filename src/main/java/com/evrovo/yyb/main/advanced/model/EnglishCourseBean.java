/*
 * Holds one English-course group, with its name, id, a more flag, two display strings and a list
 * of CourseBean entries, and lets it travel between Android components as a Parcelable. The outer
 * class writes its scalars, then the typed list of CourseBean, then the two trailing strings. Each
 * CourseBean writes its own eleven fields and has its own CREATOR. Reading must mirror writing
 * field by field, so any field added to either class needs a matching write and read at the same
 * position.
 */
package com.evrovo.yyb.main.advanced.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

//英语课程
public class EnglishCourseBean implements Parcelable {

    /**
     * Sent through a Parcel as a single byte: 1 for true, 0 for false.
     */
    private boolean isMore;
    private String name;
    private String id;
    /**
     * The courses in this group; may be null, and writeTypedList with createTypedArrayList carries
     * a null list through as null.
     */
    private List<CourseBean> obj;
    private String typeStr;
    private String screenFormat;


    public EnglishCourseBean() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them: name, id, the more byte, the
     * course list, typeStr, screenFormat. Any shift would put strings in the wrong fields or
     * misread the list length.
     */
    protected EnglishCourseBean(Parcel in) {
        name = in.readString();
        id = in.readString();
        isMore = in.readByte() != 0;
        // Uses CourseBean.CREATOR to rebuild each element that writeTypedList wrote.
        obj = in.createTypedArrayList(CourseBean.CREATOR);
        typeStr = in.readString();
        screenFormat = in.readString();
    }

    /**
     * Android calls this to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<EnglishCourseBean> CREATOR = new Creator<EnglishCourseBean>() {
        @Override
        public EnglishCourseBean createFromParcel(Parcel in) {
            return new EnglishCourseBean(in);
        }

        @Override
        public EnglishCourseBean[] newArray(int size) {
            return new EnglishCourseBean[size];
        }
    };

    public boolean isMore() {
        return isMore;
    }

    public String getId() {
        return id;
    }

    public List<CourseBean> getObj() {
        return obj;
    }

    public String getName() {
        return name;
    }

    public String getTypeStr() {
        return typeStr;
    }

    public String getScreenFormat() {
        return screenFormat;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMore(boolean more) {
        isMore = more;
    }

    public void setObj(List<CourseBean> obj) {
        this.obj = obj;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTypeStr(String typeStr) {
        this.typeStr = typeStr;
    }

    public void setScreenFormat(String screenFormat) {
        this.screenFormat = screenFormat;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(id);
        // The reader treats any nonzero byte as true, so only 1 or 0 is ever written.
        dest.writeByte((byte) (isMore ? 1 : 0));
        dest.writeTypedList(obj);
        dest.writeString(typeStr);
        dest.writeString(screenFormat);
    }

    /**
     * One course in the group, also Parcelable; its CREATOR is what the outer class uses to read
     * the list back.
     */
    public static class CourseBean implements Parcelable {
        private String classSystemTitle;
        private String descrption;
        private String id;
        private int periodCount;
        private String image;
        private String name;
        private String seriesName;
        private int sort;
        private int viewNum;
        private String versionAndGradeStr;

        private String listText;

        public CourseBean() {

        }

        /**
         * The order must match writeToParcel below: image, viewNum, periodCount, name, descrption,
         * id, classSystemTitle, seriesName, versionAndGradeStr, sort, listText.
         */
        protected CourseBean(Parcel in) {
            image = in.readString();
            viewNum = in.readInt();
            periodCount = in.readInt();
            name = in.readString();
            descrption = in.readString();
            id = in.readString();
            classSystemTitle = in.readString();
            seriesName = in.readString();
            versionAndGradeStr = in.readString();
            sort = in.readInt();
            listText = in.readString();
        }

        public static final Creator<CourseBean> CREATOR = new Creator<CourseBean>() {
            @Override
            public CourseBean createFromParcel(Parcel in) {
                return new CourseBean(in);
            }

            @Override
            public CourseBean[] newArray(int size) {
                return new CourseBean[size];
            }
        };

        public String getClassSystemTitle() {
            return classSystemTitle;
        }

        public String getDescrption() {
            return descrption;
        }

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getListText() {
            return listText;
        }

        public String getName() {
            return name;
        }

        public int getPeriodCount() {
            return periodCount;
        }

        public String getSeriesName() {
            return seriesName;
        }

        public int getSort() {
            return sort;
        }

        public String getVersionAndGradeStr() {
            return versionAndGradeStr;
        }

        public int getViewNum() {
            return viewNum;
        }

        public void setClassSystemTitle(String classSystemTitle) {
            this.classSystemTitle = classSystemTitle;
        }

        public void setDescrption(String descrption) {
            this.descrption = descrption;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setListText(String listText) {
            this.listText = listText;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPeriodCount(int periodCount) {
            this.periodCount = periodCount;
        }

        public void setSeriesName(String seriesName) {
            this.seriesName = seriesName;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setVersionAndGradeStr(String versionAndGradeStr) {
            this.versionAndGradeStr = versionAndGradeStr;
        }

        public void setViewNum(int viewNum) {
            this.viewNum = viewNum;
        }

        /**
         * Returns 0 since only strings and ints are written.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Int fields sit between strings, so each readInt and readString in the Parcel
            // constructor must line up exactly with these writes.
            dest.writeString(image);
            dest.writeInt(viewNum);
            dest.writeInt(periodCount);
            dest.writeString(name);
            dest.writeString(descrption);
            dest.writeString(id);
            dest.writeString(classSystemTitle);
            dest.writeString(seriesName);
            dest.writeString(versionAndGradeStr);
            dest.writeInt(sort);
            dest.writeString(listText);
        }
    }
}
