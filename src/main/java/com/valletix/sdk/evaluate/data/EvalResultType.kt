/*
 * String constants naming how an evaluation ended, such as success or cancel.
 */
package com.valletix.sdk.evaluate.data

object EvalResultType {
    const val SUCCESS = "success"

    const val CANCEL = "cancel"
    /**
     * 外部中断
     */
    const val EXTINTERRUPT = "extinterrupt"
    const val EXCEPTION = "exception"
}
