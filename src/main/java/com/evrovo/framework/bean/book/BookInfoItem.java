/*
 * Carries the data for one book, including catalogue strings, counters, prices, purchase and trial
 * state, and nested module, column, study-record and resource objects, and passes it between
 * Android components as a Parcelable. A few setters do more than store a value: setImage and
 * setImageTrain run the value through Common, and setHasDay and setHasDayTrain derive isBuy and
 * isBuyTrain from whether the string is empty. writeToParcel and the Parcel constructor must
 * handle every field in the same order. The constructor assigns fields directly, so no setter
 * logic runs again when a parcel is read. isBuy() answers from myResourceItem alone.
 */
package com.evrovo.framework.bean.book;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.evrovo.framework.base.Common;

import java.util.ArrayList;
import java.util.List;

public class BookInfoItem implements Parcelable {
    private String id;
    private String name;
    private String phone;
    private String author;
    private String isbn;
    private String image;
    private String publishDate;
    private String publisher;
    private String segment;
    private String grade;
    private String subject;
    private String version;
    private String qrcode;
    private String barcode;
    private int hits;
    private int favTimes;
    private String introduce;
    /**
     * payMoney and payMoneySale are doubles while the two IOS prices below are ints, and the
     * Parcel code uses writeDouble or writeInt to match each type.
     */
    private double payMoney;
    private double payMoneySale;
    private int payMoneyIOS;
    private int payMoneyIOSSale;
    private String hasDay;
    /**
     * Set through setBuy, which setHasDay calls, and carried through the parcel, but isBuy() does
     * not read it.
     */
    private boolean isBuy = false;
    private String imageTrain;
    private String hasDayTrain;
    /**
     * Kept in step with hasDayTrain by setHasDayTrain, where a non-empty string gives true. It is
     * also restored directly from the parcel.
     */
    private boolean isBuyTrain = false;
    private double payMoneyTrain = 0;
    private int delFlag = 0;
    private boolean selected;//是否选中
    private boolean isRelease;//是否发布
    private boolean isEnable;//是否可用
    private int totalScore;
    private int reviewTimes;
    /**
     * Starts at -2 for objects built with the no-argument constructor. A parcelled copy keeps
     * whatever value was written.
     */
    private int freeCount = -2;//试读次数
    private int funFreeCount = 0;
    private int pageNumber;//页码
    private String moduleStr;//模块
    private String aliasStr;//模块别名

    private String relationBookId;
    private String wysBookId;
    private String unitId;
    private String fascicule;
    private String fasciculeStr;
    private String effectiveTime;
    private String segmentStr;
    private String gradeStr;
    private String subjectStr;
    private String versionStr;

    /**
     * This list, mPictureBookList and indexBookModuleInfoList share one element type and are
     * parcelled in that order, so they must not be reordered on only one side.
     */
    private List<BookModelPermissionItem> bookModuleInfoList;//书籍模块列表
    private List<BookModelPermissionItem> mPictureBookList;//绘本分级列表
    private List<BookModelPermissionItem> indexBookModuleInfoList;//首页书籍模块列表
    private List<BookColumnBean> bookColumnList;

    /**
     * fastjson leaves this list out when it serializes the object to JSON, yet writeToParcel still
     * includes it. It starts as an empty list, so getListModel returns non-null until setListModel
     * or the Parcel constructor replaces it.
     */
    @JSONField(serialize = false)
    private List<BookModelItem> listModel = new ArrayList<>();

    private BookStudyRecordInfo mBookStudyRecordVO;//学习记录

    /**
     * Its presence alone decides isBuy(): any non-null value counts as bought.
     */
    private MyResourceItem myResourceItem;//是否购买

    private String mHavNew;//是否有新书

    public boolean isBuyTrain() {
        return isBuyTrain;
    }

    public void setBuyTrain(boolean buyTrain) {
        isBuyTrain = buyTrain;
    }

    /**
     * Returns true exactly when myResourceItem is non-null. The stored isBuy flag, and so setBuy
     * and setHasDay, have no effect on the result. For example, after setHasDay("30") with no
     * resource item, this still returns false.
     */
    public boolean isBuy() {
        if(myResourceItem != null){
            return true;
        }
        return false;
    }

    public void setBuy(boolean buy) {
        isBuy = buy;
    }

    public BookInfoItem() {
    }

    /**
     * Stores the result of Common.getOssUrl instead of the raw argument, so getImage returns the
     * converted value. The Parcel constructor assigns image directly and does not convert it
     * again.
     */
    public void setImage(String image) {
        this.image = Common.getOssUrl(image);
    }

