/*
 * Holds an info string and a list of CertificateListBean entries, and parcels both. The list is
 * flattened through CertificateListBean.CREATOR, so each element is written and rebuilt by its own
 * Parcelable code.
 */
package com.evrovo.activities.dubbingshow.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 证书bean
 */
public class CertificateBean implements Parcelable{

    public CertificateBean(){

    }

    protected CertificateBean(Parcel in) {
        info = in.readString();
        // The list is read after info, matching the write order. A list written as null comes back
        // as null, not as an empty list.
        certificateListBeanList = in.createTypedArrayList(CertificateListBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(info);
        dest.writeTypedList(certificateListBeanList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<CertificateBean> CREATOR = new Creator<CertificateBean>() {
        @Override
        public CertificateBean createFromParcel(Parcel in) {
            return new CertificateBean(in);
        }

        @Override
        public CertificateBean[] newArray(int size) {
            return new CertificateBean[size];
        }
    };

    public List<CertificateListBean> getCertificateListBeanList() {
        return certificateListBeanList;
    }

    public String getInfo() {
        return info;
    }

    public void setCertificateListBeanList(List<CertificateListBean> certificateListBeanList) {
        this.certificateListBeanList = certificateListBeanList;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    private String info;
    private List<CertificateListBean> certificateListBeanList;
}
