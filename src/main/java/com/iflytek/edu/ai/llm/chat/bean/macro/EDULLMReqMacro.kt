/*
 * Defines open request-side beans: a chat history entry whose role defaults to "user", and a
 * shortcut target with one id/version pair per EDULLMShortCutEnum kind, chosen by shortcutType,
 * which defaults to WORKFLOW (0).
 */
package com.iflytek.edu.ai.llm.chat.bean.macro

class EDULLMReqMacro {

    open class EDULLMCustomHisBean {

        var timestamp = 0L
        var role = EDULLMEnumMacro.EDULLMHisTypeEnum.USER.value
        var content = ""
    }

    open class EDULLMShortCutDataBean {

        var shortcutType = EDULLMEnumMacro.EDULLMShortCutEnum.WORKFLOW.value

        var workflowId = ""
        var workflowVersion = ""

        var toolId = ""
        var toolVersion = ""

        var knowledgeBaseId = ""
        var knowledgeBaseVersion = ""
    }
}
