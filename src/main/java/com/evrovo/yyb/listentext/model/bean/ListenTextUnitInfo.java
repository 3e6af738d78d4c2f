/*
 * Holds one unit from the unit-list request, including its free flag and nested chapter list.
 * toUnitInfoItemList and toUnitInfoItem turn units into UnitInfoItem rows. Each unit's chapters
 * become rows through ListenTextChapterInfo.toChapterInfoItemList. Parcelling writes fields in a
 * fixed order that both readers repeat, nesting ListenTextChapterInfo through its CREATOR.
 */
package com.evrovo.yyb.listentext.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.utils.TextTools;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.unitlist.ChapterInfoItem;
import com.evrovo.yyb.base.unitlist.UnitInfoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 听文章单元信息
 */
public class ListenTextUnitInfo implements Parcelable {
    private String mId;
    private String mUnitId;
    private String mUnitName;
    private int mCount;//章节数
    /**
     * Named without the m prefix. It is read by isFree() and written by setFree(), and it drives
     * the row's right icon.
     */
    private boolean isFree; // true 免费 false 收费
    private String mDownType;
    private List<ListenTextChapterInfo> mListenArticleList;

    /**
     * Returns null when TextTools.isEmpty reports the list empty. Null units are skipped while
     * positions keep the source index, so [u0, null, u2] gives rows at 0 and 2.
     */
    public static List<UnitInfoItem> toUnitInfoItemList(List<ListenTextUnitInfo> infoList) {
        if (TextTools.isEmpty(infoList)) {
            return null;
        }
        List<UnitInfoItem> list = new ArrayList<>();
        for (int i = 0; i < infoList.size(); i++) {
            UnitInfoItem unitInfoItem = toUnitInfoItem(infoList.get(i), i);
            if (unitInfoItem != null) {
                list.add(unitInfoItem);
            }
        }
        return list;
    }

    /**
     * Returns null for a null info. Rows always start collapsed.
     */
    public static UnitInfoItem toUnitInfoItem(ListenTextUnitInfo info, int position) {
        if (info == null) {
            return null;
        }
        UnitInfoItem item = new UnitInfoItem();
        item.setId(info.getId());
        item.setLeftIconResId(R.drawable.newlisten_icon);
        item.setName(info.getUnitName());
        // A free unit shows the right arrow icon. Otherwise the clock icon is shown.
        item.setRightIconResId(info.isFree() ? R.drawable.newlisten_icon_right : R.drawable.newlisten_clock);
        item.setFree(info.isFree());
        item.setExpanded(false);
        item.setPosition(position);
        item.setItemViewType(3);
        // A unit with no chapters is returned here without setChapterInfoList being called.
        if (TextTools.isEmpty(info.getListenArticleList())) {
            return item;
        }
        // The chapters receive this unit's getId(), not mUnitId, as their unit id. With id "u1"
        // and unitId "7", every chapter gets unit id "u1". This call also writes the unit id and
        // name into each chapter bean.
        List<ChapterInfoItem> chapterInfoItemList = ListenTextChapterInfo.toChapterInfoItemList(
                info.getId(), info.getUnitName(), info.getListenArticleList());
        item.setChapterInfoList(chapterInfoItemList);
        return item;
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        mCount = count;
    }

    public String getDownType() {
        return mDownType;
    }

    public void setDownType(String downType) {
        mDownType = downType;
    }

    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public List<ListenTextChapterInfo> getListenArticleList() {
        return mListenArticleList;
    }

    public void setListenArticleList(List<ListenTextChapterInfo> listenArticleList) {
        mListenArticleList = listenArticleList;
    }

    public String getUnitId() {
        return mUnitId;
    }

    public void setUnitId(String unitId) {
        mUnitId = unitId;
    }

    public String getUnitName() {
        return mUnitName;
    }

    public void setUnitName(String unitName) {
        mUnitName = unitName;
    }

    public ListenTextUnitInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order written: id, unit id, unit name, count, down type, chapter list, then the free flag.
     * Both readers must follow it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeString(this.mUnitId);
        dest.writeString(this.mUnitName);
        dest.writeInt(this.mCount);
        dest.writeString(this.mDownType);
        dest.writeTypedList(this.mListenArticleList);
        // The boolean is stored as byte 1 or 0 and read back as != 0.
        dest.writeByte(isFree ? (byte) 1 : (byte) 0);
    }

    public void readFromParcel(Parcel source) {
        this.mId = source.readString();
        this.mUnitId = source.readString();
        this.mUnitName = source.readString();
        this.mCount = source.readInt();
        this.mDownType = source.readString();
        // Chapter beans are rebuilt through ListenTextChapterInfo.CREATOR, so that class's parcel
        // order applies inside this list.
        this.mListenArticleList = source.createTypedArrayList(ListenTextChapterInfo.CREATOR);
        this.isFree = source.readByte() != 0;
    }

    protected ListenTextUnitInfo(Parcel in) {
        this.mId = in.readString();
        this.mUnitId = in.readString();
        this.mUnitName = in.readString();
        this.mCount = in.readInt();
        this.mDownType = in.readString();
        this.mListenArticleList = in.createTypedArrayList(ListenTextChapterInfo.CREATOR);
        this.isFree = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ListenTextUnitInfo> CREATOR = new Parcelable.Creator<ListenTextUnitInfo>() {
        @Override
        public ListenTextUnitInfo createFromParcel(Parcel source) {
            return new ListenTextUnitInfo(source);
        }

        @Override
        public ListenTextUnitInfo[] newArray(int size) {
            return new ListenTextUnitInfo[size];
        }
    };
}
