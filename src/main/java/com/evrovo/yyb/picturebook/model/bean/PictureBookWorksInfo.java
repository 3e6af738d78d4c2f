/*
 * Holds one published work, with book names, author profile fields, score, like state, review
 * fields and a playback flag, and lets it pass through an Android Parcel. writeToParcel writes
 * seventeen values in this order: eight strings, a float, a byte, an int, a long, four strings and
 * a final byte. The Parcel constructor and readFromParcel read them in exactly that sequence.
 * PictureBookWorksDetailsInfo nests this type through writeParcelable, and PictureBookWorksResp
 * stores lists of it through writeTypedList. Both therefore rely on this same byte layout.
 */
package com.evrovo.yyb.picturebook.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PictureBookWorksInfo implements Parcelable {
    private String mId;
    private String mBookReadId;
    private String mBookReadName;
    private String mBookReadTranslateName;
    private String mImage1;
    private String mPuserId;
    private String mNickName;
    private String mPhoto;
    /**
     * Parceled with writeFloat, so the exact float value survives the round trip.
     */
    private float mAudioScore;
    /**
     * Parceled as a single byte, 1 or 0.
     */
    private boolean hasLike;
    private int mLikes;
    /**
     * Parceled with writeLong, so all 64 bits are kept.
     */
    private long mLastPublishDate;
    private String mReviewState;
    private String mReviewReason;
    private String mReviewUser;
    private String isVisibility;

    //是否在播放
    private boolean isPlaying;

    /**
     * Leaves strings null, numbers 0 and both booleans false.
     */
    public PictureBookWorksInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeString(this.mBookReadId);
        dest.writeString(this.mBookReadName);
        dest.writeString(this.mBookReadTranslateName);
        dest.writeString(this.mImage1);
        dest.writeString(this.mPuserId);
        dest.writeString(this.mNickName);
        dest.writeString(this.mPhoto);
        dest.writeFloat(this.mAudioScore);
        // true becomes 1 and false becomes 0. The readers treat any nonzero byte as true.
        dest.writeByte(this.hasLike ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mLikes);
        dest.writeLong(this.mLastPublishDate);
        dest.writeString(this.mReviewState);
        dest.writeString(this.mReviewReason);
        dest.writeString(this.mReviewUser);
        dest.writeString(this.isVisibility);
        // Last value written, so a new field added after it must be read after isPlaying in both
        // readers.
        dest.writeByte(this.isPlaying ? (byte) 1 : (byte) 0);
    }

    /**
     * Refills an existing instance in place and overwrites all seventeen fields, isPlaying
     * included. It mirrors the Parcel constructor and must change with it.
     */
    public void readFromParcel(Parcel source) {
        this.mId = source.readString();
        this.mBookReadId = source.readString();
        this.mBookReadName = source.readString();
        this.mBookReadTranslateName = source.readString();
        this.mImage1 = source.readString();
        this.mPuserId = source.readString();
        this.mNickName = source.readString();
        this.mPhoto = source.readString();
        this.mAudioScore = source.readFloat();
        this.hasLike = source.readByte() != 0;
        this.mLikes = source.readInt();
        this.mLastPublishDate = source.readLong();
        this.mReviewState = source.readString();
        this.mReviewReason = source.readString();
        this.mReviewUser = source.readString();
        this.isVisibility = source.readString();
        this.isPlaying = source.readByte() != 0;
    }

    /**
     * Also reached through CREATOR and, from PictureBookWorksResp, through createTypedArrayList
     * for each list element.
     */
    protected PictureBookWorksInfo(Parcel in) {
        this.mId = in.readString();
        this.mBookReadId = in.readString();
        this.mBookReadName = in.readString();
        this.mBookReadTranslateName = in.readString();
        this.mImage1 = in.readString();
        this.mPuserId = in.readString();
        this.mNickName = in.readString();
        this.mPhoto = in.readString();
        this.mAudioScore = in.readFloat();
        this.hasLike = in.readByte() != 0;
        this.mLikes = in.readInt();
        this.mLastPublishDate = in.readLong();
        this.mReviewState = in.readString();
        this.mReviewReason = in.readString();
        this.mReviewUser = in.readString();
        this.isVisibility = in.readString();
        this.isPlaying = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel and the enclosing classes look this field up by the name CREATOR, so the name and its
     * public static final form must not change.
     */
    public static final Creator<PictureBookWorksInfo> CREATOR = new Creator<PictureBookWorksInfo>() {
        @Override
        public PictureBookWorksInfo createFromParcel(Parcel source) {
            return new PictureBookWorksInfo(source);
        }

        @Override
        public PictureBookWorksInfo[] newArray(int size) {
            return new PictureBookWorksInfo[size];
        }
    };

    /**
     * The accessors below store and return values as given, with no checks on range, null or
     * consistency between fields.
     */
    public float getAudioScore() {
        return mAudioScore;
    }

    public String getBookReadId() {
        return mBookReadId;
    }

    public String getBookReadName() {
        return mBookReadName;
    }

    public String getBookReadTranslateName() {
        return mBookReadTranslateName;
    }

    public String getId() {
        return mId;
    }

    public String getImage1() {
        return mImage1;
    }

    public String getIsVisibility() {
        return isVisibility;
    }

    public long getLastPublishDate() {
        return mLastPublishDate;
    }

    public int getLikes() {
        return mLikes;
    }

    public String getNickName() {
        return mNickName;
    }

    public String getPhoto() {
        return mPhoto;
    }

    public String getPuserId() {
        return mPuserId;
    }

    public String getReviewReason() {
        return mReviewReason;
    }

    public String getReviewState() {
        return mReviewState;
    }

    public String getReviewUser() {
        return mReviewUser;
    }

    public boolean isHasLike() {
        return hasLike;
    }

    /**
     * Reflects only the local flag set through setPlaying or restored from a Parcel.
     */
    public boolean isPlaying() {
        return isPlaying;
    }

    public void setAudioScore(float audioScore) {
        mAudioScore = audioScore;
    }

    public void setBookReadId(String bookReadId) {
        mBookReadId = bookReadId;
    }

    public void setBookReadName(String bookReadName) {
        mBookReadName = bookReadName;
    }

    public void setBookReadTranslateName(String bookReadTranslateName) {
        mBookReadTranslateName = bookReadTranslateName;
    }

    public void setHasLike(boolean hasLike) {
        this.hasLike = hasLike;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setImage1(String image1) {
        mImage1 = image1;
    }

    public void setIsVisibility(String isVisibility) {
        this.isVisibility = isVisibility;
    }

    public void setLastPublishDate(long lastPublishDate) {
        mLastPublishDate = lastPublishDate;
    }

    /**
     * Accepts any int, including negatives.
     */
    public void setLikes(int likes) {
        mLikes = likes;
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    public void setPhoto(String photo) {
        mPhoto = photo;
    }

    /**
     * Changes only this field. Other instances in the same list keep their own flags.
     */
    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public void setPuserId(String puserId) {
        mPuserId = puserId;
    }

    public void setReviewReason(String reviewReason) {
        mReviewReason = reviewReason;
    }

    public void setReviewState(String reviewState) {
        mReviewState = reviewState;
    }

    public void setReviewUser(String reviewUser) {
        mReviewUser = reviewUser;
    }
}
