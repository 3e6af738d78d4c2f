/*
 * Holds the settings for one evaluation request. evalType, serverType and vad stay null unless
 * their setters are called, so null means the caller did not set them. Because this is a data
 * class, equals, hashCode and copy also include the callback.
 */
package com.valletix.sdk.evaluate.data

import com.valletix.sdk.evaluate.EvaluationCallback

/**
 * text is required here, but the builder gives it a default.
 */
data class EvaluationParam constructor(
    var evalType: EvaluationCoreType? = null,
    var serverType: EvaluationServerType? = null,
    var vad: Boolean? = null,
    var text: String,
    var wavPath: String? = null,
    var timeOutMillis: Long = 0,
    var isEnglish: Boolean = true,
    var evaluationCallback: EvaluationCallback? = null
) {
    class Builder {
        private var evalType: EvaluationCoreType? = null
        private var serverType: EvaluationServerType? = null
        private var vad: Boolean? = null
        /**
         * If text(...) is never called, build() passes an empty string.
         */
        private var text = ""
        private var wavPath: String? = null
        /**
         * A built param keeps 0 unless timeOutMillis(...) is called.
         */
        private var timeOutMillis: Long = 0
        private var isEnglish: Boolean = true
        private var evaluationCallback: EvaluationCallback? = null
        fun vad(vad: Boolean): Builder = apply {
            this.vad = vad
        }

        /**
         * The arguments are passed by position in constructor order; evalType and serverType are
         * null until their setters run.
         */
        fun build() = EvaluationParam(
            evalType, serverType, vad, text, wavPath, timeOutMillis, isEnglish, evaluationCallback
        )

        fun evalType(evalType: EvaluationCoreType): Builder = apply {
            this.evalType = evalType
        }

        fun evaluationCallback(evaluationCallback: EvaluationCallback?): Builder = apply {
            this.evaluationCallback = evaluationCallback
        }

        fun isEnglish(isEnglish: Boolean): Builder = apply {
            this.isEnglish = isEnglish
        }

        fun serverType(serverType: EvaluationServerType): Builder = apply {
            this.serverType = serverType
        }

        fun text(text: String): Builder = apply {
            this.text = text
        }

        fun timeOutMillis(timeOutMillis: Long): Builder = apply {
            this.timeOutMillis = timeOutMillis
        }

        fun wavPath(wavPath: String): Builder = apply {
            this.wavPath = wavPath
        }
    }
}
