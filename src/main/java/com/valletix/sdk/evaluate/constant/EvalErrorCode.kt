/*
 * Numeric error codes reported by the engine. EvaluationManager's handleEngineError compares
 * literal values that match SS_ENGINE_INIT_FAIL (60001) and MISSING_CORE_TYPE (28700).
 */
package com.valletix.sdk.evaluate.constant

/**
 * 评测错误码
 */
object EvalErrorCode {
    const val SS_NO_KEY = 60000
    const val SS_ENGINE_INIT_FAIL = 60001
    const val SS_ENGINE_REINITINT = 60002
    const val SS_SERVER_RESULT_ERROR = 70001
    const val SS_ENGINE_STOP_FAIL = 70002
    const val SS_ENGINE_CANCEL_FAIL = 70003
    const val SS_RECORDER_START_FAIL = 70004
    const val SS_NO_RECORD_AUTHORITY = 70006
    const val SS_ENGINE_DELETE_FAIL = 70010
    const val SS_FEED_AUDIO_DATA_FAIL = 70011
    const val SS_RECORD_AGAIN_LATER = 70012
    const val SS_SPACE_NOT_ENOUGH = 70013
    const val SS_RESOURCE_UN_ZIP_ERROR = 70014
    const val SS_RECORDER_CANCEL_FAIL = 70015
    const val SS_ENGINE_AUTHENTICATION_FAILURE = 60015
    const val SS_CONFIG_NO_MATCH = 70016
    const val CUSTOM_CODE_OVER_SIZE = 30000
    const val SS_WARRANT_ID_TIME_OUT = 70017
    const val MISSING_CORE_TYPE = 28700
    const val SS_NOT_RESOURCE_ZIP = 70000

    /**
     * A fixed array of five consecutive codes, 16385 to 16389.
     */
    val SERVER_ERROR_CODES = intArrayOf(16385, 16386, 16387, 16388, 16389)
}
