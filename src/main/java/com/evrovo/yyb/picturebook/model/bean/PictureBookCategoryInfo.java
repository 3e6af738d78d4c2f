/*
 * Holds one picture-book category (id, parent id, name and subject) plus a client-side selection
 * flag, and passes it between components as a Parcelable. writeToParcel and the Parcel constructor
 * use the same field order, with the flag last as a single byte.
 */
package com.evrovo.yyb.picturebook.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PictureBookCategoryInfo implements Parcelable{
    /**
     * id : d683d54c1bab423a8a5cfd8785b51e49
     * pId : 0
     * name : 字母
     * subject : E
     */
    private String mId;
    private String mPId;
    private String mName;
    private String mSubject;
    /**
     * Selection state that is absent from the field list above; it is parceled as one byte.
     */
    private boolean isSelect;   
    
    /**
     * Leaves the string fields null and the flag false.
     */
    public PictureBookCategoryInfo(){}
    
    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getPId() {
        return mPId;
    }

    public void setPId(String pId) {
        mPId = pId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getSubject() {
        return mSubject;
    }

    public void setSubject(String subject) {
        mSubject = subject;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mPId);
        dest.writeString(mName);
        dest.writeString(mSubject);
        // Writes 1 when selected and 0 otherwise.
        dest.writeByte(isSelect ? (byte) 1 : (byte) 0);
    }
    
    protected PictureBookCategoryInfo(Parcel in) {
        mId = in.readString();
        mPId = in.readString();
        mName = in.readString();
        mSubject = in.readString();
        // Any non-zero byte reads as selected, so the 1 written by writeToParcel restores true.
        isSelect = in.readByte() != 0;
    }
    
    public static final Creator<PictureBookCategoryInfo> CREATOR = new Creator<PictureBookCategoryInfo>() {
        @Override
        public PictureBookCategoryInfo createFromParcel(Parcel in) {
            return new PictureBookCategoryInfo(in);
        }

        @Override
        public PictureBookCategoryInfo[] newArray(int size) {
            return new PictureBookCategoryInfo[size];
        }
    };

}
