/*
 * Models a list of homework lesson entries as nested Parcelable beans, so the whole tree can be
 * flattened into an Android Parcel and rebuilt. The top-level object holds a list of entries. Each
 * entry carries string identifiers and names, a dubbing resource, a video item, an upload resource
 * and a list of questions. Every writeToParcel writes its fields in a fixed order, and the
 * matching protected constructor reads them back in that same order. Each CREATOR exposes that
 * constructor to Android, so reordering a write without changing its read corrupts every field
 * after it.
 */
package com.evrovo.yyb.main.holidayhomework.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.book.bean.QuestionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 假期作业课文列表
 */
public class ZybknData implements Parcelable {
    /**
     * Null after the no-arg constructor until a setter runs, but never null after unparceling,
     * because the Parcel constructor always allocates a list before filling it.
     */
    private List<KnHomeworkListBean> knHomeworkList;

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes this object.
     */
    public List<KnHomeworkListBean> getKnHomeworkList() {
        return knHomeworkList;
    }

    public void setKnHomeworkList(List<KnHomeworkListBean> knHomeworkList) {
        this.knHomeworkList = knHomeworkList;
    }

    /**
     * One lesson entry, flattened as eight strings, then three nested Parcelables, then the
     * question list, in that exact sequence.
     */
    public static class KnHomeworkListBean implements Parcelable {
        /**
         * id : 0Atm2KOH83RAXsL07H6AbmRnshF/cDW4NUjzDPPIlyw=
         * packageHomeworkId : +Sk7NOfFdevKBxrk7cJs+kiMFpeTx/tY6mXy0/uhQQs=
         * resourceId : +om9ry3kJm7IXDggcdpXAsZOztQdyGlA8qAicR2L3/c=
         * moduleId : Bp7ADxcS76O2lkKaoapDDA==    模块id
         * chapterNo : 1
         * resourceName : 译林版三年级上册2A Words and expressions
         * unitName : Unit 2 School rules
         * subjectCount : 0
         * baseDubbingResource : {"id":"","authority":0,"videoName":"","resourceAddress":"","originalAudio":""}
         * bkVedio :{"id":"EbxARO5wK43m8LbZP3/xAcMtgMggSsdP97onHhcoVzs=","authority":0,"videoName":"","resourceAddress":"","originalAudio":""}
         * uploadResource : {"id":"","type":"","resourcePath":"","size":"","durationSecond":"","audioType":0}
         * questionList : [{"id":"pnwVYbVfTgci2BSHOLChM7jiePBdA1zlJi+tOUT5sDs=","caption":"","titleMp3":"","analyze":"","category":"","title":"Read the new words aloud.","questionType":"","questionChildType":"","questionOptionList":[{"id":"HiBKfyj/NYQMWJPBOgpegiOpSQwvQDlnwv4XWQYwqHA=","questionId":"","isRight":"false","sort":1,"contentImage":""},{"id":"HiBKfyj/NYQMWJPBOgpegiOpSQwvQDlnwv4XWQYwqHA=","questionId":"","isRight":"false","sort":2,"contentImage":""},{"id":"HiBKfyj/NYQMWJPBOgpegiOpSQwvQDlnwv4XWQYwqHA=","questionId":"","isRight":"false","sort":3,"contentImage":""}]}]
         */

        private String id;
        private String packageHomeworkId;
        private String resourceId;
        private String moduleId;
        /**
         * Kept as text, so the sample value 1 arrives as the String "1"; sorting or comparing
         * chapters numerically needs a parse first.
         */
        private String chapterNo;
        private String resourceName;
        private String unitName;
        /**
         * Also text, for example "0" in the sample; an absent value stays null through a parcel
         * round trip because writeString and readString carry null.
         */
        private String subjectCount;
        /**
         * Each nested object may be null: writeParcelable records a null marker and readParcelable
         * returns null for it.
         */
        private BaseDubbingResourceBean baseDubbingResource;
        private ZybKwItem bkVedio;
        private ZybHWData.UploadResourceBean uploadResource;
        /**
         * Questions use QuestionItem from the book module rather than the QuestionListBean
         * declared further down.
         */
        private List<QuestionItem> questionList;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPackageHomeworkId() {
            return packageHomeworkId;
        }

        public void setPackageHomeworkId(String packageHomeworkId) {
            this.packageHomeworkId = packageHomeworkId;
        }

        public String getResourceId() {
            return resourceId;
        }

        public void setResourceId(String resourceId) {
            this.resourceId = resourceId;
        }

        public String getModuleId() {
            return moduleId;
        }

        public void setModuleId(String moduleId) {
            this.moduleId = moduleId;
        }

        public String getChapterNo() {
            return chapterNo;
        }

