/*
 * Converts ControlInfo to and from JSON objects through Moshi. fromJson reads keys in any order
 * and matches each key to an index in options. It hands each value to the float, int, nullable
 * string or string-map adapter and clears one bit of mask for each field it sees. The final mask
 * decides between the primary constructor and a cached reflective one that fills in defaults for
 * absent fields. toJson writes every property under its JSON name in a fixed order.
 */
package com.renvatec.sdk.bookreader.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ControlInfoJsonAdapter(moshi: Moshi) : JsonAdapter<ControlInfo>() {
    /**
     * The position of each name here is the index selectName returns, so this order must match the
     * when branches 0 to 8 and the mask bit each branch clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("control_left",
            "control_right", "control_top", "control_bottom", "control_id", "rel_object_id",
            "rel_object_type", "control_type", "control_detail")

    /**
     * One adapter serves all four edge fields.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(),
            "control_left")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "control_id")

    /**
     * Serves rel_object_id, rel_object_type and control_type; an explicit JSON null is accepted
     * and kept as null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "rel_object_id")

    /**
     * Builds the Map<String, String> type with Types so that Moshi can supply a map adapter with
     * string keys and string values.
     */
    private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            String::class.java), emptySet(), "control_detail")

    @Volatile
    private var constructorRef: Constructor<ControlInfo>? = null

    override fun fromJson(reader: JsonReader): ControlInfo {
        // The numeric locals start non-null because the reflective call below unboxes them into
        // primitive parameters, even for fields the mask tells the constructor to ignore.
        var control_left: Float? = 0f
        var control_right: Float? = 0f
        var control_top: Float? = 0f
        var control_bottom: Float? = 0f
        var control_id: Int? = 0
        var rel_object_id: String? = null
        var rel_object_type: String? = null
        var control_type: String? = null
        var control_detail: Map<String, String>? = null
        // Starts with all 32 bits set; field i clears bit i when read, so after the loop a set low
        // bit marks a field missing from the JSON.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped along with their values; if a key repeats it is
            // read again and the last value wins.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    control_left = floatAdapter.fromJson(reader)
                    // An explicit JSON null for a non-null Float property is rejected with the
                    // error from Util.unexpectedNull rather than falling back to 0f.
                    if (control_left == null) {
                        throw Util.unexpectedNull("control_left", "control_left", reader)
                    }
                    // Clearing bit 0 marks control_left as present.
                    mask = mask and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    control_right = floatAdapter.fromJson(reader)
                    if (control_right == null) {
                        throw Util.unexpectedNull("control_right", "control_right", reader)
                    }
                    mask = mask and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    control_top = floatAdapter.fromJson(reader)
                    if (control_top == null) {
                        throw Util.unexpectedNull("control_top", "control_top", reader)
                    }
                    mask = mask and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    control_bottom = floatAdapter.fromJson(reader)
                    if (control_bottom == null) {
                        throw Util.unexpectedNull("control_bottom", "control_bottom", reader)
                    }
                    mask = mask and 0xFFFFFFF7.toInt()
                }
                4 -> {
                    control_id = intAdapter.fromJson(reader)
                    if (control_id == null) {
                        throw Util.unexpectedNull("control_id", "control_id", reader)
                    }
                    mask = mask and 0xFFFFFFEF.toInt()
                }
                5 -> {
                    // There is no null check because the property is nullable, and an explicit
                    // null still counts as present.
                    rel_object_id = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFDF.toInt()
                }
                6 -> {
                    rel_object_type = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFBF.toInt()
                }
                7 -> {
                    control_type = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFF7F.toInt()
                }
                8 -> {
                    control_detail = nullableMapOfStringStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFEFF.toInt()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFE00 has only the nine low bits clear, so this branch runs only when all nine keys
        // appeared and every local holds a read value.
        return if (mask == 0xFFFFFE00.toInt()) {
            ControlInfo(
                    control_left!!,
                    control_right!!,
                    control_top!!,
                    control_bottom!!,
                    control_id!!,
                    rel_object_id,
                    rel_object_type,
                    control_type,
                    control_detail
            )
        } else {
            // Otherwise the code calls the constructor Kotlin provides for default arguments,
            // whose extra Int is the mask and whose last parameter is the marker. For JSON holding
            // only control_id, mask is 0xFFFFFFEF, so every other property takes its declared
            // default.
            val localConstructorRef = constructorRef
            val constructor: Constructor<ControlInfo> = if (localConstructorRef == null) {
                val newConstructor = ControlInfo::class.java.getDeclaredConstructor(Float::class.java, Float::class.java, Float::class.java, Float::class.java, Int::class.java, String::class.java, String::class.java, String::class.java, Map::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = newConstructor
                newConstructor
            } else {
                localConstructorRef
            }
            // The trailing null fills the marker parameter.
            constructor.newInstance(control_left,
                    control_right,
                    control_top,
                    control_bottom,
                    control_id,
                    rel_object_id,
                    rel_object_type,
                    control_type,
                    control_detail,
                    mask,
                    null)
        }
    }

    /**
     * A null value is rejected. Otherwise all nine properties are written in options order, and
     * whether null properties appear depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: ControlInfo?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("control_left")
        floatAdapter.toJson(writer, value.control_left)
        writer.name("control_right")
        floatAdapter.toJson(writer, value.control_right)
        writer.name("control_top")
        floatAdapter.toJson(writer, value.control_top)
        writer.name("control_bottom")
        floatAdapter.toJson(writer, value.control_bottom)
        writer.name("control_id")
        intAdapter.toJson(writer, value.control_id)
        writer.name("rel_object_id")
        nullableStringAdapter.toJson(writer, value.rel_object_id)
        writer.name("rel_object_type")
        nullableStringAdapter.toJson(writer, value.rel_object_type)
        writer.name("control_type")
        nullableStringAdapter.toJson(writer, value.control_type)
        writer.name("control_detail")
        nullableMapOfStringStringAdapter.toJson(writer, value.control_detail)
        writer.endObject()
    }

    /**
     * 31 only sets the builder's starting capacity.
     */
    override fun toString(): String = buildString(31) { append("GeneratedJsonAdapter(").append("ControlInfo").append(')') }
}
