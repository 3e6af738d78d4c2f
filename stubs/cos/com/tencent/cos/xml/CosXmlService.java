// Stands in for the Tencent COS SDK (com.tencent.cos.xml.CosXmlService): a remote object store.
// Here the buckets are folders under the app's files dir (cos/<bucket>/<key>), so what is uploaded
// can be downloaded again.
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.qcloud.core.auth.QCloudCredentialProvider;

import java.io.File;

public class CosXmlService {
    private final CosXmlServiceConfig config;
    private final File root;

    public CosXmlService(Context context, CosXmlServiceConfig config, QCloudCredentialProvider credentialProvider) {
        this.config = config;
        this.root = new File(context.getFilesDir(), "cos");
    }

    /** Where the object lives in the local store. */
    public File getObjectFile(String bucket, String cosPath) {
        String key = cosPath.startsWith("/") ? cosPath.substring(1) : cosPath;
        return new File(new File(root, bucket == null ? "" : bucket), key);
    }

    public String getAccessUrl(String bucket, String cosPath) {
        String key = cosPath.startsWith("/") ? cosPath.substring(1) : cosPath;
        return config.getProtocol() + "://" + bucket + ".cos." + config.getRegion() + ".myqcloud.com/" + key;
    }

    public void release() {
    }
}
