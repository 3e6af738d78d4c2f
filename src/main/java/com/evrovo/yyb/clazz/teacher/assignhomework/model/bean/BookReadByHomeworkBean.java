/*
 * Holds two lists of picture-dubbing items, a recommended set and the rest. It moves them between
 * Android components as a Parcelable, using typed lists built with the item type's CREATOR.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.yyb.dubbing.model.KanTuPeiYinListItem;

import java.util.List;

/**
 * 看图配音的列表
 */
public class BookReadByHomeworkBean implements Parcelable {
    private List<KanTuPeiYinListItem> recommend; //推荐
    private List<KanTuPeiYinListItem> other;   //其他
    public BookReadByHomeworkBean() {
    }


    /**
     * Reads other before recommend, matching writeToParcel rather than the order the fields are
     * declared in. Swapping the order on only one side would put each list into the other's field.
     */
    protected BookReadByHomeworkBean(Parcel in) {
        other = in.createTypedArrayList(KanTuPeiYinListItem.CREATOR);
        recommend = in.createTypedArrayList(KanTuPeiYinListItem.CREATOR);
    }

    public static final Creator<BookReadByHomeworkBean> CREATOR = new Creator<BookReadByHomeworkBean>() {
        @Override
        public BookReadByHomeworkBean createFromParcel(Parcel in) {
            return new BookReadByHomeworkBean(in);
        }

        @Override
        public BookReadByHomeworkBean[] newArray(int size) {
            return new BookReadByHomeworkBean[size];
        }
    };

    public List<KanTuPeiYinListItem> getOther() {
        return other;
    }

    public List<KanTuPeiYinListItem> getRecommend() {
        return recommend;
    }

    public void setOther(List<KanTuPeiYinListItem> other) {
        this.other = other;
    }

    public void setRecommend(List<KanTuPeiYinListItem> recommend) {
        this.recommend = recommend;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a marker and comes back as null rather than empty.
        dest.writeTypedList(other);
        dest.writeTypedList(recommend);
    }
}
