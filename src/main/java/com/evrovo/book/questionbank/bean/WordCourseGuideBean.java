/*
 * Holds one word course guide as a tree of Parcelable beans, so it can be passed between Android
 * components in a Bundle or Intent. The root bean carries course text, image addresses, counters,
 * flags and four lists. The nested beans describe book-read pages with their hotspot rectangles,
 * and knowledge periods that hold learning links, question points and pairs of the two. Several
 * setters turn relative paths into full addresses before storing them. Each type writes its fields
 * to a Parcel in a fixed order, and a protected constructor reads them back in exactly that order,
 * handing nested children to their own CREATOR.
 */
package com.evrovo.book.questionbank.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.book.bean.QuestionItem;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.utils.Utils;

import java.util.List;

/**
 * Root of the tree. Fields are filled through the setters or through the Parcel constructor. Only
 * the setters apply address prefixing, so values read back from a Parcel keep the form they had
 * when they were written.
 */
public class WordCourseGuideBean implements Parcelable {

    /**
     * The setters for assessImage, backgroundImage, interactImage, gameImage and bookReadImage
     * pass the value through getOssUrl, so once set these hold full addresses. The other string
     * fields here are stored exactly as given.
     */
    private String assessImage;
    private String backgroundImage;
    private String remarks;
    private String interactImage;
    private String bookReadId;
    private String gameImage;
    private String gameFile;
    private String bookReadImage;
    private String courseName;
    private String enName;
    private int collectStatus;
    private int knowledgeNum;
    private int userLikes;
    private int userNum;
    /**
     * All four lists may be null. writeTypedList records null as a negative count, and
     * createTypedArrayList turns that back into null, so a missing list stays null and is not
     * replaced by an empty one.
     */
    private List<BookReadBean> bookReadList;
    private List<FinishMarkListBean> finishMarkList;
    private List<MarkListBean> markList;
    private List<BookReadBean.BookReadKnowBean.PeriodKnowledgeBean> allPeriodKnowledge;
    /**
     * Set through Common.getOssUrl rather than this class's getOssUrl. suggestVideoFlag is a
     * separate boolean that is sent across Parcels as a single byte.
     */
    private String suggestVideo;
    private boolean suggestVideoFlag;

    /**
     * One completion entry per module type. It is read and written as an int, a string and a
     * one-byte boolean, in that order.
     */
    public static class FinishMarkListBean implements Parcelable {

        private int moduleType;
        /**
         * Kept as a string, so any numeric formatting of the percentage belongs to whoever
         * produces or displays it.
         */
        private String finishPercent;
        private boolean hasFinishMark;

