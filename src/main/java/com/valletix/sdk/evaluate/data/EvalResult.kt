/*
 * Holds one evaluation result (scores, per-word details, engine type and paths) and builds the
 * upload JSON from it. getUploadJson writes the overall score, then one entry per detail, and
 * passes each word through getAlphaWord.
 */
package com.valletix.sdk.evaluate.data

import android.text.TextUtils
import com.valletix.sdk.evaluate.EvaluationUtil
import com.squareup.moshi.JsonClass
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@JsonClass(generateAdapter = true)
data class EvalResult(
    var result_type: String? = null,
    var content: String? = null,
    var scoreDisplay: String? = null,
    var score: Float = 0f,
    var pron: Float = 0f,
    var fluency: Float = 0f,
    var integrity: Float = 0f,
    var isRaw: Boolean = false,
    var detail: MutableList<Detail>? = null,
    var enginetype: String? = null,
    var url: String? = null,
    var localpath: String? = null,
    var audiopath: String? = null,
    var exerciseIndex: Int = 0,
    var isEnglishLesson: Boolean = false, // 表示是否来自英语课
    var wavetime: Long = 0L,//录音时长
    var batchId: Long = 0L
) {
    companion object {
        @JvmStatic
        @JvmOverloads
        fun getUploadJson(result: EvalResult?, score: Float = result?.score ?: 0f, evaluationUtil: EvaluationUtil? = null): JSONObject {
            val json = JSONObject()
            try {
                json.putOpt("score", score)
                val detailArray = JSONArray()
                // Without details only the overall score is uploaded
                val details = result?.detail ?: return json
                details.forEach { detail ->
                    val values = JSONObject()
                    values.putOpt("score", detail.score)
                    // A non-empty chWord wins, so a detail with chWord "b" and word "c" uploads
                    // "b".
                    if (!TextUtils.isEmpty(detail.chWord)) {
                        values.putOpt("word", getAlphaWord(result, evaluationUtil, detail.chWord))
                    } else {
                        values.putOpt("word", getAlphaWord(result, evaluationUtil, detail.word))
                    }
                    detailArray.put(values)
                }
                json.putOpt("details", detailArray)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return json
        }

        private fun getAlphaWord(result: EvalResult?, evaluationUtil: EvaluationUtil?, word: String?): String? {
            var align = word
            // Words are remapped only for the "en.alpha.score" engine with a util present; a word
            // missing from sourceMap stays unchanged.
            if ("en.alpha.score" == result?.enginetype && evaluationUtil != null) {
                align = evaluationUtil.sourceMap?.get(align) ?: align
            }
            return align
        }
    }
}
