/*
 * Converts PrintNote to and from a JSON object with Moshi. fromJson accepts keys in any order and
 * records in a bitmask which of the six properties appeared. It then calls either the primary
 * constructor or a reflectively found defaults constructor that fills in the absent ones. toJson
 * writes every property in declaration order.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.renvatec.sdk.nb_tools.moshi.JsonJSONObject
import java.lang.reflect.Constructor
import org.json.JSONObject

class PrintNoteJsonAdapter(moshi: Moshi) : JsonAdapter<PrintNote>() {

    /**
     * The key order here fixes the indexes that selectName returns, so it must match the when
     * branches and the bit positions in mask0.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "title", "name", "tips", "icon", "highlighticon", "action")

    /**
     * One adapter serves all five string properties; "title" only names the field in Moshi's
     * lookup error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java,
            emptySet(), "title")

    /**
     * Moshi must have an adapter registered for JSONObject with this qualifier, otherwise
     * adapter() throws while this class is built.
     */
    private val nullableJSONObjectAtJsonJSONObjectAdapter: JsonAdapter<JSONObject?> =
        moshi.adapter(JSONObject::class.java, setOf(JsonJSONObject()),
            "action")

    /**
     * Caches the reflective lookup; concurrent first calls may each look it up, and the last write
     * wins.
     */
    @Volatile
    private var constructorRef: Constructor<PrintNote>? = null

    override fun fromJson(reader: JsonReader): PrintNote {
        var title: String? = null
        var name: String? = null
        var tips: String? = null
        var icon: String? = null
        var highlighticon: String? = null
        var action: JSONObject? = null
        // Starts with all bits set, and each key seen clears its own bit. A set bit among the low
        // six therefore means that property was absent, while an explicit JSON null still clears
        // its bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 0).inv() // title propName ordinal is 0
                }
                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv() // name propName ordinal is 1
                }
                2 -> {
                    tips = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv() // tips propName ordinal is 2
                }
                3 -> {
                    icon = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv() // icon propName ordinal is 3
                }
                4 -> {
                    highlighticon = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 4).inv() // highlighticon propName ordinal is 4
                }
                5 -> {
                    action = nullableJSONObjectAtJsonJSONObjectAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 5).inv() // action propName ordinal is 5
                }
                -1 -> { // Unknown name, skip it
                    // Unknown keys are consumed together with their values, so extra fields don't
                    // stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // All six properties were present: use the primary constructor directly
        return if (mask0 == 0xffffffc0.toInt()) {
            PrintNote(title, name, tips, icon, highlighticon, action)
        } else {
            val localConstructor: Constructor<PrintNote> = this.constructorRef ?:
            PrintNote::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java,
                JSONObject::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // Kotlin's synthetic constructor uses each set mask bit to apply that parameter's
            // default. For example, if only title is present, mask0 = 0xfffffffe, so name through
            // action take their defaults. The trailing null fills the marker slot.
            localConstructor.newInstance(
                title,
                name,
                tips,
                icon,
                highlighticon,
                action,
                mask0,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, value: PrintNote?) {
        requireNotNull(value) { "value was null! Wrap in .nullSafe() to write nullable values." }
        // Every key is written even when its value is null; whether null pairs appear in the
        // output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("tips")
        nullableStringAdapter.toJson(writer, value.tips)
        writer.name("icon")
        nullableStringAdapter.toJson(writer, value.icon)
        writer.name("highlighticon")
        nullableStringAdapter.toJson(writer, value.highlighticon)
        writer.name("action")
        nullableJSONObjectAtJsonJSONObjectAdapter.toJson(writer, value.action)
        writer.endObject()
    }

    override fun toString(): String = buildString(capacity = 33) { append("GeneratedJsonAdapter(").append("PrintNote").append(')') }
}
