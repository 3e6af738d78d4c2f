/*
 * Extends the base evaluation parameters with an audio ability configuration, which is created
 * with its defaults for each bean instance.
 */
package com.iflytek.edu.ai.audio.evaluate.bean

import com.iflytek.edu.ai.audio.common.EDUAIAudioAbilityBean

/**
 * @name: EDUAIEvaluateBean
 * @des: 评测参数类
 */
class EDUAIEvaluateBean : EDUAIEvaluateBaseBean() {

    /**
     * 可以开启音频能力模块。
     */
    var audioAbilityConfig = EDUAIAudioAbilityBean()
        get() {
            if (field == null) {
                field = EDUAIAudioAbilityBean()
            }
            return field
        }
        set

}
