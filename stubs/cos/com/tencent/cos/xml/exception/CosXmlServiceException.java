// Stands in for the Tencent COS SDK (com.tencent.cos.xml.exception.CosXmlServiceException): an
// error answer of the service.
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {
    private final String errorCode;
    private final int statusCode;

    public CosXmlServiceException(int statusCode, String errorCode, String message) {
        super(message);
        this.statusCode = statusCode;
        this.errorCode = errorCode;
    }
}
