/*
 * Returns an ACache whose storage is the SDK directory.
 */
package com.galveren.flippedjxb.sdk.Help;

import com.galveren.flippedjxb.sdk.core.SdkConfig;
import com.galveren.flippedjxb.utils.ACache;

import java.io.File;

public class CacheHelp {

    /**
     *缓存文件
     */
    public static ACache getmAcache() {
        return ACache.get(new File(SdkConfig.getInstance().getSdkDir()));
    }
}
