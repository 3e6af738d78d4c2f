/*
 * Carries one weekday's id, label and selection through a Parcel. writeToParcel writes the id, the
 * name and a checked byte in that order, and the Parcel constructor reads them back in the same
 * order, so the two must change together.
 */
package com.evrovo.yyb.book.listentext.alarm;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One weekday of an alarm: id 0..6 indexes AppUtils.WEEK_DAYS (0 = Sunday).
 */
public class AlarmWeekItem implements Parcelable {
    private int id;
    private String name;
    private boolean checked;

    public AlarmWeekItem(int id, String name, boolean checked) {
        this.id = id;
        this.name = name;
        this.checked = checked;
    }

    protected AlarmWeekItem(Parcel in) {
        id = in.readInt();
        name = in.readString();
        // Any nonzero byte reads as checked; writeToParcel writes 1 for checked and 0 otherwise.
        checked = in.readByte() != 0;
    }

    public static final Creator<AlarmWeekItem> CREATOR = new Creator<AlarmWeekItem>() {
        @Override
        public AlarmWeekItem createFromParcel(Parcel in) {
            return new AlarmWeekItem(in);
        }

        @Override
        public AlarmWeekItem[] newArray(int size) {
            return new AlarmWeekItem[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Only the checked flag can change after construction; AlarmWeekAdapter sets it when a box is
     * tapped.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeByte((byte) (checked ? 1 : 0));
    }
}
