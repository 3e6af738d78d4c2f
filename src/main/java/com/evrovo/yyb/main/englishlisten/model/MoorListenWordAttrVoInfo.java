/*
 * Holds one word's attribute entry (a record id, the word id, an attribute code and its list of
 * meanings) and moves it across components as a Parcelable. Three strings are written first and
 * the meanings list last, and the Parcel constructor reads them back in that order.
 */
package com.evrovo.yyb.main.englishlisten.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 单词属性
 */
public class MoorListenWordAttrVoInfo implements Parcelable{

    /**
     * id	string
     * 教材目录数据库标识
     *
     * wordId	string
     * 单词ID
     *
     * attribute	string
     * 词性代号
     *
     * meaningsList	array
     * 词义 WordAttrVoMeaningVO
     */

    private String mId;
    private String mWordId;
    private String mAttribute;
    /**
     * Each meaning is flattened through MoorListenAttrVoMeaningInfo's own writeToParcel and
     * CREATOR.
     */
    private List<MoorListenAttrVoMeaningInfo> mMeaningsList;


    /**
     * If the sender had a null meanings list, createTypedArrayList returns null here, so callers
     * must not assume a non-null list after a round trip.
     */
    protected MoorListenWordAttrVoInfo(Parcel in) {
        mId = in.readString();
        mWordId = in.readString();
        mAttribute = in.readString();
        mMeaningsList = in.createTypedArrayList(MoorListenAttrVoMeaningInfo.CREATOR);
    }

    public static final Creator<MoorListenWordAttrVoInfo> CREATOR = new Creator<MoorListenWordAttrVoInfo>() {
        @Override
        public MoorListenWordAttrVoInfo createFromParcel(Parcel in) {
            return new MoorListenWordAttrVoInfo(in);
        }

        @Override
        public MoorListenWordAttrVoInfo[] newArray(int size) {
            return new MoorListenWordAttrVoInfo[size];
        }
    };

    public String getAttribute() {
        return mAttribute;
    }

    public String getId() {
        return mId;
    }

    public List<MoorListenAttrVoMeaningInfo> getMeaningsList() {
        return mMeaningsList;
    }

    public String getWordId() {
        return mWordId;
    }

    public void setAttribute(String attribute) {
        this.mAttribute = attribute;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public void setMeaningsList(List<MoorListenAttrVoMeaningInfo> meaningsList) {
        this.mMeaningsList = meaningsList;
    }

    public void setWordId(String wordId) {
        this.mWordId = wordId;
    }

    /**
     * Leaves every field null for setters to fill; writeTypedList also accepts a null list.
     */
    public MoorListenWordAttrVoInfo() {
        super();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mWordId);
        dest.writeString(mAttribute);
        dest.writeTypedList(mMeaningsList);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
