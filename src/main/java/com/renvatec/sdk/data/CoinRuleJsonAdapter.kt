/*
 * Converts CoinRule to and from a JSON object with seven integer keys, all handled by one Moshi
 * Int adapter. fromJson throws on a JSON null for any key and clears one mask bit for each key it
 * reads. If all seven keys appeared, it calls the plain constructor; otherwise it calls a cached
 * defaults constructor found by reflection. toJson writes every field in a fixed order.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CoinRuleJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CoinRule>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("click", "read_duration", "recite", "repeat", "video", "exercise", "pk")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
        emptySet(), "click")

    @Volatile
    private var constructorRef: Constructor<CoinRule>? = null

    override fun fromJson(reader: JsonReader): CoinRule = reader.run {
        // These zeros are placeholders: when a key is absent its mask bit stays set and the
        // defaults constructor substitutes the declared default, so a missing read_duration
        // becomes 1, not 0.
        var click: Int? = 0
        var read_duration: Int? = 0
        var recite: Int? = 0
        var repeat: Int? = 0
        var video: Int? = 0
        var exercise: Int? = 0
        var pk: Int? = 0
        var mask0 = -1
        beginObject()
        while (hasNext()) {
            when (selectName(options)) {
                0 -> {
                    // A JSON null for any of these Int fields throws through Util.unexpectedNull
                    // instead of falling back to the default.
                    click = intAdapter.fromJson(this) ?: throw Util.unexpectedNull("click",
                        "click", this)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    read_duration = intAdapter.fromJson(this) ?: throw Util.unexpectedNull("read_duration", "read_duration", this)
                    // The key at options index n clears bit n, so read_duration at index 1 clears
                    // bit 1, which is the mask 0xfffffffd.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    recite = intAdapter.fromJson(this) ?: throw Util.unexpectedNull("recite",
                        "recite", this)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    repeat = intAdapter.fromJson(this) ?: throw Util.unexpectedNull("repeat",
                        "repeat", this)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    video = intAdapter.fromJson(this) ?: throw Util.unexpectedNull("video",
                        "video", this)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    exercise = intAdapter.fromJson(this) ?: throw Util.unexpectedNull("exercise",
                        "exercise", this)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    pk = intAdapter.fromJson(this) ?: throw Util.unexpectedNull("pk", "pk", this)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    skipName()
                    // The unknown key's whole value is consumed so the loop can go on to the next
                    // name.
                    skipValue()
                }
            }
        }
        endObject()
        // 0xffffff80 means bits 0 through 6 are all cleared, so all seven keys were present; if
        // only pk is missing, bit 6 stays set, giving 0xffffffc0, and the reflective path is
        // taken.
        if (mask0 == 0xffffff80.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return CoinRule(
                click = click!!,
                read_duration = read_duration!!,
                recite = recite!!,
                repeat = repeat!!,
                video = video!!,
                exercise = exercise!!,
                pk = pk!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<CoinRule> = this@CoinRuleJsonAdapter.constructorRef
                    ?: CoinRule::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { this@CoinRuleJsonAdapter.constructorRef = it }
            // The argument order must match the lookup above: seven ints in the declaration order
            // of the properties, then the mask, then null for the marker slot.
            return localConstructor.newInstance(
                click,
                read_duration,
                recite,
                repeat,
                video,
                exercise,
                pk,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: CoinRule?) {
        // Null is rejected instead of being written; wrapping the adapter with nullSafe() handles
        // null values.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("click")
        intAdapter.toJson(writer, value_.click)
        writer.name("read_duration")
        intAdapter.toJson(writer, value_.read_duration)
        writer.name("recite")
        intAdapter.toJson(writer, value_.recite)
        writer.name("repeat")
        intAdapter.toJson(writer, value_.repeat)
        writer.name("video")
        intAdapter.toJson(writer, value_.video)
        writer.name("exercise")
        intAdapter.toJson(writer, value_.exercise)
        writer.name("pk")
        intAdapter.toJson(writer, value_.pk)
        writer.endObject()
    }

    override fun toString(): String = buildString(capacity = 32) { append("GeneratedJsonAdapter(").append("CoinRule").append(')') }
}
