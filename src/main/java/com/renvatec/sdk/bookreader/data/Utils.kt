package com.renvatec.sdk.bookreader.data

/**
 * Helpers of the book json's flag fields (is_evaluation, is_recite).
 */
object Utils {

    /**
     * A flag is on when it reads "1" or "true"; null, empty or anything else is off.
     */
    fun evaluation2bool(value: String?): Boolean {
        return value == "1" || value.equals("true", ignoreCase = true)
    }
}
