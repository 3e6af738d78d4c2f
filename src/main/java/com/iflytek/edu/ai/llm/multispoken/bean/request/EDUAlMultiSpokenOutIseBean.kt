/*
 * Holds the evaluation settings, enabled by default, with group and grade filled in on first read.
 */
package com.iflytek.edu.ai.llm.multispoken.bean.request

/**
 * 评测能力
 */
class EDUAlMultiSpokenOutIseBean {

    /**
     * 是否开启评测能力
     */
    var enable = true

    /**
     * 评测的群体，取值有 adult、child，默认 adult
     */
    var group = ""
        get() {
            // An empty value is written back as "adult" (grade as "junior"), so once read the
            // field stays set even if it was never assigned.
            if (field.isEmpty()) {
                field = "adult"
            }
            return field
        }

    /**
     * 学段，取值有 primary、junior、senior，默认 junior
     */
    var grade = ""
        get() {
            if (field.isEmpty()) {
                field = "junior"
            }
            return field
        }

    override fun toString(): String {
        return "EDUAlMultiSpokenOutIseBean(enable=$enable, group='$group', grade='$grade')"
    }


}
