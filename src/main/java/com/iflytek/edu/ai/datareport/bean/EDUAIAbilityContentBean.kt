/*
 * Carries the content of one reported ability event: error code and message, event identifiers,
 * request, response, endpoint and extra data, with the nullable errCode and errMsg reading back as
 * an empty string when null.
 */
package com.iflytek.edu.ai.datareport.bean

/**
 *
 * 文件名称：EDUAIAbilityContentBean
 * 概　　述：数据上报的内容
 */
class EDUAIAbilityContentBean {
    var errCode: String? = null
        get() = field ?: ""
    var errMsg: String? = null
        get() = field ?: ""

    var eventCode: String = ""
        get() = field ?: ""
    var eventTracking: String = ""
        get() = field ?: ""

    var request: String = ""
        get() = field ?: ""
    /**
     * response and extra are typed Any, so callers can store strings or objects of any kind here.
     */
    var response: Any = ""
        get() = field ?: ""

    var abilityUrl: String = ""
        get() = field ?: ""

    var extra: Any = ""
        get() = field ?: ""
}
