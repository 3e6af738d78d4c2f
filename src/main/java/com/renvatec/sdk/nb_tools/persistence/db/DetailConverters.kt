/*
 * Converts between a list of EvaluationDetail and JSON text so Room can store the list in one
 * column; each call builds a fresh Moshi and list adapter.
 */
package com.renvatec.sdk.nb_tools.persistence.db

import androidx.room.TypeConverter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class DetailConverters {
    @TypeConverter
    fun fromDetailList(details: List<EvaluationDetail>): String =
        Moshi.Builder().build()
            .adapter<List<EvaluationDetail>>(Types.newParameterizedType(List::class.java, EvaluationDetail::class.java))
            .toJson(details)

    /**
     * Returns null when the stored text is the JSON literal null.
     */
    @TypeConverter
    fun toDetailList(json: String): List<EvaluationDetail>? =
        Moshi.Builder().build()
            .adapter<List<EvaluationDetail>>(Types.newParameterizedType(List::class.java, EvaluationDetail::class.java))
            .fromJson(json)
}
