/*
 * Wraps whichever of three payloads a dialogue row shows, plus an int type. Setters return the
 * item itself, so a row can be built in one chained expression, such as new
 * DialogueAdapterItem(type).setDialogueInfo(info).
 */
package com.evrovo.yyb.clazz.student.aiteacher;

import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTRecordInfo;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTSuggestedReplyInfo;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTWTDialogueInfo;

/**
 * 对话列表的一行：老师的对话、我的录音或回答提示，只显示其中一项。
 * itemType为-100时是初始的占位行
 */
public class DialogueAdapterItem {

    private int itemType;
    private AiTWTDialogueInfo dialogueInfo;
    private AiTRecordInfo audioInfo;
    private AiTSuggestedReplyInfo suggestedReplyInfo;

    /**
     * Leaves the type at 0 and all payloads null.
     */
    public DialogueAdapterItem() {
    }

    public DialogueAdapterItem(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Fills two payloads at once and leaves the type at 0, so any other type must be set
     * afterwards.
     */
    public DialogueAdapterItem(AiTWTDialogueInfo dialogueInfo, AiTRecordInfo audioInfo) {
        this.dialogueInfo = dialogueInfo;
        this.audioInfo = audioInfo;
    }

    public int getItemType() {
        return itemType;
    }

    public DialogueAdapterItem setItemType(int itemType) {
        this.itemType = itemType;
        return this;
    }

    public AiTWTDialogueInfo getDialogueInfo() {
        return dialogueInfo;
    }

    public DialogueAdapterItem setDialogueInfo(AiTWTDialogueInfo dialogueInfo) {
        this.dialogueInfo = dialogueInfo;
        return this;
    }

    public AiTRecordInfo getAudioInfo() {
        return audioInfo;
    }

    public DialogueAdapterItem setAudioInfo(AiTRecordInfo audioInfo) {
        this.audioInfo = audioInfo;
        return this;
    }

    public AiTSuggestedReplyInfo getSuggestedReplyInfo() {
        return suggestedReplyInfo;
    }

    public DialogueAdapterItem setSuggestedReplyInfo(AiTSuggestedReplyInfo suggestedReplyInfo) {
        this.suggestedReplyInfo = suggestedReplyInfo;
        return this;
    }
}
