/*
 * Wraps the caller's callback so that a failure from one cloud provider can start one attempt on
 * the other provider. The choice depends on the resolver type's ordinal, which is read when the
 * failure arrives. The fallback gets the unwrapped callback, so a second failure goes straight to
 * the caller with no more retries. Results pass through unchanged.
 */
package com.iflytek.edu.ai.dns

import com.iflytek.edu.ai.base.dns.bean.EDUAIDNSBean
import unnamed.AliDnsResolver
import unnamed.TxDnsResolver

class RetryingDnsCallback(
    private val callback: IEDUAIDNSCallback,
    private val hosts: ArrayList<String>
) : IEDUAIDNSCallback {

    override fun onFailed(code: String, msg: String, type: String) {
        // 按解析类型序号决定失败后是否切换到另一云解析服务重试
        when (EDUAIDNSManager.getDnsConfig().dnsResolverType.ordinal) {
            // startDnsAnalysis sends ordinal 2 to Tx first, so only a "tx" failure falls back to
            // Ali.
            2 -> {
                if (type == "tx") {
                    AliDnsResolver.resolve(
                        hosts,
                        EDUAIDNSManager.getDnsConfig().dnsResolverRetryCount,
                        EDUAIDNSManager.getDnsConfig().debugMode,
                        callback
                    )
                } else {
                    callback.onFailed(code, msg, type)
                }
            }
            // Ordinal 3 is sent to Ali first, so only an "ali" failure falls back to Tx.
            3 -> {
                if (type == "ali") {
                    TxDnsResolver.resolve(
                        hosts,
                        EDUAIDNSManager.getDnsConfig().dnsResolverRetryCount,
                        EDUAIDNSManager.getDnsConfig().debugMode,
                        callback
                    )
                } else {
                    callback.onFailed(code, msg, type)
                }
            }

            else -> {
                // Ordinals with no fallback pass the failure on unchanged.
                callback.onFailed(code, msg, type)
            }
        }
    }

    override fun onResult(dnsBeanList: List<EDUAIDNSBean>) {
        callback.onResult(dnsBeanList)
    }
}