        public void setChapterNo(String chapterNo) {
            this.chapterNo = chapterNo;
        }

        public String getResourceName() {
            return resourceName;
        }

        public void setResourceName(String resourceName) {
            this.resourceName = resourceName;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public String getSubjectCount() {
            return subjectCount;
        }

        public void setSubjectCount(String subjectCount) {
            this.subjectCount = subjectCount;
        }

        public BaseDubbingResourceBean getBaseDubbingResource() {
            return baseDubbingResource;
        }

        public void setBaseDubbingResource(BaseDubbingResourceBean baseDubbingResource) {
            this.baseDubbingResource = baseDubbingResource;
        }

        public ZybKwItem getBkVedio() {
            return bkVedio;
        }

        public void setBkVedio(ZybKwItem bkVedio) {
            this.bkVedio = bkVedio;
        }

        public ZybHWData.UploadResourceBean getUploadResource() {
            return uploadResource;
        }

        public void setUploadResource(ZybHWData.UploadResourceBean uploadResource) {
            this.uploadResource = uploadResource;
        }

        /**
         * Returns the live list, so callers share it with this entry; after unparceling it is an
         * empty list rather than null when nothing was written.
         */
        public List<QuestionItem> getQuestionList() {
            return questionList;
        }

        public void setQuestionList(List<QuestionItem> questionList) {
            this.questionList = questionList;
        }

        /**
         * Dubbing resource reference, flattened as id, authority, videoName, resourceAddress and
         * originalAudio in that order.
         */
        public static class BaseDubbingResourceBean implements Parcelable {

            /**
             * id :
             * authority : 0
             * videoName :
             * resourceAddress :
             * originalAudio :
             */

            private String id;
            /**
             * A primitive, so it reads as 0 when the JSON omits it or a setter never ran, matching
             * the sample value 0.
             */
            private int authority;
            private String videoName;
            private String resourceAddress;
            private String originalAudio;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public int getAuthority() {
                return authority;
            }

            public void setAuthority(int authority) {
                this.authority = authority;
            }

            public String getVideoName() {
                return videoName;
            }

            public void setVideoName(String videoName) {
                this.videoName = videoName;
            }

            public String getResourceAddress() {
                return resourceAddress;
            }

            public void setResourceAddress(String resourceAddress) {
                this.resourceAddress = resourceAddress;
            }

            public String getOriginalAudio() {
                return originalAudio;
            }

            public void setOriginalAudio(String originalAudio) {
                this.originalAudio = originalAudio;
            }

            /**
             * Returning 0 tells Android the flattened form holds no file descriptors needing
             * special handling.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The sequence here is the wire format; the Parcel constructor below must read
                // string, int, string, string, string in the same positions.
                dest.writeString(this.id);
                dest.writeInt(this.authority);
                dest.writeString(this.videoName);
                dest.writeString(this.resourceAddress);
                dest.writeString(this.originalAudio);
            }

            /**
             * Needed for code that creates an empty instance and fills it through setters, since
             * the Parcel constructor is protected.
             */
            public BaseDubbingResourceBean() {
            }

            protected BaseDubbingResourceBean(Parcel in) {
                this.id = in.readString();
                // Reads the int between the first and second strings; swapping this with a
                // readString call would shift every later value by one slot.
                this.authority = in.readInt();
                this.videoName = in.readString();
                this.resourceAddress = in.readString();
                this.originalAudio = in.readString();
            }

            /**
             * Android looks up this static field by name to rebuild instances; createFromParcel
             * delegates to the protected constructor and newArray only allocates an empty typed
             * array.
             */
            public static final Creator<BaseDubbingResourceBean> CREATOR = new Creator<BaseDubbingResourceBean>() {
                @Override
                public BaseDubbingResourceBean createFromParcel(Parcel source) {
                    return new BaseDubbingResourceBean(source);
                }

                @Override
                public BaseDubbingResourceBean[] newArray(int size) {
                    return new BaseDubbingResourceBean[size];
                }
            };
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Eight writeString calls come first, so the constructor must consume eight strings before
         * any readParcelable.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.packageHomeworkId);
            dest.writeString(this.resourceId);
            dest.writeString(this.moduleId);
            dest.writeString(this.chapterNo);
            dest.writeString(this.resourceName);
            dest.writeString(this.unitName);
            dest.writeString(this.subjectCount);
            // writeParcelable stores the object's class name before its contents, which lets the
            // reader find the right CREATOR when it unparcels.
            dest.writeParcelable(this.baseDubbingResource, flags);
            dest.writeParcelable(this.bkVedio, flags);
            dest.writeParcelable(this.uploadResource, flags);
            // writeList writes the element count, then each element tagged with its type; a null
            // list is written as a count of -1.
            dest.writeList(this.questionList);
        }

