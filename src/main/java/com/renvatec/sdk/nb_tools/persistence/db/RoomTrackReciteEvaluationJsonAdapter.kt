/*
 * Converts RoomTrackReciteEvaluation objects to and from JSON objects with Moshi. fromJson reads
 * keys in any order into local variables, builds the object through one of two constructors chosen
 * by whether userId was seen, then copies the optional mutable properties onto it. toJson writes
 * all fourteen properties in a fixed order through the same per-type adapters held as fields. The
 * only shared state is the cached reflective constructor, filled on first use.
 */
package com.renvatec.sdk.nb_tools.persistence.db

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RoomTrackReciteEvaluationJsonAdapter(moshi: Moshi) : JsonAdapter<RoomTrackReciteEvaluation>() {

    /**
     * Positions in this list are the values selectName returns, so each when branch in fromJson
     * depends on this order; inserting a name shifts every later branch.
     */
    private val options = JsonReader.Options.of(
        "userId",
        "bookId",
        "pageId",
        "trackId",
        "evaluationId",
        "accuracy",
        "batchId",
        "details",
        "fluency",
        "integrity",
        "localAudio",
        "remoteAudio",
        "score",
        "timestamp",
    )

    /**
     * One adapter per type is reused across properties: stringAdapter for userId and bookId,
     * longAdapter for pageId, batchId and timestamp, intAdapter for trackId and evaluationId.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "userId")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "pageId")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "trackId")
    /**
     * Boxed Int type, so a JSON null is read as null rather than rejected; shared by accuracy,
     * fluency, integrity and score.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "accuracy")
    private val nullableListOfEvaluationDetailAdapter = moshi.adapter<List<EvaluationDetail>?>(
        Types.newParameterizedType(List::class.java, EvaluationDetail::class.java),
        emptySet(),
        "details",
    )
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "localAudio")

    @Volatile
    private var constructorRef: Constructor<RoomTrackReciteEvaluation>? = null

    override fun fromJson(reader: JsonReader): RoomTrackReciteEvaluation {
        var userId: String? = null
        var bookId: String? = null
        var pageId: Long? = null
        var trackId: Int? = null
        var evaluationId: Int? = null
        var accuracy: Int? = null
        // The ...Set flags separate a missing key from an explicit null: only a key that was
        // present, even as null, overwrites the property after construction.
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
        // Bit 0 cleared means userId was present; otherwise its constructor default is used.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys outside options, which selectName reports as -1, are skipped together
                    // with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for a required key throws at once with the property name and
                    // reader path, instead of failing later at construction.
                    userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "userId", "userId", reader,
                    )
                    // Clears bit 0, so mask0 goes from -1 (all bits set) to -2.
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> bookId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "bookId", "bookId", reader,
                )
                2 -> pageId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "pageId", "pageId", reader,
                )
                3 -> trackId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "trackId", "trackId", reader,
                )
                4 -> evaluationId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "evaluationId", "evaluationId", reader,
                )
                5 -> {
                    accuracy = nullableIntAdapter.fromJson(reader)
                    accuracySet = true
                }
                6 -> batchId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "batchId", "batchId", reader,
                )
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
                    "timestamp", "timestamp", reader,
                )
                else -> {}
            }
        }
        reader.endObject()

        // Mask -2 means every constructor parameter was supplied, so the primary constructor is
        // called directly; any other value (here only -1, userId missing) takes the reflective
        // path. Required keys absent from the JSON throw missingProperty naming the key.
        val result = if (mask0 == (1 shl 0).inv()) {
            RoomTrackReciteEvaluation(
                userId = userId ?: throw NullPointerException(
                    "null cannot be cast to non-null type kotlin.String"
                ),
                bookId = bookId ?: throw Util.missingProperty("bookId", "bookId", reader),
                pageId = pageId ?: throw Util.missingProperty("pageId", "pageId", reader),
                trackId = trackId ?: throw Util.missingProperty("trackId", "trackId", reader),
                evaluationId = evaluationId
                    ?: throw Util.missingProperty("evaluationId", "evaluationId", reader),
            )
        } else {
            // With mask0 = -1, bit 0 still set tells the constructor to use its own default for
            // userId, so the null passed for userId is ignored; the trailing marker argument only
            // selects this constructor signature and is passed as null.
            @Suppress("UNCHECKED_CAST")
            val ctor = constructorRef ?: RoomTrackReciteEvaluation::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Long::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
            ctor.newInstance(
                userId,
                bookId ?: throw Util.missingProperty("bookId", "bookId", reader),
                pageId ?: throw Util.missingProperty("pageId", "pageId", reader),
                trackId ?: throw Util.missingProperty("trackId", "trackId", reader),
                evaluationId ?: throw Util.missingProperty("evaluationId", "evaluationId", reader),
                mask0,
                null,
            )
        }

        // Optional properties are applied after construction, so each one replaces the
        // constructor's value only when its key was present.
        if (accuracySet) result.accuracy = accuracy
        // batchId and timestamp have no flag: null here means the key was absent, so the
        // constructor's value is kept.
        result.batchId = batchId ?: result.batchId
        if (detailsSet) result.details = details
        if (fluencySet) result.fluency = fluency
        if (integritySet) result.integrity = integrity
        if (localAudioSet) result.localAudio = localAudio
        if (remoteAudioSet) result.remoteAudio = remoteAudio
        if (scoreSet) result.score = score
        result.timestamp = timestamp ?: result.timestamp
        return result
    }

    override fun toJson(writer: JsonWriter, value: RoomTrackReciteEvaluation?) {
        // Null values are rejected; wrapping the adapter with nullSafe() writes JSON null for them
        // instead.
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // Every key is written in a fixed order; null optional properties go to the nullable
        // adapters, and the writer's serializeNulls setting decides whether those names appear.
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
     * Returns a fixed label for debugging; the 47 only presizes the builder.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("RoomTrackReciteEvaluation").append(')')
    }
}
