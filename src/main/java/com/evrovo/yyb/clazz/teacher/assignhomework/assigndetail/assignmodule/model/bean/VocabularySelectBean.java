/*
 * Holds an old id, a new id and a time value and carries them through a Parcel. writeToParcel and
 * the Parcel constructor use the same order, oldId then id then time, and must stay aligned.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VocabularySelectBean implements Parcelable {

    private String oldId;  // 旧ID
    private String id; // 新ID
    private int time; // 答题时间

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.oldId);
        dest.writeString(this.id);
        dest.writeInt(this.time);
    }

    public VocabularySelectBean() {
    }

    protected VocabularySelectBean(Parcel in) {
        this.oldId = in.readString();
        this.id = in.readString();
        this.time = in.readInt();
    }

    public static final Parcelable.Creator<VocabularySelectBean> CREATOR = new Parcelable.Creator<VocabularySelectBean>() {
        @Override
        public VocabularySelectBean createFromParcel(Parcel source) {
            return new VocabularySelectBean(source);
        }

        @Override
        public VocabularySelectBean[] newArray(int size) {
            return new VocabularySelectBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getOldId() {
        return oldId;
    }

    public void setOldId(String oldId) {
        this.oldId = oldId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
