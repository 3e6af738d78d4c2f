/*
 * Carries one certificate record between Android components by flattening it into a Parcel and
 * rebuilding it through CREATOR. The nested ReceiveListBean travels inside it as a typed list. The
 * constructor taking a Parcel must read the fields in exactly the order writeToParcel writes them:
 * five strings, then the list. Each nested entry is written and read by its own pair of methods,
 * so the outer layout also depends on the inner one staying symmetric. Everything else is plain
 * getters and setters over the fields.
 */
package com.evrovo.activities.dubbingshow.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 一张电子证书；申请过纸质证书时 receiveList 带有收件信息。
 */
public class CertificateListBean implements Parcelable {

    private String id;
    private String name;
    private String url;
    private String sourceId;
    private String awardsName;
    /**
     * May be null or empty. writeTypedList records a null list as a -1 length and
     * createTypedArrayList turns that back into null, so a null list comes back as null rather
     * than as an empty list.
     */
    private List<ReceiveListBean> receiveList;

    public CertificateListBean() {
    }

    protected CertificateListBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        url = in.readString();
        sourceId = in.readString();
        awardsName = in.readString();
        // Must stay last and use ReceiveListBean.CREATOR. A new field has to be added at the same
        // position here and in writeToParcel, or every later value is read from the wrong offset.
        receiveList = in.createTypedArrayList(ReceiveListBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(sourceId);
        dest.writeString(awardsName);
        // Writes the list size, then hands each element to ReceiveListBean.writeToParcel.
        dest.writeTypedList(receiveList);
    }

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    /**
     * Android's Parcel machinery looks this field up by name to rebuild instances, so it must stay
     * public static final and be named CREATOR.
     */
    public static final Creator<CertificateListBean> CREATOR = new Creator<CertificateListBean>() {
        @Override
        public CertificateListBean createFromParcel(Parcel in) {
            return new CertificateListBean(in);
        }

        @Override
        public CertificateListBean[] newArray(int size) {
            return new CertificateListBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getAwardsName() {
        return awardsName;
    }

    public void setAwardsName(String awardsName) {
        this.awardsName = awardsName;
    }

    public List<ReceiveListBean> getReceiveList() {
        return receiveList;
    }

    public void setReceiveList(List<ReceiveListBean> receiveList) {
        this.receiveList = receiveList;
    }

    /**
     * 申请纸质证书时填写的收件人、电话与地址。
     */
    public static class ReceiveListBean implements Parcelable {

        private String name;
        private String phone;
        private String address;

        public ReceiveListBean() {
        }

        /**
         * Reads name, phone and address in the same order the method below writes them.
         */
        protected ReceiveListBean(Parcel in) {
            name = in.readString();
            phone = in.readString();
            address = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(phone);
            dest.writeString(address);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ReceiveListBean> CREATOR = new Creator<ReceiveListBean>() {
            @Override
            public ReceiveListBean createFromParcel(Parcel in) {
                return new ReceiveListBean(in);
            }

            @Override
            public ReceiveListBean[] newArray(int size) {
                return new ReceiveListBean[size];
            }
        };

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }

}
