/*
 * Converts RecommendButton to and from a JSON object with seven keys for Moshi. fromJson matches
 * each name against the options table, reads its value with that field's delegate adapter and
 * clears that field's bit in mask0. The mask then picks either the primary constructor or Kotlin's
 * synthetic defaults constructor, which is found by reflection and cached. toJson writes all seven
 * keys in a fixed order.
 */
package com.renvatec.sdk.data

import com.renvatec.sdk.nb_tools.moshi.JsonJSONObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.json.JSONObject

/**
 * Converter实现类
 */
class RecommendButtonJsonAdapter(moshi: Moshi) : JsonAdapter<RecommendButton>() {
    /**
     * Cached result of the reflective lookup in fromJson; calls racing on first use may each
     * perform the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<RecommendButton>? = null
    /**
     * The order here sets the selectName indices 0 to 6, which must match the cases and mask bits
     * in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("action", "oriAction", "menu_popup", "title", "icon", "icon_bg", "show_tips")
    /**
     * Moshi must supply a JSONObject adapter under the JsonJSONObject qualifier or construction
     * fails; the last argument names the field in error messages.
     */
    private val nullableJSONObjectAtJsonJSONObjectAdapter: JsonAdapter<JSONObject?> = moshi.adapter(
        JSONObject::class.java,
        setOf<Annotation>(JsonJSONObject()),
        "action"
    )

    /**
     * Shared by oriAction, title, icon and icon_bg.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet<Annotation>(), "oriAction"
    )

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet<Annotation>(), "menu_popup"
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType, emptySet<Annotation>(),
        "show_tips"
    )

    override fun toString(): String = buildString(capacity = 39) { append("GeneratedJsonAdapter(").append("RecommendButton").append(')') }

    override fun fromJson(reader: JsonReader): RecommendButton {
        var action: JSONObject? = null
        var menuPopup: Int? = null
        var oriAction: String? = null
        var title: String? = null
        var icon: String? = null
        var iconBg: String? = null
        // Starts as false, not null, because it fills a primitive boolean slot of the synthetic
        // constructor; if show_tips is absent, its bit stays set and the declared default is used
        // instead.
        var showTips: Boolean? = false
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returns -1 for an unknown key without consuming it, so both the
                    // name and its value are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null also clears the bit, so null replaces the default; a
                    // repeated key overwrites the earlier value.
                    action = nullableJSONObjectAtJsonJSONObjectAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    oriAction = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    menuPopup = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    icon = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    iconBg = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    showTips = booleanAdapter.fromJson(reader)
                    if (showTips == null) {
                        throw Util.unexpectedNull("show_tips", "show_tips", reader)
                    }
                    mask0 = mask0 and 64.inv()
                }
            }
        }
        reader.endObject()
        // -128 is -1 with bits 0 to 6 cleared, which means every key was present.
        return if (mask0 == -128) {
            RecommendButton(
                action, oriAction, menuPopup, title, icon, iconBg, showTips!!
            )
        } else {
            // Example: if only title and show_tips are present, mask0 is -1 & ~8 & ~64 = -73; bits
            // 0, 1, 2, 4 and 5 stay set, so those parameters take their declared defaults.
            var localConstructor = constructorRef
            if (localConstructor == null) {
                localConstructor = RecommendButton::class.java.getDeclaredConstructor(JSONObject::class.java, String::class.java, Int::class.javaObjectType, String::class.java, String::class.java, String::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }
            localConstructor!!.newInstance(action, oriAction, menuPopup, title, icon, iconBg, showTips, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: RecommendButton?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("action")
        nullableJSONObjectAtJsonJSONObjectAdapter.toJson(writer, value.action)
        writer.name("oriAction")
        nullableStringAdapter.toJson(writer, value.oriAction)
        writer.name("menu_popup")
        nullableIntAdapter.toJson(writer, value.menu_popup)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("icon")
        nullableStringAdapter.toJson(writer, value.icon)
        writer.name("icon_bg")
        nullableStringAdapter.toJson(writer, value.icon_bg)
        writer.name("show_tips")
        booleanAdapter.toJson(writer, value.show_tips)
        writer.endObject()
    }
}
