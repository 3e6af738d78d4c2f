// Stands in for the SingSound evaluation SDK (com.xs.impl.UploadLogCallback): result of a log upload.
package com.xs.impl;

public interface UploadLogCallback {
    void onUploadResult(int code, String content);
}
