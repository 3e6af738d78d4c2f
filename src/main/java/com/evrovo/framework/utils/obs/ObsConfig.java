/*
 * Holds OBS settings as interface constants: endpoint, keys and bucket come from GloableParams,
 * and the upload prefix comes from Utils.getYearAndMonth plus "/". Since these values are
 * computed, each is evaluated once, when the interface is first initialized, and never re-read.
 */
package com.evrovo.framework.utils.obs;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.utils.Utils;

/**
 *
 * @函数功能 OBS 对象存储配置文件
 */

public interface ObsConfig {

    String BASE_OBS_UPLOAD_URL = Utils.getYearAndMonth() + "/";
    String END_POINT = GloableParams.getBaseConstants().getSysSet().getObsConfig().getObsUrl();
    String ACCESS_ID = GloableParams.getBaseConstants().getSysSet().getObsConfig().getAccessKey();
    String ACCESS_KEY = GloableParams.getBaseConstants().getSysSet().getObsConfig().getSecurityKey();

    /**
     * OBS ： Bucket 存储桶
     */
    String BUCKET = GloableParams.getBaseConstants().getSysSet().getObsConfig().getBucketName();
}
