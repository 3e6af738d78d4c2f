/*
 * Bundles one VocabularyMemoryBean with a list of VocabularyMemoryQuestionBean entries so the pair
 * can travel in a Parcel. Writing delegates to each object's own writeToParcel, and reading
 * rebuilds the list through VocabularyMemoryQuestionBean.CREATOR. The nested SelectItem is a
 * separate name-plus-flag Parcelable that the outer class neither stores nor writes.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 展示类型的数据
 */
public class VocabularyMemoryMainInfo implements Parcelable {

    private VocabularyMemoryBean memoryBean;

    private List<VocabularyMemoryQuestionBean> showList;

    public VocabularyMemoryMainInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.memoryBean, flags);
        dest.writeTypedList(this.showList);
    }

    protected VocabularyMemoryMainInfo(Parcel in) {
        this.memoryBean = in.readParcelable(VocabularyMemoryBean.class.getClassLoader());
        // A list written as null comes back as null rather than an empty list, so callers of
        // getShowList must handle both.
        this.showList = in.createTypedArrayList(VocabularyMemoryQuestionBean.CREATOR);
    }

    public static final Parcelable.Creator<VocabularyMemoryMainInfo> CREATOR = new Parcelable.Creator<VocabularyMemoryMainInfo>() {
        @Override
        public VocabularyMemoryMainInfo createFromParcel(Parcel source) {
            return new VocabularyMemoryMainInfo(source);
        }

        @Override
        public VocabularyMemoryMainInfo[] newArray(int size) {
            return new VocabularyMemoryMainInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public VocabularyMemoryBean getMemoryBean() {
        return memoryBean;
    }

    public void setMemoryBean(VocabularyMemoryBean memoryBean) {
        this.memoryBean = memoryBean;
    }

    public List<VocabularyMemoryQuestionBean> getShowList() {
        return showList;
    }

    public void setShowList(List<VocabularyMemoryQuestionBean> showList) {
        this.showList = showList;
    }

    /**
     * Each item is a display name paired with a selection flag.
     */
    public static class SelectItem implements Parcelable {

        private String name;

        private boolean selected;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            // The flag travels as a byte, 1 for true and 0 for false, and the constructor treats
            // any nonzero byte as true.
            dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        }

        public SelectItem() {
        }

        protected SelectItem(Parcel in) {
            this.name = in.readString();
            this.selected = in.readByte() != 0;
        }

        public static final Creator<SelectItem> CREATOR = new Creator<SelectItem>() {
            @Override
            public SelectItem createFromParcel(Parcel source) {
                return new SelectItem(source);
            }

            @Override
            public SelectItem[] newArray(int size) {
                return new SelectItem[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
