/*
 * Models a home page payload as six parcelable sections: two lists of HotTopBean (hotTop and
 * newTop), lists of series, recommendations and categories, and a single RecordBean. Each nested
 * class follows one pattern: writeToParcel writes its fields in a fixed sequence, a protected
 * Parcel constructor used by CREATOR reads them back in that sequence, and a public readFromParcel
 * repeats the same reads onto an existing instance. The outer writeToParcel hands each list to
 * writeTypedList, which calls every element's own writeToParcel. An order change in any nested
 * class must therefore be mirrored in both its constructor and its readFromParcel.
 */
package com.evrovo.yyb.main.englishlisten.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

import java.util.List;

public class MoorHomePageBean implements Parcelable {

    private List<HotTopBean> hotTop;

    private List<SeriesBean> series;

    private List<RecommendBean> recommend;

    /**
     * Unlike the other sections this is one object rather than a list. It is parcelled with
     * writeParcelable, so a null value survives the round trip.
     */
    private RecordBean userRecord;

    private List<CategoryBean> category;

    private List<HotTopBean> newTop;

    /**
     * One entry of a top list. Besides its flat fields it nests a TopSubBean, which is written
     * after all of them.
     */
    public static class HotTopBean implements Parcelable {
        public HotTopBean() {

        }

        private String id;
        private String title;
        private String image;
        private String isFree;
        private int playNum;
        private TopSubBean topSubVO;
        private int chapterNum;
        private String updateDate;

        /**
         * Stores the result of Common.getOssUrl, not the raw argument. The Parcel constructor and
         * readFromParcel assign image directly, so a value that was converted before parcelling is
         * not passed through the conversion a second time.
         */
        public void setImage(String image) {
            this.image = Common.getOssUrl(image);
        }

