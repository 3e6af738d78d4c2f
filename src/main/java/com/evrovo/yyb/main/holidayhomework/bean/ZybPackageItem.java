/*
 * Holds one homework package record as a bundle of text, integer and list fields so it can be
 * passed between Android components as a Parcelable. writeToParcel flattens every field in one
 * fixed sequence, and the Parcel constructor reads them back in that same sequence; CREATOR wraps
 * that constructor for the framework. Only three accessors do more than copy a value: one end-time
 * setter parses text, the picture setter rewrites its input through Common.getOssUrl, and
 * getStudentName falls back to the current user's nickname. Two nested Parcelables carry
 * sub-records: DaObjBean holds four integers and PackageBean holds a name, a rate and two
 * ZybDetailItem lists.
 */
package com.evrovo.yyb.main.holidayhomework.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.utils.Utils;

import java.util.List;

/**
 * Nested lists are flattened with ZybDetailItem.CREATOR and PackageBean.CREATOR, so those element
 * types must stay Parcelable for this class to be parcelled.
 */
public class ZybPackageItem implements Parcelable {

    /**
     * Text overload of the end-time setter: the text goes through Utils.stringToInt and the int
     * result is widened into the long field. Values that reach this field through this path
     * therefore stay within int range, while setEndTime(long) below can store any long.
     */
    public void setEndTime(String endTime) {
        this.endTime = Utils.stringToInt(endTime);
    }

