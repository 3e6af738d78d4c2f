/*
 * Pairs numeric string codes 1400 to 1407 with Chinese labels for the evaluation stages: init,
 * start, complete, end, cancel, error, and end-frame send success or failure. Each stage has a
 * code constant and a matching _VALUE label constant.
 */
package com.iflytek.edu.ai.audio.evaluate.constant

class EDUAIEvaluatePointConstant {
    companion object {
        const val EVALUATE_POINT_INIT = "1400"
        const val EVALUATE_POINT_INIT_VALUE = "评测 初始化"

        const val EVALUATE_POINT_START = "1401"
        const val EVALUATE_POINT_START_VALUE = "评测 开始"

        const val EVALUATE_POINT_END = "1402"
        const val EVALUATE_POINT_END_VALUE = "评测 完成"

        /**
         * STOP (1403) is a separate code from END (1402), with its own label.
         */
        const val EVALUATE_POINT_STOP = "1403"
        const val EVALUATE_POINT_STOP_VALUE = "评测 结束"

        const val EVALUATE_POINT_CANCEL = "1404"
        const val EVALUATE_POINT_CANCEL_VALUE = "评测 取消"

        const val EVALUATE_POINT_ERROR = "1405"
        const val EVALUATE_POINT_ERROR_VALUE = "评测 异常"

        const val EVALUATE_POINT_END_FRAME_SEND_SUCCESS = "1406"
        const val EVALUATE_POINT_END_FRAME_SEND_SUCCESS_VALUE = "评测 结束帧发送成功"

        const val EVALUATE_POINT_END_FRAME_SEND_FAIL = "1407"
        const val EVALUATE_POINT_END_FRAME_SEND_FAIL_VALUE = "评测 结束帧发送失败"
    }
}
