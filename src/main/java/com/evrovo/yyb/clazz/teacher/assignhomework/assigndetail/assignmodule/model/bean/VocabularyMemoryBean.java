/*
 * Models a three-level vocabulary memory tree and makes every level Parcelable: a classify id and
 * name sit over a list of words, and each word sits over a list of questions. Each level's Parcel
 * constructor reads its fields back in the same order that level's writeToParcel wrote them. The
 * outer list is written with writeList, which tags each element with its class. The word's
 * question list instead uses writeTypedList with the ListEntity CREATOR, which writes no class per
 * element and keeps a null list as null.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class VocabularyMemoryBean implements Parcelable {

    private String classifyId;
    private String classifyName;

    private List<DataEntity> data;

    /**
     * Writes data first and the two strings after it, though the fields are declared the other way
     * round; the constructor follows this written order, not the declaration order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList writes each DataEntity through its own writeToParcel, preceded by its class
        // name.
        dest.writeList(this.data);
        dest.writeString(this.classifyId);
        dest.writeString(this.classifyName);
    }

    public VocabularyMemoryBean() {
    }

    protected VocabularyMemoryBean(Parcel in) {
        // data is created before readList fills it, so a null list written by writeToParcel comes
        // back as an empty list.
        this.data = new ArrayList<DataEntity>();
        // DataEntity's class loader lets readList find the class named for each element.
        in.readList(this.data, DataEntity.class.getClassLoader());
        this.classifyId = in.readString();
        this.classifyName = in.readString();
    }

    /**
     * Lets Android rebuild a VocabularyMemoryBean from a parcel and size arrays of them.
     */
    public static final Parcelable.Creator<VocabularyMemoryBean> CREATOR = new Parcelable.Creator<VocabularyMemoryBean>() {
        @Override
        public VocabularyMemoryBean createFromParcel(Parcel source) {
            return new VocabularyMemoryBean(source);
        }

        @Override
        public VocabularyMemoryBean[] newArray(int size) {
            return new VocabularyMemoryBean[size];
        }
    };

    public String getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(String classifyId) {
        this.classifyId = classifyId;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    /**
     * Returns the stored list itself; a list that was null before parcelling is empty, not null,
     * after the round trip.
     */
    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * One word with its questions and a selected flag; its parcel order is wordId, wordName, list,
     * selected.
     */
    public static class DataEntity implements Parcelable {
        private String wordId;
        private String wordName;

        private List<ListEntity> list;
        private boolean selected;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.wordId);
            dest.writeString(this.wordName);
            // writeTypedList writes no class name per element, so the reader must supply
            // ListEntity.CREATOR, as createTypedArrayList does below.
            dest.writeTypedList(this.list);
            dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        }

        public DataEntity() {
        }

        protected DataEntity(Parcel in) {
            this.wordId = in.readString();
            this.wordName = in.readString();
            // A list written as null comes back null here, unlike the outer data list, which comes
            // back empty.
            this.list = in.createTypedArrayList(ListEntity.CREATOR);
            // The flag travels as one byte, 1 or 0, and any nonzero byte reads as true.
            this.selected = in.readByte() != 0;
        }

        public static final Parcelable.Creator<DataEntity> CREATOR = new Parcelable.Creator<DataEntity>() {
            @Override
            public DataEntity createFromParcel(Parcel source) {
                return new DataEntity(source);
            }

            @Override
            public DataEntity[] newArray(int size) {
                return new DataEntity[size];
            }
        };

        public String getWordId() {
            return wordId;
        }

        public void setWordId(String wordId) {
            this.wordId = wordId;
        }

        public String getWordName() {
            return wordName;
        }

        public void setWordName(String wordName) {
            this.wordName = wordName;
        }

        public List<ListEntity> getList() {
            return list;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * One question of a word, with its answer time, word id, module name, id and type, and an
         * arranged flag; all seven fields go through the parcel in declaration order.
         */
        public static class ListEntity implements Parcelable {
            private String questionId;
            private int answerTime;
            private String wordId;
            private String moduleName;
            private String moduleId;
            private String mdType;
            /**
             * 是否编排
             * {
             * 0：未编排
             * 1：已编排
             * }
             */
            private int arranged;

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.questionId);
                dest.writeInt(this.answerTime);
                dest.writeString(this.wordId);
                dest.writeString(this.moduleName);
                dest.writeString(this.moduleId);
                dest.writeString(this.mdType);
                // arranged is written as a full int, so values other than the documented 0 and 1
                // pass through unchanged.
                dest.writeInt(this.arranged);
            }

            public ListEntity() {
            }

            protected ListEntity(Parcel in) {
                this.questionId = in.readString();
                this.answerTime = in.readInt();
                this.wordId = in.readString();
                this.moduleName = in.readString();
                this.moduleId = in.readString();
                this.mdType = in.readString();
                this.arranged = in.readInt();
            }

            /**
             * Used by DataEntity's createTypedArrayList to build each question from the parcel.
             */
            public static final Parcelable.Creator<ListEntity> CREATOR = new Parcelable.Creator<ListEntity>() {
                @Override
                public ListEntity createFromParcel(Parcel source) {
                    return new ListEntity(source);
                }

                @Override
                public ListEntity[] newArray(int size) {
                    return new ListEntity[size];
                }
            };

            public String getQuestionId() {
                return questionId;
            }

            public void setQuestionId(String questionId) {
                this.questionId = questionId;
            }

            public int getAnswerTime() {
                return answerTime;
            }

            public void setAnswerTime(int answerTime) {
                this.answerTime = answerTime;
            }

            public String getWordId() {
                return wordId;
            }

            public void setWordId(String wordId) {
                this.wordId = wordId;
            }

            public String getModuleName() {
                return moduleName;
            }

            public void setModuleName(String moduleName) {
                this.moduleName = moduleName;
            }

            public String getModuleId() {
                return moduleId;
            }

            public void setModuleId(String moduleId) {
                this.moduleId = moduleId;
            }

            public String getMdType() {
                return mdType;
            }

            public void setMdType(String mdType) {
                this.mdType = mdType;
            }

            public int getArranged() {
                return arranged;
            }

            public void setArranged(int arranged) {
                this.arranged = arranged;
            }

            /**
             * Returns 0: none of the three levels writes file descriptors.
             */
            @Override
            public int describeContents() {
                return 0;
            }
        }
    }

}
