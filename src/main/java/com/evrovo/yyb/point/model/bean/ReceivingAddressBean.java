/*
 * Holds a shipping address as nine String fields with plain getters and setters. No setter checks
 * or changes a value, and each field starts null.
 */
package com.evrovo.yyb.point.model.bean;

/**
 * 收货地址 (积分商城兑换): receiver, phone, address and its region codes and names.
 */
public class ReceivingAddressBean {

    private String receiver;
    private String phone;
    /**
     * address is kept apart from the region names, and no getter joins them into one line.
     */
    private String address;
    /**
     * Each region level is kept twice, as a code and as a name. The two are independent, so
     * setting a code does not update its name, and the other way round.
     */
    private String provinceCode;
    private String provinceName;
    private String cityCode;
    private String cityName;
    private String districtCode;
    private String districtName;

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    /**
     * phone is a String, so leading zeros and any separators are kept as given.
     */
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

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }
}
