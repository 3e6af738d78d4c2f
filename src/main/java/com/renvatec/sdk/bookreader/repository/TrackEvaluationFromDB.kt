/*
 * Works like the page reader, but fetches stored rows for an explicit list of tracks by their
 * track ids rather than by page. Results come back in track order, with sentence results in place
 * of the whole track where a track has sentences. Each split track's follow or recite score is
 * reset to its sentence mean.
 */
package com.renvatec.sdk.bookreader.repository

import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.data.isFollow
import com.renvatec.sdk.data.isRecite
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.persistence.db.EvaluationDao
import com.valletix.sdk.evaluate.data.EvaluationData

/**
 * 获取音轨的评测结果
 * @param trackInfoList List<TrackInfo>
 * @param evaluationDao EvaluationDao?
 * @param bookId String
 * @param trackMode TrackMode
 * @param isFollowBeforePlay Boolean
 * @return List<EvaluationData>
 */
internal suspend fun BookDataRepository.getTrackEvaluationFromDBScope(
    trackInfoList: List<TrackInfo>,
    evaluationDao: EvaluationDao?,
    bookId: String,
    trackMode: TrackMode,
    isFollowBeforePlay: Boolean
): List<EvaluationData> {
    // Ids are sent as an IntArray; an empty track list still issues the query.
    val trackIds = trackInfoList.map { info -> info.track_id }.toIntArray()
    val trackEvaluationList =
        evaluationDao?.getTrackEvaluation(
            PdpSDKManager.config.getUserId(),
            bookId,
            trackIds
        )
    log("getTrackEvaluationFromDB：$trackEvaluationList")
    val list = arrayListOf<EvaluationData>()
    trackInfoList.forEach { info ->
        val roomEvaluation = trackEvaluationList?.firstOrNull {
            // As in the page reader, any row with this track id counts, including rows saved for
            // one of its sentences.
            it.trackId == info.track_id
        }
        val evaluation: EvaluationData =
            convertTrackToEvaluation(info, roomEvaluation, trackMode, isFollowBeforePlay)
        if (info.sentence_evaluating.isNullOrEmpty()) {
            list.add(evaluation)
        }
        // 拆句评测
        var totalScore: Float? = null
        // Sentence rows are matched on both the track id and the sentence id, which must be
        // non-null whenever stored rows exist.
        info.sentence_evaluating?.forEachIndexed { sentenceIndex, value ->
            val sentenceRoomEvaluation = trackEvaluationList?.find { current ->
                current.trackId == info.track_id && current.evaluationId == value.id!!
            }
            val sentenceEvaluation = convertSplitSentenceToEvaluation(
                track = info,
                splitSentence = value,
                index = sentenceIndex,
                sentenceList = info.sentence_evaluating!!,
                evaluation = sentenceRoomEvaluation,
                trackMode = trackMode,
                isFollowBeforePlay = isFollowBeforePlay
            )
            list.add(sentenceEvaluation)
            // Only sentences whose own follow or recite score is set, by the conversion just above
            // or earlier, add to the total.
            if (trackMode.isFollow() && value.followScore != null) {
                totalScore = (totalScore ?: 0f) + value.followScore!!
            } else if (trackMode.isRecite() && value.reciteScore != null) {
                totalScore = (totalScore ?: 0f) + value.reciteScore!!
            }
        }
        // 拆句重新计算 跟读和背诵 总分
        if (totalScore != null) {
            // Divides by the full sentence count: two sentences scored 70 and 90 give 80, while 70
            // and an unscored one give 35.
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
