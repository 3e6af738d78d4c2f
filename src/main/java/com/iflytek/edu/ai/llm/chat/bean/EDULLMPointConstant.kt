/*
 * Pairs event code strings with readable labels as compile-time constants in a companion object.
 * The twelve codes run from "1100" to "1111" in declaration order, and each has a label with the
 * same name plus a _VALUE suffix.
 */
package com.iflytek.edu.ai.llm.chat.bean

class EDULLMPointConstant {

    companion object {

        /**
         * Codes are strings, not numbers, so compare them as text. A new event needs both a code
         * and its _VALUE label.
         */
        const val LLM_INIT = "1100"
        const val LLM_START = "1101"
        const val LLM_END = "1102"
        const val LLM_CANCEL = "1103"
        const val LLM_ERROR = "1104"
        const val LLM_CHATS_SELECT_START = "1105"
        const val LLM_ADD_CHAT = "1106"
        const val LLM_DELETE_CHAT = "1107"
        const val LLM_UPDATE_CHAT = "1108"
        const val LLM_DELETE_MESSAGE = "1109"
        const val LLM_LIKE_STEP_MESSAGE = "1110"
        const val LLM_MESSAGE_SELECT = "1111"

        //============================ 回控名称 =======================
        const val LLM_INIT_VALUE = "对话问答 初始化"
        const val LLM_START_VALUE = "对话问答 开始"
        const val LLM_END_VALUE = "对话问答 完成"
        const val LLM_CANCEL_VALUE = "对话问答 取消"
        const val LLM_ERROR_VALUE = "对话问答 异常"
        const val LLM_CHATS_SELECT_START_VALUE = "会话查询"
        const val LLM_ADD_CHAT_VALUE = "添加会话"
        const val LLM_DELETE_CHAT_VALUE = "删除会话"
        const val LLM_UPDATE_CHAT_VALUE = "更新会话"
        const val LLM_DELETE_MESSAGE_VALUE = "删除消息"
        const val LLM_LIKE_STEP_MESSAGE_VALUE = "点赞点踩消息"
        const val LLM_MESSAGE_SELECT_VALUE = "消息查询"
    }
}
