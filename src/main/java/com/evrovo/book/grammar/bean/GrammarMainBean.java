/*
 * Models a column summary plus a two-level category tree, and passes the whole tree through an
 * Android Parcel. GrammarMainBean writes its GrammarColumnInfoBean with writeParcelable and its
 * list of GoryVoListBean with writeTypedList; each GoryVoListBean writes its own list of
 * GoryVoBean, so one writeToParcel call walks the tree depth-first. The Parcel constructors
 * rebuild the tree in the same order. Each class also has a public readFromParcel that repeats its
 * constructor's reads into an existing object. The setters for the column's imageUrl and videoUrl
 * and for the item's imagePath store the result of Common.getOssUrl, while the Parcel paths assign
 * the stored values directly.
 */
package com.evrovo.book.grammar.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

import java.util.List;

public class GrammarMainBean implements Parcelable {


    /**
     * Written with writeParcelable rather than field by field, so a null column is recorded and
     * read back as null, and reading it needs a ClassLoader to resolve the recorded class.
     */
    private GrammarColumnInfoBean grammarColumnInfo;
    /**
     * First level of the category tree. A null list round-trips as null through writeTypedList and
     * createTypedArrayList.
     */
    private List<GoryVoListBean> goryVoList;

    public GrammarMainBean(){}

