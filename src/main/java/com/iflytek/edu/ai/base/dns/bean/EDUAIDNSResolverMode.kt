/*
 * Lists three ways to resolve: manual input, one resolver, or several.
 */
package com.iflytek.edu.ai.base.dns.bean

public enum class EDUAIDNSResolverMode {
    /**
     * 不套用任何解析，手動輸入
     */
    INJECT,

    /**
     * 單一解析
     */
    SINGLE,

    /**
     * 多重解析
     */
    MULTI
}
