/*
 * Carries one ticket record: identifiers for the ticket, user, book and a related entity, a name
 * and type, use and overdue flags kept as strings, a use time as a long, and end and overdue dates
 * as strings. It is a plain holder filled through setters and moved between Android components as
 * a Parcelable, with writeToParcel and the Parcel constructor copying all eleven fields in the
 * same order.
 */
package com.evrovo.book.clickread.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ClickReadTicketInfo implements Parcelable {
    private String mId;
    private String mName;
    private String mType;
    private String mUserId;
    /**
     * The flag and date fields are strings, not booleans or date types, so any parsing or
     * comparison is left to callers.
     */
    private String mUseFlag;
    /**
     * The only non-string field; it is parcelled with writeLong and readLong at the sixth
     * position.
     */
    private long mUseTime;
    private String mOverdueFlag;
    private String mEndDate;
    private String mOverdue_date;
    private String mBookName;
    private String mRelationId;


    public ClickReadTicketInfo() {
    }

    public String getBookName() {
        return mBookName;
    }

    public void setBookName(String bookName) {
        mBookName = bookName;
    }

    public String getEndDate() {
        return mEndDate;
    }

    public void setEndDate(String endDate) {
        mEndDate = endDate;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getOverdueFlag() {
        return mOverdueFlag;
    }

    public void setOverdueFlag(String overdueFlag) {
        mOverdueFlag = overdueFlag;
    }

    public String getOverdue_date() {
        return mOverdue_date;
    }

    public void setOverdue_date(String overdue_date) {
        mOverdue_date = overdue_date;
    }

    public String getRelationId() {
        return mRelationId;
    }

    public void setRelationId(String relationId) {
        mRelationId = relationId;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getUseFlag() {
        return mUseFlag;
    }

    public void setUseFlag(String useFlag) {
        mUseFlag = useFlag;
    }

    public long getUseTime() {
        return mUseTime;
    }

    public void setUseTime(long useTime) {
        mUseTime = useTime;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the constructor field for field;
        // inserting a field on only one side would make each later read pick up the wrong value.
        dest.writeString(this.mId);
        dest.writeString(this.mName);
        dest.writeString(this.mType);
        dest.writeString(this.mUserId);
        dest.writeString(this.mUseFlag);
        dest.writeLong(this.mUseTime);
        dest.writeString(this.mOverdueFlag);
        dest.writeString(this.mEndDate);
        dest.writeString(this.mOverdue_date);
        dest.writeString(this.mBookName);
        dest.writeString(this.mRelationId);
    }

    protected ClickReadTicketInfo(Parcel in) {
        this.mId = in.readString();
        this.mName = in.readString();
        this.mType = in.readString();
        this.mUserId = in.readString();
        this.mUseFlag = in.readString();
        this.mUseTime = in.readLong();
        this.mOverdueFlag = in.readString();
        this.mEndDate = in.readString();
        this.mOverdue_date = in.readString();
        this.mBookName = in.readString();
        this.mRelationId = in.readString();
    }

    /**
     * Used by the framework to rebuild a ticket from a Parcel through the protected constructor;
     * newArray returns an array whose slots are all null.
     */
    public static final Creator<ClickReadTicketInfo> CREATOR = new Creator<ClickReadTicketInfo>() {
        @Override
        public ClickReadTicketInfo createFromParcel(Parcel source) {
            return new ClickReadTicketInfo(source);
        }

        @Override
        public ClickReadTicketInfo[] newArray(int size) {
            return new ClickReadTicketInfo[size];
        }
    };
}
