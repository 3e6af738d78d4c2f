/*
 * Holds an apply state, a status and a class id, and carries them across Android Parcels.
 * writeToParcel and the Parcel constructor move the three strings in the same order, and CREATOR
 * rebuilds instances through that constructor.
 */
package com.evrovo.yyb.clazz.teacher.clazz.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ApplyStateBean implements Parcelable {
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these three strings back by position, so any change to this
        // order must be made there as well.
        dest.writeString(this.applyState);
        dest.writeString(this.status);
        dest.writeString(this.clazzId);
    }

    public ApplyStateBean() {
    }

    protected ApplyStateBean(Parcel in) {
        this.applyState = in.readString();
        this.status = in.readString();
        this.clazzId = in.readString();
    }

    public static final Creator<ApplyStateBean> CREATOR = new Creator<ApplyStateBean>() {
        @Override
        public ApplyStateBean createFromParcel(Parcel source) {
            return new ApplyStateBean(source);
        }

        @Override
        public ApplyStateBean[] newArray(int size) {
            return new ApplyStateBean[size];
        }
    };

    /**
     * applyState and status start as empty strings rather than null, so their getters return a
     * non-null value until a setter stores something else; clazzId starts null.
     */
    private String applyState = "", status = "", clazzId;

    public String getApplyState() {
        return applyState;
    }

    public String getStatus() {
        return status;
    }

    public void setApplyState(String applyState) {
        this.applyState = applyState;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getClazzId() {
        return clazzId;
    }

    public void setClazzId(String clazzId) {
        this.clazzId = clazzId;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
