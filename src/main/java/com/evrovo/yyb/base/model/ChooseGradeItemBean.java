/*
 * Parcelable holder for a grade entry: a value, a label, a join year, two icon ids and two flags.
 * Every setter except setSele returns this, so an entry can be built in one chained expression.
 */
package com.evrovo.yyb.base.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ChooseGradeItemBean implements Parcelable {

    private Integer icon;
    private Integer icon1;
    private boolean isJuniorHighSchool;
    private boolean isSele;

    private String gradeValue;

    public String getGradeLabel() {
        return gradeLabel;
    }

    public ChooseGradeItemBean setGradeLabel(String gradeLabel) {
        this.gradeLabel = gradeLabel;
        return this;
    }

    private String gradeLabel;

    public String getGradeValue() {
        return gradeValue;
    }

    public ChooseGradeItemBean setGradeValue(String gradeValue) {
        this.gradeValue = gradeValue;
        return this;
    }

    public Integer getIcon() {
        return icon;
    }

    public ChooseGradeItemBean setIcon(Integer icon) {
        this.icon = icon;
        return this;
    }

    public Integer getIcon1() {
        return icon1;
    }

    public ChooseGradeItemBean setIcon1(Integer icon1) {
        this.icon1 = icon1;
        return this;
    }

    public boolean isJuniorHighSchool() {
        return isJuniorHighSchool;
    }

    public ChooseGradeItemBean setJuniorHighSchool(boolean juniorHighSchool) {
        isJuniorHighSchool = juniorHighSchool;
        return this;
    }

    public boolean isSele() {
        return isSele;
    }

    public void setSele(boolean sele) {
        isSele = sele;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only gradeValue, gradeLabel and joinYear are written; after unparcelling, both icons are
     * null and both flags false.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.gradeValue);
        parcel.writeString(this.gradeLabel);
        // This write order must match the read order in the Parcel constructor, because a parcel
        // is read back in sequence with no field names.
        parcel.writeInt(this.joinYear);
    }

    public int getJoinYear() {
        return joinYear;
    }

    public ChooseGradeItemBean setJoinYear(int joinYear) {
        this.joinYear = joinYear;
        return this;
    }

    private int joinYear;
    /**
     * Required by Parcelable; it rebuilds entries through the protected Parcel constructor and
     * sizes arrays on request.
     */
    public static final Creator<ChooseGradeItemBean> CREATOR = new Creator<ChooseGradeItemBean>() {
        @Override
        public ChooseGradeItemBean createFromParcel(Parcel parcel) {
            return new ChooseGradeItemBean(parcel);

        }

        @Override
        public ChooseGradeItemBean[] newArray(int i) {
            return new ChooseGradeItemBean[i];
        }
    };

    public ChooseGradeItemBean(){

    }

    /**
     * Reads the three fields in exactly the order writeToParcel wrote them.
     */
    protected ChooseGradeItemBean(Parcel parcel) {
        this.gradeValue = parcel.readString();
        this.gradeLabel = parcel.readString();
        this.joinYear = parcel.readInt();
    }
}