        public KnHomeworkListBean() {
        }

        /**
         * Mirrors writeToParcel step for step; any field added to one side must be added to the
         * other at the same position.
         */
        protected KnHomeworkListBean(Parcel in) {
            this.id = in.readString();
            this.packageHomeworkId = in.readString();
            this.resourceId = in.readString();
            this.moduleId = in.readString();
            this.chapterNo = in.readString();
            this.resourceName = in.readString();
            this.unitName = in.readString();
            this.subjectCount = in.readString();
            // readParcelable reads the stored class name, resolves it through the given class
            // loader and calls that class's CREATOR, returning null for a null marker.
            this.baseDubbingResource = in.readParcelable(BaseDubbingResourceBean.class.getClassLoader());
            this.bkVedio = in.readParcelable(BaseDubbingResourceBean.class.getClassLoader());
            this.uploadResource = in.readParcelable(ZybHWData.UploadResourceBean.class.getClassLoader());
            // readList fills an existing list instead of returning one, so a fresh ArrayList is
            // allocated first; a list written as null (count -1) reads back as this empty list.
            this.questionList = new ArrayList<QuestionItem>();
            in.readList(this.questionList, QuestionListBean.class.getClassLoader());
        }

        /**
         * Lets an entry be unparceled on its own or as an element of the outer list, where
         * writeList tagged it by class name.
         */
        public static final Creator<KnHomeworkListBean> CREATOR = new Creator<KnHomeworkListBean>() {
            @Override
            public KnHomeworkListBean createFromParcel(Parcel source) {
                return new KnHomeworkListBean(source);
            }

            @Override
            public KnHomeworkListBean[] newArray(int size) {
                return new KnHomeworkListBean[size];
            }
        };

        /**
         * A question with text fields, a narration audio reference, type strings and an option
         * list, flattened in declaration order.
         */
        public static class QuestionListBean implements Parcelable {
            /**
             * id : pnwVYbVfTgci2BSHOLChM7jiePBdA1zlJi+tOUT5sDs=
             * caption :
             * titleMp3 :
             * analyze :
             * category :
             * title : Read the new words aloud.
             * questionType :
             * questionChildType :
             * questionOptionList : [{"id":"HiBKfyj/NYQMWJPBOgpegiOpSQwvQDlnwv4XWQYwqHA=","questionId":"","isRight":"false","sort":1,"contentImage":""},{"id":"HiBKfyj/NYQMWJPBOgpegiOpSQwvQDlnwv4XWQYwqHA=","questionId":"","isRight":"false","sort":2,"contentImage":""},{"id":"HiBKfyj/NYQMWJPBOgpegiOpSQwvQDlnwv4XWQYwqHA=","questionId":"","isRight":"false","sort":3,"contentImage":""}]
             */

            private String id;
            private String caption;
            private String titleMp3;
            private String analyze;
            private String category;
            private String title;
            private String questionType;
            private String questionChildType;
            /**
             * Null until set; unparceling always replaces it with a list, empty if none was
             * written.
             */
            private List<QuestionOptionListBean> questionOptionList;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getCaption() {
                return caption;
            }

            public void setCaption(String caption) {
                this.caption = caption;
            }

            public String getTitleMp3() {
                return titleMp3;
            }

            public void setTitleMp3(String titleMp3) {
                this.titleMp3 = titleMp3;
            }

            public String getAnalyze() {
                return analyze;
            }

            public void setAnalyze(String analyze) {
                this.analyze = analyze;
            }

            public String getCategory() {
                return category;
            }

