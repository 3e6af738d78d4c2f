package com.renvatec.sdk.bookreader.widget.reader.translation

import com.renvatec.sdk.bookreader.data.Evaluation

private object EvaluationText : (Evaluation) -> CharSequence {

    override fun invoke(evaluation: Evaluation): CharSequence {
        // The sentence's text; a missing text reads as empty.
        return evaluation.text ?: ""
    }
}
