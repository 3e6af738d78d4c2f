// Stands in for the Tencent COS SDK (com.tencent.cos.xml.model.CosXmlRequest): a request on one
// object of a bucket.
package com.tencent.cos.xml.model;

public abstract class CosXmlRequest {
    protected String bucket;
    protected String cosPath;

    public String getBucket() {
        return bucket;
    }

    public String getCosPath() {
        return cosPath;
    }
}