    /**
     * Also updates isBuy. TextUtils.isEmpty is true for null or an empty string, so
     * setHasDay(null) or setHasDay("") gives false and setHasDay("7") gives true.
     */
    public void setHasDay(String hasDay) {
        this.hasDay = hasDay;
        setBuy(!TextUtils.isEmpty(hasDay));
    }

    /**
     * Null or empty input is ignored and leaves any earlier imageTrain in place. Otherwise the
     * value is converted through Common.getImgUrl, which is a different helper from the one
     * setImage uses.
     */
    public void setImageTrain(String imageTrain) {
        if (!TextUtils.isEmpty(imageTrain)){
            this.imageTrain = Common.getImgUrl(imageTrain);
        }
    }

    /**
     * Applies the same rule as setHasDay to isBuyTrain: a non-empty string marks it true, and null
     * or empty marks it false.
     */
    public void setHasDayTrain(String hasDayTrain) {
        this.hasDayTrain = hasDayTrain;
        setBuyTrain(!TextUtils.isEmpty(hasDayTrain));
    }

    /**
     * Must read values in exactly the order and with exactly the types that writeToParcel writes
     * them, because a missing or swapped read misaligns every later field. Fields are assigned
     * directly, so the conversions and flag updates in the setters are not repeated.
     */
    protected BookInfoItem(Parcel in) {
        id = in.readString();
        name = in.readString();
        phone = in.readString();
        author = in.readString();
        isbn = in.readString();
        image = in.readString();
        publishDate = in.readString();
        publisher = in.readString();
        segment = in.readString();
        grade = in.readString();
        subject = in.readString();
        version = in.readString();
        qrcode = in.readString();
        barcode = in.readString();
        hits = in.readInt();
        favTimes = in.readInt();
        introduce = in.readString();
        payMoney = in.readDouble();
        payMoneySale = in.readDouble();
        payMoneyIOS = in.readInt();
        payMoneyIOSSale = in.readInt();
        hasDay = in.readString();
        // Booleans travel as one byte each, and any non-zero byte reads back as true.
        isBuy = in.readByte() != 0;
        imageTrain = in.readString();
        hasDayTrain = in.readString();
        isBuyTrain = in.readByte() != 0;
        payMoneyTrain = in.readDouble();
        delFlag = in.readInt();
        selected = in.readByte() != 0;
        isRelease = in.readByte() != 0;
        isEnable = in.readByte() != 0;
        totalScore = in.readInt();
        reviewTimes = in.readInt();
        freeCount = in.readInt();
        funFreeCount = in.readInt();
        pageNumber = in.readInt();
        moduleStr = in.readString();
        aliasStr = in.readString();
        relationBookId = in.readString();
        wysBookId = in.readString();
        unitId = in.readString();
        fascicule = in.readString();
        fasciculeStr = in.readString();
        effectiveTime = in.readString();
        segmentStr = in.readString();
        gradeStr = in.readString();
        subjectStr = in.readString();
        versionStr = in.readString();
        // A list written as null by writeTypedList is read back as null, not as an empty list.
        bookModuleInfoList = in.createTypedArrayList(BookModelPermissionItem.CREATOR);
        mPictureBookList = in.createTypedArrayList(BookModelPermissionItem.CREATOR);
        indexBookModuleInfoList = in.createTypedArrayList(BookModelPermissionItem.CREATOR);
        bookColumnList = in.createTypedArrayList(BookColumnBean.CREATOR);
        // readParcelable returns null when a null object was written, so mBookStudyRecordVO and
        // myResourceItem stay null in the copy. A null myResourceItem then makes isBuy() false on
        // the copy.
        mBookStudyRecordVO = in.readParcelable(BookStudyRecordInfo.class.getClassLoader());
        // Overwrites the field's default empty list, and if null was written, listModel becomes
        // null.
        listModel = in.createTypedArrayList(BookModelItem.CREATOR);
        myResourceItem = in.readParcelable(MyResourceItem.class.getClassLoader());
        mHavNew = in.readString();
    }

    /**
     * Lets Android rebuild single BookInfoItem objects and arrays of them through the protected
     * constructor.
     */
    public static final Creator<BookInfoItem> CREATOR = new Creator<BookInfoItem>() {
        @Override
        public BookInfoItem createFromParcel(Parcel in) {
            return new BookInfoItem(in);
        }

        @Override
        public BookInfoItem[] newArray(int size) {
            return new BookInfoItem[size];
        }
    };

