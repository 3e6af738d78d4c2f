// Stands in for the iFlytek MSC SDK (com.iflytek.cloud.SpeechError): an engine error.
package com.iflytek.cloud;

public class SpeechError extends Exception {
    private final int mErrorCode;
    private final String mDescription;

    public SpeechError(int errorCode, String description) {
        super(description);
        mErrorCode = errorCode;
        mDescription = description;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getPlainDescription(boolean withCode) {
        return withCode ? mDescription + ".(错误码:" + mErrorCode + ")" : mDescription;
    }
}
