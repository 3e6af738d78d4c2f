/*
 * Holds a three-level tree of strings so it can be passed between Android components as a
 * Parcelable. A top-level record with id, name and type owns a list of ExpendListBean entries, and
 * each entry owns two lists of small id/name records. Flattening runs top-down: writeToParcel
 * writes its own strings, then hands the list to writeTypedList, which calls each child's
 * writeToParcel in turn. Restoring runs the same path back through each CREATOR and Parcel
 * constructor. Each level's write order and read order must match, since the Parcel carries no
 * field names.
 */
package com.evrovo.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ChineseWordBean implements Parcelable {

    private String id;
    private String name;
    private String type;
    /**
     * Each element is flattened by ExpendListBean's own writeToParcel. A null list survives a
     * round trip as null, while an empty list comes back as an empty ArrayList.
     */
    private List<ExpendListBean> expendList;

    /**
     * Leaves every field null; the Parcel constructor further down is the one that fills them when
     * restoring.
     */
    public ChineseWordBean() {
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

    public List<ExpendListBean> getExpendList() {
        return expendList;
    }

    public void setExpendList(List<ExpendListBean> expendList) {
        this.expendList = expendList;
    }




    /**
     * One entry of expendList: six string fields followed by two nested lists, flattened in that
     * fixed order.
     */
    public static class ExpendListBean implements Parcelable {

        private String type;
        private String filePath;
        private String content;
        private String pinyin;
        private String dictionaries;
        /**
         * Kept as a String, so it goes through writeString like the other text fields, not through
         * the 1/0 byte used for a boolean.
         */
        private String isTrue;
        private List<WordInfoBean> wordInfoList;
        private List<ChineseBean> chineseList;

        public ExpendListBean() {
        }


        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPinyin() {
            return pinyin;
        }

        public void setPinyin(String pinyin) {
            this.pinyin = pinyin;
        }

        public String getDictionaries() {
            return dictionaries;
        }

        public void setDictionaries(String dictionaries) {
            this.dictionaries = dictionaries;
        }

        public String getIsTrue() {
            return isTrue;
        }

        public void setIsTrue(String isTrue) {
            this.isTrue = isTrue;
        }

        public List<WordInfoBean> getWordInfoList() {
            return wordInfoList;
        }

        public void setWordInfoList(List<WordInfoBean> wordInfoList) {
            this.wordInfoList = wordInfoList;
        }

        public List<ChineseBean> getChineseList() {
            return chineseList;
        }

        public void setChineseList(List<ChineseBean> chineseList) {
            this.chineseList = chineseList;
        }



        /**
         * Leaf record of two strings; its Parcel layout is id, then name.
         */
        public static class WordInfoBean implements Parcelable {

            private String id;
            private String name;

            public WordInfoBean() {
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

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.id);
                dest.writeString(this.name);
            }

            protected WordInfoBean(Parcel in) {
                this.id = in.readString();
                this.name = in.readString();
            }

            public static final Creator<WordInfoBean> CREATOR = new Creator<WordInfoBean>() {
                @Override
                public WordInfoBean createFromParcel(Parcel source) {
                    return new WordInfoBean(source);
                }

                @Override
                public WordInfoBean[] newArray(int size) {
                    return new WordInfoBean[size];
                }
            };
        }

        /**
         * Leaf record of three strings; its Parcel layout is id, name, then isExist, with isExist
         * stored as text.
         */
        public static class ChineseBean implements Parcelable  {

            private String id;
            private String name;
            private String isExist;

            public ChineseBean() {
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

            public String getIsExist() {
                return isExist;
            }

            public void setIsExist(String isExist) {
                this.isExist = isExist;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.id);
                dest.writeString(this.name);
                dest.writeString(this.isExist);
            }

            protected ChineseBean(Parcel in) {
                this.id = in.readString();
                this.name = in.readString();
                this.isExist = in.readString();
            }

            public static final Creator<ChineseBean> CREATOR = new Creator<ChineseBean>() {
                @Override
                public ChineseBean createFromParcel(Parcel source) {
                    return new ChineseBean(source);
                }

                @Override
                public ChineseBean[] newArray(int size) {
                    return new ChineseBean[size];
                }
            };
        }

        /**
         * Returns 0 because no field holds a file descriptor, so no special-content flag applies.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.type);
            dest.writeString(this.filePath);
            dest.writeString(this.content);
            dest.writeString(this.pinyin);
            dest.writeString(this.dictionaries);
            dest.writeString(this.isTrue);
            // The two lists go after all six strings, and the Parcel constructor reads them at the
            // same position. A new field needs its write and its read inserted at matching places.
            dest.writeTypedList(this.wordInfoList);
            dest.writeTypedList(this.chineseList);
        }

        /**
         * Reads back in exactly the order writeToParcel used. createTypedArrayList rebuilds each
         * list through the child's CREATOR and returns null where a null list was written.
         */
        protected ExpendListBean(Parcel in) {
            this.type = in.readString();
            this.filePath = in.readString();
            this.content = in.readString();
            this.pinyin = in.readString();
            this.dictionaries = in.readString();
            this.isTrue = in.readString();
            this.wordInfoList = in.createTypedArrayList(WordInfoBean.CREATOR);
            this.chineseList = in.createTypedArrayList(ChineseBean.CREATOR);
        }

        /**
         * ChineseWordBean's Parcel constructor passes this creator to createTypedArrayList to
         * rebuild expendList.
         */
        public static final Creator<ExpendListBean> CREATOR = new Creator<ExpendListBean>() {
            @Override
            public ExpendListBean createFromParcel(Parcel source) {
                return new ExpendListBean(source);
            }

            @Override
            public ExpendListBean[] newArray(int size) {
                return new ExpendListBean[size];
            }
        };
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
        // The list comes last, after the three strings, and the constructor below reads it last
        // too.
        dest.writeTypedList(this.expendList);
    }

    protected ChineseWordBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.type = in.readString();
        // Rebuilds expendList item by item through ExpendListBean.CREATOR, which in turn rebuilds
        // both nested lists.
        this.expendList = in.createTypedArrayList(ExpendListBean.CREATOR);
    }

    public static final Creator<ChineseWordBean> CREATOR = new Creator<ChineseWordBean>() {
        @Override
        public ChineseWordBean createFromParcel(Parcel source) {
            return new ChineseWordBean(source);
        }

        @Override
        public ChineseWordBean[] newArray(int size) {
            return new ChineseWordBean[size];
        }
    };

}
