/*
 * Converts TaskTips to and from a JSON object of seven string keys through one shared nullable
 * String adapter. fromJson maps each key by its position in options to a local variable and skips
 * unknown keys. It then passes all seven values to the constructor, so a missing key becomes null.
 * toJson writes the same seven keys in the same order, handing nulls to the adapter.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TaskTipsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TaskTips>() {
    /**
     * Index order must match the when branches in fromJson: recite is 0 and answer_analyse is 6.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("recite", "read", "answer_mask",
            "read_time", "video", "exercise", "answer_analyse")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "recite")

    override fun fromJson(reader: JsonReader): TaskTips {
        var recite: String? = null
        var read: String? = null
        var answer_mask: String? = null
        var read_time: String? = null
        var video: String? = null
        var exercise: String? = null
        var answer_analyse: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Returns -1 for unknown names; a key that repeats keeps its last value.
            when (reader.selectName(options)) {
                0 -> recite = nullableStringAdapter.fromJson(reader)
                1 -> read = nullableStringAdapter.fromJson(reader)
                2 -> answer_mask = nullableStringAdapter.fromJson(reader)
                3 -> read_time = nullableStringAdapter.fromJson(reader)
                4 -> video = nullableStringAdapter.fromJson(reader)
                5 -> exercise = nullableStringAdapter.fromJson(reader)
                6 -> answer_analyse = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and the value leaves the reader at the next entry,
                    // whatever the value's shape.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // TaskTips declares no defaults, so all seven arguments are required and absent keys
        // arrive as null.
        return TaskTips(
                recite = recite,
                read = read,
                answer_mask = answer_mask,
                read_time = read_time,
                video = video,
                exercise = exercise,
                answer_analyse = answer_analyse
        )
    }

    /**
     * Throws on a null value; callers needing nullable support must wrap the adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: TaskTips?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("recite")
        nullableStringAdapter.toJson(writer, value.recite)
        writer.name("read")
        nullableStringAdapter.toJson(writer, value.read)
        writer.name("answer_mask")
        nullableStringAdapter.toJson(writer, value.answer_mask)
        writer.name("read_time")
        nullableStringAdapter.toJson(writer, value.read_time)
        writer.name("video")
        nullableStringAdapter.toJson(writer, value.video)
        writer.name("exercise")
        nullableStringAdapter.toJson(writer, value.exercise)
        writer.name("answer_analyse")
        nullableStringAdapter.toJson(writer, value.answer_analyse)
        writer.endObject()
    }

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("TaskTips").append(')')
    }
}