    /**
     * Must mirror writeToParcel: the column object first, then the category list.
     */
    protected GrammarMainBean(Parcel in){
        // Supplies the loader that readParcelable uses to resolve the class name writeParcelable
        // stored ahead of the column's fields.
        grammarColumnInfo = in.readParcelable(GrammarColumnInfoBean.class.getClassLoader());
        goryVoList = in.createTypedArrayList(GoryVoListBean.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Forwards flags so the nested column write sees the same flag bits as this call.
        dest.writeParcelable(grammarColumnInfo,flags);
        dest.writeTypedList(goryVoList);
    }

    /**
     * Does the same reads as the Parcel constructor, but into this existing instance, and replaces
     * both fields instead of merging into them. Nothing in this class calls it, so it has to be
     * kept in step with writeToParcel by hand.
     */
    public void readFromParcel(Parcel in){
        grammarColumnInfo = in.readParcelable(GrammarColumnInfoBean.class.getClassLoader());
        goryVoList = in.createTypedArrayList(GoryVoListBean.CREATOR);
    }

    public static final Creator<GrammarMainBean> CREATOR = new Creator<GrammarMainBean>() {
        @Override
        public GrammarMainBean createFromParcel(Parcel in) {
            return new GrammarMainBean(in);
        }

        @Override
        public GrammarMainBean[] newArray(int size) {
            return new GrammarMainBean[size];
        }
    };

    public List<GoryVoListBean> getGoryVoList() {
        return goryVoList;
    }

    public GrammarColumnInfoBean getGrammarColumnInfo() {
        return grammarColumnInfo;
    }

    public void setGoryVoList(List<GoryVoListBean> goryVoList) {
        this.goryVoList = goryVoList;
    }

    public void setGrammarColumnInfo(GrammarColumnInfoBean grammarColumnInfo) {
        this.grammarColumnInfo = grammarColumnInfo;
    }

    /**
     * Column summary with nine string fields and three int fields. Its Parcel layout is the nine
     * strings followed by the three ints, in the order of writeToParcel.
     */
    public static class GrammarColumnInfoBean implements Parcelable{

        /**
         * id : 4e5aca5dc5084df5ab3b4d54744f1bb0
         * columnName : 测试测试用例
         * subject : 2
         * moduleType : 2
         * introduce : 测试测试用例富文本测试
         * grade : 小学1~6年级
         * totalPeopleNum : 434316
         */

        private String id;
        private String columnName;
        private String subject;
        private String moduleType;
        /**
         * Holds the result of Common.getOssUrl when set through setImageUrl. After a Parcel round
         * trip it holds the string that was written, which is that already-converted value.
         */
        private String imageUrl;
        private String videoUrl;
        private String introduce;
        private String grade;
        private String appType;
        /**
         * The three ints stay 0 when no setter has run, and 0 is what gets written in that case.
         */
        private int totalPeopleNum;
        private int totalFirstNum;
        private int alreadyFirstNum;

        public GrammarColumnInfoBean(){}

        public void setImageUrl(String imageUrl) {
            // Stores the converted value, not the argument, so getImageUrl never returns the raw
            // input passed here.
            this.imageUrl = Common.getOssUrl(imageUrl);
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = Common.getOssUrl(videoUrl);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Nine strings, then three ints. readFromParcel and the Parcel constructor both depend
            // on this exact sequence; the order of the getters and setters has no effect on it.
            dest.writeString(id);
            dest.writeString(columnName);
            dest.writeString(subject);
            dest.writeString(moduleType);
            dest.writeString(imageUrl);
            dest.writeString(videoUrl);
            dest.writeString(introduce);
            dest.writeString(grade);
            dest.writeString(appType);
            dest.writeInt(totalPeopleNum);
            dest.writeInt(totalFirstNum);
            dest.writeInt(alreadyFirstNum);
        }

        /**
         * Repeats the constructor's reads into this instance; a change to writeToParcel must be
         * copied here and into the constructor.
         */
        public void readFromParcel(Parcel in){
            id = in.readString();
            columnName = in.readString();
            subject = in.readString();
            moduleType = in.readString();
            imageUrl = in.readString();
            videoUrl = in.readString();
            introduce = in.readString();
            grade = in.readString();
            appType = in.readString();
            totalPeopleNum = in.readInt();
            totalFirstNum = in.readInt();
            alreadyFirstNum = in.readInt();
        }

        /**
         * Assigns imageUrl and videoUrl directly instead of calling their setters, so strings that
         * passed through Common.getOssUrl before writing are restored as-is and are not passed
         * through it a second time.
         */
        protected  GrammarColumnInfoBean(Parcel in){
            id = in.readString();
            columnName = in.readString();
            subject = in.readString();
            moduleType = in.readString();
            imageUrl = in.readString();
            videoUrl = in.readString();
            introduce = in.readString();
            grade = in.readString();
            appType = in.readString();
            totalPeopleNum = in.readInt();
            totalFirstNum = in.readInt();
            alreadyFirstNum = in.readInt();
        }

        public static final Creator<GrammarColumnInfoBean> CREATOR = new Creator<GrammarColumnInfoBean>() {
            @Override
            public GrammarColumnInfoBean createFromParcel(Parcel in) {
                return new GrammarColumnInfoBean(in);
            }

            @Override
            public GrammarColumnInfoBean[] newArray(int size) {
                return new GrammarColumnInfoBean[size];
            }
        };

        public int getAlreadyFirstNum() {
            return alreadyFirstNum;
        }

        public String getAppType() {
            return appType;
        }

        public String getColumnName() {
            return columnName;
        }

        public String getGrade() {
            return grade;
        }

        public String getId() {
            return id;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getModuleType() {
            return moduleType;
        }

        public String getSubject() {
            return subject;
        }

        public int getTotalFirstNum() {
            return totalFirstNum;
        }

        public int getTotalPeopleNum() {
            return totalPeopleNum;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setAlreadyFirstNum(int alreadyFirstNum) {
            this.alreadyFirstNum = alreadyFirstNum;
        }

        public void setAppType(String appType) {
            this.appType = appType;
        }

        public void setColumnName(String columnName) {
            this.columnName = columnName;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public void setModuleType(String moduleType) {
            this.moduleType = moduleType;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setTotalFirstNum(int totalFirstNum) {
            this.totalFirstNum = totalFirstNum;
        }

        public void setTotalPeopleNum(int totalPeopleNum) {
            this.totalPeopleNum = totalPeopleNum;
        }
    }

    /**
     * First-level category. It carries its own list of second-level GoryVoBean items plus per-item
     * state (isExpand, childPosition, mTypeStr) that is written into the Parcel along with the
     * other fields.
     */
    public static class GoryVoListBean implements Parcelable{
        /**
         * id : 2ac34e890bac4577932d39ae78b596ae
         * cateGoryName : 时态
         * isShow : 1
         */

        private String id;
        private String cateGoryName;
        private String isShow;
        private String isExpand = "1";  // 判断当前列表项是否展开 默认展开 1 未展开 0
        private int childPosition; //存储展开后二级列表的位置 有什么用 未知
        private List<GoryVoBean> goryVoList;
        /**
         * Exposed through getTypeStr and setTypeStr and written last in writeToParcel, after the
         * nested list.
         */
        private String mTypeStr;

        public GoryVoListBean(){}

        /**
         * Same sequence as the Parcel constructor, applied to an existing instance; it replaces
         * goryVoList with a new list.
         */
        public void readFromParcel(Parcel in){
            id = in.readString();
            cateGoryName = in.readString();
            isShow = in.readString();
            isExpand = in.readString();
            childPosition = in.readInt();
            goryVoList = in.createTypedArrayList(GoryVoBean.CREATOR);
            mTypeStr = in.readString();
        }

        protected GoryVoListBean(Parcel in) {
            id = in.readString();
            cateGoryName = in.readString();
            isShow = in.readString();
            // Overwrites the "1" default with whatever was written, including null. The default
            // applies only to instances built with the no-arg constructor.
            isExpand = in.readString();
            childPosition = in.readInt();
            // Reads the length and then one GoryVoBean per element. For example, a length of 3
            // consumes three blocks of thirteen values before mTypeStr is read.
            goryVoList = in.createTypedArrayList(GoryVoBean.CREATOR);
            mTypeStr = in.readString();
        }

        public static final Creator<GoryVoListBean> CREATOR = new Creator<GoryVoListBean>() {
            @Override
            public GoryVoListBean createFromParcel(Parcel in) {
                return new GoryVoListBean(in);
            }

            @Override
            public GoryVoListBean[] newArray(int size) {
                return new GoryVoListBean[size];
            }
        };

        public String getCateGoryName() {
            return cateGoryName;
        }

        public int getChildPosition() {
            return childPosition;
        }

        public List<GoryVoBean> getGoryVoList() {
            return goryVoList;
        }

        public String getId() {
            return id;
        }

        public String getIsExpand() {
            return isExpand;
        }

        public String getIsShow() {
            return isShow;
        }

        public String getTypeStr() {
            return mTypeStr;
        }

        public void setCateGoryName(String cateGoryName) {
            this.cateGoryName = cateGoryName;
        }

        public void setChildPosition(int childPosition) {
            this.childPosition = childPosition;
        }

        public void setGoryVoList(List<GoryVoBean> goryVoList) {
            this.goryVoList = goryVoList;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsExpand(String isExpand) {
            this.isExpand = isExpand;
        }

        public void setIsShow(String isShow) {
            this.isShow = isShow;
        }

        public void setTypeStr(String typeStr) {
            this.mTypeStr = typeStr;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The read order must match these seven writes. Because the nested list has variable
            // size, mTypeStr is read correctly only if each GoryVoBean writes and reads the same
            // thirteen values.
            dest.writeString(id);
            dest.writeString(cateGoryName);
            dest.writeString(isShow);
            dest.writeString(isExpand);
            dest.writeInt(childPosition);
            // Each element writes its own thirteen values; a null list writes only a -1 length.
            dest.writeTypedList(goryVoList);
            dest.writeString(mTypeStr);
        }

        /**
         * Second-level item under a category. Its Parcel layout is seven strings, one int, two
         * strings, then three ints, in the order of writeToParcel.
         */
        public static class GoryVoBean implements Parcelable{
            /**
             * firstId : 3c0b27ed52da4a5cbf59dd1dc00ee3b6
             * firstName : 一般现在时
             * remarks : null
             * isShow : 1
             * specialState : null
             * projectState : 已完成 | 承载平台 : 头头领主系统 &社区
             * peopleNum : 1
             * isSpecialFlag : A
             * isProjectFlag : A
             * projectNum : 2
             */

            private String firstId;
            private String firstName;
            private String remarks;
            /**
             * Filled through setImagePath with the result of Common.getOssUrl, or restored
             * unchanged from a Parcel.
             */
            private String imagePath;
            private String isShow;
            private String specialState;
            private String projectState;
            private int peopleNum;
            private String isSpecialFlag;
            private String isProjectFlag;
            private int projectNum;
            /**
             * status and isFree are plain ints with no range check; they are 0 until set and are
             * written as the last two values.
             */
            private int status;
            private int isFree;

            public GoryVoBean(){}

            public void setImagePath(String imagePath) {
                // Converts on the way in, so a value read back from a Parcel is already in its
                // converted form and bypasses this setter.
                this.imagePath = Common.getOssUrl(imagePath);
            }

            /**
             * Repeats the constructor's reads into this instance and must stay in step with
             * writeToParcel.
             */
            public void readFromParcel(Parcel in){
                firstId = in.readString();
                firstName = in.readString();
                remarks = in.readString();
                imagePath = in.readString();
                isShow = in.readString();
                specialState = in.readString();
                projectState = in.readString();
                peopleNum = in.readInt();
                isSpecialFlag = in.readString();
                isProjectFlag = in.readString();
                projectNum = in.readInt();
                status = in.readInt();
                isFree = in.readInt();
            }

            /**
             * Reads the thirteen values in writeToParcel order. The position of imagePath among
             * the strings matters: putting it after isShow would silently swap two string fields.
             */
            protected GoryVoBean(Parcel in) {
                firstId = in.readString();
                firstName = in.readString();
                remarks = in.readString();
                imagePath = in.readString();
                isShow = in.readString();
                specialState = in.readString();
                projectState = in.readString();
                peopleNum = in.readInt();
                isSpecialFlag = in.readString();
                isProjectFlag = in.readString();
                projectNum = in.readInt();
                status = in.readInt();
                isFree = in.readInt();
            }

            public static final Creator<GoryVoBean> CREATOR = new Creator<GoryVoBean>() {
                @Override
                public GoryVoBean createFromParcel(Parcel in) {
                    return new GoryVoBean(in);
                }

                @Override
                public GoryVoBean[] newArray(int size) {
                    return new GoryVoBean[size];
                }
            };

            public String getFirstId() {
                return firstId;
            }

            public String getFirstName() {
                return firstName;
            }

            public String getImagePath() {
                return imagePath;
            }

            public int getIsFree() {
                return isFree;
            }

            public String getIsProjectFlag() {
                return isProjectFlag;
            }

            public String getIsShow() {
                return isShow;
            }

            public String getIsSpecialFlag() {
                return isSpecialFlag;
            }

            public int getPeopleNum() {
                return peopleNum;
            }

            public int getProjectNum() {
                return projectNum;
            }

            public String getProjectState() {
                return projectState;
            }

            public String getRemarks() {
                return remarks;
            }

            public String getSpecialState() {
                return specialState;
            }

            public int getStatus() {
                return status;
            }

            public void setFirstId(String firstId) {
                this.firstId = firstId;
            }

            public void setFirstName(String firstName) {
                this.firstName = firstName;
            }

            public void setIsFree(int isFree) {
                this.isFree = isFree;
            }

            public void setIsProjectFlag(String isProjectFlag) {
                this.isProjectFlag = isProjectFlag;
            }

            public void setIsShow(String isShow) {
                this.isShow = isShow;
            }

            public void setIsSpecialFlag(String isSpecialFlag) {
                this.isSpecialFlag = isSpecialFlag;
            }

            public void setPeopleNum(int peopleNum) {
                this.peopleNum = peopleNum;
            }

            public void setProjectNum(int projectNum) {
                this.projectNum = projectNum;
            }

            public void setProjectState(String projectState) {
                this.projectState = projectState;
            }

            public void setRemarks(String remarks) {
                this.remarks = remarks;
            }

            public void setSpecialState(String specialState) {
                this.specialState = specialState;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Layout shared by the Parcel constructor and readFromParcel; adding a field means
                // changing all three in the same place in the sequence.
                dest.writeString(firstId);
                dest.writeString(firstName);
                dest.writeString(remarks);
                dest.writeString(imagePath);
                dest.writeString(isShow);
                dest.writeString(specialState);
                dest.writeString(projectState);
                dest.writeInt(peopleNum);
                dest.writeString(isSpecialFlag);
                dest.writeString(isProjectFlag);
                dest.writeInt(projectNum);
                dest.writeInt(status);
                dest.writeInt(isFree);
            }
        }
    }
}
