/*
 * Builds the DNS resolver settings from an optional outer map. Settings are read only from the
 * sub-map stored under the resolver key, and each entry is cast to the type its field expects. The
 * retry count and the cache time also repair themselves when read: their getters store the
 * constant default in place of an out-of-range value, so no setter can leave them invalid. A
 * Throwable thrown while reading is caught, and any fields already assigned keep their new values.
 */
package com.iflytek.edu.ai.dns.bean

import com.iflytek.edu.ai.base.dns.bean.EDUAIDNSResolver
import com.iflytek.edu.ai.base.dns.bean.EDUAIDNSResolverMode
import com.iflytek.edu.ai.dns.constant.EDUAIDNSConstant

class EDUDNSConfig(
    inputConfig: Map<String, Any>? = null,
) {
    var dnsResolverType: EDUAIDNSResolver = EDUAIDNSResolver.TXTOALI
    var dnsResolverMode: EDUAIDNSResolverMode = EDUAIDNSResolverMode.SINGLE
    /**
     * The getter writes the default back into the field. For example, a set of -1 is read back as
     * 2, and 2 is stored. Zero passes unchanged.
     */
    var dnsResolverRetryCount: Int = EDUAIDNSConstant.DNS_RESOLVER_RETRY_COUNT_DEFAULT
        get() {
            if (field < 0) field = EDUAIDNSConstant.DNS_RESOLVER_RETRY_COUNT_DEFAULT
            return field
        }
    /**
     * The value is in milliseconds. Zero or a negative value becomes 600000 on the next read, and
     * that value is stored.
     */
    var ipCacheTime: Long = EDUAIDNSConstant.IP_CACHE_TIME_DEFAULT
        get() {
            if (field <= 0) field = EDUAIDNSConstant.IP_CACHE_TIME_DEFAULT
            return field
        }
    var cloudDnsSwitch: Boolean = EDUAIDNSConstant.CLOUD_DNS_SWITCH_DEFAULT
    var debugMode: Boolean = false

    init {
        // Inside apply, this is the possibly-null map itself, which is why the null check sits
        // inside. A null or empty outer map, or a missing or empty sub-map, keeps every
        // initializer value.
        inputConfig.apply {
            try {
                // 内层
                if (this != null && this.isNotEmpty()) {
                    // The cast checks only that the value is a Map. Because generics are erased,
                    // the key and value types are never verified. A mistyped entry only fails its
                    // own as? cast below.
                    val initConfigMap = this[EDUAIDNSConstant.DNS_RESOLVER_KEY] as? Map<String, Any>
                    // A key that is absent or of the wrong boxed type falls back to the constant
                    // default. That default can differ from the initializer: type becomes ONLYTX,
                    // not TXTOALI, and debugMode becomes true. Any Number given for ipCacheTime is
                    // read as a Long.
                    if (initConfigMap != null && initConfigMap.isNotEmpty()) {
                        // 指定使用阿里云还是腾讯云
                        dnsResolverType =
                            initConfigMap[EDUAIDNSConstant.DNS_RESOLVER_TYPE] as? EDUAIDNSResolver
                                ?: EDUAIDNSConstant.DNS_RESOLVER_TYPE_DEFAULT
                        // 指定dns解析模式
                        dnsResolverMode =
                            initConfigMap[EDUAIDNSConstant.DNS_RESOLVER_MODE] as? EDUAIDNSResolverMode
                                ?: EDUAIDNSConstant.DNS_RESOLVER_MODE_DEFAULT
                        // 云解析重试次数
                        dnsResolverRetryCount =
                            initConfigMap[EDUAIDNSConstant.DNS_RESOLVER_RETRY_COUNT] as? Int
                                ?: EDUAIDNSConstant.DNS_RESOLVER_RETRY_COUNT_DEFAULT
                        // DNS开关
                        cloudDnsSwitch =
                            initConfigMap[EDUAIDNSConstant.CLOUD_DNS_SWITCH] as? Boolean
                                ?: EDUAIDNSConstant.CLOUD_DNS_SWITCH_DEFAULT
                        // 指定端上解析ip后缓存的时间，单位毫秒
                        ipCacheTime =
                            (initConfigMap[EDUAIDNSConstant.IP_CACHE_TIME] as? Number)?.toLong()
                                ?: EDUAIDNSConstant.IP_CACHE_TIME_DEFAULT
                        // debug日志
                        debugMode = initConfigMap[EDUAIDNSConstant.DNS_DEBUG_MODE] as? Boolean
                            ?: EDUAIDNSConstant.DNS_DEBUG_MODE_DEFAULT
                    }
                }
            } catch (e: Throwable) {
                // 配置解析失败时保留默认值
            }
        }
    }
}
