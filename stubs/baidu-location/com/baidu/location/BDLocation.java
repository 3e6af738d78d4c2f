// Stands in for the Baidu location SDK (com.baidu.location): one location result.
package com.baidu.location;

public class BDLocation {
    private final Address address;

    BDLocation(Address address) {
        this.address = address;
    }

    /** Never null: without a reverse-geocoded address its parts are null. */
    public Address getAddress() {
        return address;
    }
}
