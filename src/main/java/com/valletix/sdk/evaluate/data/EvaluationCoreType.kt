/*
 * Lists ten evaluation modes, five English and five Chinese, each with a core-type string;
 * coreType is a var on a shared enum constant, so assigning it changes the string for every user.
 */
package com.valletix.sdk.evaluate.data

enum class EvaluationCoreType(var coreType: String?) {

    ENGLISH_WORD("en.word.score"),      // 英语单词
    ENGLISH_SENTENCE("en.sent.score"),  // 英语句子
    ENGLISH_PRED("en.pred.score"),      // 英语段落
    ENGLISH_ALPHA("en.alpha.score"),    // 字母评测
    ENGLISH_NSP("en.nsp.score"),        // 正向英语断句

    CHINESE_RAW("cn.raw.score"),        // 原始声音打分
    CHINESE_WORD("cn.word.score"),      // 单字评测
    CHINESE_SENT("cn.sent.score"),      // 中文句子评测
    CHINESE_PRED("cn.pred.score"),      // 中文段落评测
    CHINESE_POET("cn.poet.score");      // 中文诗歌评测
}
