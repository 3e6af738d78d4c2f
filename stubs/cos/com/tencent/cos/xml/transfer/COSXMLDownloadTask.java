// Stands in for the Tencent COS SDK (com.tencent.cos.xml.transfer.COSXMLDownloadTask): copies an
// object of the service's store to savePath/saveFileName (see CosXmlService and COSXMLTask); a
// missing object fails with NoSuchKey.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

import java.io.File;

public class COSXMLDownloadTask extends COSXMLTask {
    private final CosXmlService service;
    private final GetObjectRequest request;
    private final File saveFile;

    COSXMLDownloadTask(CosXmlService service, String bucket, String cosPath, String savePath, String saveFileName) {
        this.service = service;
        this.request = new GetObjectRequest(bucket, cosPath);
        String name = saveFileName != null ? saveFileName : new File(cosPath).getName();
        this.saveFile = new File(savePath, name);
    }

    @Override
    protected CosXmlRequest request() {
        return request;
    }

    @Override
    protected File source() {
        return service.getObjectFile(request.getBucket(), request.getCosPath());
    }

    @Override
    protected File target() {
        return saveFile;
    }

    @Override
    protected CosXmlResult result() {
        // The result is made up here with a fixed 200 and OK, whereas the SDK takes them from the
        // service's response.
        return new CosXmlResult(200, "OK", service.getAccessUrl(request.getBucket(), request.getCosPath()));
    }

    static class GetObjectRequest extends CosXmlRequest {
        GetObjectRequest(String bucket, String cosPath) {
            this.bucket = bucket;
            this.cosPath = cosPath;
        }
    }
}
