/*
 * Request for one multi-language spoken dialog turn, adding model type, input, output, prompt and
 * model settings, ids, end flags and history to the base settings. The ids are generated on first
 * read and stored, so every later read, including the one in toString, sees the same value.
 */
package com.iflytek.edu.ai.llm.multispoken.bean.request

import com.iflytek.edu.ai.base.utils.EDUAIBaseUtils

/**
 * 多语口语
 */
class EDUAIMultiSpokenDialogRequestBean : EDUAIMultiSpokenBaseBean() {
    /**
     * 类型，默认gpt
     */
    var type: String = ""
        get() {
            // An empty type reads as gpt without being stored, so the field itself stays empty.
            if (field.isEmpty()) {
                return "gpt"
            }
            return field
        }

    /**
     * 输入配置
     */
    var inputConfig: EDUAlMultiSpokenInputBean = EDUAlMultiSpokenInputBean()

    /**
     * 输出配置
     */
    var outputConfig: EDUAlMultiSpokenOutputBean = EDUAlMultiSpokenOutputBean()

    /**
     * 提示配置
     */
    var promptConfig: EDUAlMultiSpokenPromptDataBean = EDUAlMultiSpokenPromptDataBean()

    /**
     * 大模型配置
     */
    var gptConfig: EDUAlMultiSpokenGptBean = EDUAlMultiSpokenGptBean()

    /**
     * 多轮对话ID，为空时自动生成
     */
    var dialogId: String = ""
        get() {
            // Stored after generation so that repeated reads of this object return the same dialog
            // id.
            if (field.isEmpty()) {
                field = EDUAIBaseUtils.getUUIDStr()
            }
            return field
        }

    /**
     * 是否为本轮对话最后的内容。
     */
    var dialogLast: Boolean = false

    /**
     * 会话是否已结束
     */
    var endFlag: Boolean = false

    /**
     * 本轮对话ID，为空时自动生成
     */
    var chatId: String = ""
        get() {
            // A UUID string followed by the current epoch milliseconds.
            if (field.isEmpty()) {
                field = EDUAIBaseUtils.getUUIDStr() + System.currentTimeMillis()
            }
            return field
        }

    /**
     * 多轮对话历史数据
     */
    var dialogHis: MutableList<EDUAlMultiSpokenSettingDataBean> = ArrayList()

    /**
     * 扩展字段
     */
    var ext: MutableMap<String, String> = HashMap()

    /**
     * Lists only this class's fields, not those of the base bean, and generating ids as a side
     * effect.
     */
    override fun toString(): String {
        return "EDUAIMultiSpokenDialogRequestBean(type='$type', inputConfig=$inputConfig, outputConfig=$outputConfig, promptConfig=$promptConfig, gptConfig=$gptConfig, dialogId='$dialogId', dialogLast=$dialogLast, endFlag=$endFlag, chatId='$chatId', dialogHis=$dialogHis, ext=$ext)"
    }
}
