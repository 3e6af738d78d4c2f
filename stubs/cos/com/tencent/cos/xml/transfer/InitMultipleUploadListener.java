// Stands in for the Tencent COS SDK (com.tencent.cos.xml.transfer.InitMultipleUploadListener): told
// the upload id when an upload goes in parts.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.model.tag.InitiateMultipartUpload;

public interface InitMultipleUploadListener {
    void onSuccess(InitiateMultipartUpload initiateMultipartUpload);
}
