/*
 * Carries one homework entry of the assign screen as a Parcelable. It holds the id, module id,
 * title, textbook module, submit settings, bound modules and display list, plus UI state such as
 * the unit map, icon and the expanded and checked flags. Most setters return this so an item can
 * be built in one chained expression, while setImageIcon and setmUnitMapListBean return nothing.
 * The parcel constructor reads fields in exactly the order writeToParcel writes them, so both must
 * change together.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.book.bean.ModuleItem;
import com.evrovo.book.bean.UnitMapListBean;
import com.evrovo.framework.bean.book.BookModelItem;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule.AssignModuleItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybSubmitItem;

import java.util.List;

public class KnHomeworkItem implements Parcelable {
    //作业ID
    private String id;
    //作业类型
    private String moduleId;
    //作业名称
    private String title;
    //教材模块实体
    private BookModelItem item;
    //作业设置的Bean
    private ZybSubmitItem zybSubmitItem;
    // 作业绑定的module列表
    private List<ModuleItem> moduleItemList;
    //条目类型，取值见KnHomeworkItemType
    private int itemType;
    //要展示出来的module数据
    private List<AssignModuleItem> list;

    //单元图模块bean
    private UnitMapListBean mUnitMapListBean;

    //图标
    private int imageIcon;
    //是否展开列表
    private boolean isExpansion;
    //是否是选中状态
    private boolean isChecked;

    /**
     * Leaves every field at its default: null references, zero ints and false flags, so an unset
     * itemType reads as LIST_ITEM.
     */
    public KnHomeworkItem() {
    }

    public KnHomeworkItem setId(String id) {
        this.id = id;
        return this;
    }

    public KnHomeworkItem setModuleId(String moduleId) {
        this.moduleId = moduleId;
        return this;
    }

    public KnHomeworkItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public KnHomeworkItem setItem(BookModelItem item) {
        this.item = item;
        return this;
    }

    public KnHomeworkItem setZybSubmitItem(ZybSubmitItem zybSubmitItem) {
        this.zybSubmitItem = zybSubmitItem;
        return this;
    }

    // 作业绑定的module列表
    public KnHomeworkItem setModuleItemList(List<ModuleItem> moduleItemList) {
        this.moduleItemList = moduleItemList;
        return this;
    }

    public KnHomeworkItem setItemType(int itemType) {
        this.itemType = itemType;
        return this;
    }

    // 单元图
    public KnHomeworkItem setUnitMapListBean(UnitMapListBean unitMapListBean) {
        mUnitMapListBean = unitMapListBean;
        return this;
    }

    public KnHomeworkItem setList(List<AssignModuleItem> list) {
        this.list = list;
        return this;
    }

    /**
     * Reads the twelve values in the order writeToParcel writes them. Typed lists are rebuilt
     * through each element type's CREATOR, and a list written as null comes back null. The two
     * booleans are read as bytes, where any non-zero byte means true.
     */
    protected KnHomeworkItem(Parcel in) {
        id = in.readString();
        moduleId = in.readString();
        title = in.readString();
        item = in.readParcelable(BookModelItem.class.getClassLoader());
        zybSubmitItem = in.readParcelable(ZybSubmitItem.class.getClassLoader());
        moduleItemList = in.createTypedArrayList(ModuleItem.CREATOR);
        itemType = in.readInt();
        list = in.createTypedArrayList(AssignModuleItem.CREATOR);
        mUnitMapListBean = in.readParcelable(UnitMapListBean.class.getClassLoader());
        imageIcon = in.readInt();
        isExpansion = in.readByte() != 0;
        isChecked = in.readByte() != 0;
    }

    /**
     * Required by the Parcelable contract; Android uses it to rebuild single items and arrays of
     * items from a parcel.
     */
    public static final Creator<KnHomeworkItem> CREATOR = new Creator<KnHomeworkItem>() {
        @Override
        public KnHomeworkItem createFromParcel(Parcel in) {
            return new KnHomeworkItem(in);
        }

        @Override
        public KnHomeworkItem[] newArray(int size) {
            return new KnHomeworkItem[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getTitle() {
        return title;
    }

    public BookModelItem getItem() {
        return item;
    }

    public ZybSubmitItem getZybSubmitItem() {
        return zybSubmitItem;
    }

    public List<ModuleItem> getModuleItemList() {
        return moduleItemList;
    }

    public int getItemType() {
        return itemType;
    }

    public List<AssignModuleItem> getList() {
        return list;
    }

    /**
     * Reads the same field as getmUnitMapListBean; both accessor pairs read and write
     * mUnitMapListBean.
     */
    public UnitMapListBean getUnitMapListBean() {
        return mUnitMapListBean;
    }

    public int getImageIcon() {
        return imageIcon;
    }

    public void setImageIcon(int imageIcon) {
        this.imageIcon = imageIcon;
    }

    public boolean isExpansion() {
        return isExpansion;
    }

    public KnHomeworkItem setExpansion(boolean expansion) {
        isExpansion = expansion;
        return this;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public KnHomeworkItem setChecked(boolean checked) {
        isChecked = checked;
        return this;
    }

    public UnitMapListBean getmUnitMapListBean() {
        return mUnitMapListBean;
    }

    /**
     * Non-chaining twin of setUnitMapListBean.
     */
    public void setmUnitMapListBean(UnitMapListBean mUnitMapListBean) {
        this.mUnitMapListBean = mUnitMapListBean;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(moduleId);
        dest.writeString(title);
        dest.writeParcelable(item, flags);
        dest.writeParcelable(zybSubmitItem, flags);
        dest.writeTypedList(moduleItemList);
        dest.writeInt(itemType);
        dest.writeTypedList(list);
        dest.writeParcelable(mUnitMapListBean, flags);
        dest.writeInt(imageIcon);
        dest.writeByte((byte) (isExpansion ? 1 : 0));
        dest.writeByte((byte) (isChecked ? 1 : 0));
    }
}
