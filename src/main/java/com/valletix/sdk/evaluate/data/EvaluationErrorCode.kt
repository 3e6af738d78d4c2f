/*
 * Fixed error codes 3001 to 3004 are singletons, so they can be compared by identity; CustomError
 * carries any other code and defaults it to -1.
 */
package com.valletix.sdk.evaluate.data

sealed class EvaluationErrorCode constructor(val code: Int, val desc: String) {

    object EvaluationErrorTimeOut : EvaluationErrorCode(
        3001, "语音评测超时"
    )

    object EvaluationErrorCancel : EvaluationErrorCode(
        3002, "取消评测"
    )

    object EvaluationErrorNoNetwork : EvaluationErrorCode(
        3003, "中文评测须联网，请检查网络"
    )

    object EvaluationErrorNoPermission : EvaluationErrorCode(
        3004, "没有录音权限"
    )

    class CustomError(code: Int = -1, desc: String) : EvaluationErrorCode(code, desc)

}
