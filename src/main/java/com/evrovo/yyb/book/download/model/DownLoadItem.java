/*
 * Extends the base download record with display fields and carries them through a Parcel. Writing
 * and reading each handle the base class's fields first, then this class's own fields in one fixed
 * order. Items sort by name.
 */
package com.evrovo.yyb.book.download.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.yyb.AudioPathResolver;

public class DownLoadItem extends DownLoadPubItem implements Parcelable, Comparable<DownLoadItem>{

    private String name;
    private String unitName;
    private String fileType;
    private String coverImage;
    private boolean isHscreen;
    private String removeId;
    /**
     * Starts as an empty string, while removeId starts null because neither its declaration nor
     * the constructor sets it.
     */
    private String rightRate="";

    public String getRemoveId() {
        return removeId;
    }

    public void setRemoveId(String removeId) {
        this.removeId = removeId;
    }

    public String getRightRate() {
        return rightRate;
    }

    public void setRightRate(String rightRate) {
        this.rightRate = rightRate;
    }

    /**
     * Sets every display string except removeId to "", so getName and compareTo work on a freshly
     * built item.
     */
    public DownLoadItem(){
        name="";
        fileType="";
        coverImage="";
        isHscreen=false;
        unitName="";
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        // Null or empty input is ignored, so the previous value ("" by default) stays. Otherwise
        // the stored value is the resolved path, not the argument as given.
        if(!TextUtils.isEmpty(coverImage)){
            this.coverImage = AudioPathResolver.resolveCoverPath(coverImage);
        }

    }

    public boolean isHscreen() {
        return isHscreen;
    }

    public void setHscreen(boolean hscreen) {
        isHscreen = hscreen;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Base fields go first. The seven fields below must be written in exactly the order the
        // Parcel constructor reads them, or each later value lands in the wrong field.
        super.writeToParcel(parcel,i);
        parcel.writeString(name);
        parcel.writeString(fileType);
        parcel.writeString(coverImage);
        parcel.writeByte(isHscreen ? (byte) 0x01 : (byte) 0x00);
        parcel.writeString(unitName);
        parcel.writeString(rightRate);
        parcel.writeString(removeId);

    }

    protected DownLoadItem(Parcel in) {
        super(in);
        name = in.readString();
        fileType = in.readString();
        coverImage = in.readString();
        // Any nonzero byte reads back as true, matching the 1 or 0 byte written for isHscreen.
        isHscreen = in.readByte() != 0x00;
        unitName = in.readString();
        rightRate=in.readString();
        removeId=in.readString();
    }


    public static final Creator<DownLoadItem> CREATOR = new Creator<DownLoadItem>() {
        @Override
        public DownLoadItem createFromParcel(Parcel in) {
            return new DownLoadItem(in);
        }

        @Override
        public DownLoadItem[] newArray(int size) {
            return new DownLoadItem[size];
        }
    };


    @Override
    public int compareTo(DownLoadItem another) {
        // Plain String ordering by name, which is case-sensitive. Equal names compare as 0
        // whatever the other fields hold.
        return this.getName().compareTo(another.getName());
    }
}
