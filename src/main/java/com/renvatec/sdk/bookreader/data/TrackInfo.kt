package com.renvatec.sdk.bookreader.data

import com.valletix.sdk.evaluate.data.EvalResult
import com.squareup.moshi.JsonClass

/**
 * 通用轨道信息类
 */
@JsonClass(generateAdapter = true)
data class TrackInfo(
    val track_continue_play_id: Int? = null,
    val is_recite: String? = null, // 是否支持背诵
    val track_url_source: String? = null, //media音频地址
    val track_id: Int = 0, // 音轨ID
    val track_name: String? = null, // 音轨名称
    val track_url: String? = null, // 音轨URL
    val is_ai_dub: Boolean = false, //是否AI配音
    val track_index: Int = 0, // 音轨在页面上的序号
    val track_text: String? = null,
    val track_right: Float = 0f,
    val track_bottom: Float = 0f,
    val track_top: Float = 0f,
    val track_left: Float = 0f,
    val track_duration: Double = 0.0, // 音轨时长
    val track_genre: String? = null,
    val is_evaluation: String? = null, // 是否开启评测，可空
    val track_evaluation: String? = null,
    val sentence_evaluating: List<Evaluation>? = null, // 句子评测
    var relatedVideoInfo: VideoInfo? = null, // 视频信息
    var sameContinueIdTrackInfo: TrackInfo?, // 续播ID相同的音频轨
    var followScore: Float? = null, // 跟读分（实际计算后的分）
    var reciteScore: Float? = null, // 背诵分（实际计算后的分）
    var followEvaluation: EvalResult? = null, // 跟读评测内容（原始结果）
    var reciteEvaluation: EvalResult? = null, // 背诵评测内容（原始结果）
) : BaseElementInfo(
    id = track_id,
    left = track_left,
    top = track_top,
    right = track_right,
    bottom = track_bottom,
) {
    // 是否支持跟读
    fun isSupportFollowRead() = Utils.evaluation2bool(is_evaluation) && hasLongSentenceSplit()

    // 是否支持背诵
    fun isSupportRecite() = Utils.evaluation2bool(is_recite) && Utils.evaluation2bool(is_evaluation)

    /* 是否有长句拆分的跟读文本 */
    fun hasLongSentenceSplit() = sentence_evaluating?.any { it.hasSplitSentences() } ?: false
}
