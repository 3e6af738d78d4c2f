/*
 * Converts DetailsBean objects to and from JSON objects with sixteen named members, using Moshi
 * adapters for the Int and nullable String values. Reading matches each member name against a
 * fixed options table, stores the value in a local variable and clears one bit per member seen in
 * a mask. That mask then chooses between the primary constructor and a reflective call to the
 * Kotlin default-argument constructor. Writing emits all sixteen members in a fixed order. The
 * cached constructor is the only state shared between calls.
 */
package com.valletix.sdk.evaluate.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DetailsBeanJsonAdapter(moshi: Moshi) : JsonAdapter<DetailsBean>() {
    /**
     * The position of each name here is the index selectName returns and the bit that fromJson
     * clears, so reordering or inserting names means renumbering the when branches and their mask
     * bits together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("fluency", "dur", "score", "start",
            "liaisonscore", "toneref", "stressscore", "stressref", "char", "chn_char", "sensescore", "senseref",
            "tonescore", "end", "liaisonref", "text")

    /**
     * This one adapter reads and writes all thirteen Int members; the name argument only labels
     * the lookup.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "fluency")

    /**
     * Shared by the three String members, char, chn_char and text, and it accepts JSON null for
     * each of them.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "char")

    /**
     * Filled on the first decode that has a missing member. Volatile makes a constructor stored by
     * one thread visible to others. A race only repeats the lookup, because every thread stores an
     * equivalent Constructor.
     */
    @Volatile
    private var constructorRef: Constructor<DetailsBean>? = null

    /**
     * The capacity of 33 is exactly the length of the text built here.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("DetailsBean").append(')')
    }

    override fun fromJson(reader: JsonReader): DetailsBean {
        // The zeros are only placeholders that give the locals a value; mask0, not these values,
        // records whether a member was actually read.
        var fluency: Int? = 0
        var dur: Int? = 0
        var score: Int? = 0
        var start: Int? = 0
        var liaisonscore: Int? = 0
        var toneref: Int? = 0
        var stressscore: Int? = 0
        var stressref: Int? = 0
        var `char`: String? = null
        var chn_char: String? = null
        var sensescore: Int? = 0
        var senseref: Int? = 0
        var tonescore: Int? = 0
        var end: Int? = 0
        var liaisonref: Int? = 0
        var text: String? = null
        // All 32 bits start set. The branch for option index n clears bit n, so any low bit still
        // set after the loop marks a member that was absent.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A JSON null for an Int member throws instead of falling back to a default;
                    // only a member that is absent gets its default.
                    fluency = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fluency", "fluency", reader)
                    mask0 = mask0 and 0x00000001.inv()
                }

                1 -> {
                    dur = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dur", "dur", reader)
                    mask0 = mask0 and 0x00000002.inv()
                }

                2 -> {
                    score = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("score", "score", reader)
                    mask0 = mask0 and 0x00000004.inv()
                }

                3 -> {
                    start = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("start", "start", reader)
                    mask0 = mask0 and 0x00000008.inv()
                }

                4 -> {
                    liaisonscore = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("liaisonscore",
                            "liaisonscore", reader)
                    mask0 = mask0 and 0x00000010.inv()
                }

                5 -> {
                    toneref = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("toneref", "toneref", reader)
                    mask0 = mask0 and 0x00000020.inv()
                }

                6 -> {
                    stressscore = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stressscore",
                            "stressscore", reader)
                    mask0 = mask0 and 0x00000040.inv()
                }

                7 -> {
                    stressref = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stressref", "stressref",
                            reader)
                    mask0 = mask0 and 0x00000080.inv()
                }

                8 -> {
                    // A JSON null still clears the bit, so an explicit null is passed to the
                    // constructor as null instead of the parameter's default being used.
                    `char` = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000100.inv()
                }

                9 -> {
                    chn_char = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000200.inv()
                }

                10 -> {
                    sensescore = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sensescore",
                            "sensescore", reader)
                    mask0 = mask0 and 0x00000400.inv()
                }

                11 -> {
                    senseref = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("senseref", "senseref",
                            reader)
                    mask0 = mask0 and 0x00000800.inv()
                }

                12 -> {
                    tonescore = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tonescore", "tonescore",
                            reader)
                    mask0 = mask0 and 0x00001000.inv()
                }

                13 -> {
                    end = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("end", "end", reader)
                    mask0 = mask0 and 0x00002000.inv()
                }

                14 -> {
                    liaisonref = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("liaisonref", "liaisonref",
                            reader)
                    mask0 = mask0 and 0x00004000.inv()
                }

                15 -> {
                    text = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00008000.inv()
                }
            }
        }
        // Must follow the loop so the reader is positioned after the closing brace for whatever
        // the caller reads next.
        reader.endObject()
        // All 16 property bits cleared: every value was present, so the primary constructor can be used.
        return if (mask0 == 0xffff0000.toInt()) {
            // The !! operators cannot fail on this path: the Int locals start as 0, and every
            // assignment either stores a non-null value or throws.
            DetailsBean(
                    fluency = fluency!!,
                    dur = dur!!,
                    score = score!!,
                    start = start!!,
                    liaisonscore = liaisonscore!!,
                    toneref = toneref!!,
                    stressscore = stressscore!!,
                    stressref = stressref!!,
                    char = `char`,
                    chn_char = chn_char,
                    sensescore = sensescore!!,
                    senseref = senseref!!,
                    tonescore = tonescore!!,
                    end = end!!,
                    liaisonref = liaisonref!!,
                    text = text
            )
        } else {
            // Reached when at least one member was absent. For example, if only "dur" and "text"
            // are missing, bits 1 and 15 stay set and mask0 is 0xFFFF8002, so the constructor
            // applies the defaults for those two parameters and ignores the placeholder 0 and null
            // passed for them.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<DetailsBean> = this.constructorRef ?:
            DetailsBean::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                // Caching avoids repeating the reflective lookup on later decodes.
                this.constructorRef = it
            }
            // The arguments must follow the parameter type list above: sixteen values in
            // declaration order, then the mask, then null for the marker parameter.
            localConstructor.newInstance(
                    fluency,
                    dur,
                    score,
                    start,
                    liaisonscore,
                    toneref,
                    stressscore,
                    stressref,
                    `char`,
                    chn_char,
                    sensescore,
                    senseref,
                    tonescore,
                    end,
                    liaisonref,
                    text,
                    mask0,
                    null
            )
        }
    }

    /**
     * There is no null output here; callers needing null must use the nullSafe() wrapper, as the
     * message says.
     */
    override fun toJson(writer: JsonWriter, value_: DetailsBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The member order matches the options table, although reading does not depend on it.
        writer.beginObject()
        writer.name("fluency")
        intAdapter.toJson(writer, value_.fluency)
        writer.name("dur")
        intAdapter.toJson(writer, value_.dur)
        writer.name("score")
        intAdapter.toJson(writer, value_.score)
        writer.name("start")
        intAdapter.toJson(writer, value_.start)
        writer.name("liaisonscore")
        intAdapter.toJson(writer, value_.liaisonscore)
        writer.name("toneref")
        intAdapter.toJson(writer, value_.toneref)
        writer.name("stressscore")
        intAdapter.toJson(writer, value_.stressscore)
        writer.name("stressref")
        intAdapter.toJson(writer, value_.stressref)
        writer.name("char")
        // Whether a null String member appears in the output is decided by the writer's
        // serializeNulls setting, not by this adapter.
        nullableStringAdapter.toJson(writer, value_.char)
        writer.name("chn_char")
        nullableStringAdapter.toJson(writer, value_.chn_char)
        writer.name("sensescore")
        intAdapter.toJson(writer, value_.sensescore)
        writer.name("senseref")
        intAdapter.toJson(writer, value_.senseref)
        writer.name("tonescore")
        intAdapter.toJson(writer, value_.tonescore)
        writer.name("end")
        intAdapter.toJson(writer, value_.end)
        writer.name("liaisonref")
        intAdapter.toJson(writer, value_.liaisonref)
        writer.name("text")
        nullableStringAdapter.toJson(writer, value_.text)
        // The object is closed only after all sixteen name and value pairs are written.
        writer.endObject()
    }
}
