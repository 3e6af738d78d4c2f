/*
 * Sets the follow-read badge for the current page from its follow evaluation records: the badge
 * shows the share of records with an evaluation result as a rounded percentage, and it is hidden
 * when there are no records or no results.
 */
package com.renvatec.sdk.componentui.adapter

import com.renvatec.sdk.nb_tools.NBViewKt
import com.renvatec.sdk.widgets.NBTextProgress
import kotlin.math.roundToInt

/**
 * 描述 : 跟读进度
 */
internal suspend fun PdpBottomFunAdapter.loadFollowReadProgress(textProgress: NBTextProgress) {
    var correctQuestionNum = 0
    val pageInfo = viewModel.currentBookPage
    val followEvaluationData = viewModel.getPageTrackFollowEvaluationFromDB(pageInfo)
    with(NBViewKt) {
        if (!followEvaluationData.isNullOrEmpty()) {
            val totalQuestionNum = followEvaluationData.size
            for (i in followEvaluationData) {
                if (i.evaluationResult != null) {
                    correctQuestionNum++
                }
            }
            if (correctQuestionNum == 0) {//无完成跟读的题目
                textProgress.gone()
            } else {//有完成跟读的题目
                textProgress.visible()
                // For example, 3 of 4 records with results gives 75, and 1 of 3 gives 33.33, which
                // rounds to 33; a zero total never reaches this point.
                textProgress.setProgress(
                    (correctQuestionNum.toFloat() / totalQuestionNum.toFloat() * 100).roundToInt()
                )
            }
        } else {
            textProgress.gone()
        }
    }
}
