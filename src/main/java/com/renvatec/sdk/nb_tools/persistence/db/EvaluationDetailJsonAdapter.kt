/*
 * Reads and writes EvaluationDetail as a JSON object with the keys char, chnChar and score. While
 * reading, a bit mask records which defaulted properties appeared. The object is then built either
 * with the primary constructor or with Kotlin's defaults constructor, which is looked up by
 * reflection and cached. Writing puts out all three keys in a fixed order.
 */
package com.renvatec.sdk.nb_tools.persistence.db

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EvaluationDetailJsonAdapter(moshi: Moshi) : JsonAdapter<EvaluationDetail>() {
    /**
     * selectName returns the index in this list, so the when branches 0, 1 and 2 depend on this
     * order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("char", "chnChar", "score")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "char")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "score")

    /**
     * Filled on first use; if two threads race, both look it up and either result is kept.
     */
    @Volatile
    private var constructorRef: Constructor<EvaluationDetail>? = null

    override fun toString(): String = "GeneratedJsonAdapter(EvaluationDetail)"

    override fun fromJson(reader: JsonReader): EvaluationDetail {
        reader.beginObject()
        // each bit marks a defaulted constructor parameter that was not read
        var mask0 = -1
        var char: String? = null
        var chnChar: String? = null
        var score: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    char = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    chnChar = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                // score has no default and so no mask bit; a JSON null throws here, and a missing
                // key throws after the object ends.
                2 -> score = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("score", "score", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // all defaulted properties were present, so the primary constructor can be used
        if (mask0 == -4) {
            return EvaluationDetail(
                char,
                chnChar,
                score ?: throw Util.missingProperty("score", "score", reader)
            )
        }
        val localConstructor = this.constructorRef ?: EvaluationDetail::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
        // Bits still set tell the constructor to use the default; with only chnChar and score
        // read, mask0 is -3, so char falls back to null.
        return localConstructor.newInstance(
            char,
            chnChar,
            score ?: throw Util.missingProperty("score", "score", reader),
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: EvaluationDetail?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("char")
        nullableStringAdapter.toJson(writer, value_.char)
        writer.name("chnChar")
        nullableStringAdapter.toJson(writer, value_.chnChar)
        writer.name("score")
        intAdapter.toJson(writer, value_.score)
        writer.endObject()
    }
}
