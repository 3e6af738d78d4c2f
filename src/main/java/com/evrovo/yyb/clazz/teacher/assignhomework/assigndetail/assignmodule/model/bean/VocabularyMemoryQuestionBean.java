/*
 * Pairs a name with a list of VocabularyMemoryShowBean rows and passes both through a Parcel,
 * delegating each row to VocabularyMemoryShowBean's own writing and CREATOR. The field order is
 * name then list on both sides.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class VocabularyMemoryQuestionBean implements Parcelable {

    private String name;

    private List<VocabularyMemoryShowBean> list;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        // writeTypedList stores a count and then each element without its class name, so reading
        // must use createTypedArrayList with the matching CREATOR. A null list is written as a
        // marker and read back as null.
        dest.writeTypedList(this.list);
    }

    public VocabularyMemoryQuestionBean() {
    }

    protected VocabularyMemoryQuestionBean(Parcel in) {
        this.name = in.readString();
        this.list = in.createTypedArrayList(VocabularyMemoryShowBean.CREATOR);
    }

    public static final Parcelable.Creator<VocabularyMemoryQuestionBean> CREATOR = new Parcelable.Creator<VocabularyMemoryQuestionBean>() {
        @Override
        public VocabularyMemoryQuestionBean createFromParcel(Parcel source) {
            return new VocabularyMemoryQuestionBean(source);
        }

        @Override
        public VocabularyMemoryQuestionBean[] newArray(int size) {
            return new VocabularyMemoryQuestionBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public List<VocabularyMemoryShowBean> getList() {
        return list;
    }

    public void setList(List<VocabularyMemoryShowBean> list) {
        this.list = list;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
