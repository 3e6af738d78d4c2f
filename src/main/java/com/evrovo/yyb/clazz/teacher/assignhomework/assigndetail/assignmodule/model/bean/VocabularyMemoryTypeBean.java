/*
 * Pairs a name with a list of strings and passes both through a Parcel, name first and list second
 * on both sides.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class VocabularyMemoryTypeBean implements Parcelable {

    private String name;
    private List<String> list;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        // writeStringList stores the count and then each string, and createStringArrayList reads
        // them into a new ArrayList. A list written as null comes back as null, so getList may
        // return null after unparceling.
        dest.writeStringList(this.list);
    }

    public VocabularyMemoryTypeBean() {
    }

    protected VocabularyMemoryTypeBean(Parcel in) {
        this.name = in.readString();
        this.list = in.createStringArrayList();
    }

    public static final Parcelable.Creator<VocabularyMemoryTypeBean> CREATOR = new Parcelable.Creator<VocabularyMemoryTypeBean>() {
        @Override
        public VocabularyMemoryTypeBean createFromParcel(Parcel source) {
            return new VocabularyMemoryTypeBean(source);
        }

        @Override
        public VocabularyMemoryTypeBean[] newArray(int size) {
            return new VocabularyMemoryTypeBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
