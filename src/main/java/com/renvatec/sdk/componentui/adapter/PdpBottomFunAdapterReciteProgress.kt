/*
 * Sets the recite badge for the current page from its recite evaluation records: the badge shows
 * the share of records with an evaluation result as a rounded percentage, and it is hidden when
 * there are no records or no results.
 */
package com.renvatec.sdk.componentui.adapter

import com.renvatec.sdk.nb_tools.NBViewKt
import com.renvatec.sdk.widgets.NBTextProgress
import kotlin.math.roundToInt

/**
 * 描述 : 背诵进度
 */
internal suspend fun PdpBottomFunAdapter.loadReciteProgress(textProgress: NBTextProgress) {
    var correctQuestionNum = 0
    val pageInfo = viewModel.currentBookPage
    val reciteEvaluationData = viewModel.getPageTrackReciteEvaluationFromDB(pageInfo)
    with(NBViewKt) {
        if (!reciteEvaluationData.isNullOrEmpty()) {
            val totalQuestionNum = reciteEvaluationData.size
            for (i in reciteEvaluationData) {
                if (i.evaluationResult != null) {
                    correctQuestionNum++
                }
            }
            if (correctQuestionNum == 0) {//无完成背诵的题目
                textProgress.gone()
            } else {
                textProgress.visible()
                // For example, 2 of 5 records with results gives 40, and 2 of 3 gives 66.67, which
                // rounds to 67; empty data is hidden before this division.
                textProgress.setProgress(
                    (correctQuestionNum.toFloat() / totalQuestionNum.toFloat() * 100).roundToInt()
                )
            }
        } else {
            textProgress.gone()
        }
    }
}
