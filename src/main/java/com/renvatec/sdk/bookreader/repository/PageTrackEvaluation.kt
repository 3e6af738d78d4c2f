/*
 * Reads stored follow or recite results for one page together with its right-hand page. It returns
 * one EvaluationData per track without sentences, plus one per sentence of every other track.
 * Stored rows are matched to tracks by track id, and to sentences by evaluationId, then converted
 * through the repository's converters, which also write scores onto the tracks and sentences. When
 * at least one sentence has a score, the track's follow or recite score is replaced by the
 * sentence mean. getPageTrackEvaluationFromDB calls this inside Dispatchers.IO.
 */
package com.renvatec.sdk.bookreader.repository

import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.data.isFollow
import com.renvatec.sdk.data.isRecite
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.persistence.db.EvaluationDao
import com.valletix.sdk.evaluate.data.EvaluationData

/**
 * 获取单个页面评测结果
 * @param page BookPage
 * @param evaluationDao EvaluationDao?
 * @param bookId String
 * @param trackList List<TrackInfo>
 * @param trackMode TrackMode
 * @param isFollowBeforePlay Boolean
 * @return List<EvaluationData>
 */
internal suspend fun BookDataRepository.getPageTrackEvaluationFromDBScope(
    page: BookPage,
    evaluationDao: EvaluationDao?,
    bookId: String,
    trackList: List<TrackInfo>,
    trackMode: TrackMode,
    isFollowBeforePlay: Boolean
): List<EvaluationData> {
    // Both page ids of the spread go to the query, matching the tracks the caller gathered from
    // both pages.
    val pageId = if (page.rightBookPage != null)
        longArrayOf(page.page_id, page.rightBookPage!!.page_id)
    else longArrayOf(page.page_id)
    val trackEvaluationList =
        evaluationDao?.getPageEvaluation(
            PdpSDKManager.config.getUserId(),
            bookId,
            pageId
        )
    log("getPageTrackEvaluationFromDB：$trackEvaluationList")
    val list = arrayListOf<EvaluationData>()
    // 页面维度
    trackList.forEach { info ->
        val roomEvaluation = trackEvaluationList?.firstOrNull {
            // Matches on track id alone, so the first stored row of this track is used whatever
            // its evaluationId.
            it.trackId == info.track_id
        }
        val evaluation: EvaluationData =
            convertTrackToEvaluation(info, roomEvaluation, trackMode, isFollowBeforePlay)
        // The whole-track conversion runs for every track and so writes stored scores onto it, but
        // a track with sentences is returned only as its sentence results.
        if (info.sentence_evaluating.isNullOrEmpty()) {
            list.add(evaluation)
        }
        // 拆句评测
        var totalScore: Float? = null
        // Once there are stored rows to compare, a sentence with a null id throws in the lookup
        // below.
        info.sentence_evaluating?.forEachIndexed { sentenceIndex, evaluation ->
            val roomEvaluation = trackEvaluationList?.firstOrNull { current ->
                current.trackId == info.track_id && current.evaluationId == evaluation.id!!
            }
            val sentenceEvaluation = convertSplitSentenceToEvaluation(
                track = info,
                splitSentence = evaluation,
                index = sentenceIndex,
                sentenceList = info.sentence_evaluating!!,
                evaluation = roomEvaluation,
                trackMode = trackMode,
                isFollowBeforePlay = isFollowBeforePlay
            )
            list.add(sentenceEvaluation)

            if (trackMode.isFollow() && evaluation.followScore != null) {
                totalScore = (totalScore ?: 0f) + evaluation.followScore!!
            } else if (trackMode.isRecite() && evaluation.reciteScore != null) {
                totalScore = (totalScore ?: 0f) + evaluation.reciteScore!!
            }
        }
        // 拆句重新计算 跟读和背诵 总分
        if (totalScore != null) {
            // Unscored sentences add nothing but still count in the divisor: scores 80, 90 and
            // none give 170 / 3 ≈ 56.7. With no scored sentence, the value from the whole-track
            // conversion stays.
            val score = totalScore!!.div(info.sentence_evaluating!!.size)
            if (trackMode.isFollow()) {
                info.followScore = score
            } else if (trackMode.isRecite()) {
                info.reciteScore = score
            }
        }
    }
    return list
}
