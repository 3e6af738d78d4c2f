/*
 * Adapts an EvalResult from the evaluate package into a SimpleEvaluationResult. Scores and content
 * are copied as they are, localpath and url become localPath and audioUrl, and trackMode and page
 * come from the caller.
 */
@file:JvmName("SimpleEvaluationResultKt")

package com.renvatec.sdk.data

import com.valletix.sdk.evaluate.data.EvalResult

/**
 * 将接口获取的结果（EvalResult）转换成本地统一格式（SimpleEvaluationResult）
 * isNewResult 为 batchId 与 openBookTime 是否相等
 */
fun EvalResult.toSimpleEvaluationResult(
    trackMode: TrackMode,
    page: PdpPageInfo?,
    openBookTime: Long,
): SimpleEvaluationResult =
    SimpleEvaluationResult(
        trackMode = trackMode,
        page = page,
        content = this.content,
        score = this.score,
        pron = this.pron,
        fluency = this.fluency,
        integrity = this.integrity,
        detail =
        this.detail
            ?.map {
                // A null detail list stays null; otherwise each entry becomes a SimpleDetail built
                // from word, chWord and score, collected in a new mutable list.
                SimpleDetail(
                    it.word,
                    it.chWord,
                    it.score,
                )
            }?.toMutableList(),
        localPath = this.localpath,
        audioUrl = this.url,
        isNewResult = batchId == openBookTime,
    )
