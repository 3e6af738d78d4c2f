/*
 * Holds one dialog response message: status, ids, end, dialog and scene flags, text content, and
 * optional detect, tts, vmr, lip and iat payloads. The detectData, ttsData and vmrData getters
 * never return null. When unset, they return a new empty object without storing it, so changes
 * made to that object are lost. iatData instead starts as an empty instance.
 */
package com.iflytek.edu.ai.llm.multispoken.bean.response

import com.iflytek.edu.ai.network.bean.EDUAIStatusBean

/**
 *
 * 文本消息响应类
 */
class EDUAIMultiSpokenDialogRespBean {
    /**
     * @param statusBean 状态码
     */
    var statusBean: EDUAIStatusBean = EDUAIStatusBean()

    /**
     * @param type 消息类型
     */
    var type: String = ""

    /**
     * @param traceId 链路追踪Id
     */
    var traceId: String = ""

    /**
     * @param endFlag 响应是否结束 true时为最终响应
     */
    var endFlag: Boolean = false

    /**
     * @param dialogId 指定的id
     */
    var dialogId: String = ""

    var chatId: String = ""

    /**
     * @param dialogLast 是否为最后一个对话
     */
    var dialogLast: Boolean = false

    var sceneLast: Boolean = false
    /**
     * @param content 返回的问答内容
     */
    var content: String = ""

    /**
     * @param detectData 返回的检测数据
     */
    var detectData: EDUAlMultiSpokenDetectData? = null
        get() {
            // Each read while the field is null builds a fresh object, so two reads give two
            // distinct instances. Assign the property to keep one.
            return if (field == null) {
                return EDUAlMultiSpokenDetectData()
            } else {
                field
            }
        }

    /**
     * @param ttsData Tts合成返回的数据
     */
    var ttsData: EDUAlMultiSpokenTtsData? = null
        get() {
            return if (field == null) {
                return EDUAlMultiSpokenTtsData()
            } else {
                field
            }
        }

    /**
     * @param vmrData vmr返回的数据
     */
    var vmrData: EDUAlMultiSpokenVmrData? = null
        get() {
            // Same pattern as detectData: a null vmrData reads as an object with an empty
            // streamUrl and an empty vmrInfo.
            return if (field == null) {
                return EDUAlMultiSpokenVmrData()
            } else {
                field
            }
        }

    /**
     * @param lipsData 返回的lip数据
     */
    var lipsData: ByteArray? = null

    /**
     * @param iatData iat返回的数据
     */
    var iatData: EDUAlMultiSpokenIatData = EDUAlMultiSpokenIatData()

    /**
     * lipsData prints element by element, or as null when unset. The three nullable payloads print
     * their empty defaults because their getters run here.
     */
    override fun toString(): String {
        return "EDUAIMultiSpokenDialogRespBean(statusBean=$statusBean, type='$type', traceId='$traceId', endFlag=$endFlag, dialogId='$dialogId', chatId='$chatId', dialogLast=$dialogLast, sceneLast=$sceneLast, content='$content', detectData=$detectData, ttsData=$ttsData, vmrData=$vmrData, lipsData=${lipsData?.contentToString()}, iatData=$iatData)"
    }


}
