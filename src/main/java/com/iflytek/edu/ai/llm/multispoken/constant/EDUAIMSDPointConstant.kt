/*
 * Pairs a code string with its Chinese description for each multimodal spoken dialog event, from
 * "1600" (init) to "1607" (end frame send failed). The description constant has the same name as
 * the code with _VALUE added, so adding an event means adding both.
 */
package com.iflytek.edu.ai.llm.multispoken.constant

/**
 * All constants sit in the companion object, so they are read through the class name without
 * creating an instance.
 */
class EDUAIMSDPointConstant {
    companion object{
        const val MULTI_SPOKEN_DIALOG_INIT = "1600"                      //多模态口语对话 初始化
        const val MULTI_SPOKEN_DIALOG_INIT_VALUE = "多模态口语对话 初始化"
        const val MULTI_SPOKEN_DIALOG_START = "1601"                     //多模态口语对话 开始
        const val MULTI_SPOKEN_DIALOG_START_VALUE = "多模态口语对话 开始"
        const val MULTI_SPOKEN_DIALOG_STOP = "1602"                      //多模态口语对话 结束
        const val MULTI_SPOKEN_DIALOG_STOP_VALUE = "多模态口语对话 结束"
        const val MULTI_SPOKEN_DIALOG_END = "1603"                       //多模态口语对话 完成
        const val MULTI_SPOKEN_DIALOG_END_VALUE = "多模态口语对话 完成"
        const val MULTI_SPOKEN_DIALOG_CANCEL = "1604"                    //多模态口语对话 取消
        const val MULTI_SPOKEN_DIALOG_CANCEL_VALUE = "多模态口语对话 取消"
        const val MULTI_SPOKEN_DIALOG_ERROR = "1605"                     //多模态口语对话 异常
        const val MULTI_SPOKEN_DIALOG_ERROR_VALUE = "多模态口语对话 异常"
        /**
         * Codes 1606 and 1607 cover only the end frame's send outcome, apart from the completion
         * code 1603.
         */
        const val MULTI_SPOKEN_DIALOG_END_FRAME_SEND_SUCCESS = "1606"    //多模态口语对话 结束帧发送成功
        const val MULTI_SPOKEN_DIALOG_END_FRAME_SEND_SUCCESS_VALUE = "多模态口语对话 结束帧发送成功"
        const val MULTI_SPOKEN_DIALOG_END_FRAME_SEND_FAIL = "1607"       //多模态口语对话 结束帧发送失败
        const val MULTI_SPOKEN_DIALOG_END_FRAME_SEND_FAIL_VALUE = "多模态口语对话 结束帧发送失败"
    }
}
