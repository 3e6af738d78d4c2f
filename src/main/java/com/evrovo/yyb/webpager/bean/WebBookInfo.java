/*
 * Parcelable holder for a book's seven string attributes: version, subject, grade, segment,
 * fascicule, book id and book name. The protected Parcel constructor reads the fields in the same
 * order writeToParcel writes them. Adding a field means inserting it at the same position in both
 * methods, or every later field shifts by one slot. Any field may be null, since Parcel strings
 * carry null through.
 */
package com.evrovo.yyb.webpager.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WebBookInfo implements Parcelable {

    private String version;
    private String subject;
    private String grade;
    private String segment;
    private String fascicule;

    private String bookId;
    private String bookName;

    public WebBookInfo() {
    }

    /**
     * Order matters: version, subject, grade, segment, fascicule, bookId, bookName, matching
     * writeToParcel below.
     */
    protected WebBookInfo(Parcel in) {
        version = in.readString();
        subject = in.readString();
        grade = in.readString();
        segment = in.readString();
        fascicule = in.readString();
        bookId = in.readString();
        bookName = in.readString();
    }

    public static final Creator<WebBookInfo> CREATOR = new Creator<WebBookInfo>() {
        @Override
        public WebBookInfo createFromParcel(Parcel in) {
            return new WebBookInfo(in);
        }

        @Override
        public WebBookInfo[] newArray(int size) {
            return new WebBookInfo[size];
        }
    };

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getFascicule() {
        return fascicule;
    }

    public void setFascicule(String fascicule) {
        this.fascicule = fascicule;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getSegment() {
        return segment;
    }

    public void setSegment(String segment) {
        this.segment = segment;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must stay aligned with the Parcel constructor. Swapping two lines here silently
     * swaps those values on the receiving side, because every field is a String.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(version);
        dest.writeString(subject);
        dest.writeString(grade);
        dest.writeString(segment);
        dest.writeString(fascicule);
        dest.writeString(bookId);
        dest.writeString(bookName);
    }
}
