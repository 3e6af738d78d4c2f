/*
 * Describes one section of a reading list and moves it through an Android Parcel. A section is an
 * index, a title, a description and a list of ReadListBean entries. writeToParcel and the
 * protected constructor handle the three strings first and the list last, in the same order, and
 * rebuild the entries with ReadListBean.CREATOR. ReadListBean's setter stores its image URL
 * through Common.getOssUrl, while its Parcel constructor restores the stored value as it was
 * written.
 */
package com.evrovo.yyb.main.chinese.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

import java.util.List;

public class ListSynReadBean implements Parcelable {

    private String index;
    private String title;
    private String describes;
    private List<ReadListBean> list;

    public ListSynReadBean() {
    }

    /**
     * Reads index, title and describes, then the list, matching writeToParcel. A list written as
     * null by writeTypedList comes back as null, and an empty list comes back as an empty
     * ArrayList.
     */
    protected ListSynReadBean(Parcel in) {
        index = in.readString();
        title = in.readString();
        describes = in.readString();
        list = in.createTypedArrayList(ReadListBean.CREATOR);
    }

    public static final Creator<ListSynReadBean> CREATOR = new Creator<ListSynReadBean>() {
        @Override
        public ListSynReadBean createFromParcel(Parcel in) {
            return new ListSynReadBean(in);
        }

        @Override
        public ListSynReadBean[] newArray(int size) {
            return new ListSynReadBean[size];
        }
    };

    public String getDescribes() {
        return describes;
    }

    public String getIndex() {
        return index;
    }

    /**
     * Returns the held list itself, so callers see and share the same object.
     */
    public List<ReadListBean> getList() {
        return list;
    }

    public String getTitle() {
        return title;
    }

    public void setDescribes(String describes) {
        this.describes = describes;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    /**
     * Keeps the reference without copying; later changes to the caller's list show up in this
     * bean.
     */
    public void setList(List<ReadListBean> list) {
        this.list = list;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(index);
        dest.writeString(title);
        dest.writeString(describes);
        // writeTypedList writes the element count, then each element's fields with no class names,
        // which is the layout createTypedArrayList expects.
        dest.writeTypedList(list);
    }


    /**
     * One book or reading entry with ten fields: eight strings and two ints. Ints default to 0 and
     * strings to null until set.
     */
    public static class ReadListBean implements Parcelable{

        private String id;
        private String name;
        private String grade;
        private String gradeName;
        private String fascicule;
        private String fasciculeName;
        private String imgUrl;
        private int chapterNum;
        private int readNum;
        private String seriesType;

        public ReadListBean() {
        }

        /**
         * Reads in declaration order, ending with chapterNum and readNum and then seriesType. A
         * new field must be added at the same position here and in writeToParcel.
         */
        protected ReadListBean(Parcel in) {
            id = in.readString();
            name = in.readString();
            grade = in.readString();
            gradeName = in.readString();
            fascicule = in.readString();
            fasciculeName = in.readString();
            imgUrl = in.readString();
            chapterNum = in.readInt();
            readNum = in.readInt();
            seriesType = in.readString();
        }

        public static final Creator<ReadListBean> CREATOR = new Creator<ReadListBean>() {
            @Override
            public ReadListBean createFromParcel(Parcel in) {
                return new ReadListBean(in);
            }

            @Override
            public ReadListBean[] newArray(int size) {
                return new ReadListBean[size];
            }
        };

        public int getChapterNum() {
            return chapterNum;
        }

        public String getFascicule() {
            return fascicule;
        }

        public String getFasciculeName() {
            return fasciculeName;
        }

        public String getGrade() {
            return grade;
        }

        public String getGradeName() {
            return gradeName;
        }

        public String getId() {
            return id;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getName() {
            return name;
        }

        public int getReadNum() {
            return readNum;
        }

        public String getSeriesType() {
            return seriesType;
        }

        public void setChapterNum(int chapterNum) {
            this.chapterNum = chapterNum;
        }

        public void setFascicule(String fascicule) {
            this.fascicule = fascicule;
        }

        public void setFasciculeName(String fasciculeName) {
            this.fasciculeName = fasciculeName;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public void setGradeName(String gradeName) {
            this.gradeName = gradeName;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Stores what Common.getOssUrl returns for the argument rather than the argument itself.
         */
        public void setImgUrl(String imgUrl) {
            this.imgUrl = Common.getOssUrl(imgUrl);
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setReadNum(int readNum) {
            this.readNum = readNum;
        }

        public void setSeriesType(String seriesType) {
            this.seriesType = seriesType;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(grade);
            dest.writeString(gradeName);
            dest.writeString(fascicule);
            dest.writeString(fasciculeName);
            // Writes the already stored value; the constructor assigns it straight back, so
            // Common.getOssUrl is not applied again after unparcelling.
            dest.writeString(imgUrl);
            dest.writeInt(chapterNum);
            dest.writeInt(readNum);
            dest.writeString(seriesType);
        }
    }
}
