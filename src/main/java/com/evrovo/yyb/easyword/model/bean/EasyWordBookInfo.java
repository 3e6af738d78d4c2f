/*
 * Holds one word book's identity, name, version, grade, volume, subject, free count and two flags,
 * and carries them between Android components as a Parcelable. The four-argument constructor
 * derives the volume from the book name, and all other values come through setters or a Parcel.
 * writeToParcel, the Parcel constructor and readFromParcel all use one field order, so a change to
 * any of them must be made in all three.
 */
package com.evrovo.yyb.easyword.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/** 单词书信息 */
public class EasyWordBookInfo implements Parcelable {
    /**
     * Parcel calls createFromParcel to rebuild a book through the protected Parcel constructor,
     * and calls newArray to size typed arrays.
     */
    public static final Parcelable.Creator<EasyWordBookInfo> CREATOR = new Parcelable.Creator<EasyWordBookInfo>() {

        @Override
        public EasyWordBookInfo createFromParcel(Parcel source) {
            return new EasyWordBookInfo(source);
        }

        @Override
        public EasyWordBookInfo[] newArray(int size) {
            return new EasyWordBookInfo[size];
        }
    };
    private String mBookId;
    private String mBookName;
    private String mBookVersion;
    private String mGrade;
    private String mFascicule;
    /**
     * Both public constructors leave this as "english", but the Parcel constructor and
     * readFromParcel replace it with whatever was written, null included.
     */
    private String mSubject = "english";
    private int mFreeCount;
    private boolean isShowWordPicture;
    private boolean isBookBuy;

    public EasyWordBookInfo() {
    }

    public EasyWordBookInfo(String bookId, String bookName, String bookVersion, String grade) {
        this.mBookId = bookId;
        this.mBookName = bookName;
        this.mBookVersion = bookVersion;
        this.mGrade = grade;

        // "七年级上册" gives "up" and "七年级下册" gives "down". A null or empty name also gives "down",
        // because only a name ending in 上册 yields "up".
        mFascicule = !TextUtils.isEmpty(mBookName) && mBookName.endsWith("上册") ? "up" : "down";
    }

    /**
     * Reads in the exact order writeToParcel writes. If one read is moved, every later field takes
     * the wrong value.
     */
    protected EasyWordBookInfo(Parcel in) {
        this.mBookId = in.readString();
        this.mBookName = in.readString();
        this.mBookVersion = in.readString();
        this.mGrade = in.readString();
        this.mFascicule = in.readString();
        this.mSubject = in.readString();
        this.mFreeCount = in.readInt();
        // Each boolean travels as a single byte, 1 or 0, and any nonzero byte reads back as true.
        this.isShowWordPicture = in.readByte() != 0;
        this.isBookBuy = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mBookId);
        dest.writeString(this.mBookName);
        dest.writeString(this.mBookVersion);
        dest.writeString(this.mGrade);
        dest.writeString(this.mFascicule);
        dest.writeString(this.mSubject);
        dest.writeInt(this.mFreeCount);
        dest.writeByte(this.isShowWordPicture ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isBookBuy ? (byte) 1 : (byte) 0);
    }

    /**
     * Does the same reads as the Parcel constructor but fills an instance that already exists. It
     * is not part of the Parcelable interface, so the CREATOR never calls it.
     */
    public void readFromParcel(Parcel source) {
        this.mBookId = source.readString();
        this.mBookName = source.readString();
        this.mBookVersion = source.readString();
        this.mGrade = source.readString();
        this.mFascicule = source.readString();
        this.mSubject = source.readString();
        this.mFreeCount = source.readInt();
        this.isShowWordPicture = source.readByte() != 0;
        this.isBookBuy = source.readByte() != 0;
    }

    public String getBookId() {
        return mBookId;
    }

    public String getBookName() {
        return mBookName;
    }

    public String getBookVersion() {
        return mBookVersion;
    }

    public String getFascicule() {
        return mFascicule;
    }

    public int getFreeCount() {
        return mFreeCount;
    }

    public String getGrade() {
        return mGrade;
    }

    public String getSubject() {
        return mSubject;
    }

    public boolean isBookBuy() {
        return isBookBuy;
    }

    public boolean isShowWordPicture() {
        return isShowWordPicture;
    }

    public void setBookBuy(boolean bookBuy) {
        isBookBuy = bookBuy;
    }

    public void setBookId(String bookId) {
        mBookId = bookId;
    }

    public void setBookName(String bookName) {
        mBookName = bookName;
    }

    public void setBookVersion(String bookVersion) {
        mBookVersion = bookVersion;
    }

    /**
     * Replaces the volume derived in the constructor. setBookName does not recompute it, so a
     * renamed book keeps its old volume.
     */
    public void setFascicule(String fascicule) {
        mFascicule = fascicule;
    }

    public void setFreeCount(int freeCount) {
        mFreeCount = freeCount;
    }

    public void setGrade(String grade) {
        mGrade = grade;
    }

    public void setShowWordPicture(boolean showWordPicture) {
        isShowWordPicture = showWordPicture;
    }

    public void setSubject(String subject) {
        mSubject = subject;
    }

}
