/*
 * A Parcelable row model for the book lists: one class carries an int view type, a position, an id
 * and many optional payloads. Callers fill only the fields they need, mostly through setters that
 * return this, so calls can be chained. writeToParcel and the Parcel constructor must handle the
 * same fields in the same order, because a parcel holds values by position and not by name.
 * CREATOR rebuilds instances, including the nested mBookCategoryItems list, which is read with
 * this same CREATOR.
 */
package com.evrovo.yyb.main.book.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.evrovo.ad.model.bean.AdListBean;
import com.evrovo.framework.bean.NewTchHomeEnglishBean;
import com.evrovo.framework.bean.SemesterBean;
import com.evrovo.framework.bean.StudentTaskBean;
import com.evrovo.framework.bean.book.BookModelPermissionItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.yyb.expand.TchDevelopTeachingCourseBean;
import com.evrovo.yyb.main.book.HomeModelBean;
import com.evrovo.yyb.main.extracurricular.model.bean.ActivityItem;
import com.evrovo.yyb.main.find.model.bean.BannerItem;
import com.evrovo.yyb.main.model.ListTitleItem;
import com.evrovo.yyb.me.mission.bean.UserTaskDetailBean;
import com.evrovo.yyb.microclass.model.bean.MicroClassSeriesListItem;

import java.util.List;

public class BookCategoryItem implements Parcelable {

    /**
     * pos, id and itemViewType are the first three ints in the parcel. An item with pos 3, id 42
     * and type 2 writes 3, 42, 2, and the constructor reads them back in that order; swapping two
     * reads would put 42 into pos.
     */
    private int pos;
    private int id;
    private int itemViewType;

    /**
     * ItemType BANNER 滚动banner 列表
     */
    private List<AdListBean> listBanner;
    /**
     * Both flags go into the parcel as a single byte each, right after listBanner, and come back
     * true for any non-zero byte.
     */
    private boolean isShowDot;
    private boolean isShowNew;
    private List<BookModelPermissionItem> listBookModel;
    private List<BookModelPermissionItem> listClass;
    /**
     * LIST_TITLE 标题
     */
    private ListTitleItem listTitleItem;
    private MRecyclerTipsItem tipsItem;
    private BannerItem bannerItem;
    /**
     * pcImage, zybPercent and spanSize are plain ints, written together after bannerItem and read
     * back in the same order.
     */
    private int pcImage;
    private int zybPercent;
    private int spanSize;
    private BookModelPermissionItem modelItem;
    private MicroClassSeriesListItem mMicroClassSeriesListItem;
    private HomeModelBean.ObjEntity objEntity;
    private ActivityItem activityItem;
    private StudentTaskBean studentTaskBean;
    private TchDevelopTeachingCourseBean tchDevelopTeachingCourseBean;
    private List<UserTaskDetailBean> userTaskDetailBeans;
    private NewTchHomeEnglishBean.ExpandItem expandItem;
    private List<NewTchHomeEnglishBean.Teaching> teaching;
    private NewTchHomeEnglishBean.Expand expand;
    private SemesterBean.SemesterDataBean semesterDataBean;
    /**
     * hasNewMessage and hasNewMessageNum are left out when fastjson serializes this object, but
     * they are still written to and read from the parcel.
     */
    @JSONField(serialize = false)
    private boolean hasNewMessage;
    @JSONField(serialize = false)
    private int hasNewMessageNum;
    private List<HomeModelBean.ObjEntity> objList;
    private List<AdListBean> adInfoBeanList;
    /**
     * A list of this same type, so an item can nest other items; the parcel encodes it recursively
     * through CREATOR.
     */
    private List<BookCategoryItem> mBookCategoryItems;
    private List<BookModelPermissionItem> mBookModelPermissionItem;
    /**
     * Leaves every reference field null, every int 0 and every boolean false until a setter
     * assigns them.
     */
    public BookCategoryItem() {
    }

