/*
 * Holds a reminder message's data and passes it between Android components through Parcel: one
 * nested SeDataBean, a list of HksBean, two lists of PronouncesBean and four strings. Each class
 * writes its fields in one fixed sequence in writeToParcel. It reads them back in that same
 * sequence in both its Parcel constructor, which CREATOR calls, and readFromParcel, so all three
 * must change together. Nested beans are rebuilt through their own CREATOR, or through the
 * SeDataBean class loader for the single nested object. Every bean is mutable, and getters hand
 * out the stored references directly.
 */
package com.evrovo.yyb.message.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MessageRemindBean implements Parcelable {

    /**
     * Leaves every reference field null so an instance can be filled by setters or by
     * readFromParcel.
     */
    public MessageRemindBean() {
    }

    @Override
    public int describeContents() {
        // Zero tells Android that no file descriptors are among the flattened contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write sequence is seData, hks, startDateStr, endDateStr, type, mainId, pronounces,
        // words, which differs from the field declaration order below. Only this sequence matters
        // on the wire. writeParcelable records the class name before the object and writes a null
        // marker when seData is null.
        parcel.writeParcelable(this.seData, i);
        // writeTypedList writes only the element count and element bodies, with no class names, so
        // the reader must supply HksBean.CREATOR. A null list is written as a count of -1 and
        // comes back as null.
        parcel.writeTypedList(this.hks);
        parcel.writeString(this.startDateStr);
        parcel.writeString(this.endDateStr);
        parcel.writeString(this.type);
        parcel.writeString(this.mainId);
        // Both pronounces and words hold PronouncesBean, so the reader rebuilds each with the same
        // CREATOR even though they are separate lists.
        parcel.writeTypedList(this.pronounces);
        parcel.writeTypedList(this.words);
    }

    /**
     * Overwrites every field of an existing instance in place, in the same sequence as
     * writeToParcel. Reading one value out of turn would shift all later values, for example
     * putting endDateStr's text into type.
     */
    public void readFromParcel(Parcel parcel) {
        // The class loader resolves the class name that writeParcelable recorded; a null marker
        // yields a null seData.
        this.seData = parcel.readParcelable(SeDataBean.class.getClassLoader());
        this.hks = parcel.createTypedArrayList(HksBean.CREATOR);
        this.startDateStr = parcel.readString();
        this.endDateStr = parcel.readString();
        this.type = parcel.readString();
        this.mainId = parcel.readString();
        this.pronounces = parcel.createTypedArrayList(PronouncesBean.CREATOR);
        // Unlike hks, no separate element type is needed for words, because it was written as a
        // typed list of PronouncesBean.
        this.words = parcel.createTypedArrayList(PronouncesBean.CREATOR);
    }

    /**
     * Used by CREATOR to build a fresh instance. It repeats the read sequence of readFromParcel
     * and must be edited alongside it.
     */
    protected MessageRemindBean(Parcel in) {
        this.seData = in.readParcelable(SeDataBean.class.getClassLoader());
        this.hks = in.createTypedArrayList(HksBean.CREATOR);
        this.startDateStr = in.readString();
        this.endDateStr = in.readString();
        this.type = in.readString();
        this.mainId = in.readString();
        this.pronounces = in.createTypedArrayList(PronouncesBean.CREATOR);
        this.words = in.createTypedArrayList(PronouncesBean.CREATOR);
    }

    /**
     * Android finds this field by its exact name, public static final CREATOR, when rebuilding the
     * object, for example from an Intent extra or readParcelable.
     */
    public static final Parcelable.Creator<MessageRemindBean> CREATOR = new Parcelable.Creator<MessageRemindBean>() {
        @Override
        public MessageRemindBean createFromParcel(Parcel source) {
            return new MessageRemindBean(source);
        }

        @Override
        public MessageRemindBean[] newArray(int size) {
            // Returns an array of the requested size filled with nulls, for callers that unparcel
            // typed arrays.
            return new MessageRemindBean[size];
        }
    };

    /**
     * The single nested object. It can be null, both when it was never set and when a null was
     * parcelled.
     */
    private SeDataBean seData;
    private String startDateStr;
    private String endDateStr;
    private String type;
    private String mainId;
    /**
     * Setters store the caller's list itself, so later changes to that list are visible here and
     * the next writeToParcel sends them.
     */
    private List<HksBean> hks;
    private List<PronouncesBean> pronounces;
    private List<PronouncesBean> words;

    public SeDataBean getSeData() {
        return seData;
    }

    public void setSeData(SeDataBean seData) {
        this.seData = seData;
    }

    public String getStartDateStr() {
        return startDateStr;
    }

    public void setStartDateStr(String startDateStr) {
        this.startDateStr = startDateStr;
    }

    public String getEndDateStr() {
        return endDateStr;
    }

    public void setEndDateStr(String endDateStr) {
        this.endDateStr = endDateStr;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMainId() {
        return mainId;
    }

    public void setMainId(String mainId) {
        this.mainId = mainId;
    }

    /**
     * Returns the stored list, not a copy, so callers that modify it change this bean's contents.
     */
    public List<HksBean> getHks() {
        return hks;
    }

    public void setHks(List<HksBean> hks) {
        this.hks = hks;
    }

    public List<PronouncesBean> getPronounces() {
        return pronounces;
    }

    public void setPronounces(List<PronouncesBean> pronounces) {
        this.pronounces = pronounces;
    }

    public List<PronouncesBean> getWords() {
        return words;
    }

    public void setWords(List<PronouncesBean> words) {
        this.words = words;
    }

    /**
     * Nine fields are written as strings except seNum, which uses writeInt. Because seNum is a
     * primitive it reads back as 0 when never set, while unset strings read back as null.
     */
    public static class SeDataBean implements Parcelable {

        public SeDataBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // The sequence is fascicule, seUnitName, finishTime, academicYear, receiveVal,
            // subject, seNum, packageId, seStatus. Both readers below must follow it exactly.
            parcel.writeString(this.fascicule);
            parcel.writeString(this.seUnitName);
            parcel.writeString(this.finishTime);
            parcel.writeString(this.academicYear);
            parcel.writeString(this.receiveVal);
            parcel.writeString(this.subject);
            // The int sits seventh in the sequence. Swapping it with a readString on the reading
            // side would misread every field after it.
            parcel.writeInt(this.seNum);
            parcel.writeString(this.packageId);
            parcel.writeString(this.seStatus);
        }

        /**
         * Refills an existing SeDataBean in place, following the same order as writeToParcel and
         * the Parcel constructor.
         */
        public void readFromParcel(Parcel parcel) {
            this.fascicule = parcel.readString();
            this.seUnitName = parcel.readString();
            this.finishTime = parcel.readString();
            this.academicYear = parcel.readString();
            this.receiveVal = parcel.readString();
            this.subject = parcel.readString();
            this.seNum = parcel.readInt();
            this.packageId = parcel.readString();
            this.seStatus = parcel.readString();
        }

        /**
         * Called by SeDataBean.CREATOR, and also indirectly by readParcelable in the outer class
         * through the class loader lookup.
         */
        protected SeDataBean(Parcel in) {
            this.fascicule = in.readString();
            this.seUnitName = in.readString();
            this.finishTime = in.readString();
            this.academicYear = in.readString();
            this.receiveVal = in.readString();
            this.subject = in.readString();
            this.seNum = in.readInt();
            this.packageId = in.readString();
            this.seStatus = in.readString();
        }

        public static final Parcelable.Creator<SeDataBean> CREATOR = new Parcelable.Creator<SeDataBean>() {
            @Override
            public SeDataBean createFromParcel(Parcel source) {
                return new SeDataBean(source);
            }

            @Override
            public SeDataBean[] newArray(int size) {
                return new SeDataBean[size];
            }
        };

        /**
         * Every field except seNum is kept as an unparsed string, so any formatting or conversion
         * happens outside this bean.
         */
        private String fascicule;
        private String seUnitName;
        private String finishTime;
        private String academicYear;
        private String receiveVal;
        private String subject;
        private int seNum;
        private String packageId;
        private String seStatus;

        public String getFascicule() {
            return fascicule;
        }

        public void setFascicule(String fascicule) {
            this.fascicule = fascicule;
        }

        public String getSeUnitName() {
            return seUnitName;
        }

        public void setSeUnitName(String seUnitName) {
            this.seUnitName = seUnitName;
        }

        public String getFinishTime() {
            return finishTime;
        }

        public void setFinishTime(String finishTime) {
            this.finishTime = finishTime;
        }

        public String getAcademicYear() {
            return academicYear;
        }

        public void setAcademicYear(String academicYear) {
            this.academicYear = academicYear;
        }

        public String getReceiveVal() {
            return receiveVal;
        }

        public void setReceiveVal(String receiveVal) {
            this.receiveVal = receiveVal;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public int getSeNum() {
            return seNum;
        }

        public void setSeNum(int seNum) {
            this.seNum = seNum;
        }

        public String getPackageId() {
            return packageId;
        }

        public void setPackageId(String packageId) {
            this.packageId = packageId;
        }

        public String getSeStatus() {
            return seStatus;
        }

        public void setSeStatus(String seStatus) {
            this.seStatus = seStatus;
        }
    }

    /**
     * Eight fields are written, seven as strings plus subjectCount as an int in seventh position.
     * The outer class parcels these in a typed list through HksBean.CREATOR.
     */
    public static class HksBean implements Parcelable {

        public HksBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // The sequence is finishTime, subject, clazzId, name, id, clazzName, subjectCount,
            // status, mirrored by readFromParcel and the Parcel constructor.
            parcel.writeString(this.finishTime);
            parcel.writeString(this.subject);
            parcel.writeString(this.clazzId);
            parcel.writeString(this.name);
            parcel.writeString(this.id);
            parcel.writeString(this.clazzName);
            parcel.writeInt(this.subjectCount);
            parcel.writeString(this.status);
        }

        /**
         * Overwrites all eight fields in place, in the same order as writeToParcel.
         */
        public void readFromParcel(Parcel parcel) {
            this.finishTime = parcel.readString();
            this.subject = parcel.readString();
            this.clazzId = parcel.readString();
            this.name = parcel.readString();
            this.id = parcel.readString();
            this.clazzName = parcel.readString();
            this.subjectCount = parcel.readInt();
            this.status = parcel.readString();
        }

        /**
         * Called once per list element by createTypedArrayList in the outer class.
         */
        protected HksBean(Parcel in) {
            this.finishTime = in.readString();
            this.subject = in.readString();
            this.clazzId = in.readString();
            this.name = in.readString();
            this.id = in.readString();
            this.clazzName = in.readString();
            this.subjectCount = in.readInt();
            this.status = in.readString();
        }

        public static final Parcelable.Creator<HksBean> CREATOR = new Parcelable.Creator<HksBean>() {
            @Override
            public HksBean createFromParcel(Parcel source) {
                return new HksBean(source);
            }

            @Override
            public HksBean[] newArray(int size) {
                return new HksBean[size];
            }
        };

        private String finishTime;
        private String subject;
        private String clazzId;
        private String name;
        private String id;
        private String clazzName;
        /**
         * A primitive, so it defaults to 0 when never set and is never null after unparcelling.
         */
        private int subjectCount;
        private String status;

        public String getFinishTime() {
            return finishTime;
        }

        public void setFinishTime(String finishTime) {
            this.finishTime = finishTime;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getClazzId() {
            return clazzId;
        }

        public void setClazzId(String clazzId) {
            this.clazzId = clazzId;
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

        public String getClazzName() {
            return clazzName;
        }

        public void setClazzName(String clazzName) {
            this.clazzName = clazzName;
        }

        public int getSubjectCount() {
            return subjectCount;
        }

        public void setSubjectCount(int subjectCount) {
            this.subjectCount = subjectCount;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    /**
     * Two ints come first, then four strings. The outer class uses this one type for both its
     * pronounces and words lists.
     */
    public static class PronouncesBean implements Parcelable {

        public PronouncesBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // completeNum and totalNum are written as given, with no relation enforced between
            // them. Both readers must take them as the first two ints, before any string.
            parcel.writeInt(this.completeNum);
            parcel.writeInt(this.totalNum);
            parcel.writeString(this.subject);
            parcel.writeString(this.clazzId);
            parcel.writeString(this.clazzName);
            parcel.writeString(this.id);
        }

        /**
         * Refills the six fields in place, in write order: completeNum, totalNum, subject,
         * clazzId, clazzName, id.
         */
        public void readFromParcel(Parcel parcel) {
            this.completeNum = parcel.readInt();
            this.totalNum = parcel.readInt();
            this.subject = parcel.readString();
            this.clazzId = parcel.readString();
            this.clazzName = parcel.readString();
            this.id = parcel.readString();
        }

        /**
         * Called by PronouncesBean.CREATOR for each element of both typed lists in the outer
         * class.
         */
        protected PronouncesBean(Parcel in) {
            this.completeNum = in.readInt();
            this.totalNum = in.readInt();
            this.subject = in.readString();
            this.clazzId = in.readString();
            this.clazzName = in.readString();
            this.id = in.readString();
        }

        public static final Parcelable.Creator<PronouncesBean> CREATOR = new Parcelable.Creator<PronouncesBean>() {
            @Override
            public PronouncesBean createFromParcel(Parcel source) {
                return new PronouncesBean(source);
            }

            @Override
            public PronouncesBean[] newArray(int size) {
                return new PronouncesBean[size];
            }
        };

        /**
         * Both counters are primitives and default to 0 on a bean built with the no-argument
         * constructor.
         */
        private int completeNum;
        private int totalNum;
        private String subject;
        private String clazzId;
        private String clazzName;
        private String id;

        public int getCompleteNum() {
            return completeNum;
        }

        public void setCompleteNum(int completeNum) {
            this.completeNum = completeNum;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getClazzId() {
            return clazzId;
        }

        public void setClazzId(String clazzId) {
            this.clazzId = clazzId;
        }

        public String getClazzName() {
            return clazzName;
        }

        public void setClazzName(String clazzName) {
            this.clazzName = clazzName;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
