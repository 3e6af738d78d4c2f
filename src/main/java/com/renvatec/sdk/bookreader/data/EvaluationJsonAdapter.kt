/*
 * Converts Evaluation to and from JSON with Moshi. Reading collects each known key into a local
 * and clears one bit of a mask per constructor parameter seen, then builds the object. If all nine
 * parameters were present it calls the plain constructor; otherwise it calls Kotlin's
 * default-arguments constructor, found once by reflection and cached. audio_start is a body
 * property rather than a constructor parameter, so it is assigned after construction in both
 * paths. Writing emits all ten keys in a fixed order.
 */
package com.renvatec.sdk.bookreader.data

import com.valletix.sdk.evaluate.data.EvalResult
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class EvaluationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Evaluation>() {
    /**
     * Order matters: selectName returns the position of the matched name, and the branches in
     * fromJson match on those indices; audio_start is index 9 and has no mask bit.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "evaluation", "text", "trans", "audio_end", "followScore", "reciteScore",
            "followEvaluation", "reciteEvaluation", "audio_start")

    /**
     * Each adapter is resolved once when the adapter is built and reused on every read and write.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "evaluation")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
            "audio_end")

    /**
     * Uses the boxed Float type so a JSON null becomes a null score instead of failing, unlike
     * floatAdapter below.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> =
            moshi.adapter(Float::class.javaObjectType, emptySet(), "followScore")

    private val nullableEvalResultAdapter: JsonAdapter<EvalResult?> =
            moshi.adapter(EvalResult::class.java, emptySet(), "followEvaluation")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(),
            "audio_start")

    /**
     * Filled on the first read that lacks some parameter and reused afterwards; if two threads
     * race, both just repeat the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Evaluation>? = null

    override fun fromJson(reader: JsonReader): Evaluation {
        var id: Int? = 0
        var evaluation: String? = null
        var text: String? = null
        var trans: String? = null
        var audio_start: Float? = null
        var audio_end: Long? = 0L
        var followScore: Float? = null
        var reciteScore: Float? = null
        var followEvaluation: EvalResult? = null
        var reciteEvaluation: EvalResult? = null
        // Starts as all ones, and each constructor parameter found clears its bit, so a bit still
        // set asks the constructor for that parameter's default. For example, JSON with only id
        // and text gives -1 with bits 0x1 and 0x4 cleared, which is 0xFFFFFFFA.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = intAdapter.fromJson(reader)
                    // An explicit JSON null for a non-null Int throws instead of falling back to
                    // the default 0.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                    mask0 = mask0 and 0x0000_0001.inv()
                }
                1 -> {
                    evaluation = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000_0002.inv()
                }
                2 -> {
                    text = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000_0004.inv()
                }
                3 -> {
                    trans = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000_0008.inv()
                }
                4 -> {
                    audio_end = longAdapter.fromJson(reader)
                    if (audio_end == null) {
                        throw Util.unexpectedNull("audio_end", "audio_end", reader)
                    }
                    mask0 = mask0 and 0x0000_0010.inv()
                }
                5 -> {
                    followScore = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000_0020.inv()
                }
                6 -> {
                    reciteScore = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000_0040.inv()
                }
                7 -> {
                    followEvaluation = nullableEvalResultAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000_0080.inv()
                }
                8 -> {
                    reciteEvaluation = nullableEvalResultAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000_0100.inv()
                }
                9 -> {
                    audio_start = floatAdapter.fromJson(reader)
                    if (audio_start == null) {
                        throw Util.unexpectedNull("audio_start", "audio_start", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // All nine constructor parameters were present: no defaults needed.
        return if (mask0 == 0xfffffe00.toInt()) {
            // Clearing all nine low bits leaves 0xfffffe00. Here id and audio_end cannot be null,
            // since a null value would already have thrown.
            Evaluation(
                id = id!!,
                evaluation = evaluation,
                text = text,
                trans = trans,
                audio_end = audio_end!!,
                followScore = followScore,
                reciteScore = reciteScore,
                followEvaluation = followEvaluation,
                reciteEvaluation = reciteEvaluation
            ).apply {
                // audio_start keeps its default 0f when the key was absent, because the local is
                // still null.
                this.audio_start = audio_start ?: this.audio_start
            }
        } else {
            // The signature lists the nine parameter types, then the Int mask and the marker type
            // that the default-arguments constructor takes.
            val localConstructor: Constructor<Evaluation> = constructorRef ?:
            Evaluation::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                    String::class.java, String::class.java, String::class.java,
                    Long::class.javaPrimitiveType, Float::class.javaObjectType,
                    Float::class.javaObjectType, EvalResult::class.java, EvalResult::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { constructorRef = it }
            // The constructor reads mask0 and replaces each parameter whose bit is still set with
            // its declared default; for example, a missing audio_end becomes 0L. The trailing null
            // fills the marker slot.
            localConstructor.newInstance(
                    id,
                    evaluation,
                    text,
                    trans,
                    audio_end,
                    followScore,
                    reciteScore,
                    followEvaluation,
                    reciteEvaluation,
                    mask0,
                    null
            ).apply {
                // Same as the full-constructor path: audio_start is applied only if the key was
                // read.
                this.audio_start = audio_start ?: this.audio_start
            }
        }
    }

    override fun toJson(writer: JsonWriter, value_: Evaluation?) {
        // Null values are rejected here; callers that need null must wrap the adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null fields are passed to the nullable adapters, and whether their keys appear in the
        // output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("evaluation")
        nullableStringAdapter.toJson(writer, value_.evaluation)
        writer.name("text")
        nullableStringAdapter.toJson(writer, value_.text)
        writer.name("trans")
        nullableStringAdapter.toJson(writer, value_.trans)
        writer.name("audio_end")
        longAdapter.toJson(writer, value_.audio_end)
        writer.name("followScore")
        nullableFloatAdapter.toJson(writer, value_.followScore)
        writer.name("reciteScore")
        nullableFloatAdapter.toJson(writer, value_.reciteScore)
        writer.name("followEvaluation")
        nullableEvalResultAdapter.toJson(writer, value_.followEvaluation)
        writer.name("reciteEvaluation")
        nullableEvalResultAdapter.toJson(writer, value_.reciteEvaluation)
        writer.name("audio_start")
        floatAdapter.toJson(writer, value_.audio_start)
        writer.endObject()
    }

    /**
     * The capacity matches the fixed length of the resulting text.
     */
    override fun toString(): String = buildString(capacity = 34) { append("GeneratedJsonAdapter(").append("Evaluation").append(')') }
}