        public FinishMarkListBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.moduleType);
            dest.writeString(this.finishPercent);
            // Parcel has no boolean writer here, so true is stored as 1 and false as 0. On the
            // read side, any non-zero byte is treated as true.
            dest.writeByte(this.hasFinishMark ? (byte) 1 : (byte) 0);
        }

        /**
         * Refills an existing instance from a Parcel instead of creating a new one. It reads the
         * same three values in the same order as the protected constructor, so both must change
         * together with writeToParcel.
         */
        public void readFromParcel(Parcel source) {
            this.moduleType = source.readInt();
            this.finishPercent = source.readString();
            this.hasFinishMark = source.readByte() != 0;
        }

        /**
         * Used by CREATOR. The read order of int, string, byte must match the write order, or
         * every later field in the Parcel is read misaligned.
         */
        protected FinishMarkListBean(Parcel in) {
            this.moduleType = in.readInt();
            this.finishPercent = in.readString();
            this.hasFinishMark = in.readByte() != 0;
        }

        /**
         * Android looks up this static field by name when it rebuilds the bean. newArray only
         * allocates an array of nulls of the requested size.
         */
        public static final Creator<FinishMarkListBean> CREATOR = new Creator<FinishMarkListBean>() {
            @Override
            public FinishMarkListBean createFromParcel(Parcel source) {
                return new FinishMarkListBean(source);
            }

            @Override
            public FinishMarkListBean[] newArray(int size) {
                return new FinishMarkListBean[size];
            }
        };

        public int getModuleType() {
            return moduleType;
        }

        public void setModuleType(int moduleType) {
            this.moduleType = moduleType;
        }

        public String getFinishPercent() {
            return finishPercent;
        }

        public void setFinishPercent(String finishPercent) {
            this.finishPercent = finishPercent;
        }

        public boolean isHasFinishMark() {
            return hasFinishMark;
        }

        public void setHasFinishMark(boolean hasFinishMark) {
            this.hasFinishMark = hasFinishMark;
        }
    }

    /**
     * A pair of an int type and a user id. It has just two fields, written and read as int then
     * string.
     */
    public static class MarkListBean implements Parcelable {

        private int type;
        private String userId;

        public MarkListBean() {
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The int is written before the string. The constructor below must keep that order.
            dest.writeInt(this.type);
            dest.writeString(this.userId);
        }

        /**
         * Mirrors writeToParcel field by field. A null userId survives the round trip, because
         * writeString and readString carry null.
         */
        protected MarkListBean(Parcel in) {
            this.type = in.readInt();
            this.userId = in.readString();
        }

        public static final Parcelable.Creator<MarkListBean> CREATOR = new Parcelable.Creator<MarkListBean>() {
            @Override
            public MarkListBean createFromParcel(Parcel source) {
                return new MarkListBean(source);
            }

            @Override
            public MarkListBean[] newArray(int size) {
                return new MarkListBean[size];
            }
        };
    }

    /**
     * One book-read page: an image, a sort position, an audio file, and the knowledge entries
     * placed on the page.
     */
    public static class BookReadBean implements Parcelable {

        private String image;
        private int sort;
        private String audioFile;
        private List<BookReadKnowBean> bookReadKnowList;

        public BookReadBean() {
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public String getAudioFile() {
            return audioFile;
        }

        /**
         * The audio path is run through Common.getOssUrl when set through this setter. Values
         * restored from a Parcel are assigned directly and are not passed through it again.
         */
        public void setAudioFile(String audioFile) {
            this.audioFile = Common.getOssUrl(audioFile);
        }

        public List<BookReadKnowBean> getBookReadKnowList() {
            return bookReadKnowList;
        }

        public void setBookReadKnowList(List<BookReadKnowBean> bookReadKnowList) {
            this.bookReadKnowList = bookReadKnowList;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fields are written as image, audioFile, sort and then the typed list. This is not
            // declaration order, so the constructor follows this sequence, not the field list.
            dest.writeString(this.image);
            dest.writeString(this.audioFile);
            dest.writeInt(this.sort);
            // Each element is written with its own presence marker followed by its fields, so null
            // elements inside the list are kept as null.
            dest.writeTypedList(this.bookReadKnowList);
        }

        protected BookReadBean(Parcel in) {
            this.image = in.readString();
            this.audioFile = in.readString();
            this.sort = in.readInt();
            // Rebuilds the list through BookReadKnowBean.CREATOR. This yields null when the writer
            // had a null list.
            this.bookReadKnowList = in.createTypedArrayList(BookReadKnowBean.CREATOR);
        }

        public static final Creator<BookReadBean> CREATOR = new Creator<BookReadBean>() {
            @Override
            public BookReadBean createFromParcel(Parcel source) {
                return new BookReadBean(source);
            }

            @Override
            public BookReadBean[] newArray(int size) {
                return new BookReadBean[size];
            }
        };

        /**
         * Links one hotspot rectangle on a page to one knowledge period. Either side may be null.
         */
        public static class BookReadKnowBean implements Parcelable {

            private HotMarkBean hotMark;
            private PeriodKnowledgeBean periodKnowledge;

            public BookReadKnowBean() {
            }

            public HotMarkBean getHotMark() {
                return hotMark;
            }

            public void setHotMark(HotMarkBean hotMark) {
                this.hotMark = hotMark;
            }

            public PeriodKnowledgeBean getPeriodKnowledge() {
                return periodKnowledge;
            }

            public void setPeriodKnowledge(PeriodKnowledgeBean periodKnowledge) {
                this.periodKnowledge = periodKnowledge;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // writeParcelable writes the class name before the object's data, or a null marker
                // when the field is null. The reader can therefore tell the concrete type and null
                // apart.
                dest.writeParcelable(this.hotMark, flags);
                dest.writeParcelable(this.periodKnowledge, flags);
            }

            protected BookReadKnowBean(Parcel in) {
                // The class loader is passed so the named Parcelable class can be found when the
                // bean is rebuilt in another component. A null written above reads back as null.
                this.hotMark = in.readParcelable(HotMarkBean.class.getClassLoader());
                this.periodKnowledge = in.readParcelable(PeriodKnowledgeBean.class.getClassLoader());
            }

            public static final Parcelable.Creator<BookReadKnowBean> CREATOR = new Parcelable.Creator<BookReadKnowBean>() {
                @Override
                public BookReadKnowBean createFromParcel(Parcel source) {
                    return new BookReadKnowBean(source);
                }

                @Override
                public BookReadKnowBean[] newArray(int size) {
                    return new BookReadKnowBean[size];
                }
            };

            /**
             * A rectangle given by left, top, width and height as doubles, with a relation string
             * and an active flag. The shown code does not fix whether these are pixels or
             * fractions of the page.
             */
            public static class HotMarkBean implements Parcelable {

                private double width;
                private double left;
                private double top;
                private double height;
                private String relation;
                private boolean active;

                public HotMarkBean() {
                }

                public double getWidth() {
                    return width;
                }

                public void setWidth(double width) {
                    this.width = width;
                }

                public double getLeft() {
                    return left;
                }

                public void setLeft(double left) {
                    this.left = left;
                }

                public double getTop() {
                    return top;
                }

                public void setTop(double top) {
                    this.top = top;
                }

                public double getHeight() {
                    return height;
                }

                public void setHeight(double height) {
                    this.height = height;
                }

                public String getRelation() {
                    return relation;
                }

                public void setRelation(String relation) {
                    this.relation = relation;
                }

                public boolean isActive() {
                    return active;
                }

                public void setActive(boolean active) {
                    this.active = active;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // The write order is width, height, left, top, which differs from declaration
                    // order. The constructor must read the four doubles in this same sequence, or
                    // the rectangle comes back with its values swapped.
                    dest.writeDouble(this.width);
                    dest.writeDouble(this.height);
                    dest.writeDouble(this.left);
                    dest.writeDouble(this.top);
                    dest.writeString(this.relation);
                    dest.writeByte(this.active ? (byte) 1 : (byte) 0);
                }

                /**
                 * Reads width, height, left, top, relation and the active byte in the order
                 * writeToParcel wrote them.
                 */
                protected HotMarkBean(Parcel in) {
                    this.width = in.readDouble();
                    this.height = in.readDouble();
                    this.left = in.readDouble();
                    this.top = in.readDouble();
                    this.relation = in.readString();
                    this.active = in.readByte() != 0;
                }

                public static final Parcelable.Creator<HotMarkBean> CREATOR = new Creator<HotMarkBean>() {
                    @Override
                    public HotMarkBean createFromParcel(Parcel source) {
                        return new HotMarkBean(source);
                    }

                    @Override
                    public HotMarkBean[] newArray(int size) {
                        return new HotMarkBean[size];
                    }
                };
            }

            /**
             * One knowledge period with an id, name and type. It has three lists: learning
             * entries, question points, and pairs that join a learning entry with a point. The
             * root bean also keeps a flat list of these periods.
             */
            public static class PeriodKnowledgeBean implements Parcelable {

                private String id;
                private String name;
                private String type;
                private List<LearningListBean> learningList;
                private List<PointListBean> pointList;
                private List<learPointListBean> learPointList;

                public PeriodKnowledgeBean() {
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public List<LearningListBean> getLearningList() {
                    return learningList;
                }

                public void setLearningList(List<LearningListBean> learningList) {
                    this.learningList = learningList;
                }

                public List<PointListBean> getPointList() {
                    return pointList;
                }

                public void setPointList(List<PointListBean> pointList) {
                    this.pointList = pointList;
                }

                public List<learPointListBean> getLearPointList() {
                    return learPointList;
                }

                public void setLearPointList(List<learPointListBean> learPointList) {
                    this.learPointList = learPointList;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.id);
                    dest.writeString(this.name);
                    dest.writeString(this.type);
                    // The three lists are written back to back. Each one starts with its own
                    // count, or a negative count for null, so the reader always knows where the
                    // next list begins.
                    dest.writeTypedList(this.learningList);
                    dest.writeTypedList(this.pointList);
                    dest.writeTypedList(this.learPointList);
                }

                protected PeriodKnowledgeBean(Parcel in) {
                    this.id = in.readString();
                    this.name = in.readString();
                    this.type = in.readString();
                    // Each list is rebuilt with its element type's CREATOR, in the same order they
                    // were written: learning, point, then pair list.
                    this.learningList = in.createTypedArrayList(LearningListBean.CREATOR);
                    this.pointList = in.createTypedArrayList(PointListBean.CREATOR);
                    this.learPointList = in.createTypedArrayList(learPointListBean.CREATOR);
                }

                public static final Parcelable.Creator<PeriodKnowledgeBean> CREATOR = new Parcelable.Creator<PeriodKnowledgeBean>() {
                    @Override
                    public PeriodKnowledgeBean createFromParcel(Parcel source) {
                        return new PeriodKnowledgeBean(source);
                    }

                    @Override
                    public PeriodKnowledgeBean[] newArray(int size) {
                        return new PeriodKnowledgeBean[size];
                    }
                };

                /**
                 * A single learning link with a url, sort order, key, link type and finish flag.
                 */
                public static class LearningListBean implements Parcelable {

                    private String learningUrl;
                    private int sort;
                    private String idKey;
                    private int linkType;
                    private boolean hasFinishMark;

                    public LearningListBean() {
                    }

                    public String getLearningUrl() {
                        return learningUrl;
                    }

                    /**
                     * The url is prefixed through WordCourseGuideBean.getOssUrl. For example, a
                     * relative "a/b.mp4" gets the configured address put in front, while an empty
                     * or null value is stored unchanged.
                     */
                    public void setLearningUrl(String learningUrl) {
                        this.learningUrl = WordCourseGuideBean.getOssUrl(learningUrl);
                    }

                    public int getSort() {
                        return sort;
                    }

                    public void setSort(int sort) {
                        this.sort = sort;
                    }

                    public String getIdKey() {
                        return idKey;
                    }

                    public void setIdKey(String idKey) {
                        this.idKey = idKey;
                    }

                    public int getLinkType() {
                        return linkType;
                    }

                    public void setLinkType(int linkType) {
                        this.linkType = linkType;
                    }

                    public boolean isHasFinishMark() {
                        return hasFinishMark;
                    }

                    public void setHasFinishMark(boolean hasFinishMark) {
                        this.hasFinishMark = hasFinishMark;
                    }

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        // Written as sort, url, idKey, linkType, then the flag as one byte. The
                        // constructor below reads the same sequence.
                        dest.writeInt(this.sort);
                        dest.writeString(this.learningUrl);
                        dest.writeString(this.idKey);
                        dest.writeInt(this.linkType);
                        dest.writeByte(this.hasFinishMark ? (byte) 1 : (byte) 0);
                    }

                    protected LearningListBean(Parcel in) {
                        this.sort = in.readInt();
                        this.learningUrl = in.readString();
                        this.idKey = in.readString();
                        this.linkType = in.readInt();
                        this.hasFinishMark = in.readByte() != 0;
                    }

                    public static final Parcelable.Creator<LearningListBean> CREATOR = new Parcelable.Creator<LearningListBean>() {
                        @Override
                        public LearningListBean createFromParcel(Parcel source) {
                            return new LearningListBean(source);
                        }

                        @Override
                        public LearningListBean[] newArray(int size) {
                            return new LearningListBean[size];
                        }
                    };
                }

                /**
                 * A question point with ids, display name, sort order, link type, finish flag,
                 * string settings, free-form pointData and an attached QuestionItem.
                 */
                public static class PointListBean implements Parcelable {

                    private String type;
                    private String id;
                    private String idKey;
                    /**
                     * QuestionItem goes through writeParcelable, so it must implement Parcelable
                     * for this bean to be written at all.
                     */
                    private QuestionItem question;
                    private int sort;
                    private String selMould;
                    private String camera;
                    private String pointName;
                    private int linkType;
                    private boolean hasFinishMark;
                    private String pointData;

                    public PointListBean() {
                    }

                    public String getType() {
                        return type;
                    }

                    public void setType(String type) {
                        this.type = type;
                    }

                    public String getId() {
                        return id;
                    }

                    public void setId(String id) {
                        this.id = id;
                    }

                    public String getIdKey() {
                        return idKey;
                    }

                    public void setIdKey(String idKey) {
                        this.idKey = idKey;
                    }

                    public QuestionItem getQuestion() {
                        return question;
                    }

                    public void setQuestion(QuestionItem question) {
                        this.question = question;
                    }

                    public int getSort() {
                        return sort;
                    }

                    public void setSort(int sort) {
                        this.sort = sort;
                    }


                    public String getSelMould() {
                        return selMould;
                    }

                    public void setSelMould(String selMould) {
                        this.selMould = selMould;
                    }

                    public String getCamera() {
                        return camera;
                    }

                    public void setCamera(String camera) {
                        this.camera = camera;
                    }

                    public String getPointName() {
                        return pointName;
                    }

                    public void setPointName(String pointName) {
                        this.pointName = pointName;
                    }

                    public int getLinkType() {
                        return linkType;
                    }

                    public void setLinkType(int linkType) {
                        this.linkType = linkType;
                    }

                    public boolean isHasFinishMark() {
                        return hasFinishMark;
                    }

                    public void setHasFinishMark(boolean hasFinishMark) {
                        this.hasFinishMark = hasFinishMark;
                    }

                    public String getPointData() {
                        return pointData;
                    }

                    public void setPointData(String pointData) {
                        this.pointData = pointData;
                    }

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        // The ints and strings are written first. The nested question comes next,
                        // followed by linkType and the flag. Any field added here needs a matching
                        // read at the same position in the constructor.
                        dest.writeInt(this.sort);
                        dest.writeString(this.type);
                        dest.writeString(this.id);
                        dest.writeString(this.idKey);
                        dest.writeString(this.pointData);
                        dest.writeString(this.camera);
                        dest.writeString(this.pointName);
                        dest.writeString(this.selMould);
                        // Writes the question's class name and then its data, or a null marker, so
                        // an absent question reads back as null.
                        dest.writeParcelable(this.question, flags);
                        dest.writeInt(this.linkType);
                        dest.writeByte(this.hasFinishMark ? (byte) 1 : (byte) 0);

                    }

                    protected PointListBean(Parcel in) {
                        this.sort = in.readInt();
                        this.type = in.readString();
                        this.id = in.readString();
                        this.idKey = in.readString();
                        this.pointData = in.readString();
                        this.camera = in.readString();
                        this.pointName = in.readString();
                        this.selMould = in.readString();
                        // Uses the QuestionItem class loader to resolve the class name that
                        // writeParcelable stored.
                        this.question = in.readParcelable(QuestionItem.class.getClassLoader());
                        this.linkType = in.readInt();
                        this.hasFinishMark = in.readByte() != 0;
                    }

                    public static final Parcelable.Creator<PointListBean> CREATOR = new Parcelable.Creator<PointListBean>() {
                        @Override
                        public PointListBean createFromParcel(Parcel source) {
                            return new PointListBean(source);
                        }

                        @Override
                        public PointListBean[] newArray(int size) {
                            return new PointListBean[size];
                        }
                    };


                }

                /**
                 * Pairs one learning entry with one point and gives the pair its own sort value.
                 * Either side may be null.
                 */
                public static class learPointListBean implements Parcelable {

                    private LearningListBean learning;
                    private PointListBean point;
                    private int sort;

                    public learPointListBean() {
                    }

                    public LearningListBean getLearning() {
                        return learning;
                    }

                    public void setLearning(LearningListBean learning) {
                        this.learning = learning;
                    }

                    public PointListBean getPoint() {
                        return point;
                    }

                    public void setPoint(PointListBean point) {
                        this.point = point;
                    }

                    public int getSort() {
                        return sort;
                    }

                    public void setSort(int sort) {
                        this.sort = sort;
                    }

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        // Both children are written with their class names. Only then is sort
                        // written, so sort must be read after both children.
                        dest.writeParcelable(this.learning, flags);
                        dest.writeParcelable(this.point, flags);
                        dest.writeInt(this.sort);
                    }

                    /**
                     * Reads learning, then point, then sort, mirroring writeToParcel.
                     */
                    protected learPointListBean(Parcel in) {
                        this.learning = in.readParcelable(LearningListBean.class.getClassLoader());
                        this.point = in.readParcelable(PointListBean.class.getClassLoader());
                        this.sort = in.readInt();
                    }

                    public static final Parcelable.Creator<learPointListBean> CREATOR = new Parcelable.Creator<learPointListBean>() {
                        @Override
                        public learPointListBean createFromParcel(Parcel source) {
                            return new learPointListBean(source);
                        }

                        @Override
                        public learPointListBean[] newArray(int size) {
                            return new learPointListBean[size];
                        }
                    };
                }
            }


        }
    }


    /**
     * Leaves every field at its default: null for strings and lists, 0 for ints and false for
     * booleans. Values are expected to come in through the setters.
     */
    public WordCourseGuideBean() {
    }


    public void setSuggestVideo(String suggestVideo) {
        // Uses Common.getOssUrl, not the local getOssUrl, so any difference between the two
        // applies only to this field and to book-read audio.
        this.suggestVideo = Common.getOssUrl(suggestVideo);
    }

    public void setBackgroundImage(String backgroundImage) {
        // For example, setting "bg/1.png" stores the configured address followed directly by
        // "bg/1.png", and setting an empty string stores the empty string.
        this.backgroundImage = getOssUrl(backgroundImage);
    }

    public void setInteractImage(String interactImage) {
        this.interactImage = getOssUrl(interactImage);
    }

    public void setGameImage(String gameImage) {
        this.gameImage = getOssUrl(gameImage);
    }

    public void setBookReadImage(String bookReadImage) {
        this.bookReadImage = getOssUrl(bookReadImage);
    }

    public void setAssessImage(String assessImage) {
        this.assessImage = getOssUrl(assessImage);
    }

    // Relative paths are prefixed with the OSS address; full URLs and empty values pass through.
    public static String getOssUrl(String url){
        // reurl starts as the input, so the early return and the network-URL case hand back
        // exactly what was passed in.
        String reurl = url;

        // TextUtils.isEmpty is true for both null and "", so null input returns null rather than
        // throwing.
        if(TextUtils.isEmpty(url)){
            return reurl;
        }else if(!Utils.isNetWorkUrl(url)){

            // The address and the path are joined by plain concatenation with no separator added.
            // A slash must therefore come either from the end of the address or from the start of
            // the path.
            reurl = GloableParams.getBaseConstants().getOssTestAddress()+ url;
        }

        return reurl;
    }


    /**
     * Returns 0 because no file descriptors are written. The same holds for every nested bean.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes eleven strings, then the flag byte, then four ints, then four typed lists. The
     * constructor reads this exact sequence, so reordering or adding a field here needs the same
     * change there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.enName);
        dest.writeString(this.courseName);
        dest.writeString(this.backgroundImage);
        dest.writeString(this.interactImage);
        dest.writeString(this.gameImage);
        dest.writeString(this.gameFile);
        dest.writeString(this.bookReadImage);
        dest.writeString(this.assessImage);
        dest.writeString(this.bookReadId);
        dest.writeString(this.remarks);
        dest.writeString(this.suggestVideo);
        // A boolean is stored as a single byte, 1 or 0.
        dest.writeByte(this.suggestVideoFlag ? (byte) 1 : (byte) 0);
        dest.writeInt(this.userNum);
        dest.writeInt(this.userLikes);
        dest.writeInt(this.collectStatus);
        dest.writeInt(this.knowledgeNum);
        // The list order is bookReadList, markList, allPeriodKnowledge, finishMarkList. This
        // differs from declaration order and is matched by the constructor.
        dest.writeTypedList(this.bookReadList);
        dest.writeTypedList(this.markList);
        dest.writeTypedList(this.allPeriodKnowledge);
        dest.writeTypedList(this.finishMarkList);
    }

    /**
     * Fields are assigned directly, without the setters. Image addresses are therefore not
     * prefixed a second time when the bean crosses a Parcel.
     */
    protected WordCourseGuideBean(Parcel in) {
        this.enName = in.readString();
        this.courseName = in.readString();
        this.backgroundImage = in.readString();
        this.interactImage = in.readString();
        this.gameImage = in.readString();
        this.gameFile = in.readString();
        this.bookReadImage = in.readString();
        this.assessImage = in.readString();
        this.bookReadId = in.readString();
        this.remarks = in.readString();
        this.suggestVideo = in.readString();
        // Any non-zero byte reads as true, which matches the 1 or 0 written above.
        this.suggestVideoFlag = in.readByte() != 0;
        this.userNum = in.readInt();
        this.userLikes = in.readInt();
        this.collectStatus = in.readInt();
        this.knowledgeNum = in.readInt();
        this.bookReadList = in.createTypedArrayList(BookReadBean.CREATOR);
        this.markList = in.createTypedArrayList(MarkListBean.CREATOR);
        // allPeriodKnowledge holds the same PeriodKnowledgeBean type as the entries inside
        // bookReadList. It is written as its own list, so each element is serialized as a separate
        // copy.
        this.allPeriodKnowledge = in.createTypedArrayList(BookReadBean.BookReadKnowBean.PeriodKnowledgeBean.CREATOR);
        this.finishMarkList = in.createTypedArrayList(FinishMarkListBean.CREATOR);
    }

    /**
     * Used by Intent and Bundle readers to rebuild the root bean. It calls the protected
     * constructor, which in turn uses each nested CREATOR.
     */
    public static final Parcelable.Creator<WordCourseGuideBean> CREATOR = new Parcelable.Creator<WordCourseGuideBean>() {
        @Override
        public WordCourseGuideBean createFromParcel(Parcel source) {
            return new WordCourseGuideBean(source);
        }

        @Override
        public WordCourseGuideBean[] newArray(int size) {
            return new WordCourseGuideBean[size];
        }
    };

    /**
     * Returns the stored list itself, so changes made by the caller affect this bean.
     */
    public List<BookReadBean.BookReadKnowBean.PeriodKnowledgeBean> getAllPeriodKnowledge() {
        return allPeriodKnowledge;
    }

    public String getAssessImage() {
        return assessImage;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public String getBookReadId() {
        return bookReadId;
    }

    public String getBookReadImage() {
        return bookReadImage;
    }

    /**
     * Returns the stored list, which may be null if it was never set or was null when written.
     */
    public List<BookReadBean> getBookReadList() {
        return bookReadList;
    }

    public int getCollectStatus() {
        return collectStatus;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getEnName() {
        return enName;
    }

    public List<FinishMarkListBean> getFinishMarkList() {
        return finishMarkList;
    }

    public String getGameFile() {
        return gameFile;
    }

    public String getGameImage() {
        return gameImage;
    }

    public String getInteractImage() {
        return interactImage;
    }

    public int getKnowledgeNum() {
        return knowledgeNum;
    }

    public List<MarkListBean> getMarkList() {
        return markList;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getSuggestVideo() {
        return suggestVideo;
    }

    public int getUserLikes() {
        return userLikes;
    }

    public int getUserNum() {
        return userNum;
    }

    public boolean isSuggestVideoFlag() {
        return suggestVideoFlag;
    }

    /**
     * Stores the given reference without copying it.
     */
    public void setAllPeriodKnowledge(List<BookReadBean.BookReadKnowBean.PeriodKnowledgeBean> allPeriodKnowledge) {
        this.allPeriodKnowledge = allPeriodKnowledge;
    }

    public void setBookReadId(String bookReadId) {
        this.bookReadId = bookReadId;
    }

    public void setBookReadList(List<BookReadBean> bookReadList) {
        this.bookReadList = bookReadList;
    }

    public void setCollectStatus(int collectStatus) {
        this.collectStatus = collectStatus;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public void setFinishMarkList(List<FinishMarkListBean> finishMarkList) {
        this.finishMarkList = finishMarkList;
    }

    /**
     * Unlike the image setters, the game file is stored as given, with no address prefix.
     */
    public void setGameFile(String gameFile) {
        this.gameFile = gameFile;
    }

    public void setKnowledgeNum(int knowledgeNum) {
        this.knowledgeNum = knowledgeNum;
    }

    public void setMarkList(List<MarkListBean> markList) {
        this.markList = markList;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setSuggestVideoFlag(boolean suggestVideoFlag) {
        this.suggestVideoFlag = suggestVideoFlag;
    }

    public void setUserLikes(int userLikes) {
        this.userLikes = userLikes;
    }

    public void setUserNum(int userNum) {
        this.userNum = userNum;
    }
}
