/*
 * Holds an int id with a string code and message, and carries them through an Android Parcel. The
 * setters return this, so values can be set in one chained expression.
 */
package com.evrovo.framework.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HttpErrorItem implements Parcelable {

    private int id;
    private String code;
    private String msg;

    /**
     * Goes through the chained setters instead of assigning fields directly, so any logic later
     * added to a setter also applies here.
     */
    public HttpErrorItem(int id, String code, String msg) {
        setId(id).setCode(code).setMsg(msg);
    }

    public HttpErrorItem() {
    }

    /**
     * Reads the int first, then the two strings, matching writeToParcel.
     */
    protected HttpErrorItem(Parcel in) {
        this.id = in.readInt();
        this.code = in.readString();
        this.msg = in.readString();
    }

    public static final Creator<HttpErrorItem> CREATOR = new Creator<HttpErrorItem>() {
        @Override
        public HttpErrorItem createFromParcel(Parcel in) {
            return new HttpErrorItem(in);
        }

        @Override
        public HttpErrorItem[] newArray(int size) {
            return new HttpErrorItem[size];
        }
    };

    public String getCode() {
        return code;
    }

    public int getId() {
        return id;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Returning this lets calls chain, as in setId(1).setCode(c).setMsg(m).
     */
    public HttpErrorItem setCode(String code) {
        this.code = code;
        return this;
    }

    public HttpErrorItem setId(int id) {
        this.id = id;
        return this;
    }

    public HttpErrorItem setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.code);
        dest.writeString(this.msg);
    }

}
