/*
 * Parcelable row model that carries an id, a view type, a title, paging numbers and at most one
 * question object and one option object. Its setters return this, so a row is built in one chained
 * expression. Parcelling writes and reads seven values in one fixed order: the int and String
 * fields first, then the two nested parcelables. Nothing here checks that pageIndex stays below
 * totalPage, or that itemViewType matches whichever of questionItem or optionItem is filled.
 */
package com.evrovo.yyb.main.holidayhomework.zzy.kw.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.yyb.main.holidayhomework.bean.KwQuestionItem;
import com.evrovo.yyb.main.holidayhomework.bean.KwQuestionOptionItem;

public class ZzyKwItem implements Parcelable {

    private int id;
    private int itemViewType;
    private String title;
    private int totalPage;
    private int pageIndex;
    private KwQuestionItem questionItem;
    private KwQuestionOptionItem optionItem;


    public ZzyKwItem() {
    }


    /**
     * Reads in exactly the order writeToParcel writes: id, itemViewType, title, totalPage,
     * pageIndex, questionItem, optionItem. A change to either side shifts every later read. Each
     * nested read gets its own type's class loader so readParcelable can find that class's
     * CREATOR.
     */
    protected ZzyKwItem(Parcel in) {
        id = in.readInt();
        itemViewType = in.readInt();
        title = in.readString();
        totalPage = in.readInt();
        pageIndex = in.readInt();
        questionItem = in.readParcelable(KwQuestionItem.class.getClassLoader());
        optionItem = in.readParcelable(KwQuestionOptionItem.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(itemViewType);
        dest.writeString(title);
        dest.writeInt(totalPage);
        dest.writeInt(pageIndex);
        // Either nested object may be null; writeParcelable records the null and readParcelable
        // hands null back, so a row holding only a question round-trips with optionItem still
        // null.
        dest.writeParcelable(questionItem, flags);
        dest.writeParcelable(optionItem, flags);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this public static field by the name CREATOR when it unparcels the class,
     * so it must not be renamed.
     */
    public static final Creator<ZzyKwItem> CREATOR = new Creator<ZzyKwItem>() {
        @Override
        public ZzyKwItem createFromParcel(Parcel in) {
            return new ZzyKwItem(in);
        }

        @Override
        public ZzyKwItem[] newArray(int size) {
            return new ZzyKwItem[size];
        }
    };

    public int getId() {
        return id;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public KwQuestionOptionItem getOptionItem() {
        return optionItem;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public KwQuestionItem getQuestionItem() {
        return questionItem;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalPage() {
        return totalPage;
    }

    /**
     * Each setter returns this for chaining, as in new
     * ZzyKwItem().setId(1).setItemViewType(2).setOptionItem(o).
     */
    public ZzyKwItem setId(int id) {
        this.id = id;
        return this;
    }

    public ZzyKwItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public ZzyKwItem setOptionItem(KwQuestionOptionItem optionItem) {
        this.optionItem = optionItem;
        return this;
    }

    public ZzyKwItem setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    public ZzyKwItem setQuestionItem(KwQuestionItem questionItem) {
        this.questionItem = questionItem;
        return this;
    }

    public ZzyKwItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public ZzyKwItem setTotalPage(int totalPage) {
        this.totalPage = totalPage;
        return this;
    }
}