            public void setCategory(String category) {
                this.category = category;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getQuestionType() {
                return questionType;
            }

            public void setQuestionType(String questionType) {
                this.questionType = questionType;
            }

            public String getQuestionChildType() {
                return questionChildType;
            }

            public void setQuestionChildType(String questionChildType) {
                this.questionChildType = questionChildType;
            }

            public List<QuestionOptionListBean> getQuestionOptionList() {
                return questionOptionList;
            }

            public void setQuestionOptionList(List<QuestionOptionListBean> questionOptionList) {
                this.questionOptionList = questionOptionList;
            }

            /**
             * One answer option of a question, flattened as id, questionId, isRight, sort and
             * contentImage in that order.
             */
            public static class QuestionOptionListBean implements Parcelable {
                /**
                 * id : HiBKfyj/NYQMWJPBOgpegiOpSQwvQDlnwv4XWQYwqHA=
                 * questionId :
                 * isRight : false
                 * sort : 1
                 * contentImage :
                 */

                private String id;
                private String questionId;
                /**
                 * Stored as text, as in the sample "false", so callers compare strings instead of
                 * testing a boolean.
                 */
                private String isRight;
                /**
                 * Sample options carry 1, 2 and 3 here, giving their display sequence; the value
                 * is copied with writeInt and readInt.
                 */
                private int sort;
                private String contentImage;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getQuestionId() {
                    return questionId;
                }

                public void setQuestionId(String questionId) {
                    this.questionId = questionId;
                }

                public String getIsRight() {
                    return isRight;
                }

                public void setIsRight(String isRight) {
                    this.isRight = isRight;
                }

                public int getSort() {
                    return sort;
                }

                public void setSort(int sort) {
                    this.sort = sort;
                }

                public String getContentImage() {
                    return contentImage;
                }

                public void setContentImage(String contentImage) {
                    this.contentImage = contentImage;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // Format is string, string, string, int, string; the Parcel constructor below
                    // reads exactly these five values in this order.
                    dest.writeString(this.id);
                    dest.writeString(this.questionId);
                    dest.writeString(this.isRight);
                    dest.writeInt(this.sort);
                    dest.writeString(this.contentImage);
                }

                public QuestionOptionListBean() {
                }

                /**
                 * Reads back the five values in write order; a missing string field returns as
                 * null and sort returns as its written int.
                 */
                protected QuestionOptionListBean(Parcel in) {
                    this.id = in.readString();
                    this.questionId = in.readString();
                    this.isRight = in.readString();
                    this.sort = in.readInt();
                    this.contentImage = in.readString();
                }

                /**
                 * Used when an option list is rebuilt, because writeList tagged each option with
                 * this class's name.
                 */
                public static final Creator<QuestionOptionListBean> CREATOR = new Creator<QuestionOptionListBean>() {
                    @Override
                    public QuestionOptionListBean createFromParcel(Parcel source) {
                        return new QuestionOptionListBean(source);
                    }

                    @Override
                    public QuestionOptionListBean[] newArray(int size) {
                        return new QuestionOptionListBean[size];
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
                dest.writeString(this.caption);
                dest.writeString(this.titleMp3);
                dest.writeString(this.analyze);
                dest.writeString(this.category);
                dest.writeString(this.title);
                dest.writeString(this.questionType);
                dest.writeString(this.questionChildType);
                // Options go through writeList, so each is tagged with its class name and written
                // by its own writeToParcel.
                dest.writeList(this.questionOptionList);
            }

            public QuestionListBean() {
            }

            /**
             * Reads the eight strings in write order before the option list, matching the
             * writeToParcel sequence above.
             */
            protected QuestionListBean(Parcel in) {
                this.id = in.readString();
                this.caption = in.readString();
                this.titleMp3 = in.readString();
                this.analyze = in.readString();
                this.category = in.readString();
                this.title = in.readString();
                this.questionType = in.readString();
                this.questionChildType = in.readString();
                // Allocated before readList because readList only appends; a null option list on
                // the writing side arrives here as an empty list.
                this.questionOptionList = new ArrayList<QuestionOptionListBean>();
                in.readList(this.questionOptionList, QuestionOptionListBean.class.getClassLoader());
            }

            /**
             * Rebuilds a question from a parcel through the protected constructor; newArray only
             * sizes an empty array.
             */
            public static final Creator<QuestionListBean> CREATOR = new Creator<QuestionListBean>() {
                @Override
                public QuestionListBean createFromParcel(Parcel source) {
                    return new QuestionListBean(source);
                }

                @Override
                public QuestionListBean[] newArray(int size) {
                    return new QuestionListBean[size];
                }
            };
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flattening recurses: writeList writes each entry with its class tag, and each entry then
     * writes its nested resources and question list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null entry list is written as count -1, which the Parcel constructor turns into an
        // empty list.
        dest.writeList(this.knHomeworkList);
    }

    public ZybknData() {
    }

    /**
     * Rebuilds the entry list; the class loader lets readList resolve the entry class named in the
     * stream and call its CREATOR.
     */
    protected ZybknData(Parcel in) {
        this.knHomeworkList = new ArrayList<KnHomeworkListBean>();
        in.readList(this.knHomeworkList, KnHomeworkListBean.class.getClassLoader());
    }

    /**
     * Lets an instance travel inside an Intent or Bundle and be rebuilt on the receiving side
     * through the protected Parcel constructor.
     */
    public static final Creator<ZybknData> CREATOR = new Creator<ZybknData>() {
        @Override
        public ZybknData createFromParcel(Parcel source) {
            return new ZybknData(source);
        }

        @Override
        public ZybknData[] newArray(int size) {
            return new ZybknData[size];
        }
    };
}
