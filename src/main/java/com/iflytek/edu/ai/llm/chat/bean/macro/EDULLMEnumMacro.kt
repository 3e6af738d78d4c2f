/*
 * Groups the enums whose raw values the request and response beans store. Each constant carries an
 * explicit Int or String value instead of relying on its ordinal, so reordering constants leaves
 * stored values unchanged.
 */
package com.iflytek.edu.ai.llm.chat.bean.macro

open class EDULLMEnumMacro {

    enum class EDULLMEventEnum(val value:Int) {

        DEFAULT(0),
        CHECK_PARAMS(1),
        SENDING(2),
        SEND_SUCCESS(3),
        SEND_FAIL(4),
    }

    /**
     * Supplies the role strings; EDULLMCustomHisBean defaults its role to USER's "user".
     */
    enum class EDULLMHisTypeEnum(val value:String) {

        USER("user"),
        ASSISTANT("assistant"),
        SYSTEM("system")
    }

    enum class EDULLMShortCutEnum(val value:Int) {

        WORKFLOW(0),
        UTILS(1),
        KNOWLEDGE(2)
    }

    enum class EDULLMContentTypeEnum(val value:Int) {

        CUSTOM(0),
        TXT(1),
        IMG(2),
        AUDIO(3),
        VIDEO(4),
        FILE(5)
    }

    enum class EDULLMChatEnum(val value:Int) {

        INTENTION(0),
        SKILL(1)
    }

    enum class EDULLMActionStatusEnum(val value:Int) {

        DEFAULT(0),
        LIKE(1),
        STEP(2)
    }
}
