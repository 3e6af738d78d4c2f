/*
 * Holds the transfer time limit and a set of event codes, each paired with a readable label.
 * TRANSFER_MAX_TIME is 600_000, which is the 600 s limit expressed in milliseconds.
 */
package com.iflytek.edu.ai.audio.transfer.constant

object EDUAITransferConstant {
    //转写最大的录音时长为600s
    const val TRANSFER_MAX_TIME = 600_000L

    /**
     * Codes run from 1500 to 1507 in steps of one, and each is followed by a _VALUE label in
     * Chinese for the event: init, start, complete, stop, cancel, error, end frame sent, and end
     * frame send failed.
     */
    const val TRANSFER_POINT_INIT = "1500"
    const val TRANSFER_POINT_INIT_VALUE = "转写 初始化"
    const val TRANSFER_POINT_START = "1501"
    const val TRANSFER_POINT_START_VALUE = "转写 开始"
    const val TRANSFER_POINT_END = "1502"
    const val TRANSFER_POINT_END_VALUE = "转写 完成"
    const val TRANSFER_POINT_STOP = "1503"
    const val TRANSFER_POINT_STOP_VALUE = "转写 结束"
    const val TRANSFER_POINT_CANCEL = "1504"
    const val TRANSFER_POINT_CANCEL_VALUE = "转写 取消"
    const val TRANSFER_POINT_ERROR = "1505"
    const val TRANSFER_POINT_ERROR_VALUE = "转写 异常"
    const val TRANSFER_POINT_END_FRAME_SEND_SUCCESS = "1506"
    const val TRANSFER_POINT_END_FRAME_SEND_SUCCESS_VALUE = "转写 结束帧发送成功"
    const val TRANSFER_POINT_END_FRAME_SEND_FAIL = "1507"
    const val TRANSFER_POINT_END_FRAME_SEND_FAIL_VALUE = "转写 结束帧发送失败"
}
