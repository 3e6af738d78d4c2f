/*
 * Describes one study module: its ids, display name, owning book and unit, a resource id, a free
 * count and type, an optional nested test volume, a completion degree, a remark, an unlock flag
 * and an answer id. All fields travel through a Parcel in a fixed order.
 * EnSyncStudySpecialResFragment fills in missing book and unit fields and sets the unlock flag on
 * each refresh. For modules whose single label is "kouyuxunlian", it also sets the answer id from
 * the first '@'-separated part of a progress remark.
 */
package com.evrovo.yyb.module.syncstudy.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class EnSyncStudyModuleInfo implements Parcelable {

    /**
     * mId and mModuleId are separate fields; the fragment gets a module's id through
     * EnSyncStudyPresenter.getModuleId rather than reading either getter.
     */
    private String mId;
    private String mModuleId;
    private String mName;
    private String mBookId;
    private String mBookUnitId;
    private String mBookUnitName;
    private String mResourceId;
    private int mFreeCount;
    /**
     * The fragment compares this case-insensitively with "kouyuxunlian" to decide whether to
     * attach an answer id.
     */
    private String mSingle;
    private int mSType;
    private EnSyncStudyTestVolumeDTOInfo mExtTestVolumeDTO;
    private String mCompDegree;
    /**
     * In a progress entry, this holds '@'-separated values whose first part becomes the answer id
     * of the matching module.
     */
    private String mRemark;
    /**
     * The fragment overwrites this on every refresh with the lock state passed in for the unit.
     */
    private boolean isUnLock;
    private String mAnswerId;

    public EnSyncStudyModuleInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeString(this.mModuleId);
        dest.writeString(this.mName);
        dest.writeString(this.mBookId);
        dest.writeString(this.mBookUnitId);
        dest.writeString(this.mBookUnitName);
        dest.writeString(this.mResourceId);
        dest.writeInt(this.mFreeCount);
        dest.writeString(this.mSingle);
        dest.writeInt(this.mSType);
        // The nested test volume is written with its class name, so it may be null, and the reader
        // needs a class loader that can find EnSyncStudyTestVolumeDTOInfo.
        dest.writeParcelable(this.mExtTestVolumeDTO, flags);
        dest.writeString(this.mCompDegree);
        dest.writeString(this.mRemark);
        // The flag is stored as one byte, 1 for true and 0 for false. The reader treats any
        // nonzero byte as true.
        dest.writeByte(this.isUnLock ? (byte) 1 : (byte) 0);
        dest.writeString(this.mAnswerId);
    }

    /**
     * Reads the fifteen fields in the same order writeToParcel wrote them. A field added to one
     * method must go at the same position in the other, or every later field is read from the
     * wrong bytes.
     */
    protected EnSyncStudyModuleInfo(Parcel in) {
        this.mId = in.readString();
        this.mModuleId = in.readString();
        this.mName = in.readString();
        this.mBookId = in.readString();
        this.mBookUnitId = in.readString();
        this.mBookUnitName = in.readString();
        this.mResourceId = in.readString();
        this.mFreeCount = in.readInt();
        this.mSingle = in.readString();
        this.mSType = in.readInt();
        // This class's loader lets the nested Parcelable's CREATOR be found by name. A null
        // written by writeToParcel reads back as null.
        this.mExtTestVolumeDTO = in.readParcelable(EnSyncStudyTestVolumeDTOInfo.class.getClassLoader());
        this.mCompDegree = in.readString();
        this.mRemark = in.readString();
        this.isUnLock = in.readByte() != 0;
        this.mAnswerId = in.readString();
    }

    public static final Creator<EnSyncStudyModuleInfo> CREATOR = new Creator<EnSyncStudyModuleInfo>() {
        @Override
        public EnSyncStudyModuleInfo createFromParcel(Parcel source) {
            return new EnSyncStudyModuleInfo(source);
        }

        @Override
        public EnSyncStudyModuleInfo[] newArray(int size) {
            return new EnSyncStudyModuleInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAnswerId() {
        return mAnswerId;
    }

    public String getBookId() {
        return mBookId;
    }

    public String getBookUnitId() {
        return mBookUnitId;
    }

    public String getBookUnitName() {
        return mBookUnitName;
    }

    public String getCompDegree() {
        return mCompDegree;
    }

    public EnSyncStudyTestVolumeDTOInfo getExtTestVolumeDTO() {
        return mExtTestVolumeDTO;
    }

    public int getFreeCount() {
        return mFreeCount;
    }

    public String getId() {
        return mId;
    }

    public String getModuleId() {
        return mModuleId;
    }

    public String getName() {
        return mName;
    }

    public String getRemark() {
        return mRemark;
    }

    public String getResourceId() {
        return mResourceId;
    }

    public int getSType() {
        return mSType;
    }

    public String getSingle() {
        return mSingle;
    }

    public boolean isUnLock() {
        return isUnLock;
    }

    public void setAnswerId(String answerId) {
        this.mAnswerId = answerId;
    }

    public void setBookId(String bookId) {
        this.mBookId = bookId;
    }

    public void setBookUnitId(String bookUnitId) {
        this.mBookUnitId = bookUnitId;
    }

    public void setBookUnitName(String bookUnitName) {
        this.mBookUnitName = bookUnitName;
    }

    public void setCompDegree(String compDegree) {
        this.mCompDegree = compDegree;
    }

    public void setExtTestVolumeDTO(EnSyncStudyTestVolumeDTOInfo extTestVolumeDTO) {
        this.mExtTestVolumeDTO = extTestVolumeDTO;
    }

    public void setFreeCount(int freeCount) {
        this.mFreeCount = freeCount;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public void setModuleId(String moduleId) {
        this.mModuleId = moduleId;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setRemark(String remark) {
        this.mRemark = remark;
    }

    public void setResourceId(String resourceId) {
        this.mResourceId = resourceId;
    }

    public void setSType(int sType) {
        this.mSType = sType;
    }

    public void setSingle(String single) {
        this.mSingle = single;
    }

    public void setUnLock(boolean unLock) {
        isUnLock = unLock;
    }
}
