/*
 * Payment status codes, converted with value() and valueOf(int).
 */
package com.galveren.flippedjxb.sdk.data;

public enum PayState {

    NOPAY(0), // 没有付款
    WAITEAUTH(1); // 付款，等待审核

    private int value = 0;

    // 构造函数，枚举类型只能为私有
    private PayState(int value) {
        this.value = value;
    }

    /**
     * Any int other than 0 gives WAITEAUTH, e.g. valueOf(5) gives WAITEAUTH.
     */
    public static PayState valueOf(int Value) {
        PayState result = WAITEAUTH;
        switch (Value) {
            case 0:
                result = NOPAY;
                break;
            case 1:
                result = WAITEAUTH;
                break;
        }
        return result;
    }

    public int value() {
        return this.value;
    }
}
