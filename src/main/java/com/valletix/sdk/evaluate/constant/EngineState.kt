/*
 * Seven named states of the evaluation engine, with no values or transitions attached.
 */
package com.valletix.sdk.evaluate.constant

/**
 * 评测引擎状态
 */
enum class EngineState {
    DEFAULT,
    READY,
    START,
    STOP,
    END,
    GET_RESULT,
    CANCEL
}
