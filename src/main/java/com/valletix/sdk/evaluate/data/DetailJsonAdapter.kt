/*
 * Converts JSON objects to Detail instances and back with Moshi, reading and writing the string
 * fields word, chWord and score through one nullable String adapter. fromJson records in a bitmask
 * which fields appeared. When all three appeared, it calls the plain constructor. Otherwise it
 * calls a reflective constructor that takes the mask, so absent fields get their defaults, and it
 * keeps that constructor in constructorRef for later calls.
 */
package com.valletix.sdk.evaluate.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DetailJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Detail>() {
    /**
     * Positions here match the indices selectName returns and the mask bits fromJson clears: word
     * is 0 and bit 1, chWord is 1 and bit 2, score is 2 and bit 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("word", "chWord", "score")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "word")

    @Volatile
    private var constructorRef: Constructor<Detail>? = null

    override fun toString(): String = buildString(28) {
            append("GeneratedJsonAdapter(").append("Detail").append(')')
        }

    override fun fromJson(reader: JsonReader): Detail {
        reader.beginObject()
        var word: String? = null
        var chWord: String? = null
        var score: String? = null
        // Each bit cleared marks a property that was present in the JSON.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    word = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    chWord = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    score = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 with its three low bits cleared is -8, so all fields appeared; a JSON null still
        // counts as present and gives null, not the default. Example: only word and score give -1
        // and ~1 and ~4 = -6, leaving bit 2 set for chWord.
        if (mask0 == -8) {
            return Detail(
                word = word,
                chWord = chWord,
                score = score
            )
        }
        // Some properties were absent: use the synthetic constructor so their defaults apply.
        val localConstructor: Constructor<Detail> = this.constructorRef
            ?: Detail::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
        // The trailing null fills the marker parameter; each set bit in mask0 tells the
        // constructor to use that argument's default instead.
        return localConstructor.newInstance(word, chWord, score, mask0, null)
    }

    /**
     * A null Detail is rejected rather than written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: Detail?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All three names are written on each call, in the same order as options.
        writer.beginObject()
        writer.name("word")
        nullableStringAdapter.toJson(writer, value_.word)
        writer.name("chWord")
        nullableStringAdapter.toJson(writer, value_.chWord)
        writer.name("score")
        nullableStringAdapter.toJson(writer, value_.score)
        writer.endObject()
    }
}
