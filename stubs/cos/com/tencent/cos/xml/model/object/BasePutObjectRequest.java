// Stands in for the Tencent COS SDK (com.tencent.cos.xml.model.object.BasePutObjectRequest): an
// upload of a local file to bucket/cosPath.
package com.tencent.cos.xml.model.object;

import com.tencent.cos.xml.model.CosXmlRequest;

public class BasePutObjectRequest extends CosXmlRequest {
    private final String srcPath;

    public BasePutObjectRequest(String bucket, String cosPath, String srcPath) {
        this.bucket = bucket;
        this.cosPath = cosPath;
        this.srcPath = srcPath;
    }

    public String getSrcPath() {
        return srcPath;
    }
}
