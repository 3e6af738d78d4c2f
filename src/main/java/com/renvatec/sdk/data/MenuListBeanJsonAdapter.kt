/*
 * Converts MenuListBean to and from JSON with Moshi, using a JSONObject adapter for action, a
 * String adapter for six text fields and an Int adapter for the two icon fields. fromJson matches
 * each key against options and reads the value with the matching adapter. It records which of the
 * nine properties appeared by clearing bits in mask0. When every property was present, it calls
 * the primary constructor. Otherwise it calls a reflective default-argument constructor, cached in
 * constructorRef, so that absent fields keep their declared defaults. toJson writes all nine
 * fields in a fixed order.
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

class MenuListBeanJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MenuListBean>() {
    /**
     * selectName returns the index of the matched name in this list, so each when branch and its
     * mask bit (1 shl index) depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("action", "title", "name",
        "highlighticon", "icon", "pop_text", "coin_number", "press_icon", "normal_icon")

    /**
     * Requested with the JsonJSONObject qualifier, so Moshi uses the adapter registered for that
     * annotation; the name is only used in error messages.
     */
    private val jsonObjectAdapter: JsonAdapter<JSONObject?> =
        moshi.adapter<JSONObject?>(JSONObject::class.java,
            setOf(JsonJSONObject()), "action")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
        emptySet(), "title")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
        emptySet(), "press_icon")

    /**
     * Caches the reflective constructor once it has been looked up. Concurrent first calls may
     * each look it up and store it, and later calls reuse whichever was stored.
     */
    @Volatile
    private var constructorRef: Constructor<MenuListBean>? = null

    override fun fromJson(reader: JsonReader): MenuListBean {
        var press_icon: Int = 0
        var normal_icon: Int = 0
        // Each bit still set in mask0 marks a property absent from the JSON, which then takes its default.
        var mask0: Int = -1
        var action: JSONObject? = null
        var title: String? = null
        var name: String? = null
        var highlighticon: String? = null
        var icon: String? = null
        var pop_text: String? = null
        var coin_number: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    action = jsonObjectAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    title = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    name = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    highlighticon = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    icon = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    pop_text = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    coin_number = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 64.inv()
                }
                7 -> {
                    // A null result for these non-null Int fields raises Moshi's unexpected-null
                    // error instead of keeping the default 0.
                    press_icon = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("press_icon", "press_icon",
                        reader)
                    mask0 = mask0 and 128.inv()
                }
                8 -> {
                    normal_icon = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("normal_icon", "normal_icon",
                        reader)
                    mask0 = mask0 and 256.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffe00 is -1 with its low nine bits cleared, meaning all nine keys were seen. Worked
        // example: with only title and press_icon present, mask0 is -1 and ~2 and ~128 =
        // 0xffffff7d, so the else branch runs.
        if (mask0 == 0xfffffe00.toInt()) {
            return MenuListBean(
                action = action, title = title, name = name,
                highlighticon = highlighticon, icon = icon,
                pop_text = pop_text, coin_number = coin_number,
                press_icon = press_icon,
                normal_icon = normal_icon
            )
        } else {
            var localConstructor: Constructor<MenuListBean>? = constructorRef
            if (localConstructor == null) {
                localConstructor =
                    MenuListBean::class.java.getDeclaredConstructor(JSONObject::class.java,
                        String::class.java, String::class.java, String::class.java,
                        String::class.java, String::class.java, String::class.java,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                constructorRef = localConstructor
            }

            // mask0 tells the constructor which arguments to replace with their defaults, and the
            // placeholder values passed for absent fields are ignored. The trailing null fills the
            // marker parameter.
            return localConstructor.newInstance(action, title, name, highlighticon, icon, pop_text,
                coin_number, press_icon, normal_icon, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: MenuListBean?) {
        // The adapter does not handle null itself; nullSafe() adds that handling.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every field is passed to the writer, nulls included. Whether null values appear in the
        // output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("action")
        jsonObjectAdapter.toJson(writer, value_.action)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("highlighticon")
        stringAdapter.toJson(writer, value_.highlighticon)
        writer.name("icon")
        stringAdapter.toJson(writer, value_.icon)
        writer.name("pop_text")
        stringAdapter.toJson(writer, value_.pop_text)
        writer.name("coin_number")
        stringAdapter.toJson(writer, value_.coin_number)
        writer.name("press_icon")
        intAdapter.toJson(writer, value_.press_icon)
        writer.name("normal_icon")
        intAdapter.toJson(writer, value_.normal_icon)
        writer.endObject()
    }

    /**
     * The built text is 35 characters long, so a capacity of 36 avoids regrowth.
     */
    override fun toString(): String = buildString(capacity = 36) { append("GeneratedJsonAdapter(").append("MenuListBean").append(')') }
}
