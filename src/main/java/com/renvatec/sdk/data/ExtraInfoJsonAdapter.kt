/*
 * Maps JSON objects with the keys taskExtra and detailParams to and from ExtraInfo through Moshi,
 * using one nullable string adapter for both fields. fromJson accepts the keys in any order, skips
 * unknown ones and records in a bit mask which known keys it saw. When both keys appeared it calls
 * the plain constructor; otherwise it finds the defaults constructor by reflection and caches it.
 * toJson always writes both names in a fixed order.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ExtraInfoJsonAdapter(moshi: Moshi) : JsonAdapter<ExtraInfo>() {
    private val options = JsonReader.Options.of("taskExtra", "detailParams")

    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "taskExtra")

    @Volatile
    private var constructorRef: Constructor<ExtraInfo>? = null

    override fun fromJson(reader: JsonReader): ExtraInfo {
        var taskExtra: String? = null
        var detailParams: String? = null

        // Starts as all ones, with bit 0 standing for taskExtra and bit 1 for detailParams; a
        // cleared bit means that key was read, and a repeated key keeps its last value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->{
                    taskExtra = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 ->{
                    detailParams = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                -1 ->{
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both low bits are cleared only when both keys appeared; with only taskExtra present the
        // mask is -2, not -4, so the reflective branch runs.
        if (mask0 == 0xfffffffc.toInt()) {
            return ExtraInfo(
                    taskExtra = taskExtra,
                    detailParams = detailParams
            )
        } else {
            // Some fields were absent: use the synthetic defaults constructor with the presence mask.
            val localConstructor: Constructor<ExtraInfo> = this.constructorRef ?:
            ExtraInfo::class.java.getDeclaredConstructor(String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            return localConstructor.newInstance(
                    taskExtra,
                    detailParams,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: ExtraInfo?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("taskExtra")
        nullableStringAdapter.toJson(writer, value.taskExtra)
        writer.name("detailParams")
        nullableStringAdapter.toJson(writer, value.detailParams)
        writer.endObject()
    }

    override fun toString(): String = buildString(capacity = 33) { append("GeneratedJsonAdapter(").append("ExtraInfo").append(')') }
}
