/*
 * Reads and writes SimpleEvaluationResult as a JSON object through Moshi, handing each field to a
 * child adapter taken from the Moshi instance at construction. fromJson matches keys against a
 * fixed name table and records in an Int bitmask which defaulted parameters appeared. If all of
 * them appeared, it calls the primary constructor. Otherwise it calls the Kotlin defaults
 * constructor reflectively, so absent fields keep their declared defaults. That reflective
 * constructor is looked up once and cached in a volatile field for later calls. toJson writes all
 * eleven properties in the same order as the name table.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SimpleEvaluationResultJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SimpleEvaluationResult>() {
    /**
     * Positions in this table are the indexes selectName returns, so the order must match the when
     * branches in fromJson: index 0 is trackMode and index 10 is isNewResult.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "trackMode",
            "page",
            "content",
            "score",
            "pron",
            "fluency",
            "integrity",
            "detail",
            "localPath",
            "audioUrl",
            "isNewResult",
        )
    private val trackModeAdapter: JsonAdapter<TrackMode> =
        moshi.adapter(
            TrackMode::class.java,
            emptySet(),
            "trackMode",
        )
    private val nullablePdpPageInfoAdapter: JsonAdapter<PdpPageInfo?> =
        moshi.adapter(
            PdpPageInfo::class.java,
            emptySet(),
            "page",
        )
    /**
     * One nullable String adapter is reused for content, localPath and audioUrl.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "content",
        )
    /**
     * One primitive float adapter is shared by score, pron, fluency and integrity; because it is
     * non-null, a JSON null for any of them is rejected in fromJson.
     */
    private val floatAdapter: JsonAdapter<Float> =
        moshi.adapter(
            Float::class.javaPrimitiveType,
            emptySet(),
            "score",
        )
    private val nullableMutableListOfSimpleDetailAdapter: JsonAdapter<MutableList<SimpleDetail>?> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                SimpleDetail::class.java,
            ),
            emptySet(),
            "detail",
        )
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.javaPrimitiveType,
            emptySet(),
            "isNewResult",
        )

    /**
     * The synthetic defaults constructor is looked up the first time it is needed and cached, so
     * later reflective builds skip getDeclaredConstructor; volatile makes a value cached by one
     * thread visible to others.
     */
    @Volatile
    private var constructorRef: Constructor<SimpleEvaluationResult>? = null

    override fun fromJson(reader: JsonReader): SimpleEvaluationResult {
        var trackMode: TrackMode? = null
        var page: PdpPageInfo? = null
        var content: String? = null
        // Defaulted primitives start at their declared default rather than null, so the !! calls
        // and the boxed arguments to newInstance never meet null when a key is absent; the
        // constructor ignores these values wherever the mask bit is still set.
        var score: Float? = 0.0f
        var pron: Float? = 0.0f
        var fluency: Float? = 0.0f
        var integrity: Float? = 0.0f
        var detail: MutableList<SimpleDetail>? = null
        var localPath: String? = null
        var audioUrl: String? = null
        var isNewResult: Boolean? = false
        // Bit i stands for constructor parameter i. Starting at -1 sets every bit, which means
        // "use the default", and reading a key clears its bit. trackMode (bit 0) has no default,
        // so its bit is never cleared.
        var mask0 = -1
        reader.beginObject()
        while (true) {
            if (!reader.hasNext()) break
            // Duplicate keys overwrite the earlier value, so the last occurrence wins.
            when (reader.selectName(options)) {
                -1 ->
                    {
                        // Unknown keys are consumed as a name plus its value and dropped, so extra
                        // fields in the input do not fail parsing.
                        reader.skipName()
                        reader.skipValue()
                    }

                0 ->
                    {
                        // An explicit JSON null for trackMode throws here; an absent trackMode is
                        // detected only when the object is built.
                        trackMode =
                            trackModeAdapter.fromJson(reader)
                                ?: throw Util.unexpectedNull(
                                    "trackMode",
                                    "trackMode",
                                    reader,
                                )
                    }

                1 ->
                    {
                        page = nullablePdpPageInfoAdapter.fromJson(reader)
                        // Clears bit 1 (0xfffffffd is -1 without the value 2), which tells the
                        // defaults constructor that page was supplied even if its value is null.
                        mask0 = mask0 and 0xfffffffd.toInt()
                    }

                2 ->
                    {
                        content = nullableStringAdapter.fromJson(reader)
                        mask0 = mask0 and 0xfffffffb.toInt()
                    }

                3 ->
                    {
                        score =
                            floatAdapter.fromJson(reader)
                                ?: throw Util.unexpectedNull(
                                    "score",
                                    "score",
                                    reader,
                                )
                        // Each later branch clears the next bit: score bit 3, pron bit 4, and so
                        // on up to isNewResult bit 10 (0xfffffbff).
                        mask0 = mask0 and 0xfffffff7.toInt()
                    }

                4 ->
                    {
                        pron =
                            floatAdapter.fromJson(reader)
                                ?: throw Util.unexpectedNull(
                                    "pron",
                                    "pron",
                                    reader,
                                )
                        mask0 = mask0 and 0xffffffef.toInt()
                    }

                5 ->
                    {
                        fluency =
                            floatAdapter.fromJson(reader)
                                ?: throw Util.unexpectedNull(
                                    "fluency",
                                    "fluency",
                                    reader,
                                )
                        mask0 = mask0 and 0xffffffdf.toInt()
                    }

                6 ->
                    {
                        integrity =
                            floatAdapter.fromJson(reader)
                                ?: throw Util.unexpectedNull(
                                    "integrity",
                                    "integrity",
                                    reader,
                                )
                        mask0 = mask0 and 0xffffffbf.toInt()
                    }

                7 ->
                    {
                        detail = nullableMutableListOfSimpleDetailAdapter.fromJson(reader)
                        mask0 = mask0 and 0xffffff7f.toInt()
                    }

                8 ->
                    {
                        localPath = nullableStringAdapter.fromJson(reader)
                        mask0 = mask0 and 0xfffffeff.toInt()
                    }

                9 ->
                    {
                        audioUrl = nullableStringAdapter.fromJson(reader)
                        mask0 = mask0 and 0xfffffdff.toInt()
                    }

                10 ->
                    {
                        isNewResult =
                            booleanAdapter.fromJson(reader)
                                ?: throw Util.unexpectedNull(
                                    "isNewResult",
                                    "isNewResult",
                                    reader,
                                )
                        mask0 = mask0 and 0xfffffbff.toInt()
                    }
            }
        }
        reader.endObject()
        // 0xfffff801 is -1 with bits 1 through 10 cleared (0x7fe), so this path runs only when all
        // ten defaulted keys were present. For example, input with just trackMode and score leaves
        // mask0 at 0xfffffff7 and takes the reflective path.
        if (mask0 == 0xfffff801.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return SimpleEvaluationResult(
                trackMode = trackMode
                    ?: throw Util.missingProperty("trackMode", "trackMode", reader),
                page = page,
                content = content,
                score = score!!,
                pron = pron!!,
                fluency = fluency!!,
                integrity = integrity!!,
                detail = detail,
                localPath = localPath,
                audioUrl = audioUrl,
                isNewResult = isNewResult!!,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<SimpleEvaluationResult> =
                this.constructorRef ?: SimpleEvaluationResult::class.java.getDeclaredConstructor(
                    TrackMode::class.java,
                    PdpPageInfo::class.java,
                    String::class.java,
                    Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    MutableList::class.java,
                    String::class.java,
                    String::class.java,
                    Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // Arguments follow the declared parameter order, then the mask and a null marker. The
            // constructor substitutes the declared default for each parameter whose bit is still
            // set, and a missing trackMode throws before the call.
            return localConstructor.newInstance(
                trackMode ?: throw Util.missingProperty("trackMode", "trackMode", reader),
                page,
                content,
                score,
                pron,
                fluency,
                integrity,
                detail,
                localPath,
                audioUrl,
                isNewResult,
                mask0,
                /* DefaultConstructorMarker */ null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: SimpleEvaluationResult?,
    ) {
        // Null input is rejected with IllegalArgumentException, because this adapter only handles
        // non-null results.
        requireNotNull(value_) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()
        // Keys are written in the same order as the options table, including the nullable ones;
        // how a null value is emitted is left to the child adapters and the writer's settings.
        writer.name("trackMode")
        trackModeAdapter.toJson(writer, value_.trackMode)
        writer.name("page")
        nullablePdpPageInfoAdapter.toJson(writer, value_.page)
        writer.name("content")
        nullableStringAdapter.toJson(writer, value_.content)
        writer.name("score")
        floatAdapter.toJson(writer, value_.score)
        writer.name("pron")
        floatAdapter.toJson(writer, value_.pron)
        writer.name("fluency")
        floatAdapter.toJson(writer, value_.fluency)
        writer.name("integrity")
        floatAdapter.toJson(writer, value_.integrity)
        writer.name("detail")
        nullableMutableListOfSimpleDetailAdapter.toJson(writer, value_.detail)
        writer.name("localPath")
        nullableStringAdapter.toJson(writer, value_.localPath)
        writer.name("audioUrl")
        nullableStringAdapter.toJson(writer, value_.audioUrl)
        writer.name("isNewResult")
        booleanAdapter.toJson(writer, value_.isNewResult)
        writer.endObject()
    }

    /**
     * Gives a readable name that includes the target type; 48 is only the StringBuilder's starting
     * capacity.
     */
    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("SimpleEvaluationResult").append(')')
    }
}
