// Stands in for the Tencent COS SDK (com.tencent.cos.xml.transfer.COSXMLUploadTask): puts a local
// file into the service's store (see CosXmlService and COSXMLTask). Files above the config's division
// size report a multipart upload id first.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.cos.xml.model.tag.InitiateMultipartUpload;

import java.io.File;
import java.util.UUID;

public class COSXMLUploadTask extends COSXMLTask {
    private final CosXmlService service;
    private final COSXMLUploadTaskRequest request;
    private final long divisionForUpload;
    private String uploadId;
    private InitMultipleUploadListener initMultipleUploadListener;

    COSXMLUploadTask(CosXmlService service, TransferConfig config, PutObjectRequest putObjectRequest, String uploadId) {
        this.service = service;
        this.request = new COSXMLUploadTaskRequest(putObjectRequest.getBucket(), putObjectRequest.getCosPath(), putObjectRequest.getSrcPath());
        this.divisionForUpload = config.divisionForUpload;
        this.uploadId = uploadId;
    }

    public void setInitMultipleUploadListener(InitMultipleUploadListener listener) {
        initMultipleUploadListener = listener;
    }

    @Override
    protected void onBegin(long total) {
        if (total >= divisionForUpload) {
            if (uploadId == null || uploadId.isEmpty()) {
                // The upload id is made up locally as a random UUID without dashes, whereas the
                // SDK gets it from the service when it starts a multipart upload. The file is
                // still copied whole here, not in parts.
                uploadId = UUID.randomUUID().toString().replace("-", "");
            }
            if (initMultipleUploadListener != null) {
                InitiateMultipartUpload init = new InitiateMultipartUpload();
                init.uploadId = uploadId;
                initMultipleUploadListener.onSuccess(init);
            }
        }
    }

    @Override
    protected CosXmlRequest request() {
        return request;
    }

    @Override
    protected File source() {
        return request.getSrcPath() != null ? new File(request.getSrcPath()) : null;
    }

    @Override
    protected File target() {
        return service.getObjectFile(request.getBucket(), request.getCosPath());
    }

    @Override
    protected CosXmlResult result() {
        return new CosXmlResult(200, "OK", service.getAccessUrl(request.getBucket(), request.getCosPath()));
    }

    public static class COSXMLUploadTaskRequest extends PutObjectRequest {
        public COSXMLUploadTaskRequest(String bucket, String cosPath, String srcPath) {
            super(bucket, cosPath, srcPath);
        }
    }
}