    /**
     * The write order here is the contract the Parcel constructor depends on, so a new field must
     * go in at the same position on both sides. flags is passed on to the nested Parcelable
     * writes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(author);
        dest.writeString(isbn);
        dest.writeString(image);
        dest.writeString(publishDate);
        dest.writeString(publisher);
        dest.writeString(segment);
        dest.writeString(grade);
        dest.writeString(subject);
        dest.writeString(version);
        dest.writeString(qrcode);
        dest.writeString(barcode);
        dest.writeInt(hits);
        dest.writeInt(favTimes);
        dest.writeString(introduce);
        dest.writeDouble(payMoney);
        dest.writeDouble(payMoneySale);
        dest.writeInt(payMoneyIOS);
        dest.writeInt(payMoneyIOSSale);
        dest.writeString(hasDay);
        // Each boolean becomes 1 or 0 so that the reader can test for non-zero.
        dest.writeByte((byte) (isBuy ? 1 : 0));
        dest.writeString(imageTrain);
        dest.writeString(hasDayTrain);
        dest.writeByte((byte) (isBuyTrain ? 1 : 0));
        dest.writeDouble(payMoneyTrain);
        dest.writeInt(delFlag);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeByte((byte) (isRelease ? 1 : 0));
        dest.writeByte((byte) (isEnable ? 1 : 0));
        dest.writeInt(totalScore);
        dest.writeInt(reviewTimes);
        dest.writeInt(freeCount);
        dest.writeInt(funFreeCount);
        dest.writeInt(pageNumber);
        dest.writeString(moduleStr);
        dest.writeString(aliasStr);
        dest.writeString(relationBookId);
        dest.writeString(wysBookId);
        dest.writeString(unitId);
        dest.writeString(fascicule);
        dest.writeString(fasciculeStr);
        dest.writeString(effectiveTime);
        dest.writeString(segmentStr);
        dest.writeString(gradeStr);
        dest.writeString(subjectStr);
        dest.writeString(versionStr);
        // writeTypedList also accepts a null list and writes a marker that the reader turns back
        // into null.
        dest.writeTypedList(bookModuleInfoList);
        dest.writeTypedList(mPictureBookList);
        dest.writeTypedList(indexBookModuleInfoList);
        dest.writeTypedList(bookColumnList);
        // Nested objects written with writeParcelable carry their class name in the parcel, which
        // is why the reader passes a class loader when reading them.
        dest.writeParcelable(mBookStudyRecordVO, flags);
        dest.writeTypedList(listModel);
        dest.writeParcelable(myResourceItem, flags);
        dest.writeString(mHavNew);
    }

    /**
     * Returning 0 reports no special contents, such as file descriptors, in the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isRelease() {
        return isRelease;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public int getFunFreeCount() {
        return funFreeCount;
    }

    public void setRelease(boolean release) {
        isRelease = release;
    }

    /**
     * Returns -2 on a fresh object unless setFreeCount has been called.
     */
    public int getFreeCount() {
        return freeCount;
    }

