// Stands in for the Tencent COS SDK (com.tencent.cos.xml.transfer.TransferManager): starts uploads
// and downloads on a CosXmlService.
package com.tencent.cos.xml.transfer;

import android.content.Context;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.model.object.PutObjectRequest;

public class TransferManager {
    private final CosXmlService cosXmlService;
    private final TransferConfig transferConfig;

    public TransferManager(CosXmlService cosXmlService, TransferConfig transferConfig) {
        this.cosXmlService = cosXmlService;
        this.transferConfig = transferConfig != null ? transferConfig : new TransferConfig.Builder().build();
    }

    public COSXMLUploadTask upload(PutObjectRequest putObjectRequest, String uploadId) {
        COSXMLUploadTask task = new COSXMLUploadTask(cosXmlService, transferConfig, putObjectRequest, uploadId);
        task.start();
        return task;
    }

    public COSXMLDownloadTask download(Context context, String bucket, String cosPath, String savePath, String saveFileName) {
        COSXMLDownloadTask task = new COSXMLDownloadTask(cosXmlService, bucket, cosPath, savePath, saveFileName);
        task.start();
        return task;
    }
}
