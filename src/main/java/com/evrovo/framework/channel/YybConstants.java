/*
 * getAddress reads the service address from GloableParams' base constants again on every call.
 */
package com.evrovo.framework.channel;

import com.evrovo.framework.base.GloableParams;

/**
 * 渠道的配置：服务器地址
 */
public class YybConstants {

    public String getAddress() {
        return GloableParams.getBaseConstants().getServiceAddress();
    }
}
