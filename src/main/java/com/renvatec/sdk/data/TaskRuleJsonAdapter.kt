/*
 * Reads and writes TaskRule JSON with four nullable integer keys through one shared Int adapter.
 * fromJson records which keys appeared in a bit mask. If all four appeared, it calls the ordinary
 * constructor. Otherwise it reflectively calls the Kotlin defaults constructor so that absent keys
 * keep the class defaults 80, 80, 5 and 50. toJson writes the four keys in order; end_time is not
 * a constructor parameter and is neither read nor written here.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TaskRuleJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TaskRule>() {
    private val options: JsonReader.Options = JsonReader.Options.of("recite", "read", "read_time",
            "video")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "recite")

    /**
     * Looked up on the first read that lacks a key, then reused; Volatile makes the stored
     * reference visible to other threads, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<TaskRule>? = null

    override fun fromJson(reader: JsonReader): TaskRule {
        var recite: Int? = null
        var read: Int? = null
        var read_time: Int? = null
        var video: Int? = null
        // Starts with every bit set; bit n is cleared when the key at options index n is read, and
        // a bit still set tells the defaults constructor to use that parameter's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    recite = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    read = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    read_time = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    video = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff0 means the low four bits are all cleared, so every key was present. For
        // example, JSON with only recite and video gives -1 and ~1 and ~8 = 0xfffffff6, so read
        // becomes 80 and read_time 5. An explicit JSON null counts as present and stays null.
        return if (mask0 == 0xfffffff0.toInt()) {
            TaskRule(
                    recite = recite,
                    read = read,
                    read_time = read_time,
                    video = video
            )
        } else {
            // Fields left unset take their defaults through the synthetic constructor.
            val localConstructor: Constructor<TaskRule> = this.constructorRef
                    ?: TaskRule::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                        Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { this.constructorRef = it }
            // The mask goes into the Int parameter, and the trailing null fills the
            // DefaultConstructorMarker slot.
            localConstructor.newInstance(
                    recite,
                    read,
                    read_time,
                    video,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: TaskRule?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("recite")
        nullableIntAdapter.toJson(writer, value.recite)
        writer.name("read")
        nullableIntAdapter.toJson(writer, value.read)
        writer.name("read_time")
        nullableIntAdapter.toJson(writer, value.read_time)
        writer.name("video")
        nullableIntAdapter.toJson(writer, value.video)
        writer.endObject()
    }

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("TaskRule").append(')')
    }
}
