/*
 * Pairs code strings with Chinese labels for the synthesis stages: init, start, complete, cancel,
 * error, and end-frame send success or failure. They sit in a companion object, so they are read
 * as class-level constants.
 */
package com.iflytek.edu.ai.audio.synthesis.constant

class EDUAISynthesisPointConstant {
    companion object {
        // 合成初始化
        const val SYNTHESIS_POINT_INIT = "1300"
        const val SYNTHESIS_POINT_INIT_VALUE = "合成 初始化"

        // 合成开始
        const val SYNTHESIS_POINT_START = "1301"
        const val SYNTHESIS_POINT_START_VALUE = "合成 开始"

        // 合成完成
        const val SYNTHESIS_POINT_END = "1302"
        const val SYNTHESIS_POINT_END_VALUE = "合成 完成"

        // 合成结束帧发送成功
        const val SYNTHESIS_POINT_END_FRAME_SEND_SUCCESS = "1305"
        const val SYNTHESIS_POINT_END_FRAME_SEND_SUCCESS_VALUE = "合成 结束帧发送成功"

        // 合成结束帧发送失败
        const val SYNTHESIS_POINT_END_FRAME_SEND_FAIL = "1306"
        const val SYNTHESIS_POINT_END_FRAME_SEND_FAIL_VALUE = "合成 结束帧发送失败"

        // 合成取消
        const val SYNTHESIS_POINT_CANCEL = "1303"
        const val SYNTHESIS_POINT_CANCEL_VALUE = "合成 取消"

        // 合成异常
        const val SYNTHESIS_POINT_ERROR = "1304"
        const val SYNTHESIS_POINT_ERROR_VALUE = "合成 异常"

    }
}
