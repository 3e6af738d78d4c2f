/*
 * Receives the outcome of one OssImageUploader upload: a signed URL, which may be null, or the
 * client and service exceptions.
 */
package com.velriria.multimodal_dialog.oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;

public interface OssUploadCallBack {
    void success(String url);
    void fail(ClientException clientException, ServiceException serviceException);
}
