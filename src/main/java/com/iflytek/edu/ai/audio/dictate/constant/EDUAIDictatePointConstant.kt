package com.iflytek.edu.ai.audio.dictate.constant

/*
* 听写埋点常量
*/
class EDUAIDictatePointConstant {
    /**
     * Event ids are strings, not numbers, and run 1200 through 1207. Each id has a _VALUE label
     * that shares its prefix and carries the readable event name. Adding or renaming an event
     * therefore means changing both constants together, and every id must stay distinct from the
     * others.
     */
    companion object {
        /**
         * 听写 初始化 eventId : 1200
         */
        const val DICTATE_POINT_INIT = "1200"
        /**
         * 听写 初始化 eventId : 1200
         */
        const val DICTATE_POINT_INIT_VALUE = "听写 初始化"
        /**
         * 听写 开始 eventId : 1201
         */
        const val DICTATE_POINT_START = "1201"
        /**
         * 听写 开始 eventId : 1201
         */
        const val DICTATE_POINT_START_VALUE = "听写 开始"
        /**
         * 听写 完成 eventId : 1202
         */
        const val DICTATE_POINT_END = "1202"
        /**
         * 听写 完成 eventId : 1202
         */
        const val DICTATE_POINT_END_VALUE = "听写 完成"
        /**
         * 听写 结束 eventId : 1203
         */
        const val DICTATE_POINT_STOP = "1203"
        /**
         * 听写 结束 eventId : 1203
         */
        const val DICTATE_POINT_STOP_VALUE = "听写 结束"
        /**
         * 听写 取消 eventId : 1204
         */
        const val DICTATE_POINT_CANCEL = "1204"
        /**
         * 听写 取消 eventId : 1204
         */
        const val DICTATE_POINT_CANCEL_VALUE = "听写 取消"
        /**
         * 听写 异常 eventId : 1205
         */
        const val DICTATE_POINT_ERROR = "1205"
        /**
         * 听写 异常 eventId : 1205
         */
        const val DICTATE_POINT_ERROR_VALUE = "听写 异常"
        /**
         * 听写 结束帧发送成功 eventId : 1206
         */
        const val DICTATE_POINT_END_FRAME_SEND_SUCCESS = "1206"
        /**
         * 听写 结束帧发送成功 eventId : 1206
         */
        const val DICTATE_POINT_END_FRAME_SEND_SUCCESS_VALUE = "听写 结束帧发送成功"
        /**
         * 听写 结束帧发送失败 eventId : 1207
         */
        const val DICTATE_POINT_END_FRAME_SEND_FAIL = "1207"
        /**
         * 听写 结束帧发送失败 eventId : 1207
         */
        const val DICTATE_POINT_END_FRAME_SEND_FAIL_VALUE = "听写 结束帧发送失败"
    }
}