    public void setFreeCount(int freeCount) {
        this.freeCount = freeCount;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public void setFunFreeCount(int funFreeCount) {
        this.funFreeCount = funFreeCount;
    }

    public int getReviewTimes() {
        return reviewTimes;
    }

    public void setHavNew(String mHavNew) {
        this.mHavNew = mHavNew;
    }

    public String getHavNew() {
        return mHavNew;
    }

    public void setReviewTimes(int reviewTimes) {
        this.reviewTimes = reviewTimes;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAuthor() {
        return author;
    }

    public String getIsbn() {
        return isbn;
    }

    public String getImage() {
        return image;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getSegment() {
        return segment;
    }

    public String getGrade() {
        return grade;
    }

    public String getSubject() {
        return subject;
    }

    public String getVersion() {
        return version;
    }

    public String getQrcode() {
        return qrcode;
    }

    public String getBarcode() {
        return barcode;
    }

    public int getHits() {
        return hits;
    }

    public int getFavTimes() {
        return favTimes;
    }

    public String getIntroduce() {
        return introduce;
    }

    public double getPayMoney() {
        return payMoney;
    }

    public double getPayMoneySale() {
        return payMoneySale;
    }

    public String getHasDay() {
        return hasDay;
    }

    public String getImageTrain() {
        return imageTrain;
    }

    public String getHasDayTrain() {
        return hasDayTrain;
    }

    public double getPayMoneyTrain() {
        return payMoneyTrain;
    }

    public int getDelFlag() {
        return delFlag;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public void setSegment(String segment) {
        this.segment = segment;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public void setFavTimes(int favTimes) {
        this.favTimes = favTimes;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setPayMoney(double payMoney) {
        this.payMoney = payMoney;
    }

    public void setPayMoneySale(double payMoneySale) {
        this.payMoneySale = payMoneySale;
    }

    public int getPayMoneyIOS() {
        return payMoneyIOS;
    }

    public void setPayMoneyIOS(int payMoneyIOS) {
        this.payMoneyIOS = payMoneyIOS;
    }

    public int getPayMoneyIOSSale() {
        return payMoneyIOSSale;
    }

    public void setPayMoneyIOSSale(int payMoneyIOSSale) {
        this.payMoneyIOSSale = payMoneyIOSSale;
    }

    public void setPayMoneyTrain(double payMoneyTrain) {
        this.payMoneyTrain = payMoneyTrain;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public BookStudyRecordInfo getBookStudyRecordVO() {
        return mBookStudyRecordVO;
    }

    public void setBookStudyRecordVO(BookStudyRecordInfo mBookStudyRecordVO) {
        this.mBookStudyRecordVO = mBookStudyRecordVO;
    }

    public MyResourceItem getMyResourceItem() {
        return myResourceItem;
    }

    /**
     * Changing this also changes isBuy(): null means not bought, and anything else means bought.
     */
    public void setMyResourceItem(MyResourceItem myResourceItem) {
        this.myResourceItem = myResourceItem;
    }

    public String getModuleStr() {
        return moduleStr;
    }

    public void setModuleStr(String moduleStr) {
        this.moduleStr = moduleStr;
    }

    public String getAliasStr() {
        return aliasStr;
    }

    public void setAliasStr(String aliasStr) {
        this.aliasStr = aliasStr;
    }

    public String getRelationBookId() {
        return relationBookId;
    }

    public void setRelationBookId(String relationBookId) {
        this.relationBookId = relationBookId;
    }

    public String getWysBookId() {
        return wysBookId;
    }

    public void setWysBookId(String wysBookId) {
        this.wysBookId = wysBookId;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getFascicule() {
        return fascicule;
    }

    public void setFascicule(String fascicule) {
        this.fascicule = fascicule;
    }

    public String getFasciculeStr() {
        return fasciculeStr;
    }

    public void setFasciculeStr(String fasciculeStr) {
        this.fasciculeStr = fasciculeStr;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public String getSegmentStr() {
        return segmentStr;
    }

    public void setSegmentStr(String segmentStr) {
        this.segmentStr = segmentStr;
    }

    public String getGradeStr() {
        return gradeStr;
    }

    public void setGradeStr(String gradeStr) {
        this.gradeStr = gradeStr;
    }

    public String getSubjectStr() {
        return subjectStr;
    }

    public void setSubjectStr(String subjectStr) {
        this.subjectStr = subjectStr;
    }

    public String getVersionStr() {
        return versionStr;
    }

    public void setVersionStr(String versionStr) {
        this.versionStr = versionStr;
    }

    public List<BookModelPermissionItem> getPictureBookList() {
        return mPictureBookList;
    }

    public void setPictureBookList(List<BookModelPermissionItem> pictureBookList) {
        mPictureBookList = pictureBookList;
    }

    /**
     * Returns the field itself rather than a copy, so changes a caller makes show up in this
     * object and in later parcels.
     */
    public List<BookModelItem> getListModel() {
        return listModel;
    }

    /**
     * Replaces the default empty list. Passing null makes getListModel return null, and
     * writeToParcel then writes it as a null list.
     */
    public void setListModel(List<BookModelItem> listModel) {
        this.listModel = listModel;
    }

    public List<BookModelPermissionItem> getBookModuleInfoList() {
        return bookModuleInfoList;
    }

    public void setBookModuleInfoList(List<BookModelPermissionItem> bookModuleInfoList) {
        this.bookModuleInfoList = bookModuleInfoList;
    }

    public List<BookModelPermissionItem> getIndexBookModuleInfoList() {
        return indexBookModuleInfoList;
    }

    public void setIndexBookModuleInfoList(List<BookModelPermissionItem> indexBookModuleInfoList) {
        this.indexBookModuleInfoList = indexBookModuleInfoList;
    }

    public List<BookColumnBean> getBookColumnList() {
        return bookColumnList;
    }

    public void setBookColumnList(List<BookColumnBean> bookColumnList) {
        this.bookColumnList = bookColumnList;
    }
}