        /**
         * Reads in writeToParcel's order: chapterNum comes right after playNum and before
         * updateDate, and topSubVO comes last even though it is declared earlier. Following
         * declaration order instead would misread the stream.
         */
        protected HotTopBean(Parcel in) {
            id = in.readString();
            title = in.readString();
            image = in.readString();
            isFree = in.readString();
            playNum = in.readInt();
            chapterNum = in.readInt();
            updateDate = in.readString();
            // readParcelable needs TopSubBean's class loader to resolve the class name that
            // writeParcelable recorded. A null topSubVO that was written is read back as null.
            topSubVO = in.readParcelable(TopSubBean.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(title);
            dest.writeString(image);
            dest.writeString(isFree);
            dest.writeInt(playNum);
            dest.writeInt(chapterNum);
            dest.writeString(updateDate);
            // writeParcelable records the class name before the nested object's fields, which is
            // why the read side supplies a class loader.
            dest.writeParcelable(topSubVO, flags);
        }

        /**
         * 反序列化
         */
        public void readFromParcel(Parcel dest) {
            id = dest.readString();
            title = dest.readString();
            image = dest.readString();
            isFree = dest.readString();
            playNum = dest.readInt();
            chapterNum = dest.readInt();
            updateDate = dest.readString();
            topSubVO = dest.readParcelable(TopSubBean.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<HotTopBean> CREATOR = new Creator<HotTopBean>() {
            @Override
            public HotTopBean createFromParcel(Parcel in) {
                return new HotTopBean(in);
            }

            @Override
            public HotTopBean[] newArray(int size) {
                return new HotTopBean[size];
            }
        };

        /**
         * Holds only id and title, written and read in that order.
         */
        public static class TopSubBean implements Parcelable {
            public TopSubBean() {}

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(id);
                dest.writeString(title);
            }

            /**
             * 反序列化
             */
            public void readFromParcel(Parcel dest) {
                id = dest.readString();
                title = dest.readString();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            private String id;
            private String title;

            /**
             * Reached through CREATOR when HotTopBean reads its topSubVO.
             */
            protected TopSubBean(Parcel in) {
                id = in.readString();
                title = in.readString();
            }

            public static final Creator<TopSubBean> CREATOR = new Creator<TopSubBean>() {
                @Override
                public TopSubBean createFromParcel(Parcel in) {
                    return new TopSubBean(in);
                }

                @Override
                public TopSubBean[] newArray(int size) {
                    return new TopSubBean[size];
                }
            };

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        public int getChapterNum() {
            return chapterNum;
        }

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getIsFree() {
            return isFree;
        }

        public int getPlayNum() {
            return playNum;
        }

        public String getTitle() {
            return title;
        }

        public TopSubBean getTopSubVO() {
            return topSubVO;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public void setChapterNum(int chapterNum) {
            this.chapterNum = chapterNum;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsFree(String isFree) {
            this.isFree = isFree;
        }

        public void setPlayNum(int playNum) {
            this.playNum = playNum;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTopSubVO(TopSubBean topSubVO) {
            this.topSubVO = topSubVO;
        }

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }
    }

    /**
     * Series entry whose parcel layout puts its four strings first (id, title, image,
     * introduction) and its two ints after them (sort, podcastCount).
     */
    public static class SeriesBean implements Parcelable {
        public SeriesBean() {}

        /**
         * Applies the same Common.getOssUrl conversion as HotTopBean.setImage. getImage does no
         * conversion of its own, so it returns whatever this setter or the parcel stored.
         */
        public void setImage(String image) {
            this.image = Common.getOssUrl(image);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(title);
            dest.writeString(image);
            dest.writeString(introduction);
            dest.writeInt(sort);
            dest.writeInt(podcastCount);
        }

        /**
         * 反序列化
         */
        public void readFromParcel(Parcel dest) {
            id = dest.readString();
            title = dest.readString();
            image = dest.readString();
            introduction = dest.readString();
            sort = dest.readInt();
            podcastCount = dest.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<SeriesBean> CREATOR = new Creator<SeriesBean>() {
            @Override
            public SeriesBean createFromParcel(Parcel in) {
                return new SeriesBean(in);
            }

            @Override
            public SeriesBean[] newArray(int size) {
                return new SeriesBean[size];
            }
        };

        private String id;
        private String title;
        private String image;
        private String introduction;
        private int sort;
        private int podcastCount;

        /**
         * Reached through CREATOR, for example when the outer bean's createTypedArrayList rebuilds
         * the series list element by element.
         */
        protected SeriesBean(Parcel in) {
            id = in.readString();
            title = in.readString();
            image = in.readString();
            introduction = in.readString();
            sort = in.readInt();
            podcastCount = in.readInt();
        }

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getIntroduction() {
            return introduction;
        }

        public int getPodcastCount() {
            return podcastCount;
        }

        public int getSort() {
            return sort;
        }

        public String getTitle() {
            return title;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public void setPodcastCount(int podcastCount) {
            this.podcastCount = podcastCount;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Recommendation entry with four strings parcelled as id, title, image, isFree. Here isFree is
     * a String, not a boolean, and it is copied through unchanged.
     */
    public static class RecommendBean implements Parcelable {
        public RecommendBean() {}

        /**
         * Stores the Common.getOssUrl result, the same as the other setImage methods in this bean.
         */
        public void setImage(String image) {
            this.image = Common.getOssUrl(image);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(title);
            dest.writeString(image);
            dest.writeString(isFree);
        }

        /**
         * 反序列化
         */
        public void readFromParcel(Parcel dest) {
            id = dest.readString();
            title = dest.readString();
            image = dest.readString();
            isFree = dest.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<RecommendBean> CREATOR = new Creator<RecommendBean>() {
            @Override
            public RecommendBean createFromParcel(Parcel in) {
                return new RecommendBean(in);
            }

            @Override
            public RecommendBean[] newArray(int size) {
                return new RecommendBean[size];
            }
        };

        private String id;
        private String title;
        private String image;
        private String isFree;

        protected RecommendBean(Parcel in) {
            id = in.readString();
            title = in.readString();
            image = in.readString();
            isFree = in.readString();
        }

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getIsFree() {
            return isFree;
        }

        public String getTitle() {
            return title;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsFree(String isFree) {
            this.isFree = isFree;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Single record of five strings, parcelled as id, podcastId, title, podcastTitle, mp3File.
     * Both read paths below use that sequence.
     */
    public static class RecordBean implements Parcelable {
        public RecordBean() {}

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(podcastId);
            dest.writeString(title);
            dest.writeString(podcastTitle);
            dest.writeString(mp3File);
        }

        /**
         * 反序列化
         */
        public void readFromParcel(Parcel dest) {
            id = dest.readString();
            podcastId = dest.readString();
            title = dest.readString();
            podcastTitle = dest.readString();
            mp3File = dest.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Used by CREATOR, which the outer bean reaches through readParcelable with this class's
         * loader.
         */
        protected RecordBean(Parcel in) {
            id = in.readString();
            podcastId = in.readString();
            title = in.readString();
            podcastTitle = in.readString();
            mp3File = in.readString();
        }

        public static final Creator<RecordBean> CREATOR = new Creator<RecordBean>() {
            @Override
            public RecordBean createFromParcel(Parcel in) {
                return new RecordBean(in);
            }

            @Override
            public RecordBean[] newArray(int size) {
                return new RecordBean[size];
            }
        };

        private String id;
        private String podcastId;
        private String title;
        private String podcastTitle;
        private String mp3File;

        public String getId() {
            return id;
        }

        public String getMp3File() {
            return mp3File;
        }

        public String getPodcastId() {
            return podcastId;
        }

        public String getPodcastTitle() {
            return podcastTitle;
        }

        public String getTitle() {
            return title;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMp3File(String mp3File) {
            this.mp3File = mp3File;
        }

        public void setPodcastId(String podcastId) {
            this.podcastId = podcastId;
        }

        public void setPodcastTitle(String podcastTitle) {
            this.podcastTitle = podcastTitle;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Category entry whose parcel layout is three strings (id, pId, name) followed by the int
     * sort.
     */
    public static class CategoryBean implements Parcelable {
        public CategoryBean() {}

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(pId);
            dest.writeString(name);
            dest.writeInt(sort);
        }

        /**
         * 反序列化
         */
        public void readFromParcel(Parcel dest) {
            id = dest.readString();
            pId = dest.readString();
            name = dest.readString();
            sort = dest.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<CategoryBean> CREATOR = new Creator<CategoryBean>() {
            @Override
            public CategoryBean createFromParcel(Parcel in) {
                return new CategoryBean(in);
            }

            @Override
            public CategoryBean[] newArray(int size) {
                return new CategoryBean[size];
            }
        };

        private String id;
        private String pId;
        private String name;
        private int sort;

        protected CategoryBean(Parcel in) {
            id = in.readString();
            pId = in.readString();
            name = in.readString();
            sort = in.readInt();
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getSort() {
            return sort;
        }

        public String getpId() {
            return pId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setpId(String pId) {
            this.pId = pId;
        }
    }
    /**
     * Leaves all six sections null until setters or readFromParcel fill them. Every null section
     * is written as null and read back as null.
     */
    public MoorHomePageBean() {}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(hotTop);
        dest.writeTypedList(series);
        dest.writeTypedList(recommend);
        dest.writeParcelable(userRecord, flags);
        dest.writeTypedList(category);
        dest.writeTypedList(newTop);
    }

    /**
     * 反序列化
     */
    public void readFromParcel(Parcel dest) {
        // createTypedArrayList returns null when it meets the -1 marker, so a null list comes back
        // null while an empty list comes back as an empty ArrayList.
        hotTop = dest.createTypedArrayList(HotTopBean.CREATOR);
        series = dest.createTypedArrayList(SeriesBean.CREATOR);
        recommend = dest.createTypedArrayList(RecommendBean.CREATOR);
        userRecord = dest.readParcelable(RecordBean.class.getClassLoader());
        category = dest.createTypedArrayList(CategoryBean.CREATOR);
        // newTop reuses HotTopBean.CREATOR because it has the same element type as hotTop.
        newTop = dest.createTypedArrayList(HotTopBean.CREATOR);
    }

    /**
     * Performs the same six reads as readFromParcel but builds a new instance; CREATOR calls it.
     */
    protected MoorHomePageBean(Parcel in) {
        hotTop = in.createTypedArrayList(HotTopBean.CREATOR);
        series = in.createTypedArrayList(SeriesBean.CREATOR);
        recommend = in.createTypedArrayList(RecommendBean.CREATOR);
        userRecord = in.readParcelable(RecordBean.class.getClassLoader());
        category = in.createTypedArrayList(CategoryBean.CREATOR);
        newTop = in.createTypedArrayList(HotTopBean.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Entry point the framework uses, for example when this bean is read from an Intent's extras
     * or a Bundle.
     */
    public static final Creator<MoorHomePageBean> CREATOR = new Creator<MoorHomePageBean>() {
        @Override
        public MoorHomePageBean createFromParcel(Parcel in) {
            return new MoorHomePageBean(in);
        }

        @Override
        public MoorHomePageBean[] newArray(int size) {
            return new MoorHomePageBean[size];
        }
    };

    /**
     * The getters return the stored list itself, so changes a caller makes to that list show up in
     * this bean.
     */
    public List<CategoryBean> getCategory() {
        return category;
    }

    public List<HotTopBean> getHotTop() {
        return hotTop;
    }

    public List<HotTopBean> getNewTop() {
        return newTop;
    }

    public List<RecommendBean> getRecommend() {
        return recommend;
    }

    public List<SeriesBean> getSeries() {
        return series;
    }

    public RecordBean getUserRecord() {
        return userRecord;
    }

    /**
     * The setters keep the caller's list object rather than a copy of it.
     */
    public void setCategory(List<CategoryBean> category) {
        this.category = category;
    }

    public void setHotTop(List<HotTopBean> hotTop) {
        this.hotTop = hotTop;
    }

    public void setNewTop(List<HotTopBean> newTop) {
        this.newTop = newTop;
    }

    public void setRecommend(List<RecommendBean> recommend) {
        this.recommend = recommend;
    }

    public void setSeries(List<SeriesBean> series) {
        this.series = series;
    }

    public void setUserRecord(RecordBean userRecord) {
        this.userRecord = userRecord;
    }
}
