/*
 * Maps caller-facing type names to engine coreType strings and server modes, and classifies
 * coreTypes by language.
 */
package com.valletix.sdk.evaluate.constant

/**
 * 评测相关常量
 */
object EvalConstants {
    // 评测类型常量
    const val TYPE_PRED = "en.pred.score"
    const val TYPE_WORD_ALPHA = "en.alpha.score"
    const val TYPE_WORD = "en.word.score"
    const val TYPE_SENT = "en.sent.score"
    const val TYPE_WORD_CN = "cn.word.score"
    const val TYPE_RAW_CN = "cn.raw.score"
    const val TYPE_SENT_CN = "cn.sent.score"
    const val TYPE_NSP = "en.nsp.score"


    // 服务类型
    const val SERVER_TYPE_ONLINE = 0
    const val SERVER_TYPE_OFFLINE = 1
    const val SERVER_TYPE_MIX = 2

    /**
     * 获取评测类型
     */
    fun getEvalType(type: String): String {
        // The checks run in order. For example, "phrases_cn" gives cn.sent.score, "word_cn" gives
        // cn.word.score, "word_alpha" gives en.alpha.score and "raw_cn" gives cn.raw.score. Any
        // other name gives en.pred.score.
        return when {
            type.contains("phrases") -> {
                if (type.endsWith("_cn")) TYPE_SENT_CN else TYPE_SENT
            }

            type.contains("word") && type != "word_alpha" -> {
                if (type.endsWith("_cn")) TYPE_WORD_CN else TYPE_WORD
            }

            type == "word_alpha" ->{
                TYPE_WORD_ALPHA
            }

            type == "raw_cn" -> {
                TYPE_RAW_CN
            }

            else -> TYPE_PRED
        }
    }

    /**
     * 获取服务类型
     */
    fun getServerType(type: String): Int {
        // SERVER_TYPE_MIX is never returned: a "_cn" suffix gives online, and anything else gives
        // offline.
        return if (type.endsWith("_cn")) SERVER_TYPE_ONLINE else SERVER_TYPE_OFFLINE
    }

    /**
     * 判断是否为英文评测类型
     */
    fun isEnglishEvalType(coreType: String): Boolean {
        // TYPE_PRED is in neither list, so both checks return false for it.
        return coreType == TYPE_WORD_ALPHA || coreType == TYPE_WORD || coreType == TYPE_SENT || coreType == TYPE_NSP
    }

    /**
     * 判断是否为中文评测类型
     */
    fun isChineseEvalType(coreType: String): Boolean {
        return coreType == TYPE_WORD_CN || coreType == TYPE_RAW_CN || coreType == TYPE_SENT_CN
    }


}