    /**
     * Returns 0 to report no special contents, such as file descriptors, in the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order here is the parcel format: every field added, removed or moved must be changed in the
     * same place in the Parcel constructor below, or every later value is read into the wrong
     * field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.pos);
        dest.writeInt(this.id);
        dest.writeInt(this.itemViewType);
        // A null list is written as a length of -1, and createTypedArrayList turns that back into
        // null, so null and empty lists both survive the round trip as they were.
        dest.writeTypedList(this.listBanner);
        // true is written as 1 and false as 0, for example isShowDot true gives byte 1, and 1 != 0
        // reads back as true.
        dest.writeByte(this.isShowDot ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShowNew ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.listBookModel);
        dest.writeTypedList(this.listClass);
        // writeParcelable records the concrete class name before the object's data, so a null
        // field is written as a null marker and reads back as null.
        dest.writeParcelable(this.listTitleItem, flags);
        dest.writeParcelable(this.tipsItem, flags);
        dest.writeParcelable(this.bannerItem, flags);
        dest.writeInt(this.pcImage);
        dest.writeInt(this.zybPercent);
        dest.writeInt(this.spanSize);
        dest.writeParcelable(this.modelItem, flags);
        dest.writeParcelable(this.mMicroClassSeriesListItem, flags);
        dest.writeParcelable(this.objEntity, flags);
        dest.writeParcelable(this.activityItem, flags);
        dest.writeParcelable(this.studentTaskBean, flags);
        dest.writeParcelable(this.tchDevelopTeachingCourseBean, flags);
        dest.writeTypedList(this.userTaskDetailBeans);
        dest.writeParcelable(this.expandItem, flags);
        dest.writeTypedList(this.teaching);
        dest.writeParcelable(this.expand, flags);
        dest.writeParcelable(this.semesterDataBean, flags);
        // These two are the fields fastjson skips; the parcel still keeps them, between
        // semesterDataBean and objList.
        dest.writeByte(this.hasNewMessage ? (byte) 1 : (byte) 0);
        dest.writeInt(this.hasNewMessageNum);
        dest.writeTypedList(this.objList);
        dest.writeTypedList(this.adInfoBeanList);
        // Writing the nested items calls writeToParcel on each child, so a deep tree of items
        // gives a matching deep parcel.
        dest.writeTypedList(this.mBookCategoryItems);
        dest.writeTypedList(this.mBookModelPermissionItem);
    }

    /**
     * Mirrors writeToParcel read for read; each read must match the type and position of the
     * matching write.
     */
    protected BookCategoryItem(Parcel in) {
        this.pos = in.readInt();
        this.id = in.readInt();
        this.itemViewType = in.readInt();
        // createTypedArrayList needs the element type's CREATOR, so each list element type has to
        // supply one.
        this.listBanner = in.createTypedArrayList(AdListBean.CREATOR);
        this.isShowDot = in.readByte() != 0;
        this.isShowNew = in.readByte() != 0;
        this.listBookModel = in.createTypedArrayList(BookModelPermissionItem.CREATOR);
        this.listClass = in.createTypedArrayList(BookModelPermissionItem.CREATOR);
        // Each readParcelable passes the class loader of the field's declared type so the recorded
        // class name can be resolved when the object is rebuilt.
        this.listTitleItem = in.readParcelable(ListTitleItem.class.getClassLoader());
        this.tipsItem = in.readParcelable(MRecyclerTipsItem.class.getClassLoader());
        this.bannerItem = in.readParcelable(BannerItem.class.getClassLoader());
        this.pcImage = in.readInt();
        this.zybPercent = in.readInt();
        this.spanSize = in.readInt();
        this.modelItem = in.readParcelable(BookModelPermissionItem.class.getClassLoader());
        this.mMicroClassSeriesListItem = in.readParcelable(MicroClassSeriesListItem.class.getClassLoader());
        this.objEntity = in.readParcelable(HomeModelBean.ObjEntity.class.getClassLoader());
        this.activityItem = in.readParcelable(ActivityItem.class.getClassLoader());
        this.studentTaskBean = in.readParcelable(StudentTaskBean.class.getClassLoader());
        this.tchDevelopTeachingCourseBean = in.readParcelable(TchDevelopTeachingCourseBean.class.getClassLoader());
        this.userTaskDetailBeans = in.createTypedArrayList(UserTaskDetailBean.CREATOR);
        this.expandItem = in.readParcelable(NewTchHomeEnglishBean.ExpandItem.class.getClassLoader());
        this.teaching = in.createTypedArrayList(NewTchHomeEnglishBean.Teaching.CREATOR);
        this.expand = in.readParcelable(NewTchHomeEnglishBean.Expand.class.getClassLoader());
        this.semesterDataBean = in.readParcelable(SemesterBean.SemesterDataBean.class.getClassLoader());
        // The byte is read back as true when it is non-zero, matching the 1/0 written for
        // hasNewMessage.
        this.hasNewMessage = in.readByte() != 0;
        this.hasNewMessageNum = in.readInt();
        this.objList = in.createTypedArrayList(HomeModelBean.ObjEntity.CREATOR);
        this.adInfoBeanList = in.createTypedArrayList(AdListBean.CREATOR);
        // Uses this class's own CREATOR, so each nested item runs this constructor again before
        // the last list is read.
        this.mBookCategoryItems = in.createTypedArrayList(BookCategoryItem.CREATOR);
        this.mBookModelPermissionItem = in.createTypedArrayList(BookModelPermissionItem.CREATOR);
    }

