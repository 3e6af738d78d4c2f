/*
 * Holds a list of ObjEntity records plus a type string, and lets both travel between Android
 * components as a Parcelable. HomeModelBean writes its list with the typed-list helpers, which
 * hand each element to ObjEntity.writeToParcel, and reads it back through ObjEntity.CREATOR.
 * ObjEntity in turn flattens its 36 fields one by one. Every value is read in the same order it
 * was written, so the write method and the Parcel constructor of each class form a pair that must
 * be edited together. Outside of parceling, both classes are plain holders filled through setters.
 */
package com.evrovo.yyb.main.book;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HomeModelBean implements Parcelable {


    /**
     * List of entries. It stays null until setObj is called or a parcel supplies it, and a null
     * list survives a parcel round trip as null rather than becoming empty.
     */
    private List<ObjEntity> obj;
    /**
     * Written after the list and read after it, so its position in the parcel depends on the list
     * being handled first.
     */
    private String type;

    /**
     * Leaves obj and type null; callers fill the bean through the setters.
     */
    public HomeModelBean() {
    }

    public List<ObjEntity> getObj() {
        return obj;
    }

    public void setObj(List<ObjEntity> obj) {
        this.obj = obj;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    /**
     * Flat record of 29 string fields and 7 int fields, each with a getter and setter. Every field
     * is parceled, so unset strings arrive on the receiving side as null and unset ints as 0.
     */
    public static class ObjEntity implements Parcelable {

        private String image;
        private String updateDate;
        private String expand1;
        private String subject;
        private String readDifficulty;
        private String versionAndGradeStr;
        /**
         * Int fields such as this one default to 0 when never set, and a reader sees the same 0
         * after parceling, so 0 cannot be told apart from a value that was never filled.
         */
        private int sort;
        private int commodityPoint;
        private String delFlag;
        private String image1;
        private String version;
        private String isRedeemCode;
        private String redeemCode;
        private String createBy;
        private String updateBy;
        private String ossFilePath;
        private String grade;
        private int periodCount;
        private String name;
        private String id;
        private String releaseState;
        private String createDate;
        private String isCompetition;
        private String subjectId;
        private String subjectName;
        private int playTimes;
        private String palyTimesZh;
        private String subName;
        private String bgkImg;
        private String title;
        private int hits;
        private String summary;
        private int viewNum;
        private String descrption;
        private String screenFormat;
        private int finishTime;

        /**
         * Creates an empty entity with null strings and zero ints; the Parcel constructor below is
         * the other way one is built.
         */
        public ObjEntity() {
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }

        public String getExpand1() {
            return expand1;
        }

        public void setExpand1(String expand1) {
            this.expand1 = expand1;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getReadDifficulty() {
            return readDifficulty;
        }

        public void setReadDifficulty(String readDifficulty) {
            this.readDifficulty = readDifficulty;
        }

        public String getVersionAndGradeStr() {
            return versionAndGradeStr;
        }

        public void setVersionAndGradeStr(String versionAndGradeStr) {
            this.versionAndGradeStr = versionAndGradeStr;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public int getCommodityPoint() {
            return commodityPoint;
        }

        public void setCommodityPoint(int commodityPoint) {
            this.commodityPoint = commodityPoint;
        }

        public String getDelFlag() {
            return delFlag;
        }

        public void setDelFlag(String delFlag) {
            this.delFlag = delFlag;
        }

        public String getImage1() {
            return image1;
        }

        public void setImage1(String image1) {
            this.image1 = image1;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getIsRedeemCode() {
            return isRedeemCode;
        }

        public void setIsRedeemCode(String isRedeemCode) {
            this.isRedeemCode = isRedeemCode;
        }

        public String getRedeemCode() {
            return redeemCode;
        }

        public void setRedeemCode(String redeemCode) {
            this.redeemCode = redeemCode;
        }

        public String getCreateBy() {
            return createBy;
        }

        public void setCreateBy(String createBy) {
            this.createBy = createBy;
        }

        public String getUpdateBy() {
            return updateBy;
        }

        public void setUpdateBy(String updateBy) {
            this.updateBy = updateBy;
        }

        public String getOssFilePath() {
            return ossFilePath;
        }

        public void setOssFilePath(String ossFilePath) {
            this.ossFilePath = ossFilePath;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public int getPeriodCount() {
            return periodCount;
        }

        public void setPeriodCount(int periodCount) {
            this.periodCount = periodCount;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getReleaseState() {
            return releaseState;
        }

        public void setReleaseState(String releaseState) {
            this.releaseState = releaseState;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getIsCompetition() {
            return isCompetition;
        }

        public void setIsCompetition(String isCompetition) {
            this.isCompetition = isCompetition;
        }

        public String getSubjectId() {
            return subjectId;
        }

        public void setSubjectId(String subjectId) {
            this.subjectId = subjectId;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }

        public int getPlayTimes() {
            return playTimes;
        }

        public void setPlayTimes(int playTimes) {
            this.playTimes = playTimes;
        }

        public String getPalyTimesZh() {
            return palyTimesZh;
        }

        public void setPalyTimesZh(String palyTimesZh) {
            this.palyTimesZh = palyTimesZh;
        }

        public String getSubName() {
            return subName;
        }

        public void setSubName(String subName) {
            this.subName = subName;
        }

        public String getBgkImg() {
            return bgkImg;
        }

        public void setBgkImg(String bgkImg) {
            this.bgkImg = bgkImg;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getHits() {
            return hits;
        }

        public void setHits(int hits) {
            this.hits = hits;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public int getViewNum() {
            return viewNum;
        }

        public void setViewNum(int viewNum) {
            this.viewNum = viewNum;
        }

        public String getDescrption() {
            return descrption;
        }

        public void setDescrption(String descrption) {
            this.descrption = descrption;
        }

        public String getScreenFormat() {
            return screenFormat;
        }

        public void setScreenFormat(String screenFormat) {
            this.screenFormat = screenFormat;
        }

        public int getFinishTime() {
            return finishTime;
        }

        public void setFinishTime(int finishTime) {
            this.finishTime = finishTime;
        }

        /**
         * Returns 0 because the record holds only strings and ints, with no file descriptors to
         * flag.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes all 36 fields in declaration order, using writeString for the 29 strings and
         * writeInt for the 7 ints. The Parcel constructor reads them back by position, not by
         * name. If a field is added here at, say, the third slot without the matching read, every
         * later read shifts by one and picks up the wrong value or the wrong kind of value. flags
         * is not consulted.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.image);
            dest.writeString(this.updateDate);
            dest.writeString(this.expand1);
            dest.writeString(this.subject);
            dest.writeString(this.readDifficulty);
            dest.writeString(this.versionAndGradeStr);
            dest.writeInt(this.sort);
            dest.writeInt(this.commodityPoint);
            dest.writeString(this.delFlag);
            dest.writeString(this.image1);
            dest.writeString(this.version);
            dest.writeString(this.isRedeemCode);
            dest.writeString(this.redeemCode);
            dest.writeString(this.createBy);
            dest.writeString(this.updateBy);
            dest.writeString(this.ossFilePath);
            dest.writeString(this.grade);
            dest.writeInt(this.periodCount);
            dest.writeString(this.name);
            dest.writeString(this.id);
            dest.writeString(this.releaseState);
            dest.writeString(this.createDate);
            dest.writeString(this.isCompetition);
            dest.writeString(this.subjectId);
            dest.writeString(this.subjectName);
            dest.writeInt(this.playTimes);
            dest.writeString(this.palyTimesZh);
            dest.writeString(this.subName);
            dest.writeString(this.bgkImg);
            dest.writeString(this.title);
            dest.writeInt(this.hits);
            dest.writeString(this.summary);
            dest.writeInt(this.viewNum);
            dest.writeString(this.descrption);
            dest.writeString(this.screenFormat);
            dest.writeInt(this.finishTime);
        }

        /**
         * Mirrors writeToParcel step for step, so each readString or readInt must sit at the same
         * position as its write. Strings written as null come back as null.
         */
        protected ObjEntity(Parcel in) {
            this.image = in.readString();
            this.updateDate = in.readString();
            this.expand1 = in.readString();
            this.subject = in.readString();
            this.readDifficulty = in.readString();
            this.versionAndGradeStr = in.readString();
            this.sort = in.readInt();
            this.commodityPoint = in.readInt();
            this.delFlag = in.readString();
            this.image1 = in.readString();
            this.version = in.readString();
            this.isRedeemCode = in.readString();
            this.redeemCode = in.readString();
            this.createBy = in.readString();
            this.updateBy = in.readString();
            this.ossFilePath = in.readString();
            this.grade = in.readString();
            this.periodCount = in.readInt();
            this.name = in.readString();
            this.id = in.readString();
            this.releaseState = in.readString();
            this.createDate = in.readString();
            this.isCompetition = in.readString();
            this.subjectId = in.readString();
            this.subjectName = in.readString();
            this.playTimes = in.readInt();
            this.palyTimesZh = in.readString();
            this.subName = in.readString();
            this.bgkImg = in.readString();
            this.title = in.readString();
            this.hits = in.readInt();
            this.summary = in.readString();
            this.viewNum = in.readInt();
            this.descrption = in.readString();
            this.screenFormat = in.readString();
            this.finishTime = in.readInt();
        }

        /**
         * Creator that the framework looks up under the name CREATOR. createFromParcel delegates
         * to the Parcel constructor, and the same instance is passed to createTypedArrayList in
         * HomeModelBean.
         */
        public static final Parcelable.Creator<ObjEntity> CREATOR = new Parcelable.Creator<ObjEntity>() {
            @Override
            public ObjEntity createFromParcel(Parcel source) {
                return new ObjEntity(source);
            }

            @Override
            public ObjEntity[] newArray(int size) {
                // Returns an array of nulls of the requested size for the framework to fill.
                return new ObjEntity[size];
            }
        };
    }

    /**
     * Returns 0; neither the list of entities nor the type string carries file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the list first and the type second; the Parcel constructor at the bottom reads them
     * in that order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes the element count, or -1 for a null list, then a presence marker
        // and the fields of each element through ObjEntity.writeToParcel. A list of three entities
        // therefore produces a count of 3 followed by three 36-field blocks.
        dest.writeTypedList(this.obj);
        dest.writeString(this.type);
    }

    protected HomeModelBean(Parcel in) {
        // createTypedArrayList reads the count written above and rebuilds each element with
        // ObjEntity.CREATOR; a count of -1 yields null, matching a null obj on the sending side.
        // This read has to come before the type string because the list occupies the front of the
        // parcel.
        this.obj = in.createTypedArrayList(ObjEntity.CREATOR);
        this.type = in.readString();
    }

    /**
     * Creator used when a HomeModelBean is read back from a parcel, such as an Intent extra; it
     * calls the protected Parcel constructor.
     */
    public static final Parcelable.Creator<HomeModelBean> CREATOR = new Parcelable.Creator<HomeModelBean>() {
        @Override
        public HomeModelBean createFromParcel(Parcel source) {
            return new HomeModelBean(source);
        }

        @Override
        public HomeModelBean[] newArray(int size) {
            return new HomeModelBean[size];
        }
    };
}
