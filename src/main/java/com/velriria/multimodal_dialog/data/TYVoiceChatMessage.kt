/*
 * Mutable record of one text chunk from the ASR or NLU stage, tagged with its type and completion
 * flag.
 */
package com.velriria.multimodal_dialog.data

import com.velriria.multimodal_dialog.Constant

/**
 * <p>ASR和NLU阶段的数据
 */
class TYVoiceChatMessage(
    var chatMessageType: Constant.ChatMessageType,
    var chatMessageText : String?,
    var isFinish : Boolean?) {

    override fun toString(): String {
        return "TYVoiceChatMessage(chatMessageType=$chatMessageType, chatMessageText=$chatMessageText, isFinish=$isFinish)"
    }
}
