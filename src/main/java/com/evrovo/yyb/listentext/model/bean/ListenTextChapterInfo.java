/*
 * Holds one chapter (article) as parsed from the server: title, audio file, counts and its
 * paragraph list. It also carries the owning unit's id and name, which toChapterInfoItem stamps
 * in. The static converters turn a chapter list into ChapterInfoItem rows for a unit/chapter list,
 * and each row keeps a reference to this bean. writeToParcel, readFromParcel and the Parcel
 * constructor must read and write fields in the same order.
 */
package com.evrovo.yyb.listentext.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.utils.TextTools;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.unitlist.ChapterInfoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 同步阅读章节信息
 */
public class ListenTextChapterInfo implements Parcelable {
    /**
     * Written by both setId and setListenArticleId, so either name fills the same id.
     */
    private String mId;
    private String mTitle;
    private String mMp3File;
    private int mSort;
    /**
     * A String, unlike the int start/end times held by each paragraph.
     */
    private String mAudioTimes;
    private int mPlayCount;
    private int mWordNum;
    private int mQuestionNum;
    private List<ListenTextChapterParagraphInfo> mListenArticleDetailList;

    /**
     * Filled by toChapterInfoItem from the unit being converted, so it is set on beans that went
     * through that conversion.
     */
    private String mUnitId;//单元id
    private String mUnitName;//单元名称

    /**
     * Returns null, not an empty list, when TextTools.isEmpty reports the input empty. Null
     * entries are skipped, but positions keep the source index: [a, null, b] yields rows at
     * positions 0 and 2.
     */
    public static List<ChapterInfoItem> toChapterInfoItemList(String unitId, String unitName,
                                                               List<ListenTextChapterInfo> infoList) {
        if (TextTools.isEmpty(infoList)) {
            return null;
        }
        List<ChapterInfoItem> list = new ArrayList<>();
        for (int i = 0; i < infoList.size(); i++) {
            ChapterInfoItem chapterInfoItem = toChapterInfoItem(unitId, unitName, infoList.get(i), i);
            if (chapterInfoItem != null) {
                list.add(chapterInfoItem);
            }
        }
        return list;
    }

    /**
     * Returns null for a null info. It mutates the passed bean by setting its unit id and name, so
     * the caller's list objects change too.
     */
    public static ChapterInfoItem toChapterInfoItem(String unitId, String unitName,
                                                     ListenTextChapterInfo info, int position) {
        if (info == null) {
            return null;
        }
        info.setUnitId(unitId);
        info.setUnitName(unitName);

        ChapterInfoItem item = new ChapterInfoItem();
        item.setId(info.getId());
        item.setName(info.getTitle());
        item.setLeftIconResId(R.drawable.circle_gray_shape);
        item.setLeftIconWidth(10);
        item.setRightIconResId(R.drawable.newlisten_icon_right);
        item.setPosition(position);
        // The row holds this same bean, not a copy, so later edits through either side are shared.
        item.setChapterInfoObj(info);
        return item;
    }

    public String getAudioTimes() {
        return mAudioTimes;
    }

    public void setAudioTimes(String audioTimes) {
        mAudioTimes = audioTimes;
    }

    public String getId() {
        return mId;
    }

    public void setListenArticleId(String id) {
        this.mId = id;
    }

    public void setId(String id) {
        mId = id;
    }

    public List<ListenTextChapterParagraphInfo> getListenArticleDetailList() {
        return mListenArticleDetailList;
    }

    public void setListenArticleDetailList(List<ListenTextChapterParagraphInfo> listenArticleDetailList) {
        mListenArticleDetailList = listenArticleDetailList;
    }

    public String getMp3File() {
        return mMp3File;
    }

    public void setMp3File(String mp3File) {
        mMp3File = mp3File;
    }

    public int getPlayCount() {
        return mPlayCount;
    }

    public void setPlayCount(int playCount) {
        mPlayCount = playCount;
    }

    public int getQuestionNum() {
        return mQuestionNum;
    }

    public void setQuestionNum(int questionNum) {
        mQuestionNum = questionNum;
    }

    public int getSort() {
        return mSort;
    }

    public void setSort(int sort) {
        mSort = sort;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public int getWordNum() {
        return mWordNum;
    }

    public void setWordNum(int wordNum) {
        mWordNum = wordNum;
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

    public ListenTextChapterInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order written: id, title, mp3, audio times, four ints, paragraph list, unit id, unit name.
     * This differs from the field declaration order, and both readers below must match it exactly
     * or every later field is misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeString(this.mTitle);
        dest.writeString(this.mMp3File);
        dest.writeString(this.mAudioTimes);
        dest.writeInt(this.mSort);
        dest.writeInt(this.mPlayCount);
        dest.writeInt(this.mWordNum);
        dest.writeInt(this.mQuestionNum);
        dest.writeTypedList(this.mListenArticleDetailList);
        dest.writeString(this.mUnitId);
        dest.writeString(this.mUnitName);
    }

    /**
     * Refills an existing instance from a parcel in the same order as the Parcel constructor.
     */
    public void readFromParcel(Parcel source) {
        this.mId = source.readString();
        this.mTitle = source.readString();
        this.mMp3File = source.readString();
        this.mAudioTimes = source.readString();
        this.mSort = source.readInt();
        this.mPlayCount = source.readInt();
        this.mWordNum = source.readInt();
        this.mQuestionNum = source.readInt();
        // createTypedArrayList gives back null when writeTypedList wrote a null list, so a missing
        // paragraph list survives parcelling as null.
        this.mListenArticleDetailList = source.createTypedArrayList(ListenTextChapterParagraphInfo.CREATOR);
        this.mUnitId = source.readString();
        this.mUnitName = source.readString();
    }

    protected ListenTextChapterInfo(Parcel in) {
        this.mId = in.readString();
        this.mTitle = in.readString();
        this.mMp3File = in.readString();
        this.mAudioTimes = in.readString();
        this.mSort = in.readInt();
        this.mPlayCount = in.readInt();
        this.mWordNum = in.readInt();
        this.mQuestionNum = in.readInt();
        this.mListenArticleDetailList = in.createTypedArrayList(ListenTextChapterParagraphInfo.CREATOR);
        this.mUnitId = in.readString();
        this.mUnitName = in.readString();
    }

    /**
     * Also used by ListenTextUnitInfo to rebuild its nested chapter list.
     */
    public static final Parcelable.Creator<ListenTextChapterInfo> CREATOR = new Parcelable.Creator<ListenTextChapterInfo>() {
        @Override
        public ListenTextChapterInfo createFromParcel(Parcel source) {
            return new ListenTextChapterInfo(source);
        }

        @Override
        public ListenTextChapterInfo[] newArray(int size) {
            return new ListenTextChapterInfo[size];
        }
    };
}
