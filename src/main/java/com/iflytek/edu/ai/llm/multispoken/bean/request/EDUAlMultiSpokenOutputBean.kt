/*
 * Groups the five output-ability configs, each created with its own defaults, so a fresh instance
 * needs no further setup. Evaluation and TTS start enabled, while translation and the avatar start
 * disabled.
 */
package com.iflytek.edu.ai.llm.multispoken.bean.request

/**
 * 输出能力配置
 */
class EDUAlMultiSpokenOutputBean {
    /**
     * 评测能力可配置参数
     */
    var iseConfig = EDUAlMultiSpokenOutIseBean()

    /**
     * TTS 能力可配置参数
     */
    var ttsConfig = EDUAlMultiSpokenOutTtsBean()

    /**
     * 机器翻译能力可配置参数
     */
    var itransConfig = EDUAlMultiSpokenItransBean()

    /**
     * Vmr 能力可配置参数
     */
    var vmrConfig = EDUAlMultiSpokenVmrBean()

    /**
     * 形象能力可配置参数
     */
    var lipsConfig = EDUAlMultiSpokenLipsBean()

    override fun toString(): String {
        return "EDUAlMultiSpokenOutBean(iseConfig=$iseConfig, ttsConfig=$ttsConfig, itransConfig=$itransConfig, vmrConfig=$vmrConfig, lipsConfig=$lipsConfig)"
    }

}
