/*
 * Converts Support to and from a JSON object with the optional strings evaluation, tape and
 * autoread, all through one nullable string adapter. fromJson records the names it finds in a bit
 * mask. It uses the plain constructor if all three appeared, and otherwise the cached
 * default-argument constructor, so absent fields take their declared defaults.
 */
package com.renvatec.sdk.bookreader.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SupportJsonAdapter(moshi: Moshi) : JsonAdapter<Support>() {

    /**
     * Positions 0 to 2 are the branch numbers and mask bits used in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "evaluation",
        "tape",
        "autoread"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "evaluation")

    @Volatile
    private var constructorRef: Constructor<Support>? = null

    override fun fromJson(reader: JsonReader): Support {
        reader.beginObject()
        var evaluation: String? = null
        var tape: String? = null
        var autoread: String? = null
        // Bit i is cleared when option i is read; a JSON null still clears it, so only absent
        // names keep their defaults.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Names not in the options are skipped along with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    evaluation = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    tape = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    autoread = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
            }
        }
        reader.endObject()
        // A body with only evaluation leaves mask0 at 0xFFFFFFFE, so the reflective path runs.
        if (mask0 == 0xFFFFFFF8.toInt()) {
            return Support(
                evaluation,
                tape,
                autoread
            )
        } else {
            // The reflective lookup happens once per adapter, and its result is stored in the
            // volatile field.
            val localConstructor = this.constructorRef ?:
                Support::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            return localConstructor.newInstance(
                evaluation,
                tape,
                autoread,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: Support?) {
        // Null input throws instead of emitting JSON null.
        if (value == null) {
            throw NullPointerException("value == null")
        }
        writer.beginObject()
        writer.name("evaluation")
        nullableStringAdapter.toJson(writer, value.evaluation)
        writer.name("tape")
        nullableStringAdapter.toJson(writer, value.tape)
        writer.name("autoread")
        nullableStringAdapter.toJson(writer, value.autoread)
        writer.endObject()
    }

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("Support").append(')')
    }
}
