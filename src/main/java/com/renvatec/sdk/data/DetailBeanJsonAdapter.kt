/*
 * Converts DetailBean to and from JSON with Moshi. fromJson reads the five keys into locals that
 * start null and clears one mask bit for each key it sees. It then builds the object directly when
 * all five keys appeared, or through the cached default-argument constructor otherwise. toJson
 * passes the five properties to the writer in the same order.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DetailBeanJsonAdapter(moshi: Moshi) : JsonAdapter<DetailBean>() {

    /**
     * The index order here must match the when branches 0 to 4 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "status",
        "score",
        "watch_time",
        "object_type",
        "object_id"
    )

    /**
     * Uses the boxed Integer type, so a JSON null reads as null instead of failing; status, score
     * and watch_time all share it.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(), "status"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "object_type"
    )

    override fun fromJson(reader: JsonReader): DetailBean {
        var status: Int? = null
        var score: Int? = null
        var watch_time: Int? = null
        var object_type: String? = null
        var object_id: String? = null

        // All bits start set, and keys 0 to 4 clear bits 0x01 to 0x10. A key sent with an explicit
        // null still clears its bit, so that property stays null instead of taking its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    status = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x01.inv()
                }

                1 -> {
                   score = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x02.inv()
                }

                2 -> {
                    watch_time = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x04.inv()
                }

                3 -> {
                    object_type = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x08.inv()
                }

                4 -> {
                    object_id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }

                -1 -> {
                    // For unknown keys, selectName does not consume the name, so both the name and
                    // its value are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // 0xffffffe0 means the low five bits are clear, that is, every key was present.
        if (mask0 == 0xffffffe0.toInt()) {
            return DetailBean(
                status,
                score,
                watch_time,
                object_type,
                object_id
            )
        } else {
            // Fields missing from the JSON fall back to their defaults via the synthetic constructor
            @Suppress("UNCHECKED_CAST") val constructor =
                this.constructorRef ?: DetailBean::class.java.getDeclaredConstructor(
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    Int::class.java,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                    .also {
                        this.constructorRef = it
                    }
            // Set bits make absent properties take their declared defaults. For example, JSON
            // {"status":1} gives mask0 0xfffffffe, so score and watch_time become 0 and
            // object_type and object_id become null. The final null fills the marker parameter.
            return constructor.newInstance(
                status,
                score,
                watch_time,
                object_type,
                object_id,
                mask0,
                null
            )
        }
    }

    /**
     * Cached after the first lookup; racing first calls all store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<DetailBean>? = null

    /**
     * Throws on a null value; otherwise writes the five properties in options order.
     */
    override fun toJson(writer: JsonWriter, value_: DetailBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null")
        }
        writer.beginObject()
        writer.name("status")
        nullableIntAdapter.toJson(writer, value_.status)
        writer.name("score")
        nullableIntAdapter.toJson(writer, value_.score)
        writer.name("watch_time")
        nullableIntAdapter.toJson(writer, value_.watch_time)
        writer.name("object_type")
        nullableStringAdapter.toJson(writer, value_.object_type)
        writer.name("object_id")
        nullableStringAdapter.toJson(writer, value_.object_id)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(DetailBean)"
}
