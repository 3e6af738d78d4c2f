package com.renvatec.sdk.bookreader.widget.reader.translation

import com.fort.andJni.JniLib1739339886
import com.renvatec.sdk.bookreader.data.Evaluation

private object EvaluationText : (Evaluation) -> CharSequence {

    override fun invoke(evaluation: Evaluation): CharSequence {
        // The cast throws if the native call returns null or a non-CharSequence.
        return JniLib1739339886.cL(this, evaluation, 1063) as CharSequence
    }
}
