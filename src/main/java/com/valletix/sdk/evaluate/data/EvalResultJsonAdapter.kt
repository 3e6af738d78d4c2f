/*
 * Converts EvalResult to and from JSON with Moshi, reading and writing seventeen named properties.
 * fromJson matches each key against a fixed options table, decodes it with one of the shared
 * per-type adapters, and clears a bit in an integer mask to record that the key appeared. When
 * every key appeared the primary constructor is called; otherwise the mask goes to the Kotlin
 * defaults constructor, which is looked up once by reflection and cached in constructorRef. toJson
 * writes all seventeen properties in the same fixed order.
 */
package com.valletix.sdk.evaluate.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Delegate adapters are resolved from the given Moshi once, while this adapter is constructed, so
 * building it fails early if any of them cannot be created.
 */
class EvalResultJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EvalResult>() {

    /**
     * Cached reflective defaults constructor; it is volatile so a value set by one thread is seen
     * by others, and a race on first use only repeats the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<EvalResult>? = null

    /**
     * The position of each name here is the index selectName returns, so the when branches in
     * fromJson and the mask bits (1 shl index) depend on this order; reordering or inserting a
     * name means renumbering both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "result_type",
        "content",
        "scoreDisplay",
        "score",
        "pron",
        "fluency",
        "integrity",
        "isRaw",
        "detail",
        "enginetype",
        "url",
        "localpath",
        "audiopath",
        "exerciseIndex",
        "isEnglishLesson",
        "wavetime",
        "batchId"
    )

    /**
     * One adapter instance is shared by all seven nullable string properties, and the float,
     * boolean, int and long adapters below are shared the same way.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "result_type"
    )

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(
        Float::class.java, emptySet(), "score"
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java, emptySet(), "isRaw"
    )

    private val nullableMutableListOfDetailAdapter: JsonAdapter<MutableList<Detail>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            Detail::class.java
        ), emptySet(), "detail"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java, emptySet(), "exerciseIndex"
    )

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.java, emptySet(), "wavetime"
    )

    override fun toString(): String =
        StringBuilder(32)
            .append("GeneratedJsonAdapter(").append("EvalResult").append(')')
            .toString()

    override fun fromJson(reader: JsonReader): EvalResult {
        // Placeholders are overwritten when their key is read, and for an absent key the set mask
        // bit makes the defaults constructor substitute the property's declared default instead.
        var resultType: String? = null
        var content: String? = null
        var scoreDisplay: String? = null
        var score = 0f
        var pron = 0f
        var fluency = 0f
        var integrity = 0f
        var isRaw = false
        var detail: MutableList<Detail>? = null
        var enginetype: String? = null
        var url: String? = null
        var localpath: String? = null
        var audiopath: String? = null
        var exerciseIndex = 0
        var isEnglishLesson = false
        var wavetime = 0L
        var batchId = 0L
        // Each cleared bit marks a property that was present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys (-1) have both name and value skipped; a key repeated in the JSON is
            // decoded again and the last value wins, with its bit already cleared.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null is accepted for string properties and still clears the bit, so
                    // an explicit null replaces any default, unlike an absent key.
                    resultType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    content = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    scoreDisplay = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    // Primitive properties reject JSON null: a null result from the float adapter
                    // throws via Util.unexpectedNull instead of falling back to 0 or to the
                    // default.
                    score = floatAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "score", "score", reader
                        )
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    pron = floatAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "pron", "pron", reader
                        )
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    fluency = floatAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "fluency", "fluency", reader
                        )
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    integrity = floatAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "integrity", "integrity", reader
                        )
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    isRaw = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "isRaw", "isRaw", reader
                        )
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    detail = nullableMutableListOfDetailAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    enginetype = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    localpath = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    audiopath = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    exerciseIndex = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "exerciseIndex", "exerciseIndex", reader
                        )
                    mask0 = mask0 and 0x2000.inv()
                }
                14 -> {
                    isEnglishLesson = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "isEnglishLesson", "isEnglishLesson", reader
                        )
                    mask0 = mask0 and 0x4000.inv()
                }
                15 -> {
                    wavetime = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "wavetime", "wavetime", reader
                        )
                    mask0 = mask0 and 0x8000.inv()
                }
                16 -> {
                    batchId = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "batchId", "batchId", reader
                        )
                    mask0 = mask0 and 0x10000.inv()
                }
            }
        }
        // Consumes the closing brace; it must follow the loop so the reader sits after this object
        // for any caller that keeps reading.
        reader.endObject()
        // All 17 properties present: the primary constructor can be used directly
        if (mask0 == 0xfffe0000.toInt()) {
            // Arguments here and in the reflective call are matched by position to EvalResult's
            // primary constructor, so swapping two same-typed strings such as url and localpath
            // would compile and silently misassign them.
            return EvalResult(
                resultType,
                content,
                scoreDisplay,
                score,
                pron,
                fluency,
                integrity,
                isRaw,
                detail,
                enginetype,
                url,
                localpath,
                audiopath,
                exerciseIndex,
                isEnglishLesson,
                wavetime,
                batchId
            )
        }
        // Otherwise go through the synthetic defaults constructor so missing properties get their default values
        val localConstructor: Constructor<EvalResult> = this.constructorRef
            ?: EvalResult::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                Float::class.javaPrimitiveType,
                Float::class.javaPrimitiveType,
                Float::class.javaPrimitiveType,
                Float::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                List::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Long::class.javaPrimitiveType,
                Long::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Worked example: if only score (index 3) was missing, mask0 ends as 0xfffe0008, and bit
        // 0x8 tells the constructor to use score's default while the other sixteen values are
        // kept. The trailing null fills the parameter typed Util.DEFAULT_CONSTRUCTOR_MARKER.
        return localConstructor.newInstance(
            resultType,
            content,
            scoreDisplay,
            score,
            pron,
            fluency,
            integrity,
            isRaw,
            detail,
            enginetype,
            url,
            localpath,
            audiopath,
            exerciseIndex,
            isEnglishLesson,
            wavetime,
            batchId,
            mask0,
            null
        )
    }

    /**
     * Throws on a null value instead of writing JSON null; callers that need null support wrap
     * this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: EvalResult?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        // Every property is written by name in options order, whether or not it holds its default;
        // whether null strings or a null detail appear in the output follows the writer's
        // serializeNulls setting.
        writer.beginObject()
        writer.name("result_type")
        // Reads the result_type property by that name, matching the JSON key, whereas fromJson
        // passes the same value by position as the first constructor argument.
        nullableStringAdapter.toJson(writer, value_.result_type)
        writer.name("content")
        nullableStringAdapter.toJson(writer, value_.content)
        writer.name("scoreDisplay")
        nullableStringAdapter.toJson(writer, value_.scoreDisplay)
        writer.name("score")
        floatAdapter.toJson(writer, value_.score)
        writer.name("pron")
        floatAdapter.toJson(writer, value_.pron)
        writer.name("fluency")
        floatAdapter.toJson(writer, value_.fluency)
        writer.name("integrity")
        floatAdapter.toJson(writer, value_.integrity)
        writer.name("isRaw")
        booleanAdapter.toJson(writer, value_.isRaw)
        writer.name("detail")
        nullableMutableListOfDetailAdapter.toJson(writer, value_.detail)
        writer.name("enginetype")
        nullableStringAdapter.toJson(writer, value_.enginetype)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.name("localpath")
        nullableStringAdapter.toJson(writer, value_.localpath)
        writer.name("audiopath")
        nullableStringAdapter.toJson(writer, value_.audiopath)
        writer.name("exerciseIndex")
        intAdapter.toJson(writer, value_.exerciseIndex)
        writer.name("isEnglishLesson")
        booleanAdapter.toJson(writer, value_.isEnglishLesson)
        writer.name("wavetime")
        longAdapter.toJson(writer, value_.wavetime)
        writer.name("batchId")
        longAdapter.toJson(writer, value_.batchId)
        writer.endObject()
    }
}