    public static final Parcelable.Creator<BookCategoryItem> CREATOR = new Parcelable.Creator<BookCategoryItem>() {
        @Override
        public BookCategoryItem createFromParcel(Parcel source) {
            return new BookCategoryItem(source);
        }

        @Override
        public BookCategoryItem[] newArray(int size) {
            return new BookCategoryItem[size];
        }
    };

    public ActivityItem getActivityItem() {
        return activityItem;
    }

    public List<AdListBean> getAdInfoBeanList() {
        return adInfoBeanList;
    }

    public BannerItem getBannerItem() {
        return bannerItem;
    }

    /**
     * Returns the same field as getmBookCategoryItems; both names read and write one list.
     */
    public List<BookCategoryItem> getBookCategoryItems() {
        return mBookCategoryItems;
    }

    /**
     * Same field as getmBookModelPermissionItem.
     */
    public List<BookModelPermissionItem> getBookModelPermissionItem() {
        return mBookModelPermissionItem;
    }

    public NewTchHomeEnglishBean.Expand getExpand() {
        return expand;
    }

    public NewTchHomeEnglishBean.ExpandItem getExpandItem() {
        return expandItem;
    }

    public int getHasNewMessageNum() {
        return hasNewMessageNum;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public List<AdListBean> getListBanner() {
        return listBanner;
    }

    public List<BookModelPermissionItem> getListBookModel() {
        return listBookModel;
    }

    public List<BookModelPermissionItem> getListClass() {
        return listClass;
    }

    public ListTitleItem getListTitleItem() {
        return listTitleItem;
    }

    /**
     * Same field as getmMicroClassSeriesListItem.
     */
    public MicroClassSeriesListItem getMicroClassSeriesListItem() {
        return mMicroClassSeriesListItem;
    }

    public BookModelPermissionItem getModelItem() {
        return modelItem;
    }

    public HomeModelBean.ObjEntity getObjEntity() {
        return objEntity;
    }

    public List<HomeModelBean.ObjEntity> getObjList() {
        return objList;
    }

    public int getPcImage() {
        return pcImage;
    }

    public int getId() {
        return id;
    }

    /**
     * Like most setters here it returns this, so calls can be chained, as in new
     * BookCategoryItem().setId(5).setPos(0).
     */
    public BookCategoryItem setId(int id) {
        this.id = id;
        return this;
    }

    public int getPos() {
        return pos;
    }

    public SemesterBean.SemesterDataBean getSemesterDataBean() {
        return semesterDataBean;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public StudentTaskBean getStudentTaskBean() {
        return studentTaskBean;
    }

    public TchDevelopTeachingCourseBean getTchDevelopTeachingCourseBean() {
        return tchDevelopTeachingCourseBean;
    }

    public List<NewTchHomeEnglishBean.Teaching> getTeaching() {
        return teaching;
    }

    public MRecyclerTipsItem getTipsItem() {
        return tipsItem;
    }

    public List<UserTaskDetailBean> getUserTaskDetailBeans() {
        return userTaskDetailBeans;
    }

    public int getZybPercent() {
        return zybPercent;
    }

    /**
     * Alias of getBookCategoryItems: same field, same result.
     */
    public List<BookCategoryItem> getmBookCategoryItems() {
        return mBookCategoryItems;
    }

    public List<BookModelPermissionItem> getmBookModelPermissionItem() {
        return mBookModelPermissionItem;
    }

    public MicroClassSeriesListItem getmMicroClassSeriesListItem() {
        return mMicroClassSeriesListItem;
    }

    public boolean isHasNewMessage() {
        return hasNewMessage;
    }

    public boolean isShowDot() {
        return isShowDot;
    }

    public boolean isShowNew() {
        return isShowNew;
    }

    public BookCategoryItem setActivityItem(ActivityItem activityItem) {
        this.activityItem = activityItem;
        return this;
    }

    public BookCategoryItem setAdInfoBeanList(List<AdListBean> adInfoBeanList) {
        this.adInfoBeanList = adInfoBeanList;
        return this;
    }

    public BookCategoryItem setBannerItem(BannerItem bannerItem) {
        this.bannerItem = bannerItem;
        return this;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through this
     * item.
     */
    public BookCategoryItem setBookCategoryItems(List<BookCategoryItem> bookCategoryItems) {
        mBookCategoryItems = bookCategoryItems;
        return this;
    }

    public BookCategoryItem setBookModelPermissionItem(List<BookModelPermissionItem> bookModelPermissionItem) {
        mBookModelPermissionItem = bookModelPermissionItem;
        return this;
    }

    public BookCategoryItem setExpand(NewTchHomeEnglishBean.Expand expand) {
        this.expand = expand;
        return this;
    }

    public BookCategoryItem setExpandItem(NewTchHomeEnglishBean.ExpandItem expandItem) {
        this.expandItem = expandItem;
        return this;
    }

    public BookCategoryItem setHasNewMessage(boolean hasNewMessage) {
        this.hasNewMessage = hasNewMessage;
        return this;
    }

    public BookCategoryItem setHasNewMessageNum(int hasNewMessageNum) {
        this.hasNewMessageNum = hasNewMessageNum;
        return this;
    }

    public BookCategoryItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public BookCategoryItem setListBanner(List<AdListBean> listBanner) {
        this.listBanner = listBanner;
        return this;
    }

    public BookCategoryItem setListBookModel(List<BookModelPermissionItem> listBookModel) {
        this.listBookModel = listBookModel;
        return this;
    }

    public BookCategoryItem setListClass(List<BookModelPermissionItem> listClass) {
        this.listClass = listClass;
        return this;
    }

    public BookCategoryItem setListTitleItem(ListTitleItem listTitleItem) {
        this.listTitleItem = listTitleItem;
        return this;
    }

    public BookCategoryItem setMicroClassSeriesListItem(MicroClassSeriesListItem microClassSeriesListItem) {
        mMicroClassSeriesListItem = microClassSeriesListItem;
        return this;
    }

    public BookCategoryItem setModelItem(BookModelPermissionItem modelItem) {
        this.modelItem = modelItem;
        return this;
    }

    public BookCategoryItem setObjEntity(HomeModelBean.ObjEntity objEntity) {
        this.objEntity = objEntity;
        return this;
    }

    public BookCategoryItem setObjList(List<HomeModelBean.ObjEntity> objList) {
        this.objList = objList;
        return this;
    }

    public BookCategoryItem setPcImage(int pcImage) {
        this.pcImage = pcImage;
        return this;
    }

    public BookCategoryItem setPos(int pos) {
        this.pos = pos;
        return this;
    }

    public BookCategoryItem setSemesterDataBean(SemesterBean.SemesterDataBean semesterDataBean) {
        this.semesterDataBean = semesterDataBean;
        return this;
    }

    /**
     * Returns void, unlike setShowNew, so it ends a setter chain instead of continuing it.
     */
    public void setShowDot(boolean showDot) {
        isShowDot = showDot;
    }

    public BookCategoryItem setShowNew(boolean showNew) {
        isShowNew = showNew;
        return this;
    }

    public BookCategoryItem setSpanSize(int spanSize) {
        this.spanSize = spanSize;
        return this;
    }

    public BookCategoryItem setStudentTaskBean(StudentTaskBean studentTaskBean) {
        this.studentTaskBean = studentTaskBean;
        return this;
    }

    public BookCategoryItem setTchDevelopTeachingCourseBean(TchDevelopTeachingCourseBean tchDevelopTeachingCourseBean) {
        this.tchDevelopTeachingCourseBean = tchDevelopTeachingCourseBean;
        return this;
    }

    public BookCategoryItem setTeaching(List<NewTchHomeEnglishBean.Teaching> teaching) {
        this.teaching = teaching;
        return this;
    }

    public BookCategoryItem setTipsItem(MRecyclerTipsItem tipsItem) {
        this.tipsItem = tipsItem;
        return this;
    }

    public BookCategoryItem setUserTaskDetailBeans(List<UserTaskDetailBean> userTaskDetailBeans) {
        this.userTaskDetailBeans = userTaskDetailBeans;
        return this;
    }

    public BookCategoryItem setZybPercent(int zybPercent) {
        this.zybPercent = zybPercent;
        return this;
    }

    /**
     * Assigns the same field as setBookCategoryItems but returns void, so it cannot be chained.
     */
    public void setmBookCategoryItems(List<BookCategoryItem> mBookCategoryItems) {
        this.mBookCategoryItems = mBookCategoryItems;
    }

    /**
     * Same field as setBookModelPermissionItem, with no chaining.
     */
    public void setmBookModelPermissionItem(List<BookModelPermissionItem> mBookModelPermissionItem) {
        this.mBookModelPermissionItem = mBookModelPermissionItem;
    }

    /**
     * Same field as setMicroClassSeriesListItem, with no chaining.
     */
    public void setmMicroClassSeriesListItem(MicroClassSeriesListItem mMicroClassSeriesListItem) {
        this.mMicroClassSeriesListItem = mMicroClassSeriesListItem;
    }
}
