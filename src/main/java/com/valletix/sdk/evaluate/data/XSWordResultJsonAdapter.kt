/*
 * Converts between JSON objects and XSWordResult with Moshi, reading and writing nine named
 * properties. fromJson matches keys against a prebuilt options table and hands each value to an
 * adapter for its type. It records which keys appeared in a bit mask, and that mask decides
 * whether the plain constructor or a reflective default-argument constructor builds the object.
 * toJson writes the same nine keys in the same order. The cached constructor is the only state
 * kept between calls.
 */
package com.valletix.sdk.evaluate.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class XSWordResultJsonAdapter(moshi: Moshi) : JsonAdapter<XSWordResult>() {
    /**
     * Order matters here: selectName returns the index of the matched name, and the when branches
     * in fromJson are keyed by these positions, so inserting or reordering a name shifts every
     * branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "recordId",
        "tokenId", "applicationId", "audioUrl", "dtLastResponse", "params",
        "eof", "refText", "result"
    )

    /**
     * One adapter serves all six string-valued keys, even though it is requested under the
     * recordId name.
     */
    private val nullableStringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(), "recordId"
        )

    private val nullableParamsBeanAdapter: JsonAdapter<ParamsBean> =
        moshi.adapter(ParamsBean::class.java, emptySet(), "params")

    /**
     * eof is the one non-nullable property, so a null result from this adapter is rejected in
     * fromJson.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.java,
            emptySet(), "eof"
        )

    private val nullableResultBeanWordAdapter: JsonAdapter<ResultBeanWord?> =
        moshi.adapter(
            ResultBeanWord::class.java,
            emptySet(),
            "result"
        )

    @Volatile
    private var constructorRef: Constructor<XSWordResult>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "XSWordResult" + ')'
    }

    override fun fromJson(reader: JsonReader): XSWordResult {
        var recordId: String? = null
        var tokenId: String? = null
        var applicationId: String? = null
        var audioUrl: String? = null
        var dtLastResponse: String? = null
        var params: ParamsBean? = null
        // Starts at 0 rather than null so that the primitive int slot of the default constructor
        // still gets a value when the key is absent; the mask then makes the declared default win.
        var eof: Int? = 0
        var refText: String? = null
        var result: ResultBeanWord? = null
        // Bit i stands for entry i of options, so all bits start set and each key that is read
        // clears its bit. With all nine keys present the low nine bits are cleared, giving -512
        // (0xFFFFFE00); if only "eof" is missing, bit 0x40 stays set and the mask is -448.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed, name and value, so the reader stays positioned on
                    // the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    recordId = nullableStringAdapter.fromJson(reader)
                    mask = mask and (0x00000001).inv()
                }
                1 -> {
                    tokenId = nullableStringAdapter.fromJson(reader)
                    mask = mask and (0x00000002).inv()
                }
                2 -> {
                    applicationId = nullableStringAdapter.fromJson(reader)
                    mask = mask and (0x00000004).inv()
                }
                3 -> {
                    audioUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and (0x00000008).inv()
                }
                4 -> {
                    dtLastResponse = nullableStringAdapter.fromJson(reader)
                    mask = mask and (0x00000010).inv()
                }
                5 -> {
                    params = nullableParamsBeanAdapter.fromJson(reader)
                    mask = mask and (0x00000020).inv()
                }
                6 -> {
                    eof = intAdapter.fromJson(reader)
                    // An explicit JSON null for eof fails here with Moshi's unexpected-null error,
                    // while a null in any other key is kept.
                    if (eof == null) {
                        throw Util.unexpectedNull("eof", "eof", reader)
                    }
                    mask = mask and (0x00000040).inv()
                }
                7 -> {
                    refText = nullableStringAdapter.fromJson(reader)
                    mask = mask and (0x00000080).inv()
                }
                8 -> {
                    result = nullableResultBeanWordAdapter.fromJson(reader)
                    mask = mask and (0x00000100).inv()
                }
            }
        }
        reader.endObject()
        // All nine properties were present in the JSON
        if (mask == -512) {
            return XSWordResult(
                recordId,
                tokenId,
                applicationId,
                audioUrl,
                dtLastResponse,
                params,
                eof!!,
                refText,
                result
            )
        } else {
            // The parameter list repeats the nine properties, then adds an int for the mask and
            // the marker type, which matches the synthetic constructor Kotlin emits for classes
            // with default arguments.
            val localConstructor: Constructor<XSWordResult> =
                this.constructorRef ?: XSWordResult::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, ParamsBean::class.java, Int::class.javaPrimitiveType,
                    String::class.java, ResultBeanWord::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                    .also { this.constructorRef = it }
            // Passing mask tells that constructor which arguments were absent, so it substitutes
            // their declared defaults; the trailing null fills the marker slot.
            return localConstructor.newInstance(
                recordId,
                tokenId,
                applicationId,
                audioUrl,
                dtLastResponse,
                params,
                eof,
                refText,
                result,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: XSWordResult?) {
        // Nulls are refused here, so callers that need them must wrap the adapter with nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every key is written whatever its value, and null values go through the nullable
        // adapters.
        writer.name("recordId")
        nullableStringAdapter.toJson(writer, value_.recordId)
        writer.name("tokenId")
        nullableStringAdapter.toJson(writer, value_.tokenId)
        writer.name("applicationId")
        nullableStringAdapter.toJson(writer, value_.applicationId)
        writer.name("audioUrl")
        nullableStringAdapter.toJson(writer, value_.audioUrl)
        writer.name("dtLastResponse")
        nullableStringAdapter.toJson(writer, value_.dtLastResponse)
        writer.name("params")
        nullableParamsBeanAdapter.toJson(writer, value_.params)
        writer.name("eof")
        intAdapter.toJson(writer, value_.eof)
        writer.name("refText")
        nullableStringAdapter.toJson(writer, value_.refText)
        writer.name("result")
        nullableResultBeanWordAdapter.toJson(writer, value_.result)
        writer.endObject()
    }
}
