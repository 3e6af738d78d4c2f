/*
 * Turns one cloud DNS request into a result for a suspended coroutine. The caller creates the
 * shared flag for each request, and whichever of onFailed or onResult claims it first resumes the
 * continuation: with an empty string on failure, or with the first returned IP on success. Each
 * outcome is also stored as a data-report entry under its own code.
 */
package com.iflytek.edu.ai.dns

import com.iflytek.edu.ai.base.dns.bean.EDUAIDNSBean
import com.iflytek.edu.ai.base.log.EDUAILogcat
import com.iflytek.edu.ai.datareport.EDUAIDataReportManager
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class ResumeOnResultCallback(
    private val cont: CancellableContinuation<String>,
    private val flag: AtomicBoolean
) : IEDUAIDNSCallback {

    override fun onFailed(
        code: String,
        msg: String,
        type: String
    ) {
        EDUAILogcat.d(
            "EDUAIDNSManager",
            "DNS resolution status(onFailed): ${cont.isActive}"
        )

        // Only the first callback to flip the flag from false to true gets past this line, so the
        // continuation is resumed at most once; resuming it twice would throw.
        if (!flag.compareAndSet(false, true)) return

        EDUAILogcat.d(
            "EDUAIDNSManager",
            "DNS resolution failed: $msg type: $type"
        )

        EDUAIDataReportManager.storeDataWithErrorCode(
            "1084",
            "云解析失败:请求失败",
            code,
            "$msg" + "云解析类型:$type",
            "",
            "",
            ""
        )
        // An empty string is what tells resolveIPFromCloud's caller that resolution failed.
        cont.resume("")
    }

    override fun onResult(dnsBeanList: List<EDUAIDNSBean>) {
        EDUAILogcat.d(
            "EDUAIDNSManager",
            "DNS resolution status(onResult): ${cont.isActive}"
        )

        if (!flag.compareAndSet(false, true)) return

        // The first bean is used because resolveIPFromCloud asks for a single host; an empty list
        // gives "".
        val ip = dnsBeanList.firstOrNull()?.ip.orEmpty()

        EDUAILogcat.d(
            "EDUAIDNSManager",
            "DNS resolution succeeded: $ip"
        )

        // An empty IP is reported as 1085 and a non-empty one as 1083, but the continuation is
        // resumed with ip either way.
        if (ip.isEmpty()) {
            EDUAIDataReportManager.storeDataWithErrorCode(
                "1085",
                "云解析失败:无可用ip返回",
                "",
                "",
                "",
                "",
                ""
            )
        } else {
            EDUAIDataReportManager.storeDataWithErrorCode(
                "1083",
                "云解析成功",
                "",
                "",
                "",
                "",
                ""
            )
        }

        cont.resume(ip)
    }
}
