/*
 * Supplies the OSS endpoint, access keys, bucket and folder prefixes, read from the global
 * settings, that OssManager.init and OssUploadItem use.
 */
package com.evrovo.framework.utils.oss;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.utils.Utils;

public interface OssConfig {
     //每天的文件放到一个文件夹中（每次上传时取当前的年月、用户和日期）
     static String getBaseOssUploadUrl() {
          return Utils.getYearAndMonth() + "/" + GloableParams.getCurrUserId() + "/" + Utils.getNowDate() + "/";
     }
     String END_POINT = GloableParams.getBaseConstants().getSysSet().getThirdAccessKey().getOssEndpoint();
     /**
      * Fixed when the interface is first initialized, so it keeps that month; getBaseOssUploadUrl
      * is rebuilt on every call.
      */
     String NEW_BASE_OSS_UPLOAD_URL = Utils.getYearAndMonth() + "/";
     String ACCESS_ID = GloableParams.getBaseConstants().getSysSet().getThirdAccessKey().getOssAccessKeyId();
     String ACCESS_KEY = GloableParams.getBaseConstants().getSysSet().getThirdAccessKey().getOssAccessKeySecret();
     String BUCKET = GloableParams.getBaseConstants().getOssUploadAddress();
}
