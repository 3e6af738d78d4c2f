// Stands in for the Tencent COS SDK (com.tencent.cos.xml.exception.CosXmlClientException): a
// failure on the client side (bad input, I/O, pause or cancel).
package com.tencent.cos.xml.exception;

public class CosXmlClientException extends Exception {
    public final int errorCode;

    public CosXmlClientException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
