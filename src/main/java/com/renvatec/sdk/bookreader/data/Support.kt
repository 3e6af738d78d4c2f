/*
 * Holds three optional support flags read from JSON. Evaluation and autoread count as supported
 * only when they equal "support" ignoring case, and null gives false.
 */
package com.renvatec.sdk.bookreader.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Support(
    val evaluation: String? = null,
    val tape: String? = null,
    val autoread: String? = null
) {
    fun supportEvaluation(): Boolean {
        return "support".equals(evaluation, ignoreCase = true)
    }

    fun supportAutoRead(): Boolean {
        return "support".equals(autoread, ignoreCase = true)
    }
}
