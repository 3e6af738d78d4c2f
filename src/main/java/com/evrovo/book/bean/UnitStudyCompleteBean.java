/*
 * Pairs a single string with a nested completion record (degree, remark, date string) and makes
 * both Parcelable. The outer writeToParcel writes single first and then hands prog to its own
 * writeToParcel. The outer constructor and readFromParcel both read in that same sequence, and
 * ProgBean follows the same pattern for its three strings.
 */
package com.evrovo.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UnitStudyCompleteBean implements Parcelable {

    private ProgBean prog;
    private String single;

    public UnitStudyCompleteBean(){

    }

    public ProgBean getProg() {
        return prog;
    }

    public void setProg(ProgBean prog) {
        this.prog = prog;
    }

    public String getSingle() {
        return single;
    }

    public void setSingle(String single) {
        this.single = single;
    }

    /**
     * Also used as the completeData of UnitStudyInfoBean.ModuleBean, so changing this parcel
     * layout changes that bean's layout too.
     */
    public static class ProgBean implements Parcelable{

        private String compDegree;
        private String remark;
        private String compDatestr;

        /**
         * Needed for setter-based construction, since the Parcel constructor removes the implicit
         * default constructor.
         */
        public ProgBean(){

        }

        public String getCompDegree() {
            return compDegree;
        }

        public void setCompDegree(String compDegree) {
            this.compDegree = compDegree;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getCompDatestr() {
            return compDatestr;
        }

        public void setCompDatestr(String compDatestr) {
            this.compDatestr = compDatestr;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.compDegree);
            dest.writeString(this.remark);
            dest.writeString(this.compDatestr);
        }

        /**
         * Fills an existing instance using the same read sequence as the Parcel constructor below;
         * both must stay in step with writeToParcel.
         */
        public void readFromParcel(Parcel source) {
            this.compDegree = source.readString();
            this.remark = source.readString();
            this.compDatestr = source.readString();
        }

        protected ProgBean(Parcel in) {
            this.compDegree = in.readString();
            this.remark = in.readString();
            this.compDatestr = in.readString();
        }

        public static final Creator<ProgBean> CREATOR = new Creator<ProgBean>() {
            @Override
            public ProgBean createFromParcel(Parcel source) {
                return new ProgBean(source);
            }

            @Override
            public ProgBean[] newArray(int size) {
                return new ProgBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // single goes first even though prog is declared first; the readers follow this write
        // order, not the field order.
        dest.writeString(this.single);
        dest.writeParcelable(this.prog, flags);
    }

    public void readFromParcel(Parcel source) {
        this.single = source.readString();
        // Yields null if prog was null when written, so callers of getProg must allow for a
        // missing record.
        this.prog = source.readParcelable(ProgBean.class.getClassLoader());
    }

    protected UnitStudyCompleteBean(Parcel in) {
        this.single = in.readString();
        this.prog = in.readParcelable(ProgBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<UnitStudyCompleteBean> CREATOR = new Parcelable.Creator<UnitStudyCompleteBean>() {
        @Override
        public UnitStudyCompleteBean createFromParcel(Parcel source) {
            return new UnitStudyCompleteBean(source);
        }

        @Override
        public UnitStudyCompleteBean[] newArray(int size) {
            return new UnitStudyCompleteBean[size];
        }
    };
}
