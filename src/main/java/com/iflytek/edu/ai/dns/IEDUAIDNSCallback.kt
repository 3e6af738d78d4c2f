package com.iflytek.edu.ai.dns

import com.iflytek.edu.ai.base.dns.bean.EDUAIDNSBean

/**
 * 定制SDK中DNS的回调
 */
interface IEDUAIDNSCallback {
    /**
     * DNS解析成功时的回调。
     * 该方法会在DNS解析成功后调用，提供解析后的DNS信息列表。
     * @param dnsBeanList EDUAIDNSBean对象列表，包含解析得到的域名与对应的IP地址等信息。
     */
    fun onResult(dnsBeanList: List<EDUAIDNSBean>)

    /**
     * DNS解析失败时的回调。
     * 该方法会在DNS解析发生错误时调用，提供错误码和错误信息。
     * @param code 错误码，表示DNS解析失败的具体原因。
     * @param msg 错误信息，提供关于失败原因的详细描述。
     * @param type 错误类型，增加解析结果类型以便定位是什么厂商的服务
     */
    fun onFailed(code: String, msg: String, type: String)
}
