/*
 * Uploads one image to an object-storage bucket using temporary STS credentials, then returns a
 * time-limited signed GET link to it through OssUploadCallBack. uploadImage validates the
 * parameters, builds a new client and put request on each call, and starts an asynchronous put. On
 * success the SDK callback calls getFileUrl and passes its result, which may be null, to success.
 * On failure it logs the service details and forwards both exceptions to fail. The singleton holds
 * no state between uploads.
 */
package com.velriria.multimodal_dialog.oss;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.GeneratePresignedUrlRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public class OssImageUploader {
    private final String TAG = OssImageUploader.class.getName();
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static OssImageUploader mInstance = null;

    private OssImageUploader() {
    }

    public static OssImageUploader getInstance() {
        if (mInstance == null) {
            synchronized (OssImageUploader.class) {
                if (mInstance == null) {
                    mInstance = new OssImageUploader();
                }
            }
        }
        return mInstance;
    }

    /**
     * 上传图片到OSS
     */
    public void uploadImage(Context context, OssParam param, OssUploadCallBack callBack) {
        // All credential, endpoint, bucket and key fields must be non-empty; if any is not, the
        // method only logs and returns, so callBack is never invoked.
        if (context == null || param == null || TextUtils.isEmpty(param.getEndpoint()) || TextUtils.isEmpty(param.getAccessKeyId())
                || TextUtils.isEmpty(param.getAccessKeySecret()) || TextUtils.isEmpty(param.getSecurityToken())
                || TextUtils.isEmpty(param.getBuckName()) || TextUtils.isEmpty(param.getObjectKey())) {
            Log.e(TAG, "uploadImage param error");
            return;
        }
        // A byte array, even an empty one, passes this check; the branch below then falls back to
        // the file path when the array is empty.
        if (param.getData() == null && TextUtils.isEmpty(param.getFilePath())) {
            Log.e(TAG, "uploadImage data is null");
            return;
        }
        // Declared final so the anonymous success callback can capture it and report the total
        // upload time.
        final long startTime = System.currentTimeMillis();
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(param.getAccessKeyId(), param.getAccessKeySecret(), param.getSecurityToken());
        OSSClient oss = new OSSClient(context.getApplicationContext(), param.getEndpoint(), credentialProvider);
        PutObjectRequest put;
        // Bytes win when both are set: a 10-byte array together with a file path uploads the array
        // and ignores the path.
        if (param.getData() != null && param.getData().length > 0) {
            put = new PutObjectRequest(param.getBuckName(), param.getObjectKey(), param.getData());
        } else {
            put = new PutObjectRequest(param.getBuckName(), param.getObjectKey(), param.getFilePath());
        }
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d(TAG, "upload Success time: " + (System.currentTimeMillis() - startTime));
                // Signing runs on the SDK callback thread, and a ClientException there yields a
                // null URL rather than a call to fail.
                callBack.success(getFileUrl(param, oss));
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                if (clientException != null) {
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                // Either exception may be null, so implementations of fail must check both.
                callBack.fail(clientException, serviceException);
            }

        });
    }

    /**
     * 获取文件链接
     */
    private String getFileUrl(OssParam param, OSSClient oss) {
        long start = System.currentTimeMillis();
        try {
            // 构造预签名请求。
            GeneratePresignedUrlRequest request = new GeneratePresignedUrlRequest(param.getBuckName(), param.getObjectKey());
            // 有效时间默认43200，并限制在1800到43200之间。
            if (param.getExpiration() == null) {
                param.setExpiration(43200L);
            } else {
                // The clamp writes back into param, so the caller's OssParam keeps the adjusted
                // value: 600 becomes 1800, and 100000 becomes 43200.
                if (param.getExpiration() < 1800) {
                    param.setExpiration(1800L);
                }
                if (param.getExpiration() > 43200) {
                    param.setExpiration(43200L);
                }
            }
            // 设置授权URL的有效时间。
            request.setExpiration(param.getExpiration());
            // The link is signed for GET requests only and stays valid until the expiration set
            // above.
            request.setMethod(HttpMethod.GET);
            // 生成受约束的授权URL。
            String signedUrl = oss.presignConstrainedObjectURL(request);
            Log.d(TAG, "file url generated");
            Log.d(TAG, "getFileUrl time: " + (System.currentTimeMillis() - start));
            return signedUrl;
        } catch (ClientException e) {
            Log.e(TAG, "getFileUrl error:" + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }
}
