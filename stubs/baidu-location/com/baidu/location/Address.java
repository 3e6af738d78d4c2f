// Stands in for the Baidu location SDK (com.baidu.location): the reverse-geocoded address of a fix.
package com.baidu.location;

public final class Address {
    public final String province;
    public final String city;
    public final String district;

    Address(String province, String city, String district) {
        this.province = province;
        this.city = city;
        this.district = district;
    }
}
