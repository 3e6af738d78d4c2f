/*
 * Bundles a list of question items with one progress summary so both can pass through a Parcel
 * together. The outer writeToParcel writes the list first and the nested ProgressBean second. The
 * outer Parcel constructor reads them back in that order: the list through QuestionItem's CREATOR,
 * and the progress through ProgressBean's own CREATOR, found via its class loader. ProgressBean
 * flattens its four strings and one int by itself, so its write and read orders must stay in step
 * separately from the outer pair.
 */
package com.evrovo.book.datalist.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.book.bean.QuestionItem;

import java.util.List;

public class CityHighErrorQnBean implements Parcelable{

    private ProgressBean progress;
    private List<QuestionItem> list;

    /**
     * Nested statically, so it holds no reference to an outer CityHighErrorQnBean and can be
     * created and parceled on its own.
     */
    public static class ProgressBean implements Parcelable{
        private String tf;
        private String tfRate;
        private String studentResult;
        private String sysResult;
        /**
         * costSecond is the only primitive here and defaults to 0. tfRate, by contrast, is kept as
         * a String.
         */
        private int costSecond;

        public String getTf() {
            return tf;
        }

        public void setTf(String tf) {
            this.tf = tf;
        }

        public String getTfRate() {
            return tfRate;
        }

        public void setTfRate(String tfRate) {
            this.tfRate = tfRate;
        }

        public String getStudentResult() {
            return studentResult;
        }

        public void setStudentResult(String studentResult) {
            this.studentResult = studentResult;
        }

        public String getSysResult() {
            return sysResult;
        }

        public void setSysResult(String sysResult) {
            this.sysResult = sysResult;
        }

        public int getCostSecond() {
            return costSecond;
        }

        public void setCostSecond(int costSecond) {
            this.costSecond = costSecond;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The strings come first and costSecond last; the Parcel constructor below reads them
            // in this exact sequence.
            dest.writeString(this.tf);
            dest.writeString(this.tfRate);
            dest.writeString(this.studentResult);
            dest.writeString(this.sysResult);
            dest.writeInt(this.costSecond);
        }

        public ProgressBean() {
        }

        protected ProgressBean(Parcel in) {
            this.tf = in.readString();
            this.tfRate = in.readString();
            this.studentResult = in.readString();
            this.sysResult = in.readString();
            this.costSecond = in.readInt();
        }

        public static final Creator<ProgressBean> CREATOR = new Creator<ProgressBean>() {
            @Override
            public ProgressBean createFromParcel(Parcel source) {
                return new ProgressBean(source);
            }

            @Override
            public ProgressBean[] newArray(int size) {
                return new ProgressBean[size];
            }
        };
    }

    public ProgressBean getProgress() {
        return progress;
    }

    public void setProgress(ProgressBean progress) {
        this.progress = progress;
    }

    public List<QuestionItem> getList() {
        return list;
    }

    public void setList(List<QuestionItem> list) {
        this.list = list;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a -1 length marker, which createTypedArrayList turns back into
        // null rather than an empty list.
        dest.writeTypedList(this.list);
        // writeParcelable records the class name before the contents, so a null progress also
        // round-trips as null.
        dest.writeParcelable(this.progress, flags);
    }

    public CityHighErrorQnBean() {
    }

    protected CityHighErrorQnBean(Parcel in) {
        this.list = in.createTypedArrayList(QuestionItem.CREATOR);
        // The class loader resolves the class name stored by writeParcelable. This read must come
        // after the list, matching the write order.
        this.progress = in.readParcelable(ProgressBean.class.getClassLoader());
    }

    public static final Creator<CityHighErrorQnBean> CREATOR = new Creator<CityHighErrorQnBean>() {
        @Override
        public CityHighErrorQnBean createFromParcel(Parcel source) {
            return new CityHighErrorQnBean(source);
        }

        @Override
        public CityHighErrorQnBean[] newArray(int size) {
            return new CityHighErrorQnBean[size];
        }
    };
}
