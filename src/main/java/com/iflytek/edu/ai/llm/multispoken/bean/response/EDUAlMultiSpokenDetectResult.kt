/*
 * Describes one detect result: its type, an integer confidence, a category, subcategory and
 * description, and the flagged words. The words appear both as a plain wordList and as wordInfos,
 * which add integer positions per word.
 */
package com.iflytek.edu.ai.llm.multispoken.bean.response

class EDUAlMultiSpokenDetectResult {
    /**
     * 检测类型
     */
    var detectType: String = ""

    /**
     * 置信度
     */
    var confidence: Int = 0

    /**
     * 分类
     */
    var category: String = ""

    /**
     * 二级分类
     */
    var subCategory: String = ""

    /**
     * 敏感词列表
     */
    var wordList: MutableList<String> = mutableListOf()

    /**
     * 分类描述
     */
    var categoryDescription: String = ""

    /**
     * 敏感词信息列表
     */
    var wordInfos: MutableList<EDUAlMultiSpokenWordInfo> = mutableListOf()
    /**
     * Both lists print through their elements' own toString, so each word info shows its word and
     * positions.
     */
    override fun toString(): String {
        return "EDUAlMultiSpokenDetectResult(detectType='$detectType', confidence=$confidence, category='$category', subCategory='$subCategory', wordList=$wordList, categoryDescription='$categoryDescription', wordInfos=$wordInfos)"
    }


}