    /**
     * Stores the result of Common.getOssUrl, not the raw argument, so getPicture returns the
     * converted value. The Parcel constructor assigns the field directly, so a copy rebuilt from a
     * parcel keeps the already converted string and does not convert it a second time.
     */
    public void setPicture(String picture) {
        this.picture = Common.getOssUrl(picture);
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either case falls back to the current
     * user's nickname. The fallback is worked out on each call and never stored, so writeToParcel
     * still writes the raw field, which may be null or empty.
     */
    public String getStudentName() {
        return TextUtils.isEmpty(studentName) ? GloableParams.getCurrUser().getNickName() : studentName;
    }

    /**
     * The Android framework looks up this static CREATOR to rebuild instances from a Parcel; it
     * hands the Parcel straight to the protected constructor below.
     */
    public static final Creator<ZybPackageItem> CREATOR = new Creator<ZybPackageItem>() {
        @Override
        public ZybPackageItem createFromParcel(Parcel in) {
            return new ZybPackageItem(in);
        }

        @Override
        public ZybPackageItem[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null; filling them is
            // left to the caller.
            return new ZybPackageItem[size];
        }
    };

    /**
     * Leaves every reference field null and every number zero, including the lists and daObj, so
     * callers must null-check before iterating.
     */
    public ZybPackageItem() {
    }

    /**
     * The sequence of writes here is the wire format. Each write must match the read at the same
     * position in the Parcel constructor, because Parcel stores values with no field names.
     * Adding, removing or reordering one field on only one side shifts every value after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList marks a null list, and createTypedArrayList gives null back for it, so a
        // null list survives the round trip as null rather than as an empty list.
        dest.writeTypedList(knHomeworkList);
        dest.writeTypedList(kwHomeworkList);
        dest.writeTypedList(kfHomeworkList);
        dest.writeTypedList(tpHomeworkList);
        dest.writeString(this.weiClassIds);
        dest.writeString(this.subjectType);
        dest.writeString(this.fileVal);
        dest.writeString(this.resitVal);
        dest.writeString(this.resitMessage);
        dest.writeString(this.studentName);
        dest.writeString(this.resourceName);
        dest.writeInt(this.num);
        dest.writeString(this.context);
        dest.writeString(this.picture);
        dest.writeString(this.topicName);
        dest.writeString(this.content);
        dest.writeString(this.audios);
        dest.writeString(this.pics);
        dest.writeString(this.upMark);
        dest.writeString(this.leaveMessage);
        dest.writeString(this.rePointTimeStr);
        dest.writeString(this.teacherMessage);
        dest.writeInt(this.point);
        dest.writeInt(this.rePointState);
        dest.writeInt(this.rePoint);
        dest.writeInt(this.mark);
        dest.writeTypedList(this.packages);
        dest.writeInt(this.finishTime);
        // Written as a long and read back with readLong. Writing it with writeInt on one side only
        // would misalign all the fields after it.
        dest.writeLong(this.endTime);
        dest.writeInt(this.totalScore);
        dest.writeInt(this.qyType);
        dest.writeInt(this.type);
        dest.writeTypedList(this.homeworkdetailList);
        dest.writeString(this.tfRate);
        dest.writeString(this.revisionTfRate);
        dest.writeString(this.dateName);
        dest.writeString(this.rankName);
        dest.writeString(this.disTf);
        dest.writeString(this.havUpPro);
        dest.writeString(this.unitNames);
        dest.writeString(this.grade);
        dest.writeString(this.completionTimeStr);
        dest.writeInt(this.finishRate);
        dest.writeInt(this.costSecond);
        dest.writeInt(this.readed);
        // writeParcelable records the concrete class name before the contents; the matching
        // readParcelable uses DaObjBean's class loader to resolve that name. A null daObj is
        // written as null and comes back as null.
        dest.writeParcelable(this.daObj, flags);
        dest.writeInt(this.dsSumNum);
        dest.writeInt(this.consultStatus);
        dest.writeInt(this.planNum);
        dest.writeInt(this.scoreDou);
        dest.writeInt(this.kindNum);
        dest.writeString(this.holidayId);
        dest.writeString(this.createDate);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; see the note there before
     * changing either method.
     */
    protected ZybPackageItem(Parcel in) {
        this.knHomeworkList = in.createTypedArrayList(ZybDetailItem.CREATOR);
        this.kwHomeworkList = in.createTypedArrayList(ZybDetailItem.CREATOR);
        this.kfHomeworkList = in.createTypedArrayList(ZybDetailItem.CREATOR);
        this.tpHomeworkList = in.createTypedArrayList(ZybDetailItem.CREATOR);
        this.weiClassIds = in.readString();
        this.subjectType = in.readString();
        this.fileVal = in.readString();
        this.resitVal = in.readString();
        this.resitMessage = in.readString();
        this.studentName = in.readString();
        this.resourceName = in.readString();
        this.num = in.readInt();
        this.context = in.readString();
        this.picture = in.readString();
        this.topicName = in.readString();
        this.content = in.readString();
        this.audios = in.readString();
        this.pics = in.readString();
        this.upMark = in.readString();
        this.leaveMessage = in.readString();
        this.rePointTimeStr = in.readString();
        this.teacherMessage = in.readString();
        this.point = in.readInt();
        this.rePointState = in.readInt();
        this.rePoint = in.readInt();
        this.mark = in.readInt();
        this.packages = in.createTypedArrayList(PackageBean.CREATOR);
        this.finishTime = in.readInt();
        this.endTime = in.readLong();
        this.totalScore = in.readInt();
        this.qyType = in.readInt();
        this.type = in.readInt();
        this.homeworkdetailList = in.createTypedArrayList(ZybDetailItem.CREATOR);
        this.tfRate = in.readString();
        this.revisionTfRate = in.readString();
        this.dateName = in.readString();
        this.rankName = in.readString();
        this.disTf = in.readString();
        this.havUpPro = in.readString();
        this.unitNames = in.readString();
        this.grade = in.readString();
        this.completionTimeStr = in.readString();
        this.finishRate = in.readInt();
        this.costSecond = in.readInt();
        this.readed = in.readInt();
        // The class loader passed here has to be able to load DaObjBean, because readParcelable
        // finds the class by the name stored in the parcel.
        this.daObj = in.readParcelable(DaObjBean.class.getClassLoader());
        this.dsSumNum = in.readInt();
        this.consultStatus = in.readInt();
        this.planNum = in.readInt();
        this.scoreDou = in.readInt();
        this.kindNum = in.readInt();
        this.holidayId = in.readString();
        this.createDate = in.readString();
    }

    /**
     * Returns 0 because none of the flattened fields holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getAudios() {
        return audios;
    }

    public String getCompletionTimeStr() {
        return completionTimeStr;
    }

    public int getConsultStatus() {
        return consultStatus;
    }

    public String getContent() {
        return content;
    }

    public String getContext() {
        return context;
    }

    public int getCostSecond() {
        return costSecond;
    }

    public String getCreateDate() {
        return createDate;
    }

    public DaObjBean getDaObj() {
        return daObj;
    }

    public String getDateName() {
        return dateName;
    }

    public String getDisTf() {
        return disTf;
    }

    public int getDsSumNum() {
        return dsSumNum;
    }

    /**
     * Returns the stored long as is; values set through the text setter fit within int range.
     */
    public long getEndTime() {
        return endTime;
    }

    public String getFileVal() {
        return fileVal;
    }

    public int getFinishRate() {
        return finishRate;
    }

    public int getFinishTime() {
        return finishTime;
    }

    public String getGrade() {
        return grade;
    }

    public String getHavUpPro() {
        return havUpPro;
    }

    public String getHolidayId() {
        return holidayId;
    }

    public List<ZybDetailItem> getHomeworkdetailList() {
        return homeworkdetailList;
    }

    public List<ZybDetailItem> getKfHomeworkList() {
        return kfHomeworkList;
    }

    public int getKindNum() {
        return kindNum;
    }

    public List<ZybDetailItem> getKnHomeworkList() {
        return knHomeworkList;
    }

    public List<ZybDetailItem> getKwHomeworkList() {
        return kwHomeworkList;
    }

    public String getLeaveMessage() {
        return leaveMessage;
    }

    public int getMark() {
        return mark;
    }

    public int getNum() {
        return num;
    }

    public List<PackageBean> getPackages() {
        return packages;
    }

    public String getPics() {
        return pics;
    }

    public String getPicture() {
        return picture;
    }

    public int getPlanNum() {
        return planNum;
    }

    public int getPoint() {
        return point;
    }

    public int getQyType() {
        return qyType;
    }

    public String getRankName() {
        return rankName;
    }

    public int getRePoint() {
        return rePoint;
    }

    public int getRePointState() {
        return rePointState;
    }

    public String getRePointTimeStr() {
        return rePointTimeStr;
    }

    public int getReaded() {
        return readed;
    }

    public String getResitMessage() {
        return resitMessage;
    }

    public String getResitVal() {
        return resitVal;
    }

    public String getResourceName() {
        return resourceName;
    }

    public String getRevisionTfRate() {
        return revisionTfRate;
    }

    public int getScoreDou() {
        return scoreDou;
    }

    public String getSubjectType() {
        return subjectType;
    }

    public String getTeacherMessage() {
        return teacherMessage;
    }

    public String getTfRate() {
        return tfRate;
    }

    public String getTopicName() {
        return topicName;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public List<ZybDetailItem> getTpHomeworkList() {
        return tpHomeworkList;
    }

    public int getType() {
        return type;
    }

    public String getUnitNames() {
        return unitNames;
    }

    public String getUpMark() {
        return upMark;
    }

    public String getWeiClassIds() {
        return weiClassIds;
    }

    public void setAudios(String audios) {
        this.audios = audios;
    }

    public void setCompletionTimeStr(String completionTimeStr) {
        this.completionTimeStr = completionTimeStr;
    }

    public void setConsultStatus(int consultStatus) {
        this.consultStatus = consultStatus;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setCostSecond(int costSecond) {
        this.costSecond = costSecond;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDaObj(DaObjBean daObj) {
        this.daObj = daObj;
    }

    public void setDateName(String dateName) {
        this.dateName = dateName;
    }

    public void setDisTf(String disTf) {
        this.disTf = disTf;
    }

    public void setDsSumNum(int dsSumNum) {
        this.dsSumNum = dsSumNum;
    }

    /**
     * Stores the long unchanged; unlike the text overload it does no parsing.
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setFileVal(String fileVal) {
        this.fileVal = fileVal;
    }

    public void setFinishRate(int finishRate) {
        this.finishRate = finishRate;
    }

    public void setFinishTime(int finishTime) {
        this.finishTime = finishTime;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setHavUpPro(String havUpPro) {
        this.havUpPro = havUpPro;
    }

    public void setHolidayId(String holidayId) {
        this.holidayId = holidayId;
    }

    public void setHomeworkdetailList(List<ZybDetailItem> homeworkdetailList) {
        this.homeworkdetailList = homeworkdetailList;
    }

    public void setKfHomeworkList(List<ZybDetailItem> kfHomeworkList) {
        this.kfHomeworkList = kfHomeworkList;
    }

    public void setKindNum(int kindNum) {
        this.kindNum = kindNum;
    }

    public void setKnHomeworkList(List<ZybDetailItem> knHomeworkList) {
        this.knHomeworkList = knHomeworkList;
    }

    public void setKwHomeworkList(List<ZybDetailItem> kwHomeworkList) {
        this.kwHomeworkList = kwHomeworkList;
    }

    public void setLeaveMessage(String leaveMessage) {
        this.leaveMessage = leaveMessage;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPackages(List<PackageBean> packages) {
        this.packages = packages;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public void setPlanNum(int planNum) {
        this.planNum = planNum;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setQyType(int qyType) {
        this.qyType = qyType;
    }

    public void setRankName(String rankName) {
        this.rankName = rankName;
    }

    public void setRePoint(int rePoint) {
        this.rePoint = rePoint;
    }

    public void setRePointState(int rePointState) {
        this.rePointState = rePointState;
    }

    public void setRePointTimeStr(String rePointTimeStr) {
        this.rePointTimeStr = rePointTimeStr;
    }

    public void setReaded(int readed) {
        this.readed = readed;
    }

    public void setResitMessage(String resitMessage) {
        this.resitMessage = resitMessage;
    }

    public void setResitVal(String resitVal) {
        this.resitVal = resitVal;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public void setRevisionTfRate(String revisionTfRate) {
        this.revisionTfRate = revisionTfRate;
    }

    public void setScoreDou(int scoreDou) {
        this.scoreDou = scoreDou;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setSubjectType(String subjectType) {
        this.subjectType = subjectType;
    }

    public void setTeacherMessage(String teacherMessage) {
        this.teacherMessage = teacherMessage;
    }

    public void setTfRate(String tfRate) {
        this.tfRate = tfRate;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public void setTpHomeworkList(List<ZybDetailItem> tpHomeworkList) {
        this.tpHomeworkList = tpHomeworkList;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnitNames(String unitNames) {
        this.unitNames = unitNames;
    }

    public void setUpMark(String upMark) {
        this.upMark = upMark;
    }

    public void setWeiClassIds(String weiClassIds) {
        this.weiClassIds = weiClassIds;
    }



    /**
     * Four integer counters that travel inside ZybPackageItem through writeParcelable and
     * readParcelable.
     */
    public static class DaObjBean implements Parcelable {

        /**
         * All four fields start at -1, not 0, so a bean built by the no-arg constructor reports -1
         * for any counter that was never set. This lets a reader tell an unset value apart from a
         * real zero.
         */
        private int nomustTf = -1;
        private int mustCm = -1;
        private int mustTf = -1;
        private int nomustCm = -1;

        public int getNomustTf() {
            return nomustTf;
        }

        public void setNomustTf(int nomustTf) {
            this.nomustTf = nomustTf;
        }

        public int getMustCm() {
            return mustCm;
        }

        public void setMustCm(int mustCm) {
            this.mustCm = mustCm;
        }

        public int getMustTf() {
            return mustTf;
        }

        public void setMustTf(int mustTf) {
            this.mustTf = mustTf;
        }

        public int getNomustCm() {
            return nomustCm;
        }

        public void setNomustCm(int nomustCm) {
            this.nomustCm = nomustCm;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The parcel order is mustCm, mustTf, nomustCm, nomustTf, which differs from the order the
         * fields are declared in. readFromParcel and the Parcel constructor both follow this write
         * order, and any change must be made in all three places together.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.mustCm);
            dest.writeInt(this.mustTf);
            dest.writeInt(this.nomustCm);
            dest.writeInt(this.nomustTf);
        }

        /**
         * Overwrites the fields of an existing instance instead of creating a new one. It reads in
         * the same order as writeToParcel, and it replaces the -1 defaults with whatever values
         * were written.
         */
        public void readFromParcel(Parcel source) {
            this.mustCm = source.readInt();
            this.mustTf = source.readInt();
            this.nomustCm = source.readInt();
            this.nomustTf = source.readInt();
        }

        public DaObjBean() {
        }

        /**
         * Same read order as readFromParcel. The -1 field initializers run first and are then
         * overwritten by the parcelled values.
         */
        protected DaObjBean(Parcel in) {
            this.mustCm = in.readInt();
            this.mustTf = in.readInt();
            this.nomustCm = in.readInt();
            this.nomustTf = in.readInt();
        }

        /**
         * Used by ZybPackageItem's readParcelable path and by any other caller that rebuilds a
         * DaObjBean from a Parcel.
         */
        public static final Parcelable.Creator<DaObjBean> CREATOR = new Parcelable.Creator<DaObjBean>() {
            @Override
            public DaObjBean createFromParcel(Parcel source) {
                return new DaObjBean(source);
            }

            @Override
            public DaObjBean[] newArray(int size) {
                return new DaObjBean[size];
            }
        };
    }

    /**
     * One entry of ZybPackageItem.packages, carrying its own name, completion rate and two detail
     * lists. It is parcelled through the outer writeTypedList and createTypedArrayList calls with
     * this class's CREATOR.
     */
    public static class PackageBean implements Parcelable {

        private int finishRate;
        private String packageName;
        private List<ZybDetailItem> knHomeworkList;
        private List<ZybDetailItem> homeworkdetailList;

        public int getFinishRate() {
            return finishRate;
        }

        public void setFinishRate(int finishRate) {
            this.finishRate = finishRate;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public List<ZybDetailItem> getKnHomeworkList() {
            return knHomeworkList;
        }

        public void setKnHomeworkList(List<ZybDetailItem> knHomeworkList) {
            this.knHomeworkList = knHomeworkList;
        }

        public List<ZybDetailItem> getHomeworkdetailList() {
            return homeworkdetailList;
        }

        public void setHomeworkdetailList(List<ZybDetailItem> homeworkdetailList) {
            this.homeworkdetailList = homeworkdetailList;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Both lists go first, then the name, then the rate. readFromParcel and the Parcel
         * constructor read in exactly this order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(this.knHomeworkList);
            dest.writeTypedList(this.homeworkdetailList);
            dest.writeString(this.packageName);
            dest.writeInt(this.finishRate);
        }

        /**
         * Replaces all four fields of this instance; a list that was written as null comes back as
         * null.
         */
        public void readFromParcel(Parcel source) {
            this.knHomeworkList = source.createTypedArrayList(ZybDetailItem.CREATOR);
            this.homeworkdetailList = source.createTypedArrayList(ZybDetailItem.CREATOR);
            this.packageName = source.readString();
            this.finishRate = source.readInt();
        }

        public PackageBean() {
        }

        /**
         * Same read order as writeToParcel and readFromParcel. Keep all three in step if a field
         * is added.
         */
        protected PackageBean(Parcel in) {
            this.knHomeworkList = in.createTypedArrayList(ZybDetailItem.CREATOR);
            this.homeworkdetailList = in.createTypedArrayList(ZybDetailItem.CREATOR);
            this.packageName = in.readString();
            this.finishRate = in.readInt();
        }

        public static final Parcelable.Creator<PackageBean> CREATOR = new Parcelable.Creator<PackageBean>() {
            @Override
            public PackageBean createFromParcel(Parcel source) {
                return new PackageBean(source);
            }

            @Override
            public PackageBean[] newArray(int size) {
                return new PackageBean[size];
            }
        };
    }


    /**
     * These four lists and weiClassIds have package-private access, unlike the private fields
     * below, so code in the same package can read or assign them directly without the getters and
     * setters.
     */
    List<ZybDetailItem> knHomeworkList;
    List<ZybDetailItem> kwHomeworkList;
    List<ZybDetailItem> kfHomeworkList;
    List<ZybDetailItem> tpHomeworkList;


    /**
     * Parcelled as the fifth item, right after the four detail lists and ahead of every private
     * field.
     */
    String weiClassIds;
    private String subjectType;
    private String fileVal;
    private String resitVal;
    private String resitMessage;
    private String studentName;
    private String resourceName;
    private int num;
    private String context;
    private String picture;
    private String topicName;
    private String content;
    private String audios;
    private String pics;
    private String upMark;
    private String leaveMessage;
    private String rePointTimeStr;
    private String teacherMessage;//老师批注
    private int point;
    private int rePointState;
    private int rePoint;
    private int mark;
    /**
     * Parcelled with PackageBean.CREATOR, so each element keeps its own nested lists, name and
     * rate.
     */
    private List<PackageBean> packages;

    private int finishTime;

    /**
     * Declared long although setEndTime(String) can only supply values within int range.
     */
    private long endTime;
    private int totalScore;
    private int qyType;
    private int type;

    /**
     * Written in the middle of the parcel sequence, after type and before tfRate, not alongside
     * the four detail lists at the start.
     */
    private List<ZybDetailItem> homeworkdetailList;
    private String tfRate;
    private String revisionTfRate;
    private String dateName;

    private String rankName;
    private String disTf;
    private String havUpPro;
    private String unitNames;
    private String grade;
    private String completionTimeStr;
    private int finishRate;
    private int costSecond;
    private int readed;
    /**
     * May be null, for example after the no-arg constructor; writeParcelable and readParcelable
     * carry null through unchanged.
     */
    private DaObjBean daObj;
    private int dsSumNum;
    private int consultStatus;
    private int planNum;
    private int scoreDou;
    private int kindNum;


    /**
     * holidayId and createDate are the last two values written and read, so a new field appended
     * at the end of both parcel methods goes after them.
     */
    private String holidayId;
    private String createDate;//作业创建时间

}
