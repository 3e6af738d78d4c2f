/*
 * A grade entry with an id, a name, a checked value kept as a string, and a list of ClazzInfoBean.
 * Each setter returns this, so the fields can be set in one chained call. The object can be passed
 * through an Android Parcel: the three strings are written first, then the class list. The class
 * list is rebuilt on read with ClazzInfoBean.CREATOR.
 */
package com.evrovo.yyb.clazz.teacher.clazz.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.bean.ClazzInfoBean;

import java.util.List;

public class GradeInfoBean implements Parcelable {
    private String id;
    private String name;
    /**
     * Held as a string, not a boolean; nothing here converts or checks its value.
     */
    private String checked;
    private List<ClazzInfoBean> clazzInfos;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns this so calls chain, e.g. new GradeInfoBean().setId(a).setName(b).
     */
    public GradeInfoBean setId(String id) {
        this.id = id;
        return this;
    }

    public GradeInfoBean setName(String name) {
        this.name = name;
        return this;
    }

    public List<ClazzInfoBean> getClazzInfos() {
        return clazzInfos;
    }

    public GradeInfoBean setClazzInfos(List<ClazzInfoBean> clazzInfos) {
        this.clazzInfos = clazzInfos;
        return this;
    }

    public String getChecked() {
        return checked;
    }

    public GradeInfoBean setChecked(String checked) {
        this.checked = checked;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.checked);
        // Written after the three strings, and the constructor reads it last too; each element is
        // written by ClazzInfoBean's own writeToParcel.
        dest.writeTypedList(this.clazzInfos);
    }

    public GradeInfoBean() {

    }

    protected GradeInfoBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.checked = in.readString();
        // A null list round-trips as null; otherwise a new ArrayList is rebuilt through
        // ClazzInfoBean.CREATOR, so it is a separate list object from the one that was written.
        this.clazzInfos = in.createTypedArrayList(ClazzInfoBean.CREATOR);
    }

    public static final Parcelable.Creator<GradeInfoBean> CREATOR = new Parcelable.Creator<GradeInfoBean>() {
        @Override
        public GradeInfoBean createFromParcel(Parcel source) {
            return new GradeInfoBean(source);
        }

        @Override
        public GradeInfoBean[] newArray(int size) {
            return new GradeInfoBean[size];
        }
    };
}
