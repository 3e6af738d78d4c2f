/*
 * Pairs a subject key and a display name with a list of PanListenCategoryInfo series entries, as a
 * Parcelable that can be passed between components. The two strings are written before the typed
 * list, and both readers take them back in that order.
 */
package com.evrovo.yyb.clazz.student.panlisten.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 学科信息.
 */

public class PanListenSubjectInfo implements Parcelable {
    /**
     * subject : chinese //学科标识
     * name : //学科名称
     */

    private String subject;
    private String name;

    /**
     * categoryId : fb7c24b8bb904417b1f1e6c56b4eb184ss
     * categoryName : //分组名称
     */

    private List<PanListenCategoryInfo> seriesList;

    public PanListenSubjectInfo() {
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the stored list itself. It is null if it was never set or if a null list was
     * parceled.
     */
    public List<PanListenCategoryInfo> getSeriesList() {
        return seriesList;
    }

    public String getSubject() {
        return subject;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSeriesList(List<PanListenCategoryInfo> seriesList) {
        this.seriesList = seriesList;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.subject);
        dest.writeString(this.name);
        // Every element must be a PanListenCategoryInfo, because the readers rebuild the elements
        // with that class's CREATOR. The list carries no per-element type tag.
        dest.writeTypedList(this.seriesList);
    }

    /**
     * Reuses this object, replacing all three fields with freshly read values.
     */
    public void readFromParcel(Parcel source) {
        this.subject = source.readString();
        this.name = source.readString();
        this.seriesList = source.createTypedArrayList(PanListenCategoryInfo.CREATOR);
    }

    protected PanListenSubjectInfo(Parcel in) {
        this.subject = in.readString();
        this.name = in.readString();
        this.seriesList = in.createTypedArrayList(PanListenCategoryInfo.CREATOR);
    }

    public static final Parcelable.Creator<PanListenSubjectInfo> CREATOR = new Parcelable.Creator<PanListenSubjectInfo>() {
        @Override
        public PanListenSubjectInfo createFromParcel(Parcel source) {
            return new PanListenSubjectInfo(source);
        }

        @Override
        public PanListenSubjectInfo[] newArray(int size) {
            return new PanListenSubjectInfo[size];
        }
    };
}
