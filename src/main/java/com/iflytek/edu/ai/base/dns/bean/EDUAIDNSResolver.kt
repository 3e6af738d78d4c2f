package com.iflytek.edu.ai.base.dns.bean

/**
 * @ Describe 線路解析
 * <p>
 *     ONLY TX：只套用騰訊雲
 *     ONLY ALI：只套用阿里雲
 *     TX_ALI：先騰訊雲 後阿里雲
 *     ALI_TX：先阿里雲 後騰訊雲
 * </p>
 */
public enum class EDUAIDNSResolver {
    /**
     * 只套用騰訊雲
     */
    ONLYTX,

    /**
     * 只套用阿里雲
     */
    ONLYALI,

    /**
     * 先騰訊雲 後阿里雲
     */
    TXTOALI,

    /**
     * 先阿里雲 後騰訊雲
     */
    ALITOTX
}
