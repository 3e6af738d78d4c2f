/*
 * Models a math video result and moves it through Android Parcels: a list of ResultVoListBean
 * groups, each holding InfoVoList course entries, plus one MathKnowLedgeBean summary. Each nested
 * type writes its fields in a fixed order in writeToParcel. It reads them back in that same order
 * in both readFromParcel and its protected Parcel constructor, which its CREATOR calls. Lists are
 * written with writeTypedList and rebuilt with createTypedArrayList and the element type's
 * CREATOR. InfoVoList nests GearList and OptionList the same way, and MathDictListBean.DictList
 * uses it for its video list. Two InfoVoList setters pass their input through Common.getOssUrl
 * before storing it.
 */
package com.evrovo.framework.bean.book;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

import java.util.List;

public class MathVideoBean implements Parcelable {

    /**
     * Null until set, or after reading a parcel that carried a null list.
     */
    private List<ResultVoListBean> resultVoList;
    /**
     * Written with writeParcelable, which records the class name before the fields. The typed
     * lists, by contrast, store no class name.
     */
    private MathKnowLedgeBean mathKnowLedgeViewQo;

    public MathVideoBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.resultVoList);
        // flags is passed to the nested writer unchanged. A null bean is written as a null marker
        // and is read back as null.
        dest.writeParcelable(this.mathKnowLedgeViewQo, flags);
    }

    /**
     * Refills this instance in place: the typed list first, then the knowledge bean, matching
     * writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        this.resultVoList = source.createTypedArrayList(ResultVoListBean.CREATOR);
        // readParcelable resolves the stored class name through this class loader. This read must
        // stay after the list read to match the write order.
        this.mathKnowLedgeViewQo = source.readParcelable(MathKnowLedgeBean.class.getClassLoader());
    }

    /**
     * Called by CREATOR; it performs the same two reads as readFromParcel, in the same order.
     */
    protected MathVideoBean(Parcel in) {
        this.resultVoList = in.createTypedArrayList(ResultVoListBean.CREATOR);
        this.mathKnowLedgeViewQo = in.readParcelable(MathKnowLedgeBean.class.getClassLoader());
    }

    /**
     * Static creator that the framework, and createTypedArrayList for outer lists, use to rebuild
     * instances and allocate arrays.
     */
    public static final Creator<MathVideoBean> CREATOR = new Creator<MathVideoBean>() {
        @Override
        public MathVideoBean createFromParcel(Parcel source) {
            return new MathVideoBean(source);
        }

        @Override
        public MathVideoBean[] newArray(int size) {
            return new MathVideoBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * May be null when nothing was set or the parcel carried a null bean.
     */
    public MathKnowLedgeBean getMathKnowLedgeViewQo() {
        return mathKnowLedgeViewQo;
    }

    public List<ResultVoListBean> getResultVoList() {
        return resultVoList;
    }

    public void setMathKnowLedgeViewQo(MathKnowLedgeBean mathKnowLedgeViewQo) {
        this.mathKnowLedgeViewQo = mathKnowLedgeViewQo;
    }

    public void setResultVoList(List<ResultVoListBean> resultVoList) {
        this.resultVoList = resultVoList;
    }

    /**
     * A knowledge-point summary with knowledgeId, name and viewRate, parcelled as three strings in
     * that order. Here viewRate is a String, whereas InfoVoList.viewRate is an int.
     */
    public static class MathKnowLedgeBean implements Parcelable {

        private String knowledgeId;
        private String name;
        private String viewRate;

        public MathKnowLedgeBean() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.knowledgeId);
            dest.writeString(this.name);
            dest.writeString(this.viewRate);
        }

        /**
         * Refills an existing instance in place, reading exactly the three strings that
         * writeToParcel wrote.
         */
        public void readFromParcel(Parcel source) {
            this.knowledgeId = source.readString();
            this.name = source.readString();
            this.viewRate = source.readString();
        }

        /**
         * Used by CREATOR and by readParcelable in the outer bean; it follows the same order as
         * writeToParcel.
         */
        protected MathKnowLedgeBean(Parcel in) {
            this.knowledgeId = in.readString();
            this.name = in.readString();
            this.viewRate = in.readString();
        }

        public static final Creator<MathKnowLedgeBean> CREATOR = new Creator<MathKnowLedgeBean>() {
            @Override
            public MathKnowLedgeBean createFromParcel(Parcel source) {
                return new MathKnowLedgeBean(source);
            }

            @Override
            public MathKnowLedgeBean[] newArray(int size) {
                return new MathKnowLedgeBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        public String getKnowledgeId() {
            return knowledgeId;
        }

        public String getName() {
            return name;
        }

        public String getViewRate() {
            return viewRate;
        }

        public void setKnowledgeId(String knowledgeId) {
            this.knowledgeId = knowledgeId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setViewRate(String viewRate) {
            this.viewRate = viewRate;
        }
    }

    /**
     * A group of course entries with an id and a name. Its parcel layout is id, name, then the
     * InfoVoList list.
     */
    public static class ResultVoListBean implements Parcelable {

        private String id;
        private String name;
        private List<InfoVoList> infoVoList;

        public ResultVoListBean() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.name);
            // Each InfoVoList writes its own gear and option lists inside this call, so one
            // group's bytes contain its whole subtree.
            dest.writeTypedList(this.infoVoList);
        }

        public void readFromParcel(Parcel source) {
            this.id = source.readString();
            this.name = source.readString();
            // A null list written above comes back as null, not as an empty list.
            this.infoVoList = source.createTypedArrayList(InfoVoList.CREATOR);
        }

        /**
         * Called through CREATOR for each group that createTypedArrayList rebuilds in
         * MathVideoBean.
         */
        protected ResultVoListBean(Parcel in) {
            this.id = in.readString();
            this.name = in.readString();
            this.infoVoList = in.createTypedArrayList(InfoVoList.CREATOR);
        }

        public static final Creator<ResultVoListBean> CREATOR = new Creator<ResultVoListBean>() {
            @Override
            public ResultVoListBean createFromParcel(Parcel source) {
                return new ResultVoListBean(source);
            }

            @Override
            public ResultVoListBean[] newArray(int size) {
                return new ResultVoListBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        public String getId() {
            return id;
        }

        public List<InfoVoList> getInfoVoList() {
            return infoVoList;
        }

        public String getName() {
            return name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setInfoVoList(List<InfoVoList> infoVoList) {
            this.infoVoList = infoVoList;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * A single course entry with ids, names, counts and nested GearList and OptionList lists.
         * The parcel methods copy raw field values and never go through the getters or setters.
         */
        public static class InfoVoList implements Parcelable {

            private String id, unitId, unitName, name, bookId, oneUnitId, difficulty, courseName, labelName, isFree, courseId, courseImage/*封面*/, courseUrl/*课程地址*/;
            /**
             * These ints default to 0 when never set. getFreeTimes replaces such a value with 10;
             * the other getters return it as is.
             */
            private int viewRate, playCount, practiceCount, duration, freeTimes;
            private List<GearList> gearList;
            private List<OptionList> optionList;

            /**
             * Stores the result of Common.getOssUrl rather than the input. The parcel readers
             * assign courseImage directly, so a value read back is the already converted string
             * and is not passed through getOssUrl again.
             */
            public void setCourseImage(String courseImage) {
                this.courseImage = Common.getOssUrl(courseImage);
            }

            /**
             * Applies the same conversion as setCourseImage, to courseUrl.
             */
            public void setCourseUrl(String courseUrl) {
                this.courseUrl = Common.getOssUrl(courseUrl);
            }

            public InfoVoList() {
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The layout interleaves strings and ints in this order (id, viewRate, unitId, and
                // so on), unlike the declaration order. readFromParcel and the protected
                // constructor follow it item for item; any swap makes readString and readInt
                // consume the wrong bytes for every later field.
                dest.writeString(this.id);
                dest.writeInt(this.viewRate);
                dest.writeString(this.unitId);
                dest.writeString(this.unitName);
                dest.writeString(this.name);
                dest.writeString(this.bookId);
                dest.writeString(this.oneUnitId);
                dest.writeString(this.difficulty);
                dest.writeInt(this.playCount);
                dest.writeInt(this.practiceCount);
                dest.writeString(this.courseName);
                dest.writeString(this.labelName);
                dest.writeInt(this.duration);
                dest.writeString(this.isFree);
                dest.writeString(this.courseId);
                dest.writeString(this.courseImage);
                dest.writeString(this.courseUrl);
                // freeTimes is written raw, so a stored 0 crosses the parcel as 0, and only
                // getFreeTimes turns it into 10.
                dest.writeInt(this.freeTimes);
                // The lists go last, gearList before optionList. A null list is written as a
                // marker and read back as null.
                dest.writeTypedList(this.gearList);
                dest.writeTypedList(this.optionList);
            }

            /**
             * Refills this object in place with the same reads as the constructor below.
             * courseImage and courseUrl bypass their setters here.
             */
            public void readFromParcel(Parcel source) {
                this.id = source.readString();
                this.viewRate = source.readInt();
                this.unitId = source.readString();
                this.unitName = source.readString();
                this.name = source.readString();
                this.bookId = source.readString();
                this.oneUnitId = source.readString();
                this.difficulty = source.readString();
                this.playCount = source.readInt();
                this.practiceCount = source.readInt();
                this.courseName = source.readString();
                this.labelName = source.readString();
                this.duration = source.readInt();
                this.isFree = source.readString();
                this.courseId = source.readString();
                this.courseImage = source.readString();
                this.courseUrl = source.readString();
                this.freeTimes = source.readInt();
                this.gearList = source.createTypedArrayList(GearList.CREATOR);
                this.optionList = source.createTypedArrayList(OptionList.CREATOR);
            }

            /**
             * Called by CREATOR for each element that createTypedArrayList rebuilds, both in
             * ResultVoListBean and in MathDictListBean.DictList's videoList.
             */
            protected InfoVoList(Parcel in) {
                this.id = in.readString();
                this.viewRate = in.readInt();
                this.unitId = in.readString();
                this.unitName = in.readString();
                this.name = in.readString();
                this.bookId = in.readString();
                this.oneUnitId = in.readString();
                this.difficulty = in.readString();
                this.playCount = in.readInt();
                this.practiceCount = in.readInt();
                this.courseName = in.readString();
                this.labelName = in.readString();
                this.duration = in.readInt();
                this.isFree = in.readString();
                this.courseId = in.readString();
                this.courseImage = in.readString();
                this.courseUrl = in.readString();
                this.freeTimes = in.readInt();
                this.gearList = in.createTypedArrayList(GearList.CREATOR);
                this.optionList = in.createTypedArrayList(OptionList.CREATOR);
            }

            public static final Creator<InfoVoList> CREATOR = new Creator<InfoVoList>() {
                @Override
                public InfoVoList createFromParcel(Parcel source) {
                    return new InfoVoList(source);
                }

                @Override
                public InfoVoList[] newArray(int size) {
                    return new InfoVoList[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            public String getBookId() {
                return bookId;
            }

            public String getCourseId() {
                return courseId;
            }

            public String getCourseImage() {
                return courseImage;
            }

            public String getCourseName() {
                return courseName;
            }

            public String getCourseUrl() {
                return courseUrl;
            }

            public String getDifficulty() {
                return difficulty;
            }

            public int getDuration() {
                return duration;
            }

            public int getFreeTimes() {
                // Returns freeTimes when it is positive and 10 otherwise. For example, 5 gives 5,
                // while 0 (the unset default) and -2 both give 10. The field keeps its raw value,
                // and that raw value is what writeToParcel writes.
                return freeTimes <= 0 ? 10 : freeTimes;
            }

            public List<GearList> getGearList() {
                return gearList;
            }

            public String getId() {
                return id;
            }

            public String getIsFree() {
                return isFree;
            }

            public String getLabelName() {
                return labelName;
            }

            public String getName() {
                return name;
            }

            public String getOneUnitId() {
                return oneUnitId;
            }

            public List<OptionList> getOptionList() {
                return optionList;
            }

            public int getPlayCount() {
                return playCount;
            }

            public int getPracticeCount() {
                return practiceCount;
            }

            public String getUnitId() {
                return unitId;
            }

            public String getUnitName() {
                return unitName;
            }

            public int getViewRate() {
                return viewRate;
            }

            public void setBookId(String bookId) {
                this.bookId = bookId;
            }

            public void setCourseId(String courseId) {
                this.courseId = courseId;
            }

            public void setCourseName(String courseName) {
                this.courseName = courseName;
            }

            public void setDifficulty(String difficulty) {
                this.difficulty = difficulty;
            }

            public void setDuration(int duration) {
                this.duration = duration;
            }

            public void setFreeTimes(int freeTimes) {
                this.freeTimes = freeTimes;
            }

            public void setGearList(List<GearList> gearList) {
                this.gearList = gearList;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIsFree(String isFree) {
                this.isFree = isFree;
            }

            public void setLabelName(String labelName) {
                this.labelName = labelName;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOneUnitId(String oneUnitId) {
                this.oneUnitId = oneUnitId;
            }

            public void setOptionList(List<OptionList> optionList) {
                this.optionList = optionList;
            }

            public void setPlayCount(int playCount) {
                this.playCount = playCount;
            }

            public void setPracticeCount(int practiceCount) {
                this.practiceCount = practiceCount;
            }

            public void setUnitId(String unitId) {
                this.unitId = unitId;
            }

            public void setUnitName(String unitName) {
                this.unitName = unitName;
            }

            public void setViewRate(int viewRate) {
                this.viewRate = viewRate;
            }

            /**
             * A nested entry with id, knowledgeId, name, level, questionNum and sort, parcelled as
             * four strings followed by two ints in that order. level is kept as a String.
             */
            public static class GearList implements Parcelable {

                private String id, knowledgeId, name, level;
                private int questionNum, sort;

                public GearList() {
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.id);
                    dest.writeString(this.knowledgeId);
                    dest.writeString(this.name);
                    dest.writeString(this.level);
                    dest.writeInt(this.questionNum);
                    dest.writeInt(this.sort);
                }

                /**
                 * Refills in place. The reads must stay in step with writeToParcel: four strings,
                 * then two ints.
                 */
                public void readFromParcel(Parcel source) {
                    this.id = source.readString();
                    this.knowledgeId = source.readString();
                    this.name = source.readString();
                    this.level = source.readString();
                    this.questionNum = source.readInt();
                    this.sort = source.readInt();
                }

                /**
                 * Called by CREATOR when InfoVoList rebuilds gearList; it matches readFromParcel
                 * exactly.
                 */
                protected GearList(Parcel in) {
                    this.id = in.readString();
                    this.knowledgeId = in.readString();
                    this.name = in.readString();
                    this.level = in.readString();
                    this.questionNum = in.readInt();
                    this.sort = in.readInt();
                }

                public static final Creator<GearList> CREATOR = new Creator<GearList>() {
                    @Override
                    public GearList createFromParcel(Parcel source) {
                        return new GearList(source);
                    }

                    @Override
                    public GearList[] newArray(int size) {
                        return new GearList[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                public String getId() {
                    return id;
                }

                public String getKnowledgeId() {
                    return knowledgeId;
                }

                public String getLevel() {
                    return level;
                }

                public String getName() {
                    return name;
                }

                public int getQuestionNum() {
                    return questionNum;
                }

                public int getSort() {
                    return sort;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setKnowledgeId(String knowledgeId) {
                    this.knowledgeId = knowledgeId;
                }

                public void setLevel(String level) {
                    this.level = level;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setQuestionNum(int questionNum) {
                    this.questionNum = questionNum;
                }

                public void setSort(int sort) {
                    this.sort = sort;
                }
            }

            /**
             * A selectable answer option with id, option text, answer and a times count. Its
             * parcel layout is id, times, option, answer, isSelect, so an int and a byte sit among
             * the strings.
             */
            public static class OptionList implements Parcelable {

                private String id, option, answer;
                private int times;
                private boolean isSelect;//是否选中

                public OptionList() {
                }

                public String getAnswer() {
                    return answer;
                }

                public String getId() {
                    return id;
                }

                public String getOption() {
                    return option;
                }

                public int getTimes() {
                    return times;
                }

                public boolean isSelect() {
                    return isSelect;
                }

                public void setAnswer(String answer) {
                    this.answer = answer;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setOption(String option) {
                    this.option = option;
                }

                public void setSelect(boolean select) {
                    isSelect = select;
                }

                public void setTimes(int times) {
                    this.times = times;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.id);
                    dest.writeInt(this.times);
                    dest.writeString(this.option);
                    dest.writeString(this.answer);
                    // Selection state is parcelled as one byte, 1 or 0, so a selected option stays
                    // selected after passing through a Parcel.
                    dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
                }

                public void readFromParcel(Parcel source) {
                    this.id = source.readString();
                    this.times = source.readInt();
                    this.option = source.readString();
                    this.answer = source.readString();
                    // Any non-zero byte reads back as true.
                    this.isSelect = source.readByte() != 0;
                }

                /**
                 * Called by CREATOR when InfoVoList rebuilds optionList; it reads in the same
                 * order as readFromParcel.
                 */
                protected OptionList(Parcel in) {
                    this.id = in.readString();
                    this.times = in.readInt();
                    this.option = in.readString();
                    this.answer = in.readString();
                    this.isSelect = in.readByte() != 0;
                }

                public static final Creator<OptionList> CREATOR = new Creator<OptionList>() {
                    @Override
                    public OptionList createFromParcel(Parcel source) {
                        return new OptionList(source);
                    }

                    @Override
                    public OptionList[] newArray(int size) {
                        return new OptionList[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }
            }
        }
    }
}
