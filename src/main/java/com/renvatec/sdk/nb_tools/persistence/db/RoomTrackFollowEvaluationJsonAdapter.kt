/*
 * Converts RoomTrackFollowEvaluation to and from a JSON object with Moshi. fromJson reads fields
 * in any order into locals and builds the object from the five key fields, calling the constructor
 * directly or, when userId is absent, a reflectively found defaults constructor. It then assigns
 * the inherited properties, but only those the input supplied. toJson writes all fourteen names in
 * a fixed order. The field adapters are resolved from Moshi once, at construction, and both
 * directions share them.
 */
package com.renvatec.sdk.nb_tools.persistence.db

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RoomTrackFollowEvaluationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RoomTrackFollowEvaluation>() {

    /**
     * The order of these names sets the indices that selectName returns, and the when branches
     * match those indices. Reordering names without renumbering the branches routes values into
     * the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("userId", "bookId", "pageId",
        "trackId", "evaluationId", "accuracy", "batchId", "details", "fluency", "integrity",
        "localAudio", "remoteAudio", "score", "timestamp")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "userId")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "pageId")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "trackId")

    /**
     * This adapter uses the boxed Integer type, so the nullable properties can receive a JSON null
     * as null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "accuracy")

    private val nullableListOfEvaluationDetailAdapter:
        JsonAdapter<List<EvaluationDetail>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
        EvaluationDetail::class.java), emptySet(), "details")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "localAudio")

    @Volatile
    private var constructorRef: Constructor<RoomTrackFollowEvaluation>? = null

    override fun fromJson(reader: JsonReader): RoomTrackFollowEvaluation {
        var userId: String? = null
        var bookId: String? = null
        var pageId: Long? = null
        var trackId: Int? = null
        var evaluationId: Int? = null
        var accuracy: Int? = null
        // Each *Set flag records that its key appeared, even with a null value. An explicit null
        // can therefore clear a property, while an absent key keeps the value the object was built
        // with.
        var accuracySet = false
        var batchId: Long? = null
        var details: List<EvaluationDetail>? = null
        var detailsSet = false
        var fluency: Int? = null
        var fluencySet = false
        var integrity: Int? = null
        var integritySet = false
        var localAudio: String? = null
        var localAudioSet = false
        var remoteAudio: String? = null
        var remoteAudioSet = false
        var score: Int? = null
        var scoreSet = false
        var timestamp: Long? = null
        // Bit 0 stands for userId, the only parameter with a default. The starting value -1 has
        // every bit set, meaning every default still applies.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId",
                        "userId", reader)
                    // $mask is inverted
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                // For required keys, a present null throws unexpectedNull here. A key that is
                // missing altogether is reported later by missingProperty when the object is
                // built.
                1 -> bookId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "bookId", "bookId", reader)
                2 -> pageId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "pageId", "pageId", reader)
                3 -> trackId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "trackId", "trackId", reader)
                4 -> evaluationId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "evaluationId", "evaluationId", reader)
                5 -> {
                    accuracy = nullableIntAdapter.fromJson(reader)
                    accuracySet = true
                }
                // batchId is non-null: a JSON null throws, but an absent key leaves the object's
                // value untouched.
                6 -> batchId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("batchId",
                    "batchId", reader)
                7 -> {
                    details = nullableListOfEvaluationDetailAdapter.fromJson(reader)
                    detailsSet = true
                }
                8 -> {
                    fluency = nullableIntAdapter.fromJson(reader)
                    fluencySet = true
                }
                9 -> {
                    integrity = nullableIntAdapter.fromJson(reader)
                    integritySet = true
                }
                10 -> {
                    localAudio = nullableStringAdapter.fromJson(reader)
                    localAudioSet = true
                }
                11 -> {
                    remoteAudio = nullableStringAdapter.fromJson(reader)
                    remoteAudioSet = true
                }
                12 -> {
                    score = nullableIntAdapter.fromJson(reader)
                    scoreSet = true
                }
                13 -> timestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "timestamp", "timestamp", reader)
            }
        }
        reader.endObject()
        // Example: input containing userId clears bit 0, so mask0 equals 0xfffffffe and the
        // constructor is called directly. Input without userId leaves mask0 at -1 and takes the
        // reflective path. The userId cast is sound because the bit is cleared only after a
        // non-null read.
        val result = if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            RoomTrackFollowEvaluation(
                userId as String,
                bookId ?: throw Util.missingProperty("bookId", "bookId", reader),
                pageId ?: throw Util.missingProperty("pageId", "pageId", reader),
                trackId ?: throw Util.missingProperty("trackId", "trackId", reader),
                evaluationId ?: throw Util.missingProperty("evaluationId", "evaluationId", reader)
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor (once)
            @Suppress("UNCHECKED_CAST")
            val constructor = this.constructorRef
                ?: RoomTrackFollowEvaluation::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, Long::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The looked-up signature is String, String, long, int, int, then the int mask and the
            // marker; the trailing null fills the marker slot. While bit 0 is set, this
            // constructor ignores the null userId passed here and uses the declared default.
            constructor.newInstance(
                userId,
                bookId ?: throw Util.missingProperty("bookId", "bookId", reader),
                pageId ?: throw Util.missingProperty("pageId", "pageId", reader),
                trackId ?: throw Util.missingProperty("trackId", "trackId", reader),
                evaluationId ?: throw Util.missingProperty("evaluationId", "evaluationId", reader),
                mask0,
                null)
        }
        // The constructor takes only the key fields, so inherited properties are set afterwards,
        // and only those whose keys appeared in the input.
        if (accuracySet) {
            result.accuracy = accuracy
        }
        // The ?: keeps the constructed object's batchId when the key was absent; timestamp below
        // follows the same rule.
        result.batchId = batchId ?: result.batchId
        if (detailsSet) {
            result.details = details
        }
        if (fluencySet) {
            result.fluency = fluency
        }
        if (integritySet) {
            result.integrity = integrity
        }
        if (localAudioSet) {
            result.localAudio = localAudio
        }
        if (remoteAudioSet) {
            result.remoteAudio = remoteAudio
        }
        if (scoreSet) {
            result.score = score
        }
        result.timestamp = timestamp ?: result.timestamp
        return result
    }

    override fun toJson(writer: JsonWriter,
            value: RoomTrackFollowEvaluation?) {
        // This adapter never writes a JSON null for the whole object, so a null value is rejected
        // immediately.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Names are written in options order. Whether nullable properties holding null appear as
        // JSON null depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("userId")
        stringAdapter.toJson(writer, value.userId)
        writer.name("bookId")
        stringAdapter.toJson(writer, value.bookId)
        writer.name("pageId")
        longAdapter.toJson(writer, value.pageId)
        writer.name("trackId")
        intAdapter.toJson(writer, value.trackId)
        writer.name("evaluationId")
        intAdapter.toJson(writer, value.evaluationId)
        writer.name("accuracy")
        nullableIntAdapter.toJson(writer, value.accuracy)
        writer.name("batchId")
        longAdapter.toJson(writer, value.batchId)
        writer.name("details")
        nullableListOfEvaluationDetailAdapter.toJson(writer, value.details)
        writer.name("fluency")
        nullableIntAdapter.toJson(writer, value.fluency)
        writer.name("integrity")
        nullableIntAdapter.toJson(writer, value.integrity)
        writer.name("localAudio")
        nullableStringAdapter.toJson(writer, value.localAudio)
        writer.name("remoteAudio")
        nullableStringAdapter.toJson(writer, value.remoteAudio)
        writer.name("score")
        nullableIntAdapter.toJson(writer, value.score)
        writer.name("timestamp")
        longAdapter.toJson(writer, value.timestamp)
        writer.endObject()
    }

    /**
     * The 54 passed to buildString is only an initial capacity hint for the builder.
     */
    override fun toString(): String = buildString(54) {
            append("GeneratedJsonAdapter(").append("RoomTrackFollowEvaluation").append(')') }
}
