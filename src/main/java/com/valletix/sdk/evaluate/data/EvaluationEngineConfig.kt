/*
 * Holds the settings for an evaluation engine. Instances come only from Builder.build(), which
 * copies the builder's current values, so later builder calls do not change a config that has
 * already been built. Every property is a var, so callers can still change a built config.
 * clearConfig resets only the mode and VAD settings and the callback, and leaves the identity
 * fields (userId, engineType, bookId, sign, defaultBaseFile) as they were.
 */
package com.valletix.sdk.evaluate.data

import com.valletix.sdk.evaluate.EngineInitCallback
import java.io.File

class EvaluationEngineConfig private constructor(
    var userId: String?,
    var engineType: String?,
    var serverType: EvaluationServerType,
    var evalType: EvaluationCoreType,
    var useVad: Boolean,
    var frontVadTime: Long,
    var backVadTime: Long,
    var engineInitCallback: EngineInitCallback? = null,
    var bookId: String?,
    var sign: String?,
    var defaultBaseFile: File?
) {

    /**
     * Its defaults are the same values that clearConfig restores: AUTO server, ENGLISH_SENTENCE,
     * VAD off, 2000 for both VAD times, no callback.
     */
    class Builder {
        private var userId: String? = null
        private var engineType: String? = null
        private var serverType: EvaluationServerType = EvaluationServerType.AUTO
        private var evalType: EvaluationCoreType = EvaluationCoreType.ENGLISH_SENTENCE
        private var useVad: Boolean = false
        /**
         * This is the same value clearConfig writes as 2 * 1000L, so the two must be changed
         * together.
         */
        private var frontVadTime: Long = 2000
        private var backVadTime: Long = 2000
        private var engineInitCallback: EngineInitCallback? = null
        private var bookId: String? = null
        private var sign: String? = null
        private var defaultBaseFile: File? = null

        /**
         * The arguments are passed by position, so their order must match the constructor's. Three
         * are String? and two are Long, so swapping any of them would still compile.
         */
        fun build() = EvaluationEngineConfig(
            userId,
            engineType,
            serverType,
            evalType,
            useVad,
            frontVadTime,
            backVadTime,
            engineInitCallback,
            bookId,
            sign,
            defaultBaseFile
        )

        fun backVadTime(backVadTime: Long): Builder = apply { this.backVadTime = backVadTime }

        fun bookId(bookId: String?): Builder = apply { this.bookId = bookId }

        /**
         * The setter takes only a non-null callback, but the built config can still hold null if
         * this is never called or after clearConfig runs.
         */
        fun engineInitCallback(engineInitCallback: EngineInitCallback): Builder =
            apply { this.engineInitCallback = engineInitCallback }

        fun engineType(engineType: String?): Builder = apply { this.engineType = engineType }

        fun evalType(evalType: EvaluationCoreType): Builder = apply { this.evalType = evalType }

        fun file(defaultBaseFile: File): Builder = apply { this.defaultBaseFile = defaultBaseFile }

        fun frontVadTime(frontVadTime: Long): Builder = apply { this.frontVadTime = frontVadTime }

        fun serverType(serverType: EvaluationServerType): Builder = apply { this.serverType = serverType }

        fun sign(sign: String?): Builder = apply { this.sign = sign }

        fun useVad(useVad: Boolean): Builder = apply { this.useVad = useVad }

        fun userId(userId: String): Builder = apply { this.userId = userId }
    }

    /**
     * Only NATIVE counts as offline; AUTO and CLOUD both return false.
     */
    fun isOffLine() = EvaluationServerType.NATIVE == serverType

    /**
     * After this call the config matches a fresh Builder except for the identity fields, which
     * keep their values.
     */
    fun clearConfig() {
        serverType = EvaluationServerType.AUTO
        evalType = EvaluationCoreType.ENGLISH_SENTENCE
        useVad = false
        frontVadTime = 2 * 1000L
        backVadTime = 2 * 1000L
        engineInitCallback = null
    }

    /**
     * userId, bookId, sign and the file are left out of the string; serverType.value is nullable
     * and would print as "null".
     */
    override fun toString(): String {
        return "serverType:" + serverType.value + "," + "evalType:" + evalType.coreType + "," +
        "useVad:" + useVad + "," + "frontVadTime:" + frontVadTime + "," + "backVadTime:" + backVadTime
    }
}
