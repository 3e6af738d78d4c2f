// Stands in for the Tencent COS SDK (com.tencent.cos.xml.model.object.PutObjectRequest).
package com.tencent.cos.xml.model.object;

public class PutObjectRequest extends BasePutObjectRequest {
    public PutObjectRequest(String bucket, String cosPath, String srcPath) {
        super(bucket, cosPath, srcPath);
    }
}
